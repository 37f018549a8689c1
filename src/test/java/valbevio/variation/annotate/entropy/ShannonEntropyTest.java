/*
 * Tests ShannonEntropy directly and through the VariantAnnotator stub, and holds two helpers that
 * MinFreeEnergyTest reuses. annotateVcf writes a two-contig FASTA and a two-record VCF, runs the
 * host on them and returns what it printed. printedBy captures what a Clojure -main prints. The
 * direct tests build a ReferenceContext from a string and read the value stored under the
 * annotation's first key name. Other tests pin down gen-class dispatch: the type-suffixed var is
 * tried before the generic one, and Object methods fall back to the superclass.
 */
package valbevio.variation.annotate.entropy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import clojure.lang.AFn;
import clojure.lang.RT;
import clojure.lang.Var;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.broadinstitute.sting.gatk.contexts.ReferenceContext;
import org.broadinstitute.sting.gatk.refdata.RefMetaDataTracker;
import org.broadinstitute.sting.gatk.walkers.annotator.VariantAnnotator;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ShannonEntropyTest {

    private final ShannonEntropy annotation = new ShannonEntropy();

    /**
     * Only the reference bases feed the value here: the tracker is empty and the walker,
     * stratified contexts and variant are null. The result is compared as a two-decimal String
     * such as "1.50".
     */
    private Object entropyOf(String bases) {
        return annotation.annotate(new RefMetaDataTracker(), null, new ReferenceContext(bases.getBytes()), null, null)
                .get(annotation.getKeyNames().get(0));
    }

    /** Runs the host on a FASTA of chr1 (ACGT repeated) and chr2 (a homopolymer) and a VCF of a record on each. */
    static String annotateVcf(Path dir, String... annotations) throws Exception {
        // Both contigs are 40 bases long. For chr1 pos 5 the host window runs from max(0, 5-1-50)
        // = 0 to min(40, 5+50) = 40, which is the whole contig. Each contig's record therefore
        // sees all of its bases.
        Path fasta = Files.writeString(dir.resolve("ref.fa"), ">chr1\n" + "ACGT".repeat(10) + "\n>chr2\n" + "A".repeat(40) + "\n");
        Path vcf = Files.writeString(dir.resolve("in.vcf"), "##fileformat=VCFv4.2\n"
                + "##INFO=<ID=DP,Number=1,Type=Integer,Description=\"Depth\">\n"
                + "#CHROM\tPOS\tID\tREF\tALT\tQUAL\tFILTER\tINFO\n"
                + "chr1\t5\t.\tA\tG\t.\t.\tDP=7\nchr2\t20\t.\tA\tC\t.\t.\t.\n");
        String[] args = new String[annotations.length + 2];
        args[0] = fasta.toString();
        args[1] = vcf.toString();
        // The host reads its arguments by position: FASTA first, VCF second, then annotation class
        // names.
        System.arraycopy(annotations, 0, args, 2, annotations.length);
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The host writes the VCF to System.out, so stdout is swapped for a buffer and restored in
        // finally, so that a failing run cannot leave later tests printing into it.
        System.setOut(new PrintStream(out, true));
        try {
            VariantAnnotator.main(args);
        } finally {
            System.setOut(stdout);
        }
        return out.toString();
    }

    /** What a namespace's -main prints: Clojure writes to its own *out*, not to System.out. */
    static String printedBy(Runnable main) {
        StringWriter out = new StringWriter();
        // Clojure's println writes to the thread-bound *out*, so binding it to a StringWriter
        // captures output only on this thread; main must therefore run here, not on another
        // thread.
        Var.pushThreadBindings(RT.map(RT.OUT, out));
        try {
            main.run();
        } finally {
            // Every push needs a matching pop, even when main throws, or the binding would stay on
            // this thread.
            Var.popThreadBindings();
        }
        return out.toString();
    }

    @Test
    void hostAnnotatesEachRecordWithItsWindowsEntropy(@TempDir Path dir) throws Exception {
        String vcf = annotateVcf(dir, "ShannonEntropy");
        assertTrue(vcf.contains("##INFO=<ID=ShannonEntropy,Number=1,Type=Float"), vcf);
        // ACGT repeated gives each base a quarter share: -4 × 0.25 × log2(0.25) = 2.00, appended
        // after the existing DP=7.
        assertTrue(vcf.contains("\tDP=7;ShannonEntropy=2.00\n"), vcf);
        // The chr2 record's INFO was ".", so the entropy is its only attribute; all A gives 0.00.
        assertTrue(vcf.contains("\tShannonEntropy=0.00\n"), vcf);
    }

    @Test
    void entropyWeighsEachBaseByItsShare() {
        // AACG has shares 1/2, 1/4 and 1/4: 0.5×1 + 0.25×2 + 0.25×2 = 1.50 bits.
        assertEquals("1.50", entropyOf("AACG"));
    }

    @Test
    void lowerCaseBasesCountAsUpperCase() {
        // If case mattered, a and A would each hold half, giving 1.00; 0.00 shows that they count
        // as one base.
        assertEquals("0.00", entropyOf("aAaA"));
    }

    @Test
    void typeSuffixedFunctionIsLookedUpBeforeTheGenericOne() {
        Var suffixed = RT.var("valbevio.variation.annotate.entropy", "-annotate-Map-VariantContext");
        // gen-class passes the instance as the first argument. Returning the map unchanged lets
        // assertSame prove that this var, and not the generic one, handled the call.
        suffixed.bindRoot(new AFn() {
            @Override public Object invoke(Object self, Object infoAnnotations, Object vc) {
                return infoAnnotations;
            }
        });
        try {
            Map infoAnnotations = new HashMap();
            assertSame(infoAnnotations, annotation.annotate(infoAnnotations, null));
        } finally {
            // Unbinding in finally keeps this stub function from leaking into other tests that
            // call the same overload.
            suffixed.unbindRoot();
        }
    }

    @Test
    void objectMethodsFallBackToTheSuperclass() {
        // Without its own -equals, -hashCode or -toString, the class uses Object's identity
        // equality, identity hash and Class@hex text.
        assertNotEquals(new ShannonEntropy(), annotation);
        assertEquals(System.identityHashCode(annotation), annotation.hashCode());
        assertTrue(annotation.toString().startsWith(ShannonEntropy.class.getName() + "@"));
    }

    @Test
    void overloadWithoutReferenceAddsNoAnnotation() {
        // A null result is what the host skips, so the record gains no key.
        assertNull(annotation.annotate(new HashMap(), null));
    }

    @Test
    void mainPrintsTheEntropyOfEachArgument() {
        // Each argument is printed on its own line, followed by a tab and its entropy to two
        // decimals.
        assertEquals("ACGT\t2.00\naaaa\t0.00\n", printedBy(() -> ShannonEntropy.main(new String[] {"ACGT", "aaaa"})));
    }
}
