/*
 * Drives the home tab against data from the shared BackendServer. The first test checks the newbie
 * product card, the three-page banner, the project list and the announcement dialog, and that each
 * tap starts the expected activity with the expected extras. The second walks the newbie button
 * through its login and first-investment checks. The third checks that the ad popup stays hidden
 * for a device once closed, and that tapping it opens its web page. The helpers row, text and tap
 * build list rows, read text views and send a touch to a view.
 */
package com.finance.ryhui.pepe.activity;

import static com.finance.ryhui.pepe.AppTest.idleUntil;
import static com.finance.ryhui.pepe.AppTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ryhui.viewpager.AutoScrollViewPager;
import com.finance.ryhui.pepe.AppRunner;
import com.finance.ryhui.pepe.AppTest;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.add.activity.NormalWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

/** The home tab (NewMain) with the stand-in's banners, newbie product, list and announcement. */
@RunWith(AppRunner.class)
public class HomeTest {

    @Before
    public void setUp() {
        AppTest.fresh();
    }

    @Test
    public void homeShowsTheStandInsProductsAndLeadsOn() {
        MainTabsActivity tabs = Robolectric.buildActivity(MainTabsActivity.class).setup().get();
        // NewMain is opened with the intent the tab host holds for its current tab, so the later
        // btn_more tap acts on this same tabs instance.
        NewMain home = AppTest.open(NewMain.class, shadowOf(shadowOf(tabs.tabHost).getCurrentTabSpec()).getContentAsIntent());
        ListView list = home.findViewById(R.id.mListView);
        AutoScrollViewPager banner = home.findViewById(R.id.vp_banner_ad);
        // The list is awaited at five adapter items, counting the header at position 0 (see row).
        // The banner adapter is loaded on its own, so both are waited for.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5 && banner.getAdapter() != null);
        // One more idle runs the main-looper tasks posted after the data arrived, so the text
        // views below hold their final values.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("新手专享-商户周转101", text(home, R.id.product_header_title));
        assertEquals("立即出借", text(home, R.id.bt_toubiao));
        assertEquals("20.0", text(home, R.id.product_item_text3));
        assertEquals(3, banner.getAdapter().getCount());
        String[] names = new String[3];
        for (int i = 0; i < 3; i++) {
            // Rows 1 to 3 follow the header at position 0.
            names[i] = ((TextView) row(list, i + 1).findViewById(R.id.tv_name)).getText().toString();
        }
        assertEquals("短期周转-天标T30 就业助学贷-S0312 消费分期-C0815", String.join(" ", names));

        // tap sends a down/up touch pair through dispatchTouchEvent, so the pager's touch handling
        // sees a tap on its current page: page 0 here, page 2 after the jump below.
        tap(banner);
        Intent web = started(home, WebViewActivity.class);
        assertEquals("新手注册礼", web.getStringExtra("title"));
        // Moving to page 2 without animation lets the next tap land on the third banner at once.
        banner.setCurrentItem(2, false);
        tap(banner);
        assertEquals("notice_picture.png", started(home, PictureActivity.class).getStringExtra("logo"));

        // The row is built fresh by the adapter, so this click handler is the one the adapter
        // attaches for position 2, the second project.
        row(list, 2).findViewById(R.id.ln_root).performClick();
        assertEquals("104", started(home, ActContentByDefinedView.class).getStringExtra("id"));
        home.findViewById(R.id.rl_xinshou).performClick();
        // The newbie card opens the same detail screen as a list row, with the boolean xinshou
        // extra set.
        assertTrue(started(home, ActContentByDefinedView.class).getBooleanExtra("xinshou", false));

        home.findViewById(R.id.ll_yugao).performClick();
        // The announcement dialog appears only after its data loads, so the test polls until the
        // latest dialog is showing.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog yugao = ShadowDialog.getLatestDialog();
        assertEquals("6月10日 10:00 发布 商户经营贷 50万元", ((TextView) yugao.findViewById(R.id.tv_content1)).getText().toString());
        yugao.findViewById(R.id.tv_finsh).performClick();
        assertTrue(!yugao.isShowing());

        home.findViewById(R.id.btn_more).performClick();
        // The more button switches MainTabsActivity to tab index 1 and marks the bottom money view
        // as selected.
        assertEquals(1, tabs.tabHost.getCurrentTab());
        assertTrue(tabs.findViewById(R.id.bottom_money_view).isSelected());
    }

    /** The newbie product's button: the login first, then only for a user who has never invested. */
    @Test
    public void newbieButtonGate() {
        // Built on its own, not through the tab host, and with nobody signed in.
        NewMain home = Robolectric.buildActivity(NewMain.class).setup().get();
        idleUntil(() -> "立即出借".equals(text(home, R.id.bt_toubiao)));
        home.findViewById(R.id.tv_topBar_right).performClick();
        started(home, NewUserLoginActivity.class);
        // While logged out, both the top-bar right button and the newbie button lead to the login.
        home.findViewById(R.id.bt_toubiao).performClick();
        started(home, NewUserLoginActivity.class);

        BackendServer.shared().addUser("home_newbie", "13700000311", "pass1234", true, true, "5000");
        AppTest.signIn("home_newbie", "pass1234");
        home.findViewById(R.id.bt_toubiao).performClick();
        // Once a user is signed in, the check behind the button finishes later, so the test polls
        // for the started activity.
        idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent invest = started(home, NewInvestActivity.class);
        // Project 101 is the newbie project, and the first-investment flag travels as the string
        // "true", not as a boolean extra.
        assertEquals("101", invest.getStringExtra("projectId"));
        assertEquals("true", invest.getStringExtra("xinshoutouzi"));

        // The same tap made by demo ends in a toast instead of the invest screen, since that user
        // has invested before.
        AppTest.signIn("demo", "demo1234");
        home.findViewById(R.id.bt_toubiao).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("您已出借过，请看其余项目。", ShadowToast.getTextOfLatestToast());
    }

    /** The ad popup over the home, with its picture, until the device closes it; a tap on it opens its page. */
    @Test
    public void adPopupShowsUntilTheDeviceClosesIt() {
        // The closing is recorded against this device id, so the second id below still gets the
        // popup.
        AppTest.device("ad-device-1");
        Robolectric.buildActivity(NewMain.class).setup();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog ad = ShadowDialog.getLatestDialog();
        ImageView picture = ad.findViewById(R.id.img_show);
        idleUntil(() -> picture.getDrawable() != null);
        ad.findViewById(R.id.img_close).performClick();
        idleUntil(() -> !ad.isShowing());
        // Closing the popup reports the device to the backend.
        assertTrue(BackendServer.shared().adClosedBy("ad-device-1"));
        Robolectric.buildActivity(NewMain.class).setup();
        // After a new home for the same device settles, the latest dialog is still the closed
        // instance, so no new popup was shown.
        AppTest.quiet();
        assertSame(ad, ShadowDialog.getLatestDialog());

        AppTest.device("ad-device-2");
        NewMain home = Robolectric.buildActivity(NewMain.class).setup().get();
        // A new device gets its own popup, which is detected as a dialog other than the closed
        // one.
        idleUntil(() -> ShadowDialog.getLatestDialog() != ad);
        ShadowDialog.getLatestDialog().findViewById(R.id.img_show).performClick();
        NormalWebViewActivity page = AppTest.open(NormalWebViewActivity.class, started(home, NormalWebViewActivity.class));
        assertEquals("出借送好礼", ((TextView) page.findViewById(R.id.topBar_title)).getText().toString());
        // The web page loads the popup path on the backend's own URL.
        assertEquals(BackendServer.shared().url() + "/common/activity/popup",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** The row the list shows at the position (header counted). */
    private static View row(ListView list, int position) {
        // Asks the adapter for a new view instead of reading a ListView child, so rows that are
        // not laid out can still be read.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(NewMain home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Sends ACTION_DOWN and then ACTION_UP 50 ms later, both at (10,10) in the view's coordinates.
     * The pair goes through dispatchTouchEvent, unlike performClick.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }
}
