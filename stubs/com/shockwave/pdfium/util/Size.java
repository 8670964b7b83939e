/*
 * Stand-in for the PdfiumCore renderer's page size in whole units (the pdfium-android library,
 * whose native library has no build here): only what PDFView reads.
 */
package com.shockwave.pdfium.util;

public class Size {
    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
