/*
 * Stand-in for the PdfiumCore renderer's open document (the pdfium-android library, whose native
 * library has no build here): holds the document as Apache PDFBox read it, with its renderer.
 */
package com.shockwave.pdfium;

import android.graphics.RectF;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

public class PdfDocument {
    final PDDocument document;
    final PDFRenderer renderer;

    PdfDocument(PDDocument document) {
        this.document = document;
        renderer = new PDFRenderer(document);
    }

    /**
     * PDFView hands the meta and the outline on to the app, which reads neither.
     */
    public static class Meta {
    }

    public static class Bookmark {
    }

    /**
     * A link area in page units (top above bottom, as in the page) to a page or to an address.
     */
    public static class Link {
        private final RectF bounds;
        private final Integer destPageIdx;
        private final String uri;

        Link(RectF bounds, Integer destPageIdx, String uri) {
            this.bounds = bounds;
            this.destPageIdx = destPageIdx;
            this.uri = uri;
        }

        public RectF getBounds() {
            return bounds;
        }

        public Integer getDestPageIdx() {
            return destPageIdx;
        }

        public String getUri() {
            return uri;
        }
    }
}
