/*
 * Stand-in for qrcodelib (io.github.xudaojie.qrcodelib), whose scanner needs the camera: this
 * screen has no camera. It takes the scanned text from its intent (extra EXTRA_TEXT), passes it to
 * handleResult once created, and handleResult returns it as the RESULT_OK result (extra "result").
 * Without a text it finishes with RESULT_CANCELED.
 */
package io.github.xudaojie.qrcodelib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    /** Intent extra with the text to treat as scanned. */
    public static final String EXTRA_TEXT = "scan_text";
    /** Result extra with the scanned text. */
    public static final String EXTRA_RESULT = "result";

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        String text = getIntent().getStringExtra(EXTRA_TEXT);
        if (text == null) {
            finish();
        } else {
            handleResult(text);
        }
    }

    /** Hands back the scanned text; the screen stays open for subclasses that go on with it. */
    protected void handleResult(String resultString) {
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, resultString));
    }
}
