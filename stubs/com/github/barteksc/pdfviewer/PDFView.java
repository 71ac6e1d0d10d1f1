/*
 * Stand-in for android-pdf-viewer (com.github.barteksc.pdfviewer), whose renderer needs native
 * code: a view that lists the pages of a PDF file one under the other, each drawn at the view's
 * width with android.graphics.pdf.PdfRenderer when it scrolls into sight. A file it cannot read
 * shows no pages.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import java.io.File;
import java.io.IOException;

public class PDFView extends RelativeLayout {

    /**
     * This is a plain ListView with pages fitted to its width, so it has no pinch or double-tap
     * zoom, both of which the library's PDFView has by default.
     */
    private final ListView pageList;
    private ParcelFileDescriptor descriptor;
    private PdfRenderer renderer;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
        pageList = new ListView(context);
        pageList.setBackgroundColor(Color.LTGRAY);
        pageList.setDivider(new ColorDrawable(Color.LTGRAY));
        addView(pageList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /**
     * Unlike the library, which decodes the document in a background task, this opens the file and
     * counts its pages on the calling thread, and getView renders each page on the UI thread as
     * its row comes into sight.
     */
    private void load(File file, int defaultPage, final ScrollHandle scrollHandle, int spacingDp) {
        close();
        try {
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
        } catch (IOException | RuntimeException | LinkageError e) { // LinkageError: no native renderer (a JVM)
            Log.e("PDFView", "cannot read " + file, e);
            close();
            return;
        }
        final int pageCount = renderer.getPageCount();
        pageList.setDividerHeight((int) (spacingDp * getResources().getDisplayMetrics().density));
        pageList.setAdapter(new PageAdapter(pageCount));
        pageList.setSelection(Math.max(0, Math.min(defaultPage, pageCount - 1)));
        if (scrollHandle != null) {
            scrollHandle.setupLayout(this);
            pageList.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // setPageNum receives the 1-based first visible page and the page count,
                    // whereas the library's handle gets only the page number, plus scroll offsets
                    // through setScroll.
                    scrollHandle.setPageNum(firstVisibleItem + 1, pageCount);
                }
            });
        }
    }

    private void close() {
        try {
            if (renderer != null) {
                renderer.close();
            }
            if (descriptor != null) {
                descriptor.close();
            }
        } catch (IOException | RuntimeException | LinkageError e) {
            Log.e("PDFView", "close", e);
        }
        renderer = null;
        descriptor = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pageList.setAdapter(null);
        close();
    }

    /** Draws page position at the list's width on white. */
    private class PageAdapter extends BaseAdapter {
        private final int count;

        PageAdapter(int count) {
            this.count = count;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView pageView = convertView != null ? (ImageView) convertView : new ImageView(getContext());
            pageView.setAdjustViewBounds(true);
            int width = parent.getWidth() > 0 ? parent.getWidth() : getResources().getDisplayMetrics().widthPixels;
            Bitmap bitmap = null;
            if (renderer != null) {
                try (PdfRenderer.Page page = renderer.openPage(position)) {
                    int height = page.getWidth() > 0 ? width * page.getHeight() / page.getWidth() : width;
                    bitmap = Bitmap.createBitmap(width, Math.max(1, height), Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                } catch (RuntimeException e) {
                    Log.e("PDFView", "cannot draw page " + position, e);
                }
            }
            pageView.setImageBitmap(bitmap);
            return pageView;
        }
    }

    /** Options of one load; annotations are always drawn by PdfRenderer. */
    public class Configurator {
        private final File file;
        private int defaultPage;
        private ScrollHandle scrollHandle;
        private int spacing;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        public Configurator scrollHandle(ScrollHandle scrollHandle) {
            this.scrollHandle = scrollHandle;
            return this;
        }

        /** Space between pages in dp. */
        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public void load() {
            PDFView.this.load(file, defaultPage, scrollHandle, spacing);
        }
    }
}
