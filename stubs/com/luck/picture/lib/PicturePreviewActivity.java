/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib): the external preview. Shows one image
 * file (a tap closes it) or plays a video file or URL with the system media controls.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

public class PicturePreviewActivity extends Activity {

    static final String EXTRA_IMAGE = "image_path";
    static final String EXTRA_VIDEO = "video_path";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String video = getIntent().getStringExtra(EXTRA_VIDEO);
        if (video != null) {
            VideoView videoView = new VideoView(this);
            videoView.setMediaController(new MediaController(this));
            videoView.setVideoPath(video);
            setContentView(videoView);
            videoView.start();
        } else {
            ImageView imageView = new ImageView(this);
            imageView.setBackgroundColor(Color.BLACK);
            imageView.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra(EXTRA_IMAGE)));
            imageView.setOnClickListener(v -> finish());
            setContentView(imageView);
        }
    }
}
