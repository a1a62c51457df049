package com.finance.ryhui.pepe.activity;

import static com.finance.ryhui.pepe.AppTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.finance.ryhui.pepe.AppRunner;
import com.finance.ryhui.pepe.AppTest;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.add.activity.ProItemSetActivity;
import com.finance.ryhui.pepe.add.fragment.FragmentProItemSet;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The product tab (NewMoneyActivity, FragmentMoney) with its project sets and single projects. */
@RunWith(AppRunner.class)
public class ProductTabTest {

    @Before
    public void setUp() {
        AppTest.fresh();
    }

    @Test
    public void productTabShowsSetsAndPagesThroughProjects() {
        MainTabsActivity tabs = Robolectric.buildActivity(MainTabsActivity.class).setup().get();
        tabs.findViewById(R.id.bottom_money_view).performClick();
        NewMoneyActivity money = AppTest.open(NewMoneyActivity.class,
                shadowOf(shadowOf(tabs.tabHost).getCurrentTabSpec()).getContentAsIntent());
        settle();
        ListView sets = list(FragmentProItemSet.creditFragment);
        assertEquals("稳盈项目集201 季享项目集202 年丰项目集203 月盈项目集204", column(sets, R.id.tv_name));
        row(sets, 0).findViewById(R.id.ln_root).performClick();
        assertEquals("201", started(money, ProItemSetActivity.class).getStringExtra("id"));

        money.findViewById(R.id.redeemnotice).performClick();
        assertEquals(1, ((ViewPager) money.findViewById(R.id.vPager)).getCurrentItem());
        assertEquals(1, Constants.TAB_NUMBER);
        ListView items = list(FragmentItems.creditFragment);
        assertEquals(10, items.getAdapter().getCount());
        row(items, 0).findViewById(R.id.ln_root).performClick();
        assertEquals("108", started(money, ActContentByDefinedView.class).getStringExtra("id"));

        // Back to "出借" from another tab: both lists reload.
        ListAdapter before = items.getAdapter();
        tabs.findViewById(R.id.bottom_main_view).performClick();
        tabs.findViewById(R.id.bottom_money_view).performClick();
        settle();
        assertNotSame(before, items.getAdapter());
        assertEquals(10, items.getAdapter().getCount());
        assertEquals(4, sets.getAdapter().getCount());

        // Scrolled to the end, the list loads the next page (one more project), then finds no more.
        items.setSelection(9);
        settle();
        assertEquals(11, items.getAdapter().getCount());
        assertEquals("商户经营贷-A2202", ((TextView) row(items, 10).findViewById(R.id.tv_name)).getText().toString());
        items.setSelection(10);
        settle();
        assertEquals("无更多数据！", ShadowToast.getTextOfLatestToast());

        // Pulled down from the top, the list loads its first page afresh.
        items.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        items.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 60; y <= 500; y += 40) {
            items.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        items.dispatchTouchEvent(MotionEvent.obtain(now, now + 600, MotionEvent.ACTION_UP, 100, 500, 0));
        settle();
        assertEquals(10, items.getAdapter().getCount());
    }

    /** Each status has its button text; a set list shorter than a page loads no further page. */
    @Test
    public void statusTextsAndShortPages() {
        Robolectric.buildActivity(NewMoneyActivity.class).setup();
        settle();
        ListView sets = list(FragmentProItemSet.creditFragment);
        sets.setSelection(3);
        settle();
        assertNull("a short page loads no more", ShadowToast.getTextOfLatestToast());
        assertEquals("立即出借 稍后出借 已满标 还款中", column(sets, R.id.tv_text));
        assertEquals("新额度发布中", ((TextView) row(sets, 1).findViewById(R.id.tv_money)).getText().toString());
        assertEquals("立即出借 立即出借 立即出借 立即出借 已满标 放款审核 还款中 还款完毕 还款完毕 还款完毕",
                column(list(FragmentItems.creditFragment), R.id.tv_text));
    }

    private static ListView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.mListView);
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The texts of one view of every row, joined by spaces. */
    private static String column(ListView list, int id) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.append(i == 0 ? "" : " ").append(((TextView) row(list, i).findViewById(id)).getText());
        }
        return texts.toString();
    }

    /**
     * The lists send their requests a second after a refresh or a load-more starts: runs the clock
     * on by that, then until every request has been answered and its reply handled, until the
     * screen sends no more.
     */
    private static void settle() {
        long sent;
        do {
            sent = AppTest.sent();
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            AppTest.quiet();
        } while (AppTest.sent() != sent);
    }
}
