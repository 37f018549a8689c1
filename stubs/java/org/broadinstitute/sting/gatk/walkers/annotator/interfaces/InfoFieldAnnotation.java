/*
 * Stand-in for the toolkit's base class of INFO field annotations, which no registry here serves.
 * It holds what the wrappers call; the toolkit leaves annotate, getDescriptions and getKeyNames
 * abstract, and here they answer nothing so that the wrappers' super calls compile.
 */
package org.broadinstitute.sting.gatk.walkers.annotator.interfaces;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.broadinstitute.sting.gatk.GenomeAnalysisEngine;
import org.broadinstitute.sting.gatk.contexts.ReferenceContext;
import org.broadinstitute.sting.gatk.refdata.RefMetaDataTracker;
import org.broadinstitute.sting.utils.variantcontext.VariantContext;

public abstract class InfoFieldAnnotation {

    public Map annotate(RefMetaDataTracker tracker, AnnotatorCompatible walker, ReferenceContext ref, Map stratifiedContexts, VariantContext vc, Map perReadAlleleLikelihoodMap) {
        return null;
    }

    public Map annotate(RefMetaDataTracker tracker, AnnotatorCompatible walker, ReferenceContext ref, Map stratifiedContexts, VariantContext vc) {
        return annotate(tracker, walker, ref, stratifiedContexts, vc, null);
    }

    public Map annotate(Map perReadAlleleLikelihoodMap, VariantContext vc) {
        return annotate(null, null, null, null, vc, perReadAlleleLikelihoodMap);
    }

    public List getDescriptions() {
        return Collections.emptyList();
    }

    public List getKeyNames() {
        return Collections.emptyList();
    }

    public void initialize(AnnotatorCompatible walker, GenomeAnalysisEngine toolkit, Set headerLines) {
    }
}
