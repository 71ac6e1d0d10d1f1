package com.bellarex.supersound.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellarex.supersound.R;
import com.bellarex.supersound.activity.ConsultationInfoDetailsActivity;
import com.bellarex.supersound.adapter.AreaAdapter;
import com.pellalio.baselib.base.BaseFragment;
import com.pellalio.baselib.common.UserConfig;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;

public class AreaFragment extends BaseFragment {

    @BaseFragment.id(R.id.superRefreshLoad)
    private SuperRefreshLoad superRefreshLoad;

    private AreaAdapter areaAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        loadView(view);
        // A new view (the fragment kept, its view rebuilt) gets its adapter on the next resume.
        areaAdapter = null;
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is built on the first resume of each view, and later resumes reload through
        // onRefresh instead of attaching a second adapter.
        if (areaAdapter == null) {
            areaAdapter = new AreaAdapter(getContext());
            superRefreshLoad.setAdapter(areaAdapter);
            areaAdapter.setOnItemClickListener((view, bean) -> {
                // For users with role 0 the click does nothing and the details screen is not
                // opened.
                if (UserConfig.getUserInfo().getUser().getRole() == 0) {
                    return;
                }
                startActivity(new Intent(getContext(), ConsultationInfoDetailsActivity.class)
                        .putExtra("should_chat", true)
                        .putExtra("user_case_id", bean.getUser_case_id()));
            });
        } else {
            areaAdapter.onRefresh(superRefreshLoad, superRefreshLoad.getRefreshView());
        }
    }
}
