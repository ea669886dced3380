(ns clojure-hadoop.job
  (:import (org.apache.hadoop.fs Path)
           (org.apache.hadoop.io Text)
           (org.apache.hadoop.mapreduce Job)
           (org.apache.hadoop.mapreduce.lib.input FileInputFormat)
           (org.apache.hadoop.mapreduce.lib.output FileOutputFormat)
           (org.apache.hadoop.util ToolRunner)))

(defn- emit [ctx pairs]
  (doseq [[k v] pairs] (.write ctx (Text. (pr-str k)) (Text. (pr-str v)))))

(defn- named-fn [ctx k]
  (requiring-resolve (symbol (.get (.getConfiguration ctx) k))))

(defn mapper-map [this k v ctx]
  (emit ctx ((named-fn ctx "clojure-hadoop.mapper") (.get k) (str v))))

(defn reducer-reduce [this k vs ctx]
  (emit ctx ((named-fn ctx "clojure-hadoop.reducer")
             (read-string (str k)) (mapv #(read-string (str %)) vs))))

(defn tool-run [this args]
  (let [o (zipmap (take-nth 2 args) (take-nth 2 (rest args)))
        [in out m r] (map o ["-input" "-output" "-mapper" "-reducer"])]
    (if-not (and in out m r)
      (do (println "usage: -input PATH -output DIR -mapper NS/FN -reducer NS/FN") 1)
      (let [j (Job/getInstance (.getConf this))]
        (doto (.getConfiguration j)
          (.set "clojure-hadoop.mapper" m)
          (.set "clojure-hadoop.reducer" r))
        (doto j
          (.setMapperClass norvotec.job_mapper)
          (.setReducerClass norvotec.job_reducer)
          (.setOutputKeyClass Text)
          (.setOutputValueClass Text))
        (FileInputFormat/addInputPath j (Path. in))
        (FileOutputFormat/setOutputPath j (Path. out))
        (if (.waitForCompletion j true) 0 1)))))

(defn tool-main [& args]
  (System/exit (ToolRunner/run (norvotec.job.) (into-array String args))))
