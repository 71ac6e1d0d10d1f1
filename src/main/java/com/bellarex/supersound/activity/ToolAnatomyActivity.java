/*
 * Lists anatomy tools in a SuperRefreshLoad backed by AnatomyAdapter and opens AnatomyActivity for
 * a tapped tool. Each tap first sends the tool's id through Requester.readMedicineTool under a
 * loading indicator. Navigation waits until that request completes and carries the tapped ToolBean
 * as the "toolBean" extra.
 */
package com.bellarex.supersound.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.adapter.AnatomyAdapter;
import com.bellarex.supersound.bean.ToolBean;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.bean.DefaultBooleanBean;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;

public class ToolAnatomyActivity extends BaseActivity {
    @BaseActivity.id(R.id.backImg)
    private ImageView back;

    @BaseActivity.id(R.id.title)
    private TextView title;

    @BaseActivity.id(R.id.amatomy_refresh_load)
    private SuperRefreshLoad superRefreshLoad;

    private AnatomyAdapter anatomyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool_anatomy);
        loadView();

        back.setOnClickListener(this);
        title.setText("人体解剖图");

        superRefreshLoad.setRefreshView(null);
        anatomyAdapter = new AnatomyAdapter(this);
        superRefreshLoad.setAdapter(anatomyAdapter);

        anatomyAdapter.setOnItemClickListener(new AnatomyAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, final ToolBean toolBean) {
                showLoading();
                Requester.readMedicineTool(toolBean.getId(), new HttpCallBack<DefaultBooleanBean>() {
                    @Override
                    protected void onComplete(boolean isSuccess) {
                        dismissLoading();
                        startActivity(new Intent(ToolAnatomyActivity.this, AnatomyActivity.class)
                                .putExtra("toolBean", toolBean));
                    }
                });

            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only the back image is handled, and it closes the screen.
        switch (v.getId()) {
            case R.id.backImg:
                finish();
                break;
            default:
                break;
        }
    }
}
