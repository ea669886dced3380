(ns examples.wordcount)

(defn words [offset line]
  (for [w (re-seq #"\w+" line)] [w 1]))

(defn total [k counts]
  [[k (reduce + counts)]])

;; Reads a word count's output line, "word"<TAB>count, and counts its count once.
(defn tally [offset line]
  [[(last (read-string (str "[" line "]"))) 1]])
