/*
 * Lists the case library and keeps it in step with the detail and edit screens. A tapped case
 * opens IllnessDetailsActivity for a result, and a returned case replaces the row at the
 * remembered position. The list is loaded only in onResume, and only when the static
 * ChangeIllnessCaseActivity.changeIllnessCaseTag is false; the flag is set back to true at once.
 * The upload action opens a dialog whose button starts ScanActivity.
 */
package com.bellarex.supersound.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.adapter.IllnessBaseAdapter;
import com.bellarex.supersound.bean.BaseCaseBean;
import com.bellarex.supersound.bean.BaseCaseListBean;
import com.bellarex.supersound.util.DialogUtils;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.util.DialogUtil;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;

public class IllnessBaseActivity extends BaseActivity {

    @id(R.id.superRefresh)
    private SuperRefreshLoad superRefreshLoad;

    @id(R.id.title)
    private TextView title;

    @id(R.id.back)
    private ImageView back;

    @id(R.id.right_text_tv)
    private TextView uploadCase;

    private IllnessBaseAdapter illnessBaseAdapter;
    /**
     * Index in beanList of the last tapped case, written before the detail screen opens and read
     * when it returns.
     */
    private int clickPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_list);

        loadView(); // 绑定所有View控件
        back.setOnClickListener(this);
        title.setText("病例库");
        uploadCase.setText("上传病例");
        uploadCase.setOnClickListener(this);

        illnessBaseAdapter = new IllnessBaseAdapter(this, 0);
        superRefreshLoad.setAdapter(illnessBaseAdapter);
        illnessBaseAdapter.setOnItemClickListener(new IllnessBaseAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, BaseCaseBean bean) {
                // The position is found by matching ids: with ids [a, b, c], a tap on b gives 1.
                // If no id matches, the previous position is kept.
                for (int i = 0; i < illnessBaseAdapter.beanList.size(); i++) {
                    if (bean.getId().equals(illnessBaseAdapter.beanList.get(i).getId())) {
                        clickPosition = i;
                        break;
                    }
                }
                startActivityForResult(new Intent(IllnessBaseActivity.this, IllnessDetailsActivity.class).putExtra("caseBean", bean), 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 0) {
            // The edited case comes back under the same "caseBean" key used to send it; a null
            // extra leaves the row unchanged.
            BaseCaseBean bean = (BaseCaseBean) data.getSerializableExtra("caseBean");
            if (bean != null) {
                illnessBaseAdapter.beanList.set(clickPosition, bean);
                illnessBaseAdapter.notifyItemChanged(clickPosition);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!ChangeIllnessCaseActivity.changeIllnessCaseTag) {
            // Setting the flag before the request means later resumes skip the reload until other
            // code sets it to false again.
            ChangeIllnessCaseActivity.changeIllnessCaseTag = true;
            // The list is emptied before the request, so a failed request leaves it empty.
            illnessBaseAdapter.beanList.clear();
            Requester.getIllnessBaseList("", 0, 100, new HttpCallBack<BaseCaseListBean>() {
                @Override
                public void onSucceed(BaseCaseListBean data) {
                    // The new page is appended to the cleared list, and that same list is handed
                    // to onDateChange.
                    illnessBaseAdapter.beanList.addAll(data.getData());
                    illnessBaseAdapter.onDateChange(illnessBaseAdapter.beanList);
                }

                @Override
                protected void onComplete(boolean isSuccess) {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back: // 返回
                finish();
                break;

            case R.id.right_text_tv: // 上传病例
                DialogUtils.getInstance().getDialog(IllnessBaseActivity.this, "大文件需在电脑端发送", "打开portal.example扫一扫，上传文件", "扫一扫", true,
                        new DialogUtil.CallBack() {
                            @Override
                            public void onCallBack() {
                                startActivity(new Intent(IllnessBaseActivity.this, ScanActivity.class));
                            }
                        }).show();
                break;
        }
    }
}
