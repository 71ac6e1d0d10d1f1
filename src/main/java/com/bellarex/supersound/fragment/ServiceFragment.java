/*
 * Shows three tabs (expert, consultation room, area) in a ViewPager, with three header rows acting
 * as tab buttons and a search icon opening SearchActivity. A tap on a header moves the pager with
 * setCurrentItem, and the page-change listener copies the current page back onto the rows'
 * selected state. Either way, exactly one row ends up selected. Page indices 0, 1 and 2 follow the
 * order of the fragment list, and onClick and the listener both depend on that order. The adapter
 * is built once per fragment instance and reused when the view is rebuilt.
 */
package com.bellarex.supersound.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bellarex.supersound.R;
import com.bellarex.supersound.activity.SearchActivity;
import com.pellalio.baselib.adapter.FragmentAdapter;
import com.pellalio.baselib.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ServiceFragment extends BaseFragment {

    @id(R.id.viewpager)
    private ViewPager viewPager;
    @id(R.id.search_iv)
    private ImageView search;
    @id(R.id.tab_expert_ll)
    private LinearLayout expertLl;
    @id(R.id.tab_consultation_room_ll)
    private LinearLayout consultationRoomLl;
    @id(R.id.tab_consultation_area_ll)
    private LinearLayout areaLl;

    /**
     * Kept across view rebuilds, so the child pages stay with the first adapter rather than being
     * replaced.
     */
    private FragmentAdapter fragmentAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service, container, false);
        loadView(view);
        search.setOnClickListener(this);
        expertLl.setOnClickListener(this);
        consultationRoomLl.setOnClickListener(this);
        areaLl.setOnClickListener(this);
        // The order of the adds fixes the page indices: expert 0, consultation room 1, area 2.
        List<Fragment> listFragment = new ArrayList<>();
        ExpertFragment expertFragment = new ExpertFragment();//专家
        ConsultationRoomFragment consultationRoomFragment = new ConsultationRoomFragment();//会诊室
        AreaFragment areaFragment = new AreaFragment();//地区
        listFragment.add(expertFragment);
        listFragment.add(consultationRoomFragment);
        listFragment.add(areaFragment);

        // The list built above goes into an adapter only on the first call; later calls reuse the
        // existing adapter and its pages.
        if (fragmentAdapter == null) {
            fragmentAdapter = new FragmentAdapter(getChildFragmentManager(), listFragment);
        }
        // A rebuilt view's pager gets the kept adapter too.
        viewPager.setAdapter(fragmentAdapter);

        viewPager.addOnPageChangeListener(onPageChangeListener);
        // With exactly three pages, a limit of 3 keeps every page attached, so switching tabs does
        // not rebuild any of them.
        viewPager.setOffscreenPageLimit(3);
        // The listener fires only when the page changes, so the first row is marked by hand to
        // match the starting page 0.
        expertLl.setSelected(true);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_iv:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.tab_expert_ll:
                // The index must match the position of the matching fragment in listFragment.
                viewPager.setCurrentItem(0);
                break;
            case R.id.tab_consultation_room_ll:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tab_consultation_area_ll:
                viewPager.setCurrentItem(2);
                break;
        }
    }

    /**
     * A field initializer, so it exists before onCreateView registers it.
     */
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Each case sets all three rows, so exactly one is selected afterwards; any other
            // position leaves the rows unchanged.
            switch (position) {
                case 0:
                    expertLl.setSelected(true);
                    consultationRoomLl.setSelected(false);
                    areaLl.setSelected(false);
                    break;
                case 1:
                    expertLl.setSelected(false);
                    consultationRoomLl.setSelected(true);
                    areaLl.setSelected(false);
                    break;
                case 2:
                    expertLl.setSelected(false);
                    consultationRoomLl.setSelected(false);
                    areaLl.setSelected(true);
                    break;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };
}
