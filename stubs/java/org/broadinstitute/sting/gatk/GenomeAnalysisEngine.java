/*
 * Stand-in for the toolkit's engine, which no registry here serves: the annotations are handed
 * one at initialisation and the wrappers use none of it.
 */
package org.broadinstitute.sting.gatk;

public class GenomeAnalysisEngine {
}
