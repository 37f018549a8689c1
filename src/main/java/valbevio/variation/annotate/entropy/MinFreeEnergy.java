/*
 * Turns a Clojure namespace into an info-field annotation. Loading the class loads the namespace.
 * Each overridden method then looks up a matching function there and passes its own arguments on,
 * with the instance first. When no function is bound, the method falls back to the inherited
 * behaviour, except main, which fails. The lookup runs on every call, so rebinding a function in
 * the running namespace changes what the class does without reloading it.
 */
package valbevio.variation.annotate.entropy;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Var;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.broadinstitute.sting.gatk.GenomeAnalysisEngine;
import org.broadinstitute.sting.gatk.contexts.ReferenceContext;
import org.broadinstitute.sting.gatk.refdata.RefMetaDataTracker;
import org.broadinstitute.sting.gatk.walkers.annotator.interfaces.AnnotatorCompatible;
import org.broadinstitute.sting.gatk.walkers.annotator.interfaces.InfoFieldAnnotation;
import org.broadinstitute.sting.utils.variantcontext.VariantContext;

/*
 * Wrapper class for walker to interface with Clojure annotation
 */
public class MinFreeEnergy extends InfoFieldAnnotation {

    /**
     * Each field holds one var of the namespace. Interning creates the var unbound if the
     * namespace has not defined it yet, so these fields can be set before the namespace is loaded.
     */
    private static final Var __ANNOTATE__SIX__ = Var.internPrivate("valbevio.variation.annotate.mfe", "-annotate-RefMetaDataTracker-AnnotatorCompatible-ReferenceContext-Map-VariantContext-Map");
    private static final Var __MAIN____ = Var.internPrivate("valbevio.variation.annotate.mfe", "-main");
    private static final Var __ANNOTATE__FIVE__ = Var.internPrivate("valbevio.variation.annotate.mfe", "-annotate-RefMetaDataTracker-AnnotatorCompatible-ReferenceContext-Map-VariantContext");
    private static final Var __ANNOTATE__MAP_VC = Var.internPrivate("valbevio.variation.annotate.mfe", "-annotate-Map-VariantContext");
    private static final Var __HASH_CODE____ = Var.internPrivate("valbevio.variation.annotate.mfe", "-hashCode");
    /**
     * The generic -annotate is the shared second choice for all three annotate overloads, after
     * their arity-specific functions.
     */
    private static final Var __ANNOTATE____ = Var.internPrivate("valbevio.variation.annotate.mfe", "-annotate");
    private static final Var __EQUALS____ = Var.internPrivate("valbevio.variation.annotate.mfe", "-equals");
    private static final Var __GET_KEY_NAMES____ = Var.internPrivate("valbevio.variation.annotate.mfe", "-getKeyNames");
    private static final Var __TO_STRING____ = Var.internPrivate("valbevio.variation.annotate.mfe", "-toString");
    private static final Var __GET_DESCRIPTIONS____ = Var.internPrivate("valbevio.variation.annotate.mfe", "-getDescriptions");
    private static final Var __INITIALIZE____ = Var.internPrivate("valbevio.variation.annotate.mfe", "-initialize");
    /**
     * Field initializers run before the static block below because they come first in the text, so
     * the load binds the same var objects these fields already hold.
     */
    private static final Var __CLONE____ = Var.internPrivate("valbevio.variation.annotate.mfe", "-clone");

    // Load the Clojure namespace that binds the delegate functions
    static {
        ((IFn) RT.var("clojure.core", "load")).invoke("/valbevio/variation/annotate/mfe");
    }

    // void main(String[])
    public static void main(String[] args) {
        // The string array is made into a seq and applied, so each string becomes a separate
        // argument: two strings call the function with two parameters.
        clojure.lang.IFn main = (__MAIN____.isBound()) ? ((clojure.lang.IFn) __MAIN____.get()) : null;
        // No inherited main exists to fall back on, so an unbound -main ends in an exception
        // instead.
        if(main == null) throw new java.lang.UnsupportedOperationException("valbevio.variation.annotate.mfe/-main not defined");
        main.applyTo(clojure.lang.RT.seq(args));
    }

    // Map annotate(RefMetaDataTracker,AnnotatorCompatible,ReferenceContext,Map,VariantContext,Map)
    @Override public Map annotate(RefMetaDataTracker tracker, AnnotatorCompatible walker, ReferenceContext ref, Map stratifiedContexts, VariantContext vc, Map infoAnnotations) {
        // The six-parameter function is preferred. The generic -annotate tried next gets the same
        // seven arguments, the instance plus six.
        clojure.lang.IFn ann = (__ANNOTATE__SIX__.isBound()) ? ((clojure.lang.IFn) __ANNOTATE__SIX__.get()) : null;
        if(ann == null) ann = (__ANNOTATE____.isBound()) ? ((clojure.lang.IFn) __ANNOTATE____.get()) : null;
        // Only when neither function is bound does the superclass handle the call.
        if(ann == null) return super.annotate(tracker, walker, ref, stratifiedContexts, vc, infoAnnotations);
        // The result is cast to Map, so the function must return a java.util.Map, which Clojure
        // maps implement, or nil.
        return (Map) ann.invoke(this, tracker, walker, ref, stratifiedContexts, vc, infoAnnotations);
    }
    
    // Map
    // annotate(Map infoAnnotations, VariantContext vc)
    @Override
    public Map annotate(Map infoAnnotations, VariantContext vc) {
    	// Here the generic -annotate is called with three arguments. One generic function serving
    	// every overload must therefore accept three, six and seven arguments.
    	clojure.lang.IFn ann = (__ANNOTATE__MAP_VC.isBound()) ? ((clojure.lang.IFn) __ANNOTATE__MAP_VC.get()) : null;
    	if(ann == null) ann = (__ANNOTATE____.isBound()) ? ((clojure.lang.IFn) __ANNOTATE____.get()) : null;
    	if(ann == null) return super.annotate(infoAnnotations, vc);
    	return (Map) ann.invoke(this, infoAnnotations, vc);
    }

    // Map annotate(RefMetaDataTracker,AnnotatorCompatible,ReferenceContext,Map,VariantContext)
    @Override public Map annotate(RefMetaDataTracker tracker, AnnotatorCompatible walker, ReferenceContext ref, Map stratifiedContexts, VariantContext vc) {
        // The five-parameter form passes six arguments to whichever function is found.
        clojure.lang.IFn ann = (__ANNOTATE__FIVE__.isBound()) ? ((clojure.lang.IFn) __ANNOTATE__FIVE__.get()) : null;
        if(ann == null) ann = (__ANNOTATE____.isBound()) ? ((clojure.lang.IFn) __ANNOTATE____.get()) : null;
        if(ann == null) return super.annotate(tracker, walker, ref, stratifiedContexts, vc);
        return (Map) ann.invoke(this, tracker, walker, ref, stratifiedContexts, vc);
    }

    // List getDescriptions()
    @Override public List getDescriptions() {
        // The result is cast to List; a Clojure vector satisfies this.
        clojure.lang.IFn gdescrip = (__GET_DESCRIPTIONS____.isBound()) ? ((clojure.lang.IFn) __GET_DESCRIPTIONS____.get()) : null;
        if(gdescrip == null) return super.getDescriptions();
        return (List)
                gdescrip.invoke(this);
    }

    // int hashCode()
    @Override public int hashCode() {
        // The result may be any Number and is narrowed with intValue. For example, a Long of
        // 4294967301 (2^32 + 5) becomes 5.
        clojure.lang.IFn hcode = (__HASH_CODE____.isBound()) ? ((clojure.lang.IFn) __HASH_CODE____.get()) : null;
        if(hcode == null) return super.hashCode();
        return ((Number) hcode.invoke(this)).intValue();
    }

    // String toString()
    @Override public String toString() {
        clojure.lang.IFn tstring = (__TO_STRING____.isBound()) ? ((clojure.lang.IFn) __TO_STRING____.get()) : null;
        if(tstring == null) return super.toString();
        return (String) tstring.invoke(this);
    }

    // Object clone()
    @Override public Object clone() throws CloneNotSupportedException {
        // The function's result is returned without a cast, so any object it produces becomes the
        // clone.
        clojure.lang.IFn cloning = (__CLONE____.isBound()) ? ((clojure.lang.IFn) __CLONE____.get()) : null;
        if(cloning == null) return super.clone();
        return cloning.invoke(this);
    }

    // boolean equals(Object)
    @Override public boolean equals(Object eqv) {
        // The function must return a Boolean, because the result is cast and unboxed with
        // booleanValue.
        clojure.lang.IFn eqls = (__EQUALS____.isBound()) ? ((clojure.lang.IFn) __EQUALS____.get()) : null;
        if(eqls == null) return super.equals(eqv);
        return ((Boolean) eqls.invoke(this, eqv)).booleanValue();
    }

    // List getKeyNames()
    @Override public List getKeyNames() {
        clojure.lang.IFn gkn = (__GET_KEY_NAMES____.isBound()) ? ((clojure.lang.IFn) __GET_KEY_NAMES____.get()) : null;
        if(gkn == null) return super.getKeyNames();
        return (List) gkn.invoke(this);
    }

    // void initialize(AnnotatorCompatible,GenomeAnalysisEngine,Set)
    @Override public void initialize(AnnotatorCompatible walker, GenomeAnalysisEngine toolkit, Set headerLines) {
        // Exactly one path runs. When a function is bound, the superclass initialization is
        // skipped entirely.
        clojure.lang.IFn init = (__INITIALIZE____.isBound()) ? ((clojure.lang.IFn) __INITIALIZE____.get()) : null;
        if(init == null) super.initialize(walker, toolkit, headerLines);
        else init.invoke(this, walker, toolkit, headerLines);
    }

}
