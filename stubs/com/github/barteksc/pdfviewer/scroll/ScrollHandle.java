/*
 * Stand-in for android-pdf-viewer (com.github.barteksc.pdfviewer): what PDFView tells its page
 * indicator.
 */
package com.github.barteksc.pdfviewer.scroll;

import com.github.barteksc.pdfviewer.PDFView;

public interface ScrollHandle {

    /** Called once a document is loaded; the handle adds itself to the view. */
    void setupLayout(PDFView pdfView);

    void setPageNum(int pageNum, int pageCount);
}
