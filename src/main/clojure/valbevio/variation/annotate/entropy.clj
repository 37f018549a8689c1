(ns valbevio.variation.annotate.entropy
  "Shannon entropy of the reference bases around a variant, for the ShannonEntropy wrapper.
   Each function takes the wrapper instance first; those left undefined fall back to the
   superclass."
  (:import [htsjdk.variant.vcf VCFHeaderLineType VCFInfoHeaderLine]
           [org.broadinstitute.sting.gatk.contexts ReferenceContext]))

(def ^:private key-name "ShannonEntropy")

(defn- entropy
  "Shannon entropy, in bits and to two decimals, of the composition of the bases, any case."
  [bases]
  (let [n (count bases)
        counts (vals (frequencies (map #(Character/toUpperCase (char %)) bases)))]
    ;; Summing p*log2(1/p) keeps a homopolymer at 0.00 rather than -0.00.
    (format "%.2f" (reduce + 0.0 (for [c counts :let [p (/ c (double n))]]
                                   (* p (/ (Math/log (/ 1 p)) (Math/log 2))))))))

(defn -getKeyNames [this] [key-name])

(defn -getDescriptions [this]
  [(VCFInfoHeaderLine. key-name 1 VCFHeaderLineType/Float
                       "Shannon entropy of the reference bases around the variant")])

(defn -annotate
  ([this info-annotations vc] (-annotate this nil nil nil nil vc info-annotations))
  ([this tracker walker ref stratified-contexts vc] (-annotate this tracker walker ref stratified-contexts vc nil))
  ([this tracker walker ^ReferenceContext ref stratified-contexts vc info-annotations]
   (when ref {key-name (entropy (.getBases ref))})))

(defn -main [& sequences]
  (doseq [^String s sequences]
    (println (str s \tab (entropy (.getBytes s))))))
