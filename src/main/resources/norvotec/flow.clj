(ns clojure-hadoop.flow
  (:import (org.apache.hadoop.util ToolRunner)))

;; The args of several norvotec.job runs, parted by a lone "--"; each runs only
;; when the one before succeeded.
(defn -main [& args]
  (System/exit
   (if (every? #(zero? (ToolRunner/run (norvotec.job.) (into-array String %)))
               (remove #{["--"]} (partition-by #{"--"} args)))
     0 1)))
