/*
 * Builds its dialog view in code rather than from a layout: a title, a horizontal progress bar, a
 * percent label and a stop button stacked in a white column. setProgress always stores the value
 * but updates the widgets only while they exist. onCreateView replays the stored value, so
 * progress may be reported before the dialog is shown or while its view is being rebuilt. The stop
 * listener must be set before the view is created, because onCreateView reads it only once.
 */
package com.bellarex.supersound.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 视频处理进度: a dialog with the progress (0..100) of the video being compressed and a button
 * that stops it. The progress may be set before the dialog is shown.
 */
public class VideoWorkProgressFragment extends DialogFragment {

    private int progress;
    private View.OnClickListener stopListener;
    private ProgressBar progressBar;
    private TextView progressText;

    public void setProgress(int progress) {
        this.progress = progress;
        if (progressBar != null) {
            progressBar.setProgress(progress);
            // For example, 42 shows "42%". The value is not clamped, so 150 shows "150%" while the
            // bar, limited by setMax(100), shows full.
            progressText.setText(progress + "%");
        }
    }

    public void setOnClickStopListener(View.OnClickListener listener) {
        stopListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        // 16dp converted to pixels: at density 2.0 this gives 32 px, and the cast drops any
        // fraction.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(getContext());
        title.setText("视频处理中");
        title.setTextColor(Color.parseColor("#333333"));
        // The three-argument constructor with the horizontal style attribute gives a bar rather
        // than the default spinning circle.
        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressText = new TextView(getContext());
        progressText.setTextColor(Color.parseColor("#333333"));
        Button stop = new Button(getContext());
        stop.setText("停止");
        // Read only at this point: a listener set after the view exists is never attached, and a
        // null one leaves the button doing nothing.
        stop.setOnClickListener(stopListener);
        root.addView(title);
        root.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(progressText);
        root.addView(stop);
        // Applies any progress that was set before the view existed, now that progressBar and
        // progressText are assigned.
        setProgress(progress);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing both references makes later setProgress calls only store the value instead of
        // touching views that are gone.
        progressBar = null;
        progressText = null;
    }
}
