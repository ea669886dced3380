/*
 * Forwards clone, hashCode, toString, equals and main to Clojure functions held in private Vars of
 * the clojure-hadoop.flow namespace. Each method reads its Var at call time and uses the Object
 * behavior when the Var is unbound; main throws instead.
 */
package valsalor;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Var;

public class flow {

	private static final Var mainVar =
		Var.internPrivate("clojure-hadoop.flow", "-main");
	private static final Var equalsVar =
		Var.internPrivate("clojure-hadoop.flow", "-equals");
	private static final Var toStringVar =
		Var.internPrivate("clojure-hadoop.flow", "-toString");
	private static final Var hashCodeVar =
		Var.internPrivate("clojure-hadoop.flow", "-hashCode");
	private static final Var cloneVar =
		Var.internPrivate("clojure-hadoop.flow", "-clone");

	static {
		// Runs once at class initialization, before any method reads a Var, so the loaded code can
		// bind them first.
		RT.var("clojure.core", "load").invoke("/norvotec/flow");
	}

	public Object clone() {
		try {
			IFn f = cloneVar.isBound()? (IFn)cloneVar.get() : null;
			// Checked exceptions from either branch pass through rethrow unchanged.
			return f != null? f.invoke(this) : super.clone();
		} catch(Throwable e) {
			throw rethrow(e);
		}
	}

	public int hashCode() {
		IFn f = hashCodeVar.isBound()? (IFn)hashCodeVar.get() : null;
		// The result must be a Number and is narrowed, so a Long of 4294967297 yields 1.
		return f != null? ((Number)f.invoke(this)).intValue() : super.hashCode();
	}

	public String toString() {
		IFn f = toStringVar.isBound()? (IFn)toStringVar.get() : null;
		return f != null? (String)f.invoke(this) : super.toString();
	}

	public boolean equals(Object obj) {
		IFn f = equalsVar.isBound()? (IFn)equalsVar.get() : null;
		// The Boolean is unboxed, so a null result throws NullPointerException.
		return f != null? (Boolean)f.invoke(this, obj) : super.equals(obj);
	}

	public static void main(String[] args) {
		IFn f = mainVar.isBound()? (IFn)mainVar.get() : null;
		// Each command-line string becomes a separate argument.
		if(f != null) f.applyTo(RT.seq(args));
		else throw new UnsupportedOperationException
			("clojure-hadoop.flow/-main not defined");
	}

	// Rethrows any throwable, checked ones included, without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is erased, so the original throwable leaves as is; the return type lets
		// callers write throw rethrow(e).
		throw (T)thrown;
	}

}
