/*
 * Stand-in for the PdfiumCore renderer's scaled page size (the pdfium-android library, whose
 * native library has no build here): only what PDFView reads.
 */
package com.shockwave.pdfium.util;

public class SizeF {
    private final float width;
    private final float height;

    public SizeF(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
