/*
 * Checks that an investor with no risk type is stopped at the invest step with a dialog that leads
 * to the risk assessment web page, and that finishing the assessment returns to main tab 1. The
 * invest screen and the tap come from InvestTest's helpers. The web page is followed with
 * AppTest.browse until it redirects. A second tap then starts the bank's web page instead of the
 * dialog.
 */
package com.finance.ryhui.pepe.activity;

import static com.finance.ryhui.pepe.AppTest.started;
import static com.finance.ryhui.pepe.activity.InvestTest.investScreen;
import static com.finance.ryhui.pepe.activity.InvestTest.tapInvest;
import static com.finance.ryhui.pepe.activity.ProductDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import com.finance.ryhui.pepe.AppRunner;
import com.finance.ryhui.pepe.AppTest;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.BackendServer;

/** An investor not yet assessed is sent to the risk assessment, which returns to the product tab. */
@RunWith(AppRunner.class)
public class RiskAssessmentTest {

    @Before
    public void setUp() {
        AppTest.fresh();
    }

    @Test
    public void anUnassessedInvestorTakesTheAssessmentFirst() throws Exception {
        String name = Investors.add(true, true, "5000");
        // Clearing the risk type is what makes the invest tap show the assessment dialog.
        BackendServer.shared().setRiskType(name, null);
        // The main tabs are built first so the tab switch after the assessment can be checked on
        // them.
        MainTabsActivity tabs = Robolectric.buildActivity(MainTabsActivity.class).setup().get();
        NewInvestActivity invest = investScreen(name);
        tapInvest(invest, "1000");
        AppTest.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您还未进行风险承受能力评估", text(dialog.getWindow().getDecorView(), R.id.tv_text));
        dialog.findViewById(R.id.bt_ceping).performClick();
        assertTrue(invest.isFinishing());
        Intent page = started(invest, WebActivity.class);
        assertEquals(Constants.CEPING_WEB, page.getIntExtra("type", 0));

        WebActivity assessment = AppTest.open(WebActivity.class, page);
        // browse returns the URL the page redirected to, and the assertion message prints it when
        // it fails.
        String redirect = AppTest.browse((WebView) assessment.findViewById(R.id.webview));
        assertTrue(redirect, redirect.contains("/app/front/payment/appReskTest/webViewReskBtn"));
        assertTrue(assessment.isFinishing());
        // Reaching the redirect finishes the web screen and selects the product tab, index 1.
        assertEquals(1, tabs.tabHost.getCurrentTab());

        // Assessed now: the next tap goes on to the bank's page.
        invest = investScreen(name);
        tapInvest(invest, "1000");
        // invest is reassigned, so the lambda needs this effectively final copy.
        NewInvestActivity again = invest;
        AppTest.idleUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
        // The server now has a risk type for this investor, so the tap starts the bank's web page
        // rather than showing the dialog.
        started(invest, WebActivity.class);
    }
}
