/*
 * Shows the user's courses in a SuperRefreshLoad list backed by MyCourseAdapter and opens a course
 * when it is tapped. A course with vod status 1 does nothing. Type 2 opens WebActivity and any
 * other type opens PlayActivity, each receiving the course under the courseBean extra. The back
 * button closes the screen.
 */
package com.bellarex.supersound.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.adapter.MyCourseAdapter;
import com.bellarex.supersound.bean.MyCourseBean;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;

public class MyClassActivity extends BaseActivity {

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

        title.setText("我的课程");


        // Only the click listener is set up here; this screen passes the adapter no data itself.
        MyCourseAdapter myCourseAdapter = new MyCourseAdapter(this);
        myCourseAdapter.setOnItemClickListener(new MyCourseAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, MyCourseBean data) {

                // Checked before type, so a course with status 1 never opens either screen,
                // whatever its type.
                if(data.getCourse().getVod_status() == 1){
                    return;
                }
                if(data.getCourse().getType() == 2){
                    startActivity(new Intent(MyClassActivity.this, WebActivity.class).putExtra("courseBean",data.getCourse()));
                }else {
                    startActivity(new Intent(MyClassActivity.this, PlayActivity.class).putExtra("courseBean",data.getCourse()));
                }
            }
        });

        superRefreshLoad.setAdapter(myCourseAdapter);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:finish();break;
        }
    }
}
