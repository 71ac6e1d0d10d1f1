/*
 * Shows the meetings the user has joined in a SuperRefreshLoad list that uses MyMeetingAdapter.
 * Tapping an entry opens MeetingDetailsActivity with the nested meeting's id under the meeting_id
 * extra. The meeting list and search screens use the same key. The back button closes the screen.
 */
package com.bellarex.supersound.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.adapter.MyMeetingAdapter;
import com.bellarex.supersound.bean.MyMeetingBean;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;

public class MyMeetingActivity extends BaseActivity {

    @id(R.id.back)
    private ImageView back;
    @id(R.id.title)
    private TextView title;
    @id(R.id.superRefresh)
    private SuperRefreshLoad superRefreshLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_super_list);

        loadView();

        back.setOnClickListener(this);

        title.setText("我参加的会议");

        MyMeetingAdapter adapter = new MyMeetingAdapter(this);
        adapter.setOnItemClickListener(new MyMeetingAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, MyMeetingBean data) {

                // The id comes from the nested data.getMeeting(), not from the entry itself. The
                // meeting list and search screens instead take the id directly from a MeetingBean.
                startActivity(new Intent(MyMeetingActivity.this, MeetingDetailsActivity.class)
                        .putExtra("meeting_id", data.getMeeting().getId()));
            }
        });
        superRefreshLoad.setAdapter(adapter);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:finish();break;
        }
    }
}
