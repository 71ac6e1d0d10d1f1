/*
 * Stand-in for RichText (com.zzhoujay.richtext): puts HTML into a TextView through Html.fromHtml,
 * with clickable links. Images are not loaded.
 */
package com.zzhoujay.richtext;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class RichText {

    private final String source;

    private RichText(String source) {
        this.source = source;
    }

    public static RichText from(String source) {
        return new RichText(source);
    }

    @SuppressWarnings("deprecation")
    public void into(TextView textView) {
        textView.setText(source == null ? "" : Html.fromHtml(source));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** Nothing is loaded in the background here, so there is nothing to release for tag. */
    public static void clear(Object tag) {
    }
}
