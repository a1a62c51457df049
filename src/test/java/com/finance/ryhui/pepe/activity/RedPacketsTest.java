package com.finance.ryhui.pepe.activity;

import static com.finance.ryhui.pepe.AppTest.idleUntil;
import static com.finance.ryhui.pepe.activity.MyTab.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.finance.ryhui.pepe.AppRunner;
import com.finance.ryhui.pepe.AppTest;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.view.MyDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

/** Red packets: the four lists, cashing out one or all (then counted in the assets' income), a coupon's button. */
@RunWith(AppRunner.class)
public class RedPacketsTest {

    @Before
    public void setUp() {
        AppTest.fresh();
    }

    @Test
    public void packetsShowByState() {
        BackendServer server = BackendServer.shared();
        server.addUser("red1", "13712000041", "pass1234", true, true, "20000"); // 5 packets for registering and opening
        // This rebate_cash gift is the sixth usable row and also the single row on page 1.
        server.addGift("red1", "rebate_cash", "15", "0");
        // Only the expired gift lands on page 3, the fourth tab, which is why the fourth count
        // below is 1.
        server.expireGift(server.addGift("red1", "instead_cash", "10", "500"));
        AppTest.signIn("red1", "pass1234");
        NewUserRedPacketActivity2 red = MyTab.open(R.id.ll_my_hongbao, NewUserRedPacketActivity2.class);
        ViewGroup tabs = red.findViewById(R.id.rg_nav);
        // Expected data rows for tabs 0 to 3, in tab order.
        int[] counts = { 6, 1, 0, 1 };
        for (int tab = 0; tab < 4; tab++) {
            tabs.getChildAt(tab).performClick();
            ListView list = page(red, tab);
            // Waits for the list to fill or for its empty view, which is a sibling of the list, to
            // show; a tab expecting 0 rows can only finish on the empty view.
            idleUntil(() -> rows(list) > 0 || ((View) list.getParent()).findViewById(R.id.view_null).isShown());
            assertEquals(counts[tab], rows(list));
        }
        // Page 3 is read again here without another tab click; the loop's last click already
        // selected it.
        assertEquals("[测试红包]", text(row(page(red, 3), 0), R.id.tv_tiaojian));
        tabs.getChildAt(1).performClick();
        assertEquals("现金券", text(row(page(red, 1), 0), R.id.tv_name));
    }

    @Test
    public void cashOutOneThenAll() {
        BackendServer server = BackendServer.shared();
        server.addUser("red2", "13712000042", "pass1234", true, true, "0");
        server.addGift("red2", "rebate_cash", "5", "0");
        server.addGift("red2", "rebate_cash", "15", "0");
        AppTest.signIn("red2", "pass1234");
        NewUserRedPacketActivity2 red = MyTab.open(R.id.ll_my_hongbao, NewUserRedPacketActivity2.class);
        ListView usable = page(red, 0);
        // 7 is 5 packets from the account flags plus the two rebate_cash gifts.
        idleUntil(() -> rows(usable) == 7);
        row(usable, 0).findViewById(R.id.iv_anniu).performClick(); // the newest: 15.00
        // The single cash-out asks for confirmation in a MyDialog; the row count drops from 7 to 6
        // only after confirm_ok.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MyDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();
        assertEquals(6, rows(usable));
        // The balance starts at "0" and the cashed packet is worth 15, so it reads 15.00.
        assertEquals("15.00", server.balance("red2"));

        ViewGroup tabs = red.findViewById(R.id.rg_nav);
        tabs.getChildAt(1).performClick();
        ((View) page(red, 1).getParent()).findViewById(R.id.tv_cash).performClick(); // 全部兑现
        // The confirmation is a DialogFragment found by its tag, so the test reaches its Dialog
        // through getDialog().
        idleUntil(() -> red.getFragmentManager().findFragmentByTag("aa") != null);
        Dialog confirm = ((DialogFragment) red.getFragmentManager().findFragmentByTag("aa")).getDialog();
        // Only the 5 gift is left to cash after the 15 one, so the text counts 1 packet and 5.00.
        assertEquals("您共有1个奖励可兑现，总额为5.00元", text(confirm.findViewById(R.id.tv_content), R.id.tv_content));
        confirm.findViewById(R.id.tv_ok).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("兑现成功1个红包，兑现金额5.00元", ShadowToast.getTextOfLatestToast());
        // 15.00 + 5.00 = 20.00.
        assertEquals("20.00", server.balance("red2"));

        // the used list shows both when its tab is chosen
        tabs.getChildAt(2).performClick();
        ListView used = page(red, 2);
        // The used page holds both cashed packets, the 15 and the 5.
        idleUntil(() -> rows(used) == 2);

        // The toast is cleared so the wait below matches only the toast from this second cash-all.
        ShadowToast.reset();
        tabs.getChildAt(1).performClick();
        ((View) page(red, 1).getParent()).findViewById(R.id.tv_cash).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // Once both packets are cashed, a second cash-all finds nothing and answers with a toast
        // rather than a dialog.
        assertEquals("当前无可兑现红包!", ShadowToast.getTextOfLatestToast());

        // the assets' income page counts what was cashed as 返利奖励
        PropertyActivity assets = MyTab.open(R.id.rl_zichan, PropertyActivity.class);
        assets.findViewById(R.id.ll_jilu).performClick();
        // The income figure loads asynchronously after the record row is tapped, so the test waits
        // for text before comparing.
        idleUntil(() -> text(assets, R.id.tv_fanli).length() > 0);
        // The assets page reports the same 20.00 total that was cashed.
        assertEquals("20.00", text(assets, R.id.tv_fanli));
    }

    /** Closing the cash-out success dialog by back leaves a list that scrolls to its end without the cashed row. */
    @Test
    public void cashOutThenBackKeepsTheListConsistent() {
        BackendServer server = BackendServer.shared();
        server.addUser("red4", "13712000044", "pass1234", true, true, "0");
        server.addGift("red4", "rebate_cash", "15", "0");
        AppTest.signIn("red4", "pass1234");
        NewUserRedPacketActivity2 red = MyTab.open(R.id.ll_my_hongbao, NewUserRedPacketActivity2.class);
        ListView usable = page(red, 0);
        // 6 is the five account packets plus the one gift.
        idleUntil(() -> rows(usable) == 6);
        row(usable, 0).findViewById(R.id.iv_anniu).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MyDialog);
        // Back closes the dialog without pressing confirm; the row is still removed and the
        // balance still changes.
        ShadowDialog.getLatestDialog().onBackPressed();
        // Repeated scrolling brings the last rows into the layout so getChildAt can reach position
        // 4.
        for (int i = 0; i < 10; i++) usable.scrollListBy(200);
        assertEquals(5, rows(usable));
        // Position 4 is converted to a child index by subtracting the first visible position, as
        // row does.
        assertEquals("8", text(usable.getChildAt(4 - usable.getFirstVisiblePosition()), R.id.red_item_money));
        assertEquals("15.00", server.balance("red4"));
    }

    @Test
    public void aCouponGoesToTheProductsAndCashNeedsAnAccount() {
        BackendServer server = BackendServer.shared();
        server.addUser("red3", "13712000043", "pass1234"); // no depository account
        server.addGift("red3", "rebate_cash", "5", "0");
        AppTest.signIn("red3", "pass1234");
        MainTabsActivity main = Robolectric.buildActivity(MainTabsActivity.class).setup().get();
        NewUserRedPacketActivity2 red = MyTab.open(R.id.ll_my_hongbao, NewUserRedPacketActivity2.class);
        ListView usable = page(red, 0);
        idleUntil(() -> rows(usable) == 5);
        assertEquals("现金券", text(row(usable, 0), R.id.tv_name));
        row(usable, 0).findViewById(R.id.iv_anniu).performClick();
        // Without a depository account, cashing opens a dialog offering to open one; the balance
        // stays 0.00.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_queren).isShown()); // 开通存管账户
        assertEquals("0.00", server.balance("red3"));
        assertEquals("加息券", text(row(usable, 1), R.id.tv_name));
        assertEquals("加息90天", text(row(usable, 1), R.id.tv_info));
        assertEquals("参与加息的本金最大10000元", text(row(usable, 1), R.id.tv_touzi));
        row(usable, 1).findViewById(R.id.iv_anniu).performClick();
        // The coupon's button switches the main tabs to tab 1 and finishes the packet screen,
        // which is why main is built before the packet screen is opened.
        assertEquals(1, main.tabHost.getCurrentTab());
        assertTrue(red.isFinishing());
    }

    /** The list of the pager's page at the position (a page's layout params hold its position). */
    static ListView page(NewUserRedPacketActivity2 red, int position) {
        // Idling 100 ms first lets the pager lay out its pages after a tab click.
        ViewPager vp = red.findViewById(R.id.vp);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            // Children of a ViewPager are not ordered by page, so each child's position is read
            // from the private position field of its ViewPager.LayoutParams; a page the pager has
            // not created yet gives the AssertionError below.
            Field field = ViewPager.LayoutParams.class.getDeclaredField("position");
            field.setAccessible(true);
            for (int i = 0; i < vp.getChildCount(); i++) {
                if (field.getInt(vp.getChildAt(i).getLayoutParams()) == position) return vp.getChildAt(i).findViewById(R.id.lv_list);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no page " + position);
    }

    static int rows(ListView list) {
        // The adapter count includes footer views, for example a load-more footer, so they are
        // subtracted to get data rows only.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private static View row(ListView list, int i) {
        // setSelection scrolls row i into the laid-out range; after idling, its child index is i
        // minus the first visible position, so row 8 with first visible 5 is child 3.
        list.setSelection(i);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }
}
