/*
 * Lists the user's own cases through MyIllnessCaseAdapter, which also receives the right-hand
 * title text and the add layout. Tapping a case stores its index and opens IllnessDetailsActivity
 * for a result. If a case comes back, it replaces the entry at that index. On resume, two static
 * flags owned by AddIllnessCaseActivity and ChangeIllnessCaseActivity are checked, and a false
 * flag triggers a reload of the first page of 20. The back button closes the screen.
 */
package com.bellarex.supersound.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.adapter.MyIllnessCaseAdapter;
import com.bellarex.supersound.bean.BaseCaseBean;
import com.bellarex.supersound.bean.BaseCaseListBean;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;

public class MyIllnessCaseActivity extends BaseActivity {

    @BaseActivity.id(R.id.back)
    private ImageView back;
    @id(R.id.title)
    private TextView title;
    @id(R.id.superRefresh)
    private SuperRefreshLoad superRefreshLoad;


    @id(R.id.right_text_tv)
    private TextView rightText;
    @id(R.id.add_ll)
    private LinearLayout addLl;

    private MyIllnessCaseAdapter illnessBaseAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_list);
        loadView();

        back.setOnClickListener(this);

        title.setText("我的病例库");


        // rightText is shared with the adapter, and onResume also changes its text.
        illnessBaseAdapter=new MyIllnessCaseAdapter(this,rightText,addLl);
        superRefreshLoad.setAdapter(illnessBaseAdapter);
        illnessBaseAdapter.setOnItemClickListener(new MyIllnessCaseAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, BaseCaseBean data) {
                // Finds the tapped case's index in the adapter's list by comparing ids. If no id
                // matches, clickPosition keeps its previous value, which is 0 at first.
                for (int i = 0; i < illnessBaseAdapter.beanList.size(); i++) {
                    if(data.getId().equals(illnessBaseAdapter.beanList.get(i).getId())){
                        clickPosition=i;
                        break;
                    }
                }

                // Request code 0 is the only one onActivityResult acts on.
                startActivityForResult(new Intent(MyIllnessCaseActivity.this,IllnessDetailsActivity.class).putExtra("caseBean",data),0);
            }
        });
        
    }

    /**
     * Index in beanList of the case last opened; it is read when the details screen returns.
     */
    private int clickPosition;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on RESULT_OK with request code 0, and a null caseBean extra leaves the list
        // untouched. The returned case replaces its entry in place, and only that row is redrawn.
        switch (resultCode){
            case RESULT_OK:
                if(requestCode==0){
                    BaseCaseBean caseBean= (BaseCaseBean) data.getSerializableExtra("caseBean");
                    if(caseBean!=null){
                        illnessBaseAdapter.beanList.set(clickPosition,caseBean);
                        illnessBaseAdapter.notifyItemChanged(clickPosition);
                    };
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A false flag means a case was added. Setting it back to true first makes the reload
        // happen once per addition; an edit made meanwhile is covered by the same reload.
        if(!(AddIllnessCaseActivity.addIllnessCaseTag)){
            AddIllnessCaseActivity.addIllnessCaseTag=true;
            ChangeIllnessCaseActivity.changeIllnessCaseTag=true;
            // The list is cleared before the request is sent, so the old entries are gone even if
            // the reload fails.
            illnessBaseAdapter.beanList.clear();
            //添加病例成功返回刷新
            Requester.getMyIllnessCase("",0,20,new HttpCallBack<BaseCaseListBean>(){
                @Override
                public void onSucceed(BaseCaseListBean data) {
                    illnessBaseAdapter.beanList.addAll(data.getData());

                    // The label changes only when the reload returns at least one case. A full page
                    // leaves more to load.
                    if(data.getData().size()>0){
                        // For example, 20 results set state 0 and 7 results set state 4.
                        superRefreshLoad.getLoadMoreView().setState(data.getData().size()<20 ? 4 : 0);
                        if("新增".equals(rightText.getText().toString())){
                            rightText.setText("管理");
                        }
                    }
                    illnessBaseAdapter.onDateChange(illnessBaseAdapter.beanList);
                }

                @Override
                protected void onComplete(boolean success) {

                }
            });

        }
        // This branch is reached on its own only when a case was changed. Its reload refills the
        // list but leaves the label and the load-more state as they were.
        if(!(ChangeIllnessCaseActivity.changeIllnessCaseTag)){
            ChangeIllnessCaseActivity.changeIllnessCaseTag=true;
            illnessBaseAdapter.beanList.clear();
            //修改病例成功返回刷新
            Requester.getMyIllnessCase("",0,20,new HttpCallBack<BaseCaseListBean>(){
                @Override
                public void onSucceed(BaseCaseListBean data) {
                    illnessBaseAdapter.beanList.addAll(data.getData());
                    // beanList has been refilled in place and is handed back to the adapter.
                    illnessBaseAdapter.onDateChange(illnessBaseAdapter.beanList);
                }

                @Override
                protected void onComplete(boolean success) {

                }
            });

        }
    }
}
