/*
 * Lists classic cases under a horizontal category bar and opens one case for detail. The category
 * list is fetched first; only when it arrives are the category bar and the case list adapter
 * built, with the bar as the list's header. Choosing a category filters the case list, and
 * choosing a case marks it read and then opens CaseActivity for a result. A praise reported back
 * is applied to the remembered row without reloading.
 */
package com.bellarex.supersound.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.adapter.CaseAdapter;
import com.bellarex.supersound.adapter.CateAdapter;
import com.bellarex.supersound.adapter.CateGridViewGallery;
import com.bellarex.supersound.bean.CaseBean;
import com.bellarex.supersound.bean.CateListBean;
import com.bellarex.supersound.util.Requester;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.bean.CateBean;
import com.pellalio.baselib.bean.DefaultBooleanBean;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;

/**
 * 经典案例
 */
public class ClassicalCaseActivity extends BaseActivity
{

    @id(R.id.back)
    private ImageView back;

    @id(R.id.superRefresh)
    private SuperRefreshLoad superRefreshLoad;

    @id(R.id.title)
    private TextView title;

    private CaseAdapter caseAdapter;

    private CateAdapter adapter;

    private CateGridViewGallery mGallery;

    /**
     * Index in caseAdapter.beanList of the last case opened, used when CaseActivity returns.
     */
    private int clickPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_list);
        loadView();

        back.setOnClickListener(this);

        title.setText("经典案例");

        showLoading();

        Requester.getCaseCate(new HttpCallBack<CateListBean>() {

            @Override
            public void onSucceed(CateListBean result) {

                // An empty CateBean is put at position 0; choosing it clears the category filter,
                // so it acts as the unfiltered choice.
                result.getData().add(0, new CateBean());

                RecyclerView recyclerView = new RecyclerView(ClassicalCaseActivity.this);
                recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                recyclerView.setBackgroundColor(Color.rgb(0xFF, 0xFF, 0xFF));
                recyclerView.setPadding(10,10,10,10);

                adapter = new CateAdapter();
                adapter.setNewData(result.getData());
                recyclerView.setAdapter(adapter);
                // The bar scrolls only horizontally; refusing vertical scrolling leaves vertical
                // gestures to the outer list.
                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false){
                    //禁止recycleView 垂直滚动
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });

                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                        // The lambda's adapter parameter hides the field of the same name. Tapping
                        // the selected category returns early without a refresh; position 0 sets a
                        // null cate id, and any other position sets that category's id.
                        if (caseAdapter != null && adapter instanceof CateAdapter) {

                            CateAdapter cateAdapter = (CateAdapter) adapter;
                            if (position == cateAdapter.getSelect())
                                return;
                            else {
                                if(position == 0){
                                    caseAdapter.setCateId(null);
                                }else
                                    caseAdapter.setCateId(((CateBean)adapter.getData().get(position)).getId());
                                cateAdapter.setSelect(position);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                });

                // caseAdapter is created only after categories load, so every use of it elsewhere
                // depends on this request having succeeded.
                caseAdapter = new CaseAdapter(ClassicalCaseActivity.this, 1, null, superRefreshLoad);
                caseAdapter.addViewHeader(recyclerView);
                superRefreshLoad.setAdapter(caseAdapter);

                caseAdapter.setOnItemClickListener(new CaseAdapter.OnRecyclerViewItemClickListener() {
                    @Override
                    public void onItemClick(View view, final CaseBean caseBean) {

                        // Looks up the tapped case by id; if no row matches, clickPosition keeps
                        // its previous value.
                        for (int x = 0; x<caseAdapter.beanList.size(); x++){
                            if (caseBean.getId().equals(caseAdapter.beanList.get(x).getId())){
                                clickPosition = x;
                                break;
                            }
                        }

                        showLoading();
                        Requester.readClassicalCaseList(caseBean.getId(), new HttpCallBack<DefaultBooleanBean>() {
                            @Override
                            protected void onComplete(boolean success) {

                                dismissLoading();

                                // CaseActivity is opened from onComplete, so it opens whether or
                                // not the read request succeeded.
                                startActivityForResult(new Intent(ClassicalCaseActivity.this, CaseActivity.class)
                                        .putExtra("caseBean", caseBean), 0);

                            }
                        });

                    }
                });

            }

            @Override
            protected void onComplete(boolean success) {

                dismissLoading();

            }
        });
    }

    /**
     * Passes the keyword to caseAdapter.refresh; does nothing until the categories have loaded and
     * the adapter exists.
     */
    public void resetData(String keyword){

        if (caseAdapter != null){
            caseAdapter.refresh(keyword);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK here means the case was praised in CaseActivity, so the row's status becomes 0
        // and its praise count goes up by one.
        if (resultCode == Activity.RESULT_OK && requestCode == 0){

            caseAdapter.beanList.get(clickPosition).setStatus(0);
            caseAdapter.beanList.get(clickPosition).setPraise(caseAdapter.beanList.get(clickPosition).getPraise() +1);
            // The row is offset by one for the category header, so the case at list index 2 is
            // redrawn at adapter position 3.
            caseAdapter.notifyItemChanged(clickPosition + 1);

        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
            case R.id.back:

                finish();

                break;
        }

    }
}
