/*
 * Shows a white refreshable list of cases backed by MyCollectCaseAdapter, built in code with no
 * layout file. Tapping an item opens CaseActivity with that item's case, started for a result with
 * request code 0.
 */
package com.bellarex.supersound.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellarex.supersound.activity.CaseActivity;
import com.bellarex.supersound.adapter.MyCollectCaseAdapter;
import com.bellarex.supersound.bean.MyCaseBean;
import com.pellalio.baselib.base.BaseFragment;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;

/**
 * 经典病例Fragment
 *
 */
public class ClassicalCaseFragment extends BaseFragment {

    /**
     * The whole view is built in code: a white SuperRefreshLoad backed by MyCollectCaseAdapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SuperRefreshLoad superRefreshLoad = new SuperRefreshLoad(getContext());
        superRefreshLoad.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        superRefreshLoad.setBackgroundColor(Color.WHITE);
        MyCollectCaseAdapter myCollectCaseAdapter = new MyCollectCaseAdapter(getContext());
        myCollectCaseAdapter.setOnItemClickListener(new MyCollectCaseAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, MyCaseBean data) {
                // Only data.getCases() is passed, under the key "caseBean", not the whole
                // MyCaseBean. This class defines no onActivityResult of its own.
                startActivityForResult(new Intent(getContext(), CaseActivity.class).putExtra("caseBean",data.getCases()), 0);
            }
        });
        superRefreshLoad.setAdapter(myCollectCaseAdapter);
        return superRefreshLoad;
    }
}
