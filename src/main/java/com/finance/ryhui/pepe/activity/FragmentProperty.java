/*
 * Shows a two-page ViewPager, FragmentZongZiChan on the left and FragementLeiJi on the right,
 * under two header tabs whose background and text colours mark the selected page.
 * onActivityCreated binds the tab views first and then builds the pager. A tab click moves the
 * pager and restyles the tabs. A swipe goes through onPageSelected to changTextColor, which
 * restyles the tabs the same way, so either input leaves tabs and page matched. The selected index
 * lives only in currentIndex, and the pager always opens on page 0.
 */
package com.finance.ryhui.pepe.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ryhui.fragment.FragmentZongZiChan;
import com.finance.ryhui.pepe.R;

import java.util.ArrayList;

public class FragmentProperty extends Fragment implements View.OnClickListener {
    private ViewPager mPager;//页卡内容
    private LinearLayout commonnotice, ll_jilu;
    private TextView tab_left_txt, tab_right_txt;
    private ArrayList<Fragment> fragmentsList;
    private View rootView;
    private int lineWidth; // 动画图片宽度
    private int linePosition;// 动画图片偏移量
    /**
     * Index of the selected page: 0 for the left tab, 1 for the right. Clicks, changTextColor and
     * onPageSelected all set it.
     */
    private int currentIndex;// 当前页卡编号

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated without attaching it. rootView is kept for the view lookups in
        // onActivityCreated.
        rootView = inflater.inflate(R.layout.fragment_zongzichan, container,
                false);
        return rootView;
    }

    /**
     * Factory method. It sets the bundle as arguments only when the bundle is non-null.
     */
    public static FragmentProperty getInstance(Bundle bundle) {
        FragmentProperty property = new FragmentProperty();
        if (bundle != null) {
            property.setArguments(bundle);
        }
        return property;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The tab views must be bound before any page change reaches changTextColor, which styles
        // them. That is why the title setup comes before the pager setup.
        initTitleView(rootView);
        initViewPager(rootView);
    }

    /**
     * 初始化标题组件
     */
    private void initTitleView(View view) {
        commonnotice = view.findViewById(R.id.commonnotice);
        ll_jilu = view.findViewById(R.id.ll_jilu);
        tab_left_txt = view.findViewById(R.id.tab_left_txt);
        tab_right_txt = view.findViewById(R.id.tab_right_txt);
        commonnotice.setOnClickListener(this);
        ll_jilu.setOnClickListener(this);

    }

    /**
     * 初始化viewPager
     */
    private void initViewPager(View view) {
        fragmentsList = new ArrayList<Fragment>();
        fragmentsList.add(FragmentZongZiChan.getInstance(null));
          fragmentsList.add(FragementLeiJi.getInstance(null));
        // Unlike the tab views, the pager is looked up here, just before the adapter is attached.
        mPager = view.findViewById(R.id.vPager);
        mPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentsList));
        mPager.setCurrentItem(0);
        // Keeps one page on each side of the current one alive. With only two pages, switching
        // tabs does not destroy the other page's view.
        mPager.setOffscreenPageLimit(1);
        // The listener is registered after setCurrentItem(0), so the first selection does not go
        // through changTextColor. The tabs start with the colours set in the layout.
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());

    }

    /**
     * Besides restyling, this method also sets currentIndex and moves the pager. Index 0 selects
     * the left tab, and any other value selects the right one. When called from onPageSelected,
     * setCurrentItem targets the page already shown.
     */
    private void changTextColor(int index) {
        if (index == 0) {
            currentIndex = 0;
            mPager.setCurrentItem(0);
            commonnotice.setBackgroundColor(getResources().getColor(
                    R.color.xiangqing_color_text_yes));
            ll_jilu.setBackgroundColor(getResources().getColor(
                    R.color.xiangqing_color_text_no));
            tab_left_txt.setTextColor(getResources().getColor(
                    R.color.xiangqing_text_color_yes));
            tab_right_txt.setTextColor(getResources().getColor(
                    R.color.xiangqing_text_color_no));
        } else {
            currentIndex = 1;
            mPager.setCurrentItem(1);
            commonnotice.setBackgroundColor(getResources().getColor(
                    R.color.xiangqing_color_text_no));
            ll_jilu.setBackgroundColor(getResources().getColor(
                    R.color.xiangqing_color_text_yes));
            tab_left_txt.setTextColor(getResources().getColor(
                    R.color.xiangqing_text_color_no));
            tab_right_txt.setTextColor(getResources().getColor(
                    R.color.xiangqing_text_color_yes));
        }
    }

    /**
     * 监听器，用于监听selector里面的触发点击事件
     */
    @Override
    public void onClick(View v) {
        // Each branch sets the index, moves the pager, and sets the backgrounds and text colours
        // directly. When the page actually changes, onPageSelected then calls changTextColor,
        // which applies the same colours again.
        switch (v.getId()) {
            case R.id.commonnotice:
                currentIndex = 0;
                mPager.setCurrentItem(0);
                commonnotice.setBackgroundColor(getResources().getColor(
                        R.color.xiangqing_color_text_yes));
                ll_jilu.setBackgroundColor(getResources().getColor(
                        R.color.xiangqing_color_text_no));
                tab_left_txt.setTextColor(getResources().getColor(
                        R.color.xiangqing_text_color_yes));
                tab_right_txt.setTextColor(getResources().getColor(
                        R.color.xiangqing_text_color_no));
                break;
            case R.id.ll_jilu:
                currentIndex = 1;
                mPager.setCurrentItem(1);
                commonnotice.setBackgroundColor(getResources().getColor(
                        R.color.xiangqing_color_text_no));
                ll_jilu.setBackgroundColor(getResources().getColor(
                        R.color.xiangqing_color_text_yes));
                tab_left_txt.setTextColor(getResources().getColor(
                        R.color.xiangqing_text_color_no));
                tab_right_txt.setTextColor(getResources().getColor(
                        R.color.xiangqing_text_color_yes));
                break;

        }
    }

    /**
     * Pages come straight from the given list, so list positions are pager positions. The list
     * must be non-null before the pager asks for a count.
     */
    class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> list;

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        /**
         * Returns the FragmentPagerAdapter default, so existing pages are kept on a data-set
         * change.
         */
        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
    }

    /**
     * ViewPager改变监听器
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // Swipes and page-changing setCurrentItem calls both arrive here. changTextColor then
            // keeps the tabs matched to the new page.
            currentIndex = position;
            changTextColor(currentIndex);
            // The indicator target is lineWidth times the position. linePosition keeps it as the
            // start point of the next move.
            int one = lineWidth * position;// 页卡1 -> 页卡2 偏移量
            Animation animation = new TranslateAnimation(linePosition, one, 0, 0);
            linePosition = one;
            animation.setFillAfter(true);// True:图片移动后停留在最后一个位置
            animation.setDuration(300);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }


}
