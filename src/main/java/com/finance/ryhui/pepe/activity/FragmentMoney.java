/*
 * Hosts a two-page ViewPager of product lists under two header tabs, and keeps the tab styling,
 * the pager position and the shared static Constants.TAB_NUMBER in step. onCreateView keeps the
 * inflated rootView, and onActivityCreated then binds the header views before it builds the pager,
 * because building the pager calls changTextColor, which needs those views. Tab clicks, page
 * swipes and onResume all pass the selected index through Constants.TAB_NUMBER, so the fragment
 * comes back on the tab held there. productShowView, the presenter callback, builds a new adapter
 * and shows or hides the header.
 */
package com.finance.ryhui.pepe.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.add.fragment.FragmentProItemSet;
import com.finance.ryhui.pepe.add.presenter.ProductItemSetPresenter;

import java.util.ArrayList;

public class FragmentMoney extends Fragment implements View.OnClickListener, ProductItemSetPresenter.IProductShowView {
    private ViewPager mPager;//页卡内容
    private ArrayList<Fragment> fragmentsList;
    private View rootView;

    private LinearLayout titleLayout;
    private int lineWidth; // 动画图片宽度
    private int linePosition;// 动画图片偏移量

    private RelativeLayout commonnotice, redeemnotice;
    private TextView tab_left_txt, tab_right_txt;
    private View vLeft, vRight;
    private ProductItemSetPresenter productItemSetPresenter;
    /**
     * Index of the selected page: 0 for the left tab, 1 for the right. Every change also writes it
     * to Constants.TAB_NUMBER.
     */
    private int currentIndex = 0;// 当前页卡编号

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container. rootView is kept so that
        // onActivityCreated can look up views once they exist.
        rootView = inflater.inflate(R.layout.new_money_fragment, container,
                false);
        return rootView;
    }

    /**
     * Factory method. It sets the bundle as arguments only when the bundle is non-null; with null,
     * no arguments are set.
     */
    public static FragmentMoney getInstance(Bundle bundle) {
        FragmentMoney money = new FragmentMoney();
        if (bundle != null) {
            money.setArguments(bundle);
        }
        return money;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initTitleView must run first, because initViewPager calls changTextColor,
        // which uses the tab views that initTitleView assigns.
        initTitleView(rootView);
        initViewPager(rootView);

    }

    /**
     * 初始化标题组件
     *
     * @param view
     */
    private void initTitleView(View view) {
        titleLayout = view.findViewById(R.id.titleLayout);

        commonnotice = view.findViewById(R.id.commonnotice);
        vLeft = view.findViewById(R.id.v_left);
        vRight = view.findViewById(R.id.v_right);
        tab_left_txt = view.findViewById(R.id.tab_left_txt);
        tab_right_txt = view.findViewById(R.id.tab_right_txt);
        redeemnotice = view.findViewById(R.id.redeemnotice);
        // The pager is looked up here with the header views, so initViewPager can rely on mPager
        // already being set.
        mPager = view.findViewById(R.id.vPager);
        commonnotice.setOnClickListener(this);
        redeemnotice.setOnClickListener(this);
    }

    /**
     * 初始化viewPager
     *
     * @param view
     */
    private void initViewPager(View view) {
        // Page 0 is the FragmentProItemSet list and page 1 the FragmentItems list, matching the
        // left and right tabs.
        fragmentsList = new ArrayList<Fragment>();
        fragmentsList.add(FragmentProItemSet.getInstance(null));
        fragmentsList.add(FragmentItems.getInstance(null));
        mPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentsList));
        // Reopens the tab held in Constants.TAB_NUMBER. For example, a value of 1 opens the
        // FragmentItems page with the right tab styled.
        mPager.setCurrentItem(Constants.TAB_NUMBER);
        changTextColor(Constants.TAB_NUMBER);
        // The listener is registered after the first setCurrentItem, so that selection never
        // reaches onPageSelected. This is why changTextColor is called directly on the line above.
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());

    }

    @Override
    public void productShowView(String productIdList) {
        // A value of "0" hides the header and adds a FragmentItems page to fragmentsList. Any
        // other value shows the header and adds a FragmentProItemSet page and a FragmentItems
        // page. Both branches set a new adapter over the list and select Constants.TAB_NUMBER.
        if ("0".equals(productIdList)) {
            titleLayout.setVisibility(View.GONE);
            fragmentsList.add(FragmentItems.getInstance(null));
            mPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentsList));
            mPager.setCurrentItem(Constants.TAB_NUMBER);
            changTextColor(Constants.TAB_NUMBER);
            mPager.setOnPageChangeListener(new MyOnPageChangeListener());

        } else {
            titleLayout.setVisibility(View.VISIBLE);
            fragmentsList.add(FragmentProItemSet.getInstance(null));
            fragmentsList.add(FragmentItems.getInstance(null));
            mPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentsList));
            mPager.setCurrentItem(Constants.TAB_NUMBER);
            changTextColor(Constants.TAB_NUMBER);
            mPager.setOnPageChangeListener(new MyOnPageChangeListener());

        }
    }

    /**
     * Presenter failure callback; it leaves the view as it is.
     */
    @Override
    public void failview() {
    }

    /**
     * Index 0 gives the left tab text the color_text_no colour and shows its underline vLeft. Any
     * other index, such as 1, does the same for the right tab and vRight, and gives the other tab
     * text property_color_ciji_text.
     */
    private void changTextColor(int index) {
        if (index == 0) {
            tab_left_txt.setTextColor(getResources().getColor(
                    R.color.color_text_no));
            tab_right_txt.setTextColor(getResources().getColor(
                    R.color.property_color_ciji_text));
            vLeft.setVisibility(View.VISIBLE);
            vRight.setVisibility(View.GONE);
        } else {
            tab_left_txt.setTextColor(getResources().getColor(
                    R.color.property_color_ciji_text));
            tab_right_txt.setTextColor(getResources().getColor(
                    R.color.color_text_no));
            vLeft.setVisibility(View.GONE);
            vRight.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // mPager is null until onActivityCreated has bound the views, so this guard skips the
        // resync on a resume before that point. After that, it applies the current static
        // Constants.TAB_NUMBER to both the pager and the tab styling.
        if (mPager != null) {
            mPager.setCurrentItem(Constants.TAB_NUMBER);
            changTextColor(Constants.TAB_NUMBER);
        }
    }

    /**
     * 监听器，用于监听selector里面的触发点击事件
     */
    @Override
    public void onClick(View v) {
        // Each branch stores the index in Constants.TAB_NUMBER, moves the pager and applies the
        // same styling changTextColor gives for that index. When the page actually changes,
        // onPageSelected then repeats this work.
        switch (v.getId()) {
            case R.id.commonnotice:
                currentIndex = 0;
                Constants.TAB_NUMBER = currentIndex;
                mPager.setCurrentItem(0);

                tab_left_txt.setTextColor(getResources().getColor(
                        R.color.color_text_no));
                tab_right_txt.setTextColor(getResources().getColor(
                        R.color.property_color_ciji_text));
                vLeft.setVisibility(View.VISIBLE);
                vRight.setVisibility(View.GONE);

                break;
            case R.id.redeemnotice:
                currentIndex = 1;
                Constants.TAB_NUMBER = currentIndex;
                mPager.setCurrentItem(1);

                tab_left_txt.setTextColor(getResources().getColor(
                        R.color.property_color_ciji_text));
                tab_right_txt.setTextColor(getResources().getColor(
                        R.color.color_text_no));
                vLeft.setVisibility(View.GONE);
                vRight.setVisibility(View.VISIBLE);

                break;

        }
    }

    /**
     * Serves pages straight from the list it is given. getCount and getItem read that list on
     * every call, so list positions are pager positions, and a null list fails on the first call.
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
         * Returns the FragmentPagerAdapter default, which treats existing pages as unchanged. A
         * data-set change therefore does not recreate pages already built.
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
            // Both swipes and setCurrentItem calls that change the page arrive here. This is where
            // the shared tab index and the tab styling follow the pager.
            currentIndex = position;
            Constants.TAB_NUMBER = currentIndex;
            Log.e("当前条目", Constants.TAB_NUMBER + "  ");
            changTextColor(Constants.TAB_NUMBER);
            // The indicator target is lineWidth times the position. linePosition stores it as the
            // start point for the next page change.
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
