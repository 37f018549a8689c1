(ns valbevio.variation.annotate.mfe
  "Minimum free energy of the reference bases around a variant, for the MinFreeEnergy wrapper.
   Each function takes the wrapper instance first; those left undefined fall back to the
   superclass."
  (:import [htsjdk.variant.vcf VCFHeaderLineType VCFInfoHeaderLine]
           [org.broadinstitute.sting.gatk.contexts ReferenceContext]))

(def ^:private key-name "MinFreeEnergy")

(defn- mfe
  "Minimum free energy, in kcal/mol and to two decimals, of the bases as folded by RNAfold from
   PATH. The process is read directly: clojure.java.shell would start agent threads that keep
   the JVM alive after the host is done."
  [^String bases]
  (let [rnafold (.start (.redirectError (ProcessBuilder. ["RNAfold" "--noPS"]) java.lang.ProcessBuilder$Redirect/INHERIT))]
    (with-open [in (.getOutputStream rnafold)]
      (.write in (.getBytes (str bases "\n"))))
    ;; The structure line ends with the energy in parentheses, e.g. "((....)) ( -3.40)".
    (let [[_ energy] (re-find #"\(\s*(-?[\d.]+)\)\s*$" (slurp (.getInputStream rnafold)))]
      (.waitFor rnafold)
      (format "%.2f" (Double/parseDouble energy)))))

(defn -getKeyNames [this] [key-name])

(defn -getDescriptions [this]
  [(VCFInfoHeaderLine. key-name 1 VCFHeaderLineType/Float
                       "Minimum free energy (kcal/mol) of the reference bases around the variant")])

(defn -annotate
  ([this info-annotations vc] (-annotate this nil nil nil nil vc info-annotations))
  ([this tracker walker ref stratified-contexts vc] (-annotate this tracker walker ref stratified-contexts vc nil))
  ([this tracker walker ^ReferenceContext ref stratified-contexts vc info-annotations]
   (when ref {key-name (mfe (String. (.getBases ref)))})))

(defn -main [& sequences]
  (doseq [s sequences]
    (println (str s \tab (mfe s)))))
