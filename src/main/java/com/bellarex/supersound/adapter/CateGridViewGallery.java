/*
 * Splits a category list into swipeable pages of grid cells, with a row of dots marking the
 * current page. The list-taking constructor first inflates the pager layout. initDots then counts
 * the pages and builds the dots, one ClassPagerItemAdapter is created per page, and setAdapter
 * builds a GridView for each page and hands them to the ViewPager. A page-change listener moves
 * the highlighted dot and notifies every page adapter. The AttributeSet constructor only inflates
 * the layout, so it builds no pages or dots.
 */
package com.bellarex.supersound.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bellarex.supersound.R;
import com.pellalio.baselib.adapter.SlidePagerAdapter;
import com.pellalio.baselib.bean.CateBean;

import java.util.ArrayList;
import java.util.List;

public class CateGridViewGallery extends LinearLayout {
    /**
     * Number of cells per page. It sets the page count and is passed to every
     * ClassPagerItemAdapter.
     */
    private int pageItemCount = 6;
    private ViewPager viewPager;//页卡内容
    private List<View> list_Views;// Tab页面列表
    private int viewPager_size;//页卡数量
    private List<ClassPagerItemAdapter> list;
    private LinearLayout ll_dot;
    private ImageView[] dots; // 小圆点list
    private int currentIndex; // viewpager当前页
    private List<CateBean> classBeans;
    private Context context;

    public CateGridViewGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        classBeans = null;
        initView();
    }

    /**
     * The order matters: initDots sets viewPager_size, which sizes the adapter list, and
     * setAdapter needs that list filled before getViewPagerItem reads it by index.
     */
    public CateGridViewGallery(Context context, List<CateBean> classBeans) {
        super(context);
        this.context = context;
        this.classBeans = classBeans;
        initView();
        initDots();
        list = new ArrayList<>();
        for (int i = 0; i < viewPager_size; i++) {
            list.add(new ClassPagerItemAdapter(context, classBeans, 0, pageItemCount));
        }
        setAdapter();
    }

    private void setAdapter(){
        list_Views = new ArrayList<>();
        for (int i = 0; i < viewPager_size; i++) {
            list_Views.add(getViewPagerItem(i));
        }
        viewPager.setAdapter(new SlidePagerAdapter(list_Views));
    }

    // 初始化View
    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_viewpager_cate, null);
        viewPager = (ViewPager) view.findViewById(R.id.cate_viewPager);
        ll_dot = (LinearLayout) view.findViewById(R.id.cate_dots);
        this.addView(view);
    }

    private void initDots() {
        // The page count rounds up. For example, 14 categories give 14 / 6 = 2 full pages plus one
        // partial page, so 3 pages and 3 dots.
        int num = classBeans.size() % pageItemCount;
        viewPager_size = classBeans.size() / pageItemCount + (num == 0 ? 0 : 1);
        if (viewPager_size > 0) {
            ll_dot.removeAllViews();
            if (1 == viewPager_size) {
                // A single page shows no dots and, further down, gets no page-change listener.
                ll_dot.setVisibility(GONE);
            } else if (1 < viewPager_size) {
                ll_dot.setVisibility(VISIBLE);
                for (int i = 0; i < viewPager_size; i++) {
                    ImageView image = new ImageView(context);
                    // Dot size and margins are raw pixel values, not dp.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            20, 20);
                    params.setMargins(10, 0, 10, 0);
                    image.setBackgroundResource(R.drawable.grey_point);
                    ll_dot.addView(image, params);
                }
            }
        }
        // With zero pages, the dots array is empty and the method returns before highlighting
        // anything or attaching the listener.
        if (viewPager_size != 1) {
            dots = new ImageView[viewPager_size];
            for (int i = 0; i < viewPager_size; i++) {
                // Dots are read back from ll_dot by position, which relies on the children added
                // just above.
                dots[i] = (ImageView) ll_dot.getChildAt(i);
            }
            currentIndex = 0;
            if (currentIndex == 0 && viewPager_size == 0) {
                return;
            }
            dots[currentIndex].setBackgroundResource(R.drawable.blue_point);
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }
                @Override
                public void onPageSelected(int pos) {
                    setCurDot(pos);
                }
            });
        }
    }

    /**
     * this.currentIndex tracks the highlighted dot and is shadowed by the parameter. Out-of-range
     * pages and a reselect of the current page change nothing.
     */
    private void setCurDot(int currentIndex) {
        if (currentIndex < 0 || currentIndex > viewPager_size - 1 || this.currentIndex == currentIndex) {
            return;
        }
        for (int i = 0; i < dots.length; i++) {
            dots[i].setBackgroundResource(R.drawable.grey_point);
            list.get(i).notifyDataSetChanged();
        }
        dots[currentIndex].setBackgroundResource(R.drawable.blue_point);
        this.currentIndex = currentIndex;
    }

    // 绑定布局

    private View getViewPagerItem(int pos) {
        GridView gridView;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.gridview_cate_sel, null);
        gridView = (GridView) view.findViewById(R.id.girdView_cate_sel_gv);
        ClassPagerItemAdapter item = new ClassPagerItemAdapter(context, classBeans, pos, pageItemCount);
        // The constructor has already filled list with one adapter per page, so this entry is
        // replaced by a fresh adapter for the page, and that adapter drives the grid.
        if (list.get(pos) == null) {
            list.add(item);
        } else {
            list.set(pos, item);
        }
        gridView.setAdapter(list.get(pos));
        return gridView;
    }




    // 设置listView的动画
    protected LayoutAnimationController getAnimationController() {
        int duration = 100;
        AnimationSet set = new AnimationSet(true);

        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(duration);
        set.addAnimation(animation);

        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(duration);
        set.addAnimation(animation);

        LayoutAnimationController controller = new LayoutAnimationController(
                set, 0.5f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        return controller;
    }


}
