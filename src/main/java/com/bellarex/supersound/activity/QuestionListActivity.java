/*
 * Lists questionnaires in a QuestionListAdapter and opens the ones that can be filled in. A tap
 * checks the row's status: 1 stores the row index in clickItem and opens QuestionActivity for
 * result with request code 2, while 2 and every other value only show a warning toast. When
 * QuestionActivity returns RESULT_OK, onActivityResult sets the stored row to status 2 and redraws
 * just that row, so tapping it again gives the "already filled" warning.
 */
package com.bellarex.supersound.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.adapter.QuestionListAdapter;
import com.bellarex.supersound.bean.QuestionListBean;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;

public class QuestionListActivity extends BaseActivity {

    @id(R.id.title)
    private TextView title;
    @id(R.id.back)
    private ImageView back;
    @id(R.id.superRefresh)
    private SuperRefreshLoad superRefreshLoad;

    private QuestionListAdapter questionListAdapter;

    /**
     * Holds the index into the adapter's beanList of the last row opened; -1 means none, and
     * onActivityResult checks for that before touching the list.
     */
    private int clickItem = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_super_list);
        loadView();
        back.setOnClickListener(this);
        title.setText("调查问卷");

        questionListAdapter = new QuestionListAdapter(this, 0);
        superRefreshLoad.setAdapter(questionListAdapter);
        questionListAdapter.setOnItemClickListener(new QuestionListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, QuestionListBean data) {

                if (data.getStatus() == 1) {

                    // The position is found by matching ids in beanList because the callback
                    // passes only the bean, not its index; the first match wins, and clickItem
                    // stays unchanged if none matches.
                    for (int i = 0; i < questionListAdapter.beanList.size(); i++) {
                        if (questionListAdapter.beanList.get(i).getId().equals(data.getId())) {
                            clickItem = i;
                            break;
                        }
                    }

                    // Request code 2 is the value onActivityResult checks before marking the row
                    // as filled.
                    startActivityForResult(new Intent(QuestionListActivity.this, QuestionActivity.class).putExtra("question_id", data.getId()), 2);
                } else if (data.getStatus() == 2) {
                    showWarmToast("您已填写过该问卷");
                } else {
                    showWarmToast("您未参加过会议，不能填写问卷");
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A recreated screen has no clicked row; its reload brings the filled status instead.
        if (resultCode == RESULT_OK && requestCode == 2 && clickItem >= 0) {

            questionListAdapter.beanList.get(clickItem).setStatus(2);
            questionListAdapter.notifyItemChanged(clickItem);
        }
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
