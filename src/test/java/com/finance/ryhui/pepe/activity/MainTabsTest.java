/*
 * Checks two behaviours of MainTabsActivity: resuming it posts a device report to the shared
 * BackendServer, and tapping the bottom user view depends on the signed-in user. A user with no
 * to-do items is switched to tab index 2. A user given identity "2" with pending items instead
 * gets a dialog that starts LendAuthorActivity and leaves the current tab unchanged. Each case
 * waits with idleUntil because the report and the to-do check finish asynchronously.
 */
package com.finance.ryhui.pepe.activity;

import static com.finance.ryhui.pepe.AppTest.idleUntil;
import static com.finance.ryhui.pepe.AppTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.finance.ryhui.pepe.AppRunner;
import com.finance.ryhui.pepe.AppTest;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.add.activity.LendAuthorActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.BackendServer;

/** The device report when the main tabs resume, and the "我的" tap while logged in. */
@RunWith(AppRunner.class)
public class MainTabsTest {

    @Before
    public void setUp() {
        AppTest.fresh();
    }

    @Test
    public void resumeReportsTheDevice() {
        // The count is taken first because the server's report list is shared. The report from
        // this launch is then the one at index before, whatever earlier reports remain.
        int before = BackendServer.shared().deviceReports().size();
        // setup() runs through onResume, which sends the report.
        Robolectric.buildActivity(MainTabsActivity.class).setup();
        idleUntil(() -> BackendServer.shared().deviceReports().size() > before);
        Map<String, String> report = BackendServer.shared().deviceReports().get(before);
        assertEquals("android", report.get("type"));
        // The reported version, 8.0, is the same one the About screen shows as "V8.0".
        assertEquals("8.0", report.get("appVersion"));
        assertEquals(Constants.channel, report.get("popularizeCompany"));
        // The equipment field is only required to be non-empty.
        assertTrue(report.get("equipment").length() > 0);
    }

    @Test
    public void myTabWhileLoggedInOpensTheAccountTab() {
        BackendServer.shared().addUser("tabs_lender", "13700000301", "pass1234", true, true, "0");
        AppTest.signIn("tabs_lender", "pass1234");
        MainTabsActivity tabs = Robolectric.buildActivity(MainTabsActivity.class).setup().get();
        tabs.findViewById(R.id.bottom_user_view).performClick();
        // The tab switch happens asynchronously, so the test waits until the TabHost reports index
        // 2.
        idleUntil(() -> tabs.tabHost.getCurrentTab() == 2);
        assertTrue(tabs.findViewById(R.id.bottom_user_view).isSelected());
    }

    /** A borrower with to-do items gets the to-do dialog instead, which leads to the to-do list. */
    @Test
    public void myTabWithToDoItemsShowsTheToDoDialog() {
        BackendServer.shared().addUser("tabs_borrower", "13700000302", "pass1234", true, false, "0");
        BackendServer.shared().setIdentity("tabs_borrower", "2");
        AppTest.signIn("tabs_borrower", "pass1234");
        MainTabsActivity tabs = Robolectric.buildActivity(MainTabsActivity.class).setup().get();
        tabs.findViewById(R.id.bottom_user_view).performClick();
        // The dialog only appears after the server's answer about pending items arrives.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.tv_content)).getText().toString().contains("设置交易密码"));
        dialog.findViewById(R.id.tv_ok).performClick();
        started(tabs, LendAuthorActivity.class);
        // The dialog path leaves the TabHost on tab 0 instead of switching to the account tab.
        assertEquals(0, tabs.tabHost.getCurrentTab());
    }
}
