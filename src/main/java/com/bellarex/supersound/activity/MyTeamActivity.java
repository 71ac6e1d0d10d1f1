/*
 * Shows a refreshable list with a fixed team title. A MyTeamAdapter built with argument 0 is given
 * to the SuperRefreshLoad view, which shows it, and the back button finishes the activity.
 */
package com.bellarex.supersound.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.adapter.MyTeamAdapter;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;

public class MyTeamActivity extends BaseActivity {

    @id(R.id.superRefresh)
    private SuperRefreshLoad superRefreshLoad;

    @id(R.id.back)
    private ImageView back;
    @id(R.id.title)
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_list);
        loadView();

        back.setOnClickListener(this);
        title.setText("我的团队");

        // The second argument is passed straight to MyTeamAdapter; its meaning lies in that class.
        MyTeamAdapter adapter = new MyTeamAdapter(this, 0);
        superRefreshLoad.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
