/*
 * A Hadoop Tool whose behaviour is supplied by Clojure functions held in Vars. The static
 * initializer loads the Clojure resource before any method reads those Vars. Each override checks
 * whether its Var is bound and non-nil. If so, it invokes the function with this and the call's
 * arguments; if not, it uses the inherited Configured or Object behaviour. run and main have no
 * fallback and throw instead.
 */
package norvotec;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Var;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.conf.Configured;
import org.apache.hadoop.util.Tool;

public class job extends Configured implements Tool{

// Each method delegates to the matching function in the clojure-hadoop.job
// namespace when it is defined, and otherwise falls back to the default.
private static final Var mainVar = Var.internPrivate(
 "clojure-hadoop.job", "tool-main");

private static final Var runVar = Var.internPrivate(
 "clojure-hadoop.job", "tool-run");

private static final Var getConfVar = Var.internPrivate(
 "clojure-hadoop.job", "tool-getConf");

private static final Var setConfVar = Var.internPrivate(
 "clojure-hadoop.job", "tool-setConf");

private static final Var equalsVar = Var.internPrivate(
 "clojure-hadoop.job", "tool-equals");

private static final Var toStringVar = Var.internPrivate(
 "clojure-hadoop.job", "tool-toString");

private static final Var hashCodeVar = Var.internPrivate(
 "clojure-hadoop.job", "tool-hashCode");

private static final Var cloneVar = Var.internPrivate(
 "clojure-hadoop.job", "tool-clone");

// Load the Clojure source that defines the delegate functions.
static {
	// This runs once, at class initialization, so the Vars can be bound before any instance
	// exists; an unchecked error while loading surfaces as an ExceptionInInitializerError.
	RT.var("clojure.core", "load").invoke("/norvotec/job");
}

/**
 * Configured's constructor calls setConf(conf), so the overridden setConf, and with it any
 * tool-setConf function, already runs during construction.
 */
public job(Configuration conf) {
super(conf);
}

public job() {
}

public Object clone() throws CloneNotSupportedException {
	// A Var that is bound to nil counts as absent, so the inherited behaviour is used.
	Object ret = (cloneVar.isBound()?cloneVar.get():null);
	if(ret != null)
		return ((IFn) ret).invoke(this);
	else
		return super.clone();
}

public int hashCode() {
	Object ret = (hashCodeVar.isBound()?hashCodeVar.get():null);
	// The Clojure result must be a Number; for example, a Long 42 is narrowed to int 42, and any
	// other type throws ClassCastException.
	if(ret != null)
		return ((Number) ((IFn) ret).invoke(this)).intValue();
	else
		return super.hashCode();
}

public String toString() {
	Object ret = (toStringVar.isBound()?toStringVar.get():null);
	if(ret != null)
		return (String) ((IFn) ret).invoke(this);
	else
		return super.toString();
}

public boolean equals(Object o) {
	Object ret = (equalsVar.isBound()?equalsVar.get():null);
	if(ret != null)
		return (Boolean) ((IFn) ret).invoke(this, o);
	else
		return super.equals(o);
}

public void setConf(Configuration conf) {
	Object ret = (setConfVar.isBound()?setConfVar.get():null);
	if(ret != null)
		((IFn) ret).invoke(this, conf);
	else
		super.setConf(conf);
}

public Configuration getConf() {
	Object ret = (getConfVar.isBound()?getConfVar.get():null);
	if(ret != null)
		return (Configuration) ((IFn) ret).invoke(this);
	else
		return super.getConf();
}


public int run(String[] args) {
	Object ret = (runVar.isBound()?runVar.get():null);
	if(ret != null)
		return ((Number) ((IFn) ret).invoke(this, args)).intValue();
	// Unlike the other overrides, run has no inherited implementation to fall back on.
	throw new UnsupportedOperationException("run (clojure-hadoop.job/tool-run not defined?)");
}

public static void main(String[] args) {
	Object ret = (mainVar.isBound()?mainVar.get():null);
	// applyTo spreads the array into separate arguments, so ["a","b"] calls the function with two
	// arguments; an empty array gives a null seq, so it is called with none.
	if(ret != null)
		((IFn) ret).applyTo(RT.seq(args));
	else
		throw new UnsupportedOperationException("clojure-hadoop.job/tool-main not defined");
}
}
