/*
 * Stand-in for the toolkit's reference-ordered data tracker, which no registry here serves: the
 * host hands one to every annotate call and the wrappers use none of it.
 */
package org.broadinstitute.sting.gatk.refdata;

public class RefMetaDataTracker {
}
