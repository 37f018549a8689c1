/*
 * Stand-in for the toolkit's reference context, which no registry here serves: it holds the
 * reference bases of the window around a record.
 */
package org.broadinstitute.sting.gatk.contexts;

public class ReferenceContext {

    private final byte[] bases;

    public ReferenceContext(byte[] bases) {
        this.bases = bases;
    }

    public byte[] getBases() {
        return bases;
    }
}
