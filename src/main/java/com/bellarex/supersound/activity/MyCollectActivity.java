/*
 * Shows the user's saved items as two swipeable pages, one hosting ArticleConsultationFragment and
 * the other ClassicalCaseFragment. A FragmentPagerItemAdapter built from the two titled entries
 * feeds the ViewPager. The SmartTabLayout is then bound to that pager so its tabs follow the
 * pages. The back button closes the screen.
 */
package com.bellarex.supersound.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.fragment.ArticleConsultationFragment;
import com.bellarex.supersound.fragment.ClassicalCaseFragment;
import com.pellalio.baselib.base.BaseActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class MyCollectActivity extends BaseActivity {

    @BaseActivity.id(R.id.back)
    private ImageView back;
    @id(R.id.title)
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);

        loadView();

        back.setOnClickListener(this);

        title.setText("我的收藏");

        // Entries are added in display order, so the first entry is the first tab. The fragments
        // are created from their classes, so each one needs a public no-argument constructor.
        FragmentPagerItemAdapter fragmentPagerItemAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(),
                FragmentPagerItems.with(this)
                        .add("文章资讯", ArticleConsultationFragment.class)
                        .add("经典案例", ClassicalCaseFragment.class)
                        .create());

        // The pager gets its adapter before the tab layout is bound to it, because the tab layout
        // takes its titles from that adapter.
        ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
        pager.setAdapter(fragmentPagerItemAdapter);

        SmartTabLayout smartTabLayout = (SmartTabLayout)

                findViewById(R.id.viewpagertab);

        smartTabLayout.setViewPager(pager);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }

    }
}
