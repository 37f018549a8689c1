/*
 * Stand-in for the toolkit's interface of walkers that run annotations, which no registry here
 * serves: the wrappers use none of its members.
 */
package org.broadinstitute.sting.gatk.walkers.annotator.interfaces;

public interface AnnotatorCompatible {
}
