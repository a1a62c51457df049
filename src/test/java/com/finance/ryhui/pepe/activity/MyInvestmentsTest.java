/*
 * Covers the investments screen reached through the "我的" entry ll_touzi. A user is given
 * investments on the shared BackendServer, and the tests read rows from the three lists in the
 * screen's ViewPager. In these tests, project 118 lists under tab 0, 103 under tab 1 and 107 under
 * tab 2; redeemnotice switches to tab 1 and ll_jilu to tab 2. The row helper waits until a tab's
 * list has loaded and laid out the wanted row, because each tab loads only when first shown. The
 * tests check the repayment plan, the project set and each kind of contract.
 */
package com.finance.ryhui.pepe.activity;

import static com.finance.ryhui.pepe.AppTest.idleUntil;
import static com.finance.ryhui.pepe.AppTest.started;
import static com.finance.ryhui.pepe.activity.MyTab.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.finance.ryhui.pepe.AppRunner;
import com.finance.ryhui.pepe.AppTest;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.add.activity.ProItemSetInfoActivity;
import com.finance.ryhui.pepe.view.listview.widget.ZrcListView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

/** My investments by state, the contract, the repayment plan and the project set. */
@RunWith(AppRunner.class)
public class MyInvestmentsTest {

    @Before
    public void setUp() {
        AppTest.fresh();
    }

    @Test
    public void anInvestmentShowsUnderItsState() throws Exception {
        BackendServer server = BackendServer.shared();
        // The server records the investments made on 118 and 107; the investment in 103 is made
        // below through the bank page.
        server.addUser("mine1", "13712000011", "pass1234", true, true, "20000");
        server.invest("mine1", "118", "3000");
        server.invest("mine1", "107", "1000");
        AppTest.signIn("mine1", "pass1234");
        // the invest job ends on the bank's page, opened as the invest screen opens it
        Intent invest = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("type", Constants.WEBVIEW_TAG_INVEST).putExtra("money", 1000d).putExtra("projectId", "103");
        // The bank's page ends with "initiativeTenderSuccess" once the investment in project 103
        // goes through; that investment is the 1000.00 row expected under tab 1.
        WebActivity bank = AppTest.open(WebActivity.class, invest);
        assertTrue(AppTest.browse(bank.findViewById(R.id.webview)).contains("initiativeTenderSuccess"));

        NewMyTouZiActivity mine = MyTab.open(R.id.ll_touzi, NewMyTouZiActivity.class);
        assertEquals("月盈集204-子项目1", text(row(mine, 0, 0), R.id.tv_name));
        assertEquals("3000.00", text(row(mine, 0, 0), R.id.tv_touzi_info));
        // Only the row for project 118 shows img_ji, the icon that opens the project set in
        // planAndProjectSet.
        assertEquals(View.VISIBLE, row(mine, 0, 0).findViewById(R.id.img_ji).getVisibility());
        // redeemnotice switches the pager to tab 1, whose list loads when first shown; row() waits
        // for it.
        mine.findViewById(R.id.redeemnotice).performClick();
        assertEquals("消费分期-C0815", text(row(mine, 1, 0), R.id.tv_name));
        assertEquals("1000.00", text(row(mine, 1, 0), R.id.tv_touzi_info));
        assertEquals(View.GONE, row(mine, 1, 0).findViewById(R.id.img_ji).getVisibility());
        mine.findViewById(R.id.ll_jilu).performClick();
        assertEquals("商户经营贷-A2301", text(row(mine, 2, 0), R.id.tv_name));
    }

    @Test
    public void planAndProjectSet() {
        BackendServer server = BackendServer.shared();
        server.addUser("mine2", "13712000012", "pass1234", true, true, "20000");
        server.invest("mine2", "118", "3000");
        server.invest("mine2", "103", "1000");
        AppTest.signIn("mine2", "pass1234");
        NewMyTouZiActivity mine = MyTab.open(R.id.ll_touzi, NewMyTouZiActivity.class);
        row(mine, 0, 0).findViewById(R.id.ll_jihua).performClick();
        HkjhListActivity plan = AppTest.open(HkjhListActivity.class, started(mine, HkjhListActivity.class));
        ListView entries = plan.findViewById(R.id.mListView);
        idleUntil(() -> entries.getAdapter() != null);
        // The plan for project 118's 3000 investment has six entries in the adapter.
        assertEquals(6, entries.getAdapter().getCount());
        row(mine, 0, 0).findViewById(R.id.img_ji).performClick();
        ProItemSetInfoActivity set = AppTest.open(ProItemSetInfoActivity.class, started(mine, ProItemSetInfoActivity.class));
        idleUntil(() -> text(set, R.id.tv_name).length() > 0);
        assertEquals("月盈项目集204", text(set, R.id.tv_name));
        assertEquals("3000.00", text(set, R.id.tv_money));
        // a project still raising money has no plan yet: the screen says when it comes
        mine.findViewById(R.id.redeemnotice).performClick();
        row(mine, 1, 0).findViewById(R.id.ll_jihua).performClick();
        HkjhListActivity none = AppTest.open(HkjhListActivity.class, started(mine, HkjhListActivity.class));
        idleUntil(() -> none.findViewById(R.id.view_null).getVisibility() == View.VISIBLE);
        assertEquals("将于满标后生成回款计划", text(none, R.id.text_null));
    }

    /** The contract: not lent yet (a notice), a preserved contract (its URL) or an older one (posted). */
    @Test
    public void contractsByKind() {
        BackendServer server = BackendServer.shared();
        server.addUser("mine3", "13712000013", "pass1234", true, true, "20000");
        server.invest("mine3", "118", "3000");
        server.invest("mine3", "107", "1000");
        server.invest("mine3", "103", "1000");
        AppTest.signIn("mine3", "pass1234");
        NewMyTouZiActivity mine = MyTab.open(R.id.ll_touzi, NewMyTouZiActivity.class);
        row(mine, 0, 0).findViewById(R.id.ll_hetong).performClick();
        // The contract reply arrives asynchronously before the web screen is started.
        idleUntil(() -> shadowOf(mine).peekNextStartedActivity() != null);
        Intent preserved = started(mine, WebActivity.class);
        assertEquals(Constants.WEBVIEW_NEW_TAG_HT, preserved.getIntExtra("type", 0));
        WebActivity contract = AppTest.open(WebActivity.class, preserved);
        // A preserved contract is loaded by URL with the project id in the query.
        assertTrue(shadowOf((WebView) contract.findViewById(R.id.webview)).getLastLoadedUrl()
                .endsWith("/front/payment/agreement/baoquanContract?projectId=118"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the button ignores quick repeats
        mine.findViewById(R.id.ll_jilu).performClick();
        row(mine, 2, 0).findViewById(R.id.ll_hetong).performClick();
        idleUntil(() -> shadowOf(mine).peekNextStartedActivity() != null);
        Intent older = started(mine, WebActivity.class);
        // An older contract comes with type WEBVIEW_TAG_HT and the project id as an extra, not
        // with a URL.
        assertEquals(Constants.WEBVIEW_TAG_HT, older.getIntExtra("type", 0));
        assertEquals("107", older.getStringExtra("projectId"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        mine.findViewById(R.id.redeemnotice).performClick();
        row(mine, 1, 0).findViewById(R.id.ll_hetong).performClick();
        // A project not yet lent starts no screen, so the test waits for the toast instead.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("合同将在项目放款后生成，请耐心等待", ShadowToast.getTextOfLatestToast());
    }

    /** Row i of the tab's list once it has loaded (the tabs load when first shown). */
    private static View row(NewMyTouZiActivity mine, int tab, int i) {
        ViewPager pager = mine.findViewById(R.id.vPager);
        // The pager's child index is taken as the tab index, so the tab's page must already exist.
        ZrcListView list = pager.getChildAt(tab).findViewById(R.id.mListView);
        // getChildAt counts laid-out child views, so the wait needs both enough adapter items and
        // enough children. Row i is then the i-th row on screen.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > i && list.getChildCount() > i);
        return list.getChildAt(i);
    }
}
