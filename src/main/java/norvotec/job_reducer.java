package norvotec;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Var;

import org.apache.hadoop.mapreduce.Reducer;

// The Reducer that Hadoop creates by name in each task; reduce delegates to
// clojure-hadoop.job/reducer-reduce.
public class job_reducer extends Reducer{

/**
 * Interning makes the var exist even if undefined, so isBound below decides.
 */
private static final Var reduceVar = Var.internPrivate(
 "clojure-hadoop.job", "reducer-reduce");

static {
	RT.var("clojure.core", "load").invoke("/norvotec/job");
}

protected void reduce(Object key, Iterable values, Context context) throws java.io.IOException, InterruptedException {
	// If unset, Hadoop's default reduce writes each value with its key.
	Object ret = (reduceVar.isBound()?reduceVar.get():null);
	if(ret != null)
		((IFn) ret).invoke(this, key, values, context);
	else
		super.reduce(key, values, context);
}
}
