/*
 * Tests recharging. The first test makes a quick payment through the bank's page and follows the
 * higher balance to the account tab. The second checks how the amount field filters input and the
 * minimum amount. The third covers a user without a card on a non-working day, who gets the
 * transfer details and an offer to bind a card. Each test registers its own user with a starting
 * balance. The test that changes BackendServer's working-day setting resets it in a finally block,
 * so later tests see the default again.
 */
package com.finance.ryhui.pepe.activity;

import static com.finance.ryhui.pepe.AppTest.idleUntil;
import static com.finance.ryhui.pepe.AppTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.finance.ryhui.pepe.AppRunner;
import com.finance.ryhui.pepe.AppTest;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.add.activity.NormalWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

/** Recharge: quick pay through the bank's page, and the transfer details. */
@RunWith(AppRunner.class)
public class RechargeTest {

    @Before
    public void setUp() {
        AppTest.fresh();
    }

    @Test
    public void quickPayRaisesTheBalanceTheAccountTabShows() throws Exception {
        BackendServer server = BackendServer.shared();
        // The last argument is the starting balance: 500 here, which is why the balance after
        // paying 200.50 is 700.50.
        server.addUser("i6chg1", "13606000401", "pass1234", true, true, "500");
        server.bindCard("i6chg1", "ICBC", "6222021234567890");
        AppTest.signIn("i6chg1", "pass1234");
        Constants.isPsw = 0; // the trade password was confirmed on the bank's page
        NewUserCenterActivity tab = Robolectric.buildActivity(NewUserCenterActivity.class).setup().get();
        tab.findViewById(R.id.tv_chongzhi).performClick();
        RechargeActivity recharge = AppTest.open(RechargeActivity.class, started(tab, RechargeActivity.class));
        TextView balance = recharge.findViewById(R.id.tv_keyong);
        // The available balance is filled in from a reply, so the test waits before reading the
        // screen.
        idleUntil(() -> balance.getText().length() > 0);
        // The bound card is shown with only its first four and last four digits, here from
        // 6222021234567890.
        assertEquals("6222****7890", ((TextView) recharge.findViewById(R.id.tv_yinhang)).getText().toString());
        ((EditText) recharge.findViewById(R.id.et_info)).setText("200.5");
        recharge.findViewById(R.id.bt_button).performClick();
        NormalWebViewActivity bank = AppTest.open(NormalWebViewActivity.class, started(recharge, NormalWebViewActivity.class));
        AppTest.browse((WebView) bank.findViewById(R.id.webview));
        // The bank page, once browsed, starts the result screen, which reports the amount with two
        // decimals.
        NewResultActivity result = AppTest.open(NewResultActivity.class, started(bank, NewResultActivity.class));
        assertEquals("充值金额200.50元", ((TextView) result.findViewById(R.id.result_text_up)).getText().toString());
        // 500 + 200.50 = 700.50 on the server side.
        assertEquals("700.50", server.balance("i6chg1"));
        NewUserCenterActivity after = Robolectric.buildActivity(NewUserCenterActivity.class).setup().get();
        TextView shown = after.findViewById(R.id.tv_yue);
        // A newly built account tab has to fetch the balance again, so it shows 700.50 only once
        // its reply arrives.
        idleUntil(() -> "700.50".equals(shown.getText().toString()));
    }

    @Test
    public void quickPayChecksTheAmount() {
        BackendServer server = BackendServer.shared();
        server.addUser("i6chg2", "13606000402", "pass1234", true, true, "500");
        server.bindCard("i6chg2", "CCB", "6217001234567890");
        AppTest.signIn("i6chg2", "pass1234");
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        TextView after = recharge.findViewById(R.id.tv_chongzhihou);
        // The after-recharge preview depends on the loaded balance, so the test waits for it
        // first.
        idleUntil(() -> after.getText().length() > 0);
        EditText amount = recharge.findViewById(R.id.et_info);
        amount.setText("12.345");
        // Input is cut to two decimal places: "12.345" becomes "12.34".
        assertEquals("12.34", amount.getText().toString());
        // The preview adds the amount to the balance as the user types: 500 + 12.34 = 512.34.
        assertEquals("512.34", after.getText().toString());
        amount.setText("05");
        // A leading zero followed by a digit is collapsed, so "05" is left as "0".
        assertEquals("0", amount.getText().toString());
        amount.setText(".");
        // A lone decimal point gets a leading zero.
        assertEquals("0.", amount.getText().toString());
        amount.setText("0.5");
        recharge.findViewById(R.id.bt_button).performClick();
        // 0.5 passes the input filter but fails the minimum of 1 yuan when the form is submitted.
        assertEquals("充值金额应大于等于1元", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutACardItShowsTheTransferDetailsAndOffersTheCard() {
        BackendServer server = BackendServer.shared();
        server.addUser("i6chg3", "13606000403", "pass1234", true, true, "0");
        AppTest.signIn("i6chg3", "pass1234");
        // BackendServer reports a non-working day until it is reset in the finally block.
        server.setWorkDay(false);
        try {
            RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
            ViewPager pager = recharge.findViewById(R.id.vPager);
            TextView card = recharge.findViewById(R.id.tv_kahao);
            View notice = recharge.findViewById(R.id.rl_work);
            // The pager switch, the card number and the notice each depend on replies, so the test
            // waits for all three together.
            idleUntil(() -> pager.getCurrentItem() == 1 && card.getText().length() > 0 && notice.getVisibility() == View.VISIBLE);
            // The receiving card number shown is the user's customer id on BackendServer.
            assertEquals("收款方卡号:" + server.custId("i6chg3"), card.getText().toString());
            // The copy button puts the bare number, without its label, on the system clipboard.
            recharge.findViewById(R.id.tv_fuzhi).performClick();
            ClipboardManager clipboard = (ClipboardManager) recharge.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals(server.custId("i6chg3"), clipboard.getText().toString());
            // The notice opens a dialog whose confirm button leads to the card-binding screen.
            recharge.findViewById(R.id.commonnotice).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("立即绑卡", ((TextView) dialog.findViewById(R.id.tv_queren)).getText().toString());
            dialog.findViewById(R.id.tv_queren).performClick();
            started(recharge, NewUserBank.class);
        } finally {
            // Passing null puts the working-day setting back to its default, even when an
            // assertion above has failed.
            server.setWorkDay(null);
        }
    }
}
