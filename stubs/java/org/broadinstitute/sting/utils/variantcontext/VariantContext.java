/*
 * Stand-in for the toolkit's variant context, which no registry here serves: a copy of htsjdk's.
 */
package org.broadinstitute.sting.utils.variantcontext;

public class VariantContext extends htsjdk.variant.variantcontext.VariantContext {

    public VariantContext(htsjdk.variant.variantcontext.VariantContext other) {
        super(other);
    }
}
