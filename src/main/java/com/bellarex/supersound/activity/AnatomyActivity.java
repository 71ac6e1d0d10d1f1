/*
 * Shows the image of a ToolBean, passed as the "toolBean" extra, in a zoomable PhotoView, with the
 * bean's title in the header. If the extra is missing, the screen shows a toast and closes.
 */
package com.bellarex.supersound.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.bean.ToolBean;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.util.GlideUtil;
import com.github.chrisbanes.photoview.PhotoView;

public class AnatomyActivity extends BaseActivity {

    @id(R.id.back)
    private ImageView back;
    @id(R.id.anatomy_img)
    private PhotoView anatomyImg;
    @id(R.id.title_tv)
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anatomy);
        loadView();
        back.setOnClickListener(this);
        Intent intent = getIntent();
        ToolBean bean = (ToolBean) intent.getSerializableExtra("toolBean");
        // Returns after finish() so that the title and image lines below never dereference a null
        // bean.
        if (bean == null){
            showWarmToast("缺少参数");
            finish();
            return;
        }
        title.setText(bean.getTitle());
        // GlideUtil loads bean.getSrc() into the PhotoView, which provides the pinch zoom.
        GlideUtil.showImage(this,bean.getSrc(),anatomyImg);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
