package norvotec;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Var;

import org.apache.hadoop.mapreduce.Mapper;

// The Mapper that Hadoop creates by name in each task; map delegates to
// clojure-hadoop.job/mapper-map.
public class job_mapper extends Mapper{

/**
 * Interning makes the var exist even if undefined, so isBound below decides.
 */
private static final Var mapVar = Var.internPrivate(
 "clojure-hadoop.job", "mapper-map");

static {
	RT.var("clojure.core", "load").invoke("/norvotec/job");
}

protected void map(Object key, Object value, Context context) throws java.io.IOException, InterruptedException {
	// If unset, Hadoop's default map writes the pair unchanged.
	Object ret = (mapVar.isBound()?mapVar.get():null);
	if(ret != null)
		((IFn) ret).invoke(this, key, value, context);
	else
		super.map(key, value, context);
}
}
