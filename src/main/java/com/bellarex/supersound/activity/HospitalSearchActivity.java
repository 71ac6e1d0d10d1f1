/*
 * Searches hospitals by keyword and returns the one the user taps. Every text change, and the
 * keyboard's search action, calls initData, which queries Requester.getHospital with the trimmed
 * text. The adapter is created on the first response and reused after that. A tap sets RESULT_OK
 * with the hospital name in the "name" extra and finishes.
 */
package com.bellarex.supersound.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.adapter.HospitalSearchAdapter;
import com.bellarex.supersound.bean.HospitalBean;
import com.bellarex.supersound.bean.HospitalListBean;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.util.DisplayUtil;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.view.ClearEditText;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;

public class HospitalSearchActivity extends BaseActivity {

    @id(R.id.super_list_view)
    private SuperRefreshLoad superRefreshLoad;

    @id(R.id.search_et)
    private ClearEditText searchEt;

    @id(R.id.cancel_tv)
    private TextView back;

    /**
     * Null until the first response arrives; initData uses that to choose between creating and
     * updating.
     */
    private HospitalSearchAdapter hospitalSearchAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_search);

        loadView(); // 绑定所有View控件
        back.setOnClickListener(this);

        Drawable drawable = getResources().getDrawable(R.drawable.search);
        // setCompoundDrawables draws nothing without bounds, so the icon is sized here to an 18dp
        // square converted to pixels.
        drawable.setBounds(0, 0, DisplayUtil.getInstance().dip2px(18), DisplayUtil.getInstance().dip2px(18));
        searchEt.setCompoundDrawables(drawable, null, null, null);
        drawable.setCallback(null);

        superRefreshLoad.setRefreshView(null);

        // The first query runs with the empty text, so the list is filled before the user types.
        initData();

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke starts its own request, so several can be in flight at once;
                // initData drops the replies that are out of date.
                initData();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // An empty search shows a warning instead of querying, but the keyboard is
                    // hidden either way. Returning false leaves the event to the default handling.
                    if (v.getText().toString().isEmpty()) {
                        showWarmToast("请输入关键字");
                    } else {
                        initData();
                    }
                    hideInputKeyboard(); // 点击搜索的时候隐藏软键盘
                }
                return false;
            }
        });
    }

    private void initData() {
        showLoading();
        // The trimmed text is captured so the reply can be compared with the field's text when it
        // arrives; typing "ab" then "abc" makes the "ab" reply stale.
        String key = searchEt.getText().toString().trim();
        Requester.getHospital(key, 0, 20, new HttpCallBack<HospitalListBean>() {
            @Override
            public void onSucceed(HospitalListBean data) {
                // A response for a keyword the field no longer holds is dropped.
                if (!key.equals(searchEt.getText().toString().trim())) {
                    return;
                }
                if (hospitalSearchAdapter == null) {
                    hospitalSearchAdapter = new HospitalSearchAdapter(HospitalSearchActivity.this, superRefreshLoad, data.getData(), searchEt.getText().toString().trim());
                    superRefreshLoad.setAdapter(hospitalSearchAdapter);
                    hospitalSearchAdapter.setOnItemClickListener(new HospitalSearchAdapter.OnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(View view, HospitalBean bean) {
                            setResult(RESULT_OK, new Intent().putExtra("name", bean.getName()));
                            finish();
                        }
                    });
                } else {
                    // Later results replace the adapter's data and keyword, and the list scrolls
                    // back to the top so the new first match is visible.
                    hospitalSearchAdapter.onDateChange(data.getData(), searchEt.getText().toString().trim());
                    superRefreshLoad.getRecyclerView().scrollToPosition(0);
                }
            }

            @Override
            protected void onComplete(boolean isSuccess) {
                // This runs for every request, stale ones included, so a stale reply still closes
                // the loading view.
                dismissLoading();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_tv: // 返回
                finish();
                break;
        }
    }
}
