/*
 * Checks the MinFreeEnergy annotation through the host stub, through its direct no-reference
 * overload and through its -main. It reuses ShannonEntropyTest's helpers to run the host and to
 * capture Clojure output.
 */
package valbevio.variation.annotate.entropy;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.HashMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MinFreeEnergyTest {

    private final MinFreeEnergy annotation = new MinFreeEnergy();

    @Test
    void hostAnnotatesEachRecordWithItsWindowsEnergyBesideItsEntropy(@TempDir Path dir) throws Exception {
        String vcf = ShannonEntropyTest.annotateVcf(dir, "ShannonEntropy", "MinFreeEnergy");
        assertTrue(vcf.contains("##INFO=<ID=MinFreeEnergy,Number=1,Type=Float"), vcf);
        // The chr1 record keeps DP=7 and gains a negative energy with two decimals, beside the
        // 2.00 entropy of its ACGT window.
        assertTrue(vcf.matches("(?s).*\tDP=7;MinFreeEnergy=-\\d+\\.\\d\\d;ShannonEntropy=2.00\n.*"), vcf);
        // The chr2 record had no INFO of its own, so its all-A window yields only these two keys,
        // both 0.00.
        assertTrue(vcf.contains("\tMinFreeEnergy=0.00;ShannonEntropy=0.00\n"), vcf);
    }

    @Test
    void overloadWithoutReferenceAddsNoAnnotation() {
        assertNull(annotation.annotate(new HashMap(), null));
    }

    @Test
    void mainPrintsTheEnergyOfEachArgument() {
        String out = ShannonEntropyTest.printedBy(() -> MinFreeEnergy.main(new String[] {"GGGGAAAACCCC", "AAAA"}));
        // The sequence with G and C runs must give a negative value, while the homopolymer gives
        // exactly 0.00.
        assertTrue(out.matches("GGGGAAAACCCC\t-\\d+\\.\\d\\d\nAAAA\t0.00\n"), out);
    }
}
