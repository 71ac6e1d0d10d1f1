/*
 * Lists dispensing videos, plays a tapped one in VideoActivity, and records how far it was
 * watched. A tap stores the ToolBean in tool, sends its id through Requester.readMedicineTool, and
 * on completion starts VideoActivity for a result with the source URL, title, last play time, id
 * and cover. onActivityResult writes the returned position back into that same bean and redraws
 * the list.
 */
package com.bellarex.supersound.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.adapter.DispensingAdapter;
import com.bellarex.supersound.bean.ToolBean;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.bean.DefaultBooleanBean;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;

public class ToolDispensingActivity extends BaseActivity {
    @BaseActivity.id(R.id.backImg)
    private ImageView back;

    @BaseActivity.id(R.id.title)
    private TextView title;

    @BaseActivity.id(R.id.super_view)
    private SuperRefreshLoad superRefreshLoad;

    private DispensingAdapter dispensingAdapter;
    /**
     * Last tapped item, kept so onActivityResult knows which bean to update; it stays null until
     * the first tap.
     */
    private ToolBean tool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool_dispensing);
        loadView();

        back.setOnClickListener(this);
        title.setText("配药视频");

        dispensingAdapter = new DispensingAdapter(this);
        dispensingAdapter.setOnItemClickListener(new DispensingAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, final ToolBean toolBean) {
                tool = toolBean;
                showLoading();
                Requester.readMedicineTool(toolBean.getId(), new HttpCallBack<DefaultBooleanBean>() {
                    @Override
                    protected void onComplete(boolean isSuccess) {
                        dismissLoading();
                        // Request code 0 is not checked on return, so any RESULT_OK is treated as
                        // coming from this video screen.
                        startActivityForResult(new Intent(ToolDispensingActivity.this, VideoActivity.class)
                                .putExtra("play_url", toolBean.getSrc())
                                .putExtra("play_desc", toolBean.getTitle())
                                .putExtra("last_play_time", toolBean.getLast_play_time())
                                .putExtra("toolBeanId", toolBean.getId())
                                .putExtra("cover",toolBean.getCover()), 0);
                    }
                });

            }
        });
        superRefreshLoad.setAdapter(dispensingAdapter);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The returned "last_play_time" defaults to 0 when absent. The bean is changed in
            // place, and notifyDataSetChanged redraws every row so the new position can show.
            tool.setLast_play_time(data.getIntExtra("last_play_time", 0));
            dispensingAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImg:
                finish();
                break;
            default:
                break;
        }
    }
}
