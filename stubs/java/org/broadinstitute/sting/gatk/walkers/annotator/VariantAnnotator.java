/*
 * Stand-in for the toolkit's VariantAnnotator walker, which no registry here serves: it does the
 * host's part and no more.
 *
 *   VariantAnnotator <reference.fasta> <in.vcf> <Annotation>...
 *
 * Each annotation is named by its simple class name in valbevio.variation.annotate.entropy. Every
 * record is annotated with the reference bases from 50 before its start to 50 after its end,
 * clipped to the contig, and the annotated VCF is written to standard output.
 */
package org.broadinstitute.sting.gatk.walkers.annotator;

import htsjdk.samtools.reference.FastaSequenceFile;
import htsjdk.samtools.reference.ReferenceSequence;
import htsjdk.variant.variantcontext.VariantContextBuilder;
import htsjdk.variant.variantcontext.writer.Options;
import htsjdk.variant.variantcontext.writer.VariantContextWriter;
import htsjdk.variant.variantcontext.writer.VariantContextWriterBuilder;
import htsjdk.variant.vcf.VCFFileReader;
import htsjdk.variant.vcf.VCFHeader;
import htsjdk.variant.vcf.VCFHeaderLine;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.broadinstitute.sting.gatk.GenomeAnalysisEngine;
import org.broadinstitute.sting.gatk.contexts.ReferenceContext;
import org.broadinstitute.sting.gatk.refdata.RefMetaDataTracker;
import org.broadinstitute.sting.gatk.walkers.annotator.interfaces.AnnotatorCompatible;
import org.broadinstitute.sting.gatk.walkers.annotator.interfaces.InfoFieldAnnotation;
import org.broadinstitute.sting.utils.variantcontext.VariantContext;

public class VariantAnnotator implements AnnotatorCompatible {

    private static final int WINDOW = 50;

    /**
     * The toolkit's VariantAnnotator has no such main: its engine runs it as a walker with named
     * options. Here the arguments are positional and output always goes to standard output.
     */
    public static void main(String[] args) throws Exception {
        Map<String, byte[]> contigs = new HashMap<>();
        try (FastaSequenceFile fasta = new FastaSequenceFile(new File(args[0]), true)) {
            for (ReferenceSequence contig; (contig = fasta.nextSequence()) != null; ) {
                contigs.put(contig.getName(), contig.getBases());
            }
        }
        VariantAnnotator walker = new VariantAnnotator();
        try (VCFFileReader vcf = new VCFFileReader(new File(args[1]), false)) {
            VCFHeader header = vcf.getFileHeader();
            List<InfoFieldAnnotation> annotations = new ArrayList<>();
            for (String name : Arrays.copyOfRange(args, 2, args.length)) {
                // The toolkit finds annotations by name among all registered classes, not only in
                // this one package.
                InfoFieldAnnotation annotation = (InfoFieldAnnotation) Class.forName("valbevio.variation.annotate.entropy." + name)
                        .getDeclaredConstructor().newInstance();
                annotation.initialize(walker, new GenomeAnalysisEngine(), header.getMetaDataInInputOrder());
                for (Object line : annotation.getDescriptions()) {
                    header.addMetaDataLine((VCFHeaderLine) line);
                }
                annotations.add(annotation);
            }
            try (VariantContextWriter out = new VariantContextWriterBuilder().setOutputVCFStream(System.out)
                    .unsetOption(Options.INDEX_ON_THE_FLY).build()) {
                out.writeHeader(header);
                for (htsjdk.variant.variantcontext.VariantContext record : vcf) {
                    byte[] bases = contigs.get(record.getContig());
                    ReferenceContext ref = new ReferenceContext(Arrays.copyOfRange(bases,
                            Math.max(0, record.getStart() - 1 - WINDOW), Math.min(bases.length, record.getEnd() + WINDOW)));
                    VariantContextBuilder annotated = new VariantContextBuilder(record);
                    for (InfoFieldAnnotation annotation : annotations) {
                        // The toolkit hands per-sample stratified read contexts and a tracker
                        // holding bound tracks; this stub always passes null contexts and an empty
                        // tracker.
                        Map info = annotation.annotate(new RefMetaDataTracker(), walker, ref, null, new VariantContext(record));
                        if (info != null) annotated.putAttributes(info);
                    }
                    out.add(annotated.make());
                }
            }
        }
    }
}
