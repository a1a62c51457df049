/*
 * Tests inviting friends and the in-app web pages. The invite screen shows a code, shares a
 * registration link built from it through OnekeyShare, and lists invited friends with masked
 * names. Activity pages show a bottom button that shares the code, or leads to the login when
 * logged out. follow hands URLs to the page's WebViewClient to check which ones the app takes
 * over. OnekeyShare.last holds the latest share and is cleared before each test, so waits on it
 * see only that test's share.
 */
package com.finance.ryhui.pepe.activity;

import static com.finance.ryhui.pepe.AppTest.idleUntil;
import static com.finance.ryhui.pepe.AppTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.finance.ryhui.pepe.AppRunner;
import com.finance.ryhui.pepe.AppTest;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.data.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.onekeyshare.OnekeyShare;
import standin.BackendServer;

/** Inviting friends; the in-app web pages: their bottom button and the page links they follow. */
@RunWith(AppRunner.class)
public class InviteTest {
    /**
     * The shared backend, used to seed users and inviters and to check server-side sessions.
     */
    private final BackendServer server = BackendServer.shared();

    @Before
    public void setUp() {
        AppTest.fresh();
        OnekeyShare.last = null;
    }

    @Test
    public void theInviteCodeIsSharedAndTheFriendsListed() {
        server.addUser("inv47", "13900004701", "pass1234");
        server.addUser("inv47f", "13900004702", "pass1234");
        // inv47f is recorded as invited by inv47, so inv47's list holds one friend.
        server.setInviter("inv47f", "inv47");
        AppTest.signIn("inv47", "pass1234");
        NewYaoQingActivity invite = Robolectric.buildActivity(NewYaoQingActivity.class).setup().get();
        TextView code = invite.findViewById(R.id.tv_yaoqing_number);
        idleUntil(() -> code.getText().length() > 0);
        // The single invited friend shows as 1 in tv_liyi, while tv_person_number shows 0.
        assertEquals("1", ((TextView) invite.findViewById(R.id.tv_liyi)).getText().toString());
        assertEquals("0", ((TextView) invite.findViewById(R.id.tv_person_number)).getText().toString());

        invite.more_share(null);
        // The shared URL ends with the code the screen shows, and the image is share1.jpg.
        assertEquals("http://www.finance-app.example/common/mobile/mobileMain/inviteReg/" + code.getText(),
                OnekeyShare.last.getUrl());
        assertTrue(OnekeyShare.last.getImagePath().endsWith("share1.jpg"));

        invite.findViewById(R.id.tv_guize).performClick();
        assertTrue(started(invite, WebViewActivity.class).getStringExtra("link").endsWith("/common/main/inviteFriendApp"));
        invite.findViewById(R.id.topBar_right_layout).performClick();
        NewYaoQingJiLuActivity records = AppTest.open(NewYaoQingJiLuActivity.class, started(invite, NewYaoQingJiLuActivity.class));
        ListView list = records.findViewById(R.id.mListView);
        idleUntil(() -> list.getCount() > 0 && list.getChildCount() > 0);
        assertEquals(View.GONE, records.findViewById(R.id.view_null).getVisibility());
        // Names are masked to the first two letters and the last one, so inv47f becomes in***f.
        assertEquals("in***f", ((TextView) list.getChildAt(0).findViewById(R.id.tv_username)).getText().toString());
    }

    @Test
    public void anActivityPageHasItsButtonThatSharesTheInviteCode() {
        server.addUser("web49", "13900004901", "pass1234");
        AppTest.signIn("web49", "pass1234");
        // These extras match a banner link: the string values "true" for ButtonIs and inviteCodeIs
        // turn on the bottom button that shares the code.
        Intent banner = new Intent().putExtra("link", Constants.HOST + "/common/activity/invite").putExtra("title", "邀请好友")
                .putExtra("sharelinkId", "2").putExtra("ButtonIs", "true").putExtra("inviteCodeIs", "true");
        WebViewActivity page = AppTest.open(WebViewActivity.class, banner);
        WebView web = page.findViewById(R.id.webview);
        assertEquals(Constants.HOST + "/common/activity/invite", shadowOf(web).getLastLoadedUrl());
        TextView button = page.findViewById(R.id.tv_button);
        // The button text is set only after the page loads, so it is polled.
        idleUntil(() -> "邀请好友".equals(button.getText().toString()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_relayou).getVisibility());
        button.performClick();
        idleUntil(() -> OnekeyShare.last != null);
        assertTrue(OnekeyShare.last.getUrl().contains("/inviteReg/"));
    }

    /** The app is logged out but still keeps the cookie of a session the stand-in has open. */
    @Test
    public void loggedOutThePageDropsTheSessionAndItsButtonAsksForTheLogin() {
        server.addUser("web49out", "13900004902", "pass1234");
        AppTest.signIn("web49out", "pass1234");
        // isLogin set to 1 marks the app as logged out while the session cookie is kept.
        Constants.isLogin = 1;
        assertTrue(server.hasSession("web49out"));
        WebViewActivity page = AppTest.open(WebViewActivity.class,
                new Intent().putExtra("link", Constants.HOST + "/common/activity/newcomer").putExtra("ButtonIs", "true").putExtra("sharelinkId", "1"));
        WebView web = page.findViewById(R.id.webview);
        idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        TextView button = page.findViewById(R.id.tv_button);
        idleUntil(() -> "立即分享".equals(button.getText().toString()));
        // Loading the page ends the server session and empties the stored cookie.
        assertFalse(server.hasSession("web49out"));
        assertEquals("", Preferences.getInstance(page).getCookie());
        button.performClick();
        started(page, NewUserLoginActivity.class);
    }

    /** The links a page follows that the app takes over, each on a fresh screen. */
    @Test
    public void thePageLinksTheAppTakesOver() {
        // The tabs are built first, so the product link can switch their tab host to tab 1.
        MainTabsActivity tabs = Robolectric.buildActivity(MainTabsActivity.class).setup().get();
        WebViewActivity page = follow("/common/main/webViewLoginBtn");
        started(page, NewUserLoginActivity.class);
        page = follow("/common/playGames/webViewRegBtn");
        // The playGames links start their screen and finish the page.
        started(page, NewUserRegisterActivity.class);
        assertTrue(page.isFinishing());
        page = follow("/common/playGames/webViewLogBtn");
        started(page, NewUserLoginActivity.class);
        assertTrue(page.isFinishing());
        page = follow("/common/playGames/webViewProBtn");
        started(page, MainTabsActivity.class);
        assertEquals(1, tabs.tabHost.getCurrentTab());
        page = follow("/common/playGames/webViewFriBtn");
        // The friends link stays on the page, loads the invite page in it and shows the invite
        // button.
        assertEquals("邀请好友注册投资", ((TextView) page.findViewById(R.id.tv_button)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_relayou).getVisibility());
        assertEquals(Constants.HOST + "/common/main/inviteFriendApp", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        // The mySafe link sets isPsw to 0, shows a toast and closes the page.
        page = follow("/front/payment/account/mySafe");
        assertEquals(0, Constants.isPsw);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
        page = follow("/app/front/payment/appJxAccount/passwordSetJxData?idType=01");
        assertTrue(page.isFinishing());
        // The newcomer link is also reported as handled, but it reloads in the same WebView and
        // starts nothing.
        page = follow("/common/activity/newcomer");
        assertEquals(Constants.HOST + "/common/activity/newcomer", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(!page.isFinishing() && shadowOf(page).getNextStartedActivity() == null);
    }

    /** Opens a page (logged out) and hands the link the user taps to the screen's WebViewClient. */
    private static WebViewActivity follow(String path) {
        // Each follow opens a new page on the newcomer link, so one link's effect doesn't carry
        // into the next.
        WebViewActivity page = AppTest.open(WebViewActivity.class, new Intent().putExtra("link", Constants.HOST + "/common/activity/newcomer"));
        WebView web = page.findViewById(R.id.webview);
        idleUntil(() -> shadowOf(web).getWebViewClient() != null);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Each path must be taken over by the app, so the client has to return true.
        assertTrue(client.shouldOverrideUrlLoading(web, Constants.HOST + path));
        return page;
    }
}
