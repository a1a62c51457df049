/*
 * Tests investing against the shared BackendServer. It covers reaching the invest screen through
 * the project gate, checking amounts, the bank web-page flow with its success and failure screens,
 * and bidding into a project set through a confirm dialog with a polled result. investScreen and
 * setInvestScreen sign a user in and open NewInvestActivity once the balance and investable amount
 * show. tapInvest waits out the button's guard before each tap, and bid confirms the dialog and
 * waits for the result intent. Tests that change backend state use their own Investors user, then
 * check balances, remaining amounts and recorded investments on the backend.
 */
package com.finance.ryhui.pepe.activity;

import static com.finance.ryhui.pepe.AppTest.started;
import static com.finance.ryhui.pepe.activity.ProductDetailTest.detail;
import static com.finance.ryhui.pepe.activity.ProductDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.finance.ryhui.pepe.AppRunner;
import com.finance.ryhui.pepe.AppTest;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.add.activity.ProItemSetActivity;
import com.finance.ryhui.pepe.add.activity.ProItemSetTest;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

/** Investing in a single project through the bank's page, and the result screens. */
@RunWith(AppRunner.class)
public class InvestTest {

    @Before
    public void setUp() {
        AppTest.fresh();
    }

    /** Signs in a new investor with an account, a trade password and the balance, and opens the invest screen of 102 through the gate. */
    static NewInvestActivity investScreen(String name) {
        // All users made by Investors share the password pass1234.
        AppTest.signIn(name, "pass1234");
        Constants.isPsw = 0;
        ActContentByDefinedView detail = detail("102", "published");
        detail.findViewById(R.id.bt_button).performClick();
        AppTest.idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        NewInvestActivity invest = AppTest.open(NewInvestActivity.class, started(detail, NewInvestActivity.class));
        // The balance and the investable amount load later; reading them earlier would see empty
        // text.
        AppTest.idleUntil(() -> text(invest.getWindow().getDecorView(), R.id.tv_yve).length() > 0
                && text(invest.getWindow().getDecorView(), R.id.tv_ketou).length() > 0);
        return invest;
    }

    @Test
    public void investingLowersTheBalanceAndTheProjectAndShowsTheSuccess() throws Exception {
        String name = Investors.add(true, true, "5000");
        BackendServer server = BackendServer.shared();
        // The tabs are built first, so the result screen's right button has a tab host to switch
        // to tab 2.
        MainTabsActivity tabs = Robolectric.buildActivity(MainTabsActivity.class).setup().get();
        NewInvestActivity invest = investScreen(name);
        // The balance is shown with grouping and two decimals, so 5000 appears as 5,000.00.
        assertEquals("5,000.00", text(invest.getWindow().getDecorView(), R.id.tv_yve));
        invest.findViewById(R.id.tv_compile_text).performClick();
        Intent deal = started(invest, WebActivity.class);
        assertEquals(Constants.WEBVIEW_DEAL, deal.getIntExtra("type", 0));
        assertEquals("102", deal.getStringExtra("projectId"));
        // Project 102's remaining amount is taken before the investment, so its drop can be
        // checked exactly.
        BigDecimal before = new BigDecimal(server.remaining("102"));
        tapInvest(invest, "1000");
        AppTest.idleUntil(() -> shadowOf(invest).peekNextStartedActivity() != null);
        WebActivity bank = AppTest.open(WebActivity.class, started(invest, WebActivity.class));
        // browse drives the bank page, and the URL it returns must contain the tender success
        // path.
        String redirect = AppTest.browse((WebView) bank.findViewById(R.id.webview));
        assertTrue(redirect, redirect.contains("initiativeTenderSuccess"));
        // The success screen, then (the first investment earns a packet) the reward popup.
        AppTest.idleUntil(() -> shadowOf(bank).peekNextStartedActivity().getComponent().getClassName()
                .equals(PopupActivity.class.getName()));
        // The popup is checked before the result screen, in the order the two were started. Type 2
        // with a packet of 30 is the reward for a first investment.
        Intent popup = started(bank, PopupActivity.class);
        assertEquals(2, popup.getIntExtra("type", -1));
        assertEquals("30", popup.getStringExtra("packetMoney"));
        Intent result = started(bank, NewResultActivity.class);
        assertEquals(0, result.getIntExtra("type", -1));
        NewResultActivity success = AppTest.open(NewResultActivity.class, result);
        // The success text repeats the amount with two decimals.
        assertEquals("出借金额1000.00元", text(success.getWindow().getDecorView(), R.id.result_text_up));
        assertEquals("4000.00", server.balance(name));
        // The balance of 5000 - 1000 leaves 4000.00, and the project's remaining amount drops by
        // the same 1000, recorded as one investment 102:1000.00.
        assertEquals(before.subtract(new BigDecimal("1000")), new BigDecimal(server.remaining("102")));
        assertEquals(Collections.singletonList("102:1000.00"), server.investments(name));
        success.findViewById(R.id.btn_result_right).performClick();
        // The right button switches MainTabsActivity to tab 2 and finishes the invest screen.
        assertEquals(2, tabs.tabHost.getCurrentTab());
        assertTrue(invest.isFinishing());
    }

    /** Taps the invest button as a user does, a while after the last tap (the button is guarded). */
    static void tapInvest(NewInvestActivity invest, String amount) {
        // Two seconds of main-looper time clear the button's guard window from any earlier tap, so
        // each call counts as a new click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((EditText) invest.findViewById(R.id.edt_invest)).setText(amount);
        invest.findViewById(R.id.bt_button).performClick();
    }

    @Test
    public void theAmountIsCheckedInOrderAndFullInvestTakesTheBalance() {
        String name = Investors.add(true, true, "5050.50");
        NewInvestActivity invest = investScreen(name);
        // Each case fails a different check, in the order the screen applies them: empty, not a
        // plain number (1e3), under 100, not a multiple of 100, and over the 5050.50 balance.
        String[][] cases = { { "", "金额不能为空！" }, { "1e3", "请填写正确金额！" }, { "50", "出借金额需大于100元" },
                { "150", "出借金额需为100元的倍数！" }, { "5100", "您账号余额不足！" } };
        for (String[] c : cases) {
            // Toasts are reset first, so each wait sees only the toast from this tap.
            ShadowToast.reset();
            tapInvest(invest, c[0]);
            AppTest.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // Full invest rounds the balance down to a multiple of 100, so 5050.50 gives 5000.
        invest.findViewById(R.id.ll_quantou).performClick();
        assertEquals("5000", ((EditText) invest.findViewById(R.id.edt_invest)).getText().toString());

        // Over the project's open amount, then over the per-person limit (10万 for 102).
        BackendServer.shared().setBalance(name, "1000000");
        invest = investScreen(name);
        String open = BackendServer.shared().remaining("102");
        ShadowToast.reset();
        // The open amount plus 100, truncated to a whole number, is more than the project can
        // take.
        tapInvest(invest, new BigDecimal(open).add(new BigDecimal("100")).toBigInteger().toString());
        AppTest.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("超过项目可投金额！", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // 100100 is just over the per-person limit of 100000.
        tapInvest(invest, "100100");
        AppTest.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("单人限制出借金额:10万元", ShadowToast.getTextOfLatestToast());
        invest.findViewById(R.id.ll_quantou).performClick();
        // With this balance, full invest fills in the project's open amount with its decimals cut
        // off.
        assertEquals(open.substring(0, open.indexOf('.')), ((EditText) invest.findViewById(R.id.edt_invest)).getText().toString());
    }

    /** Full invest fills in a balance of ten million or more in full. */
    @Test
    public void fullInvestFillsInTenMillion() {
        String name = Investors.add(true, true, "10000050.50");
        // setFund returns the previous fund, which is restored in finally so later tests see
        // project 102 as before.
        String fund = BackendServer.shared().setFund("102", "100000000");
        try {
            NewInvestActivity invest = investScreen(name);
            invest.findViewById(R.id.ll_quantou).performClick();
            // 10000050.50 rounds down to 10000000, a multiple of 100 within the raised fund.
            assertEquals("10000000", ((EditText) invest.findViewById(R.id.edt_invest)).getText().toString());
        } finally {
            BackendServer.shared().setFund("102", fund);
        }
    }

    @Test
    public void aRefusalOfTheBankShowsTheFailure() throws Exception {
        String name = Investors.add(true, true, "5000");
        NewInvestActivity invest = investScreen(name);
        // The balance drops only after the screen has loaded 5000, so the app's own checks pass
        // and the bank refuses.
        BackendServer.shared().setBalance(name, "500");
        tapInvest(invest, "1000");
        AppTest.idleUntil(() -> shadowOf(invest).peekNextStartedActivity() != null);
        WebActivity bank = AppTest.open(WebActivity.class, started(invest, WebActivity.class));
        AppTest.browse((WebView) bank.findViewById(R.id.webview));
        Intent result = started(bank, NewResultActivity.class);
        assertEquals(1, result.getIntExtra("type", -1));
        assertEquals("您账号余额不足", result.getStringExtra("fanhui"));
        NewResultActivity failure = AppTest.open(NewResultActivity.class, result);
        assertEquals("您账号余额不足", text(failure.getWindow().getDecorView(), R.id.result_text_down));
        // The bank's reason arrives in the fanhui extra, and the balance stays at 500.00.
        assertEquals("500.00", BackendServer.shared().balance(name));
    }

    /** The invest screen of project set 201, opened through the set's button. */
    static NewInvestActivity setInvestScreen(String name) {
        AppTest.signIn(name, "pass1234");
        Constants.isPsw = 0;
        // ProItemSetTest.set builds the set screen for project set 201.
        ProItemSetActivity set = ProItemSetTest.set("201", "稳盈项目集201", "9.5", "6", "500000.00");
        set.findViewById(R.id.bt_button).performClick();
        AppTest.idleUntil(() -> shadowOf(set).peekNextStartedActivity() != null);
        NewInvestActivity invest = AppTest.open(NewInvestActivity.class, started(set, NewInvestActivity.class));
        AppTest.idleUntil(() -> text(invest.getWindow().getDecorView(), R.id.tv_yve).length() > 0
                && text(invest.getWindow().getDecorView(), R.id.tv_ketou).length() > 0);
        return invest;
    }

    /** Confirms the bid in its dialog and waits (5 s of the app's clock) for the result screen. */
    static Intent bid(NewInvestActivity invest, String amount) {
        tapInvest(invest, amount);
        // A set bid goes through a confirm DialogFragment tagged sss instead of the bank page.
        AppTest.idleUntil(() -> invest.getFragmentManager().findFragmentByTag("sss") != null);
        Dialog confirm = ((DialogFragment) invest.getFragmentManager().findFragmentByTag("sss")).getDialog();
        // The dialog repeats the amount with 元, and no red packet is used.
        assertEquals(amount + "元", text(confirm.getWindow().getDecorView(), R.id.tv_tel));
        assertEquals("未使用", text(confirm.getWindow().getDecorView(), R.id.tv_money));
        confirm.findViewById(R.id.tv_ok).performClick();
        // Each poll advances the app's clock by a second, so the result checks the app schedules
        // move forward until the result screen starts.
        AppTest.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return shadowOf(invest).peekNextStartedActivity() != null;
        });
        return started(invest, NewResultActivity.class);
    }

    @Test
    public void investingInAProjectSetBidsAndPollsTheResult() {
        String name = Investors.add(true, true, "5000");
        BackendServer server = BackendServer.shared();
        server.setAutoBid(name, true);
        // setRemaining returns set 201's remaining amount, used as the baseline for the drop of
        // 1000.
        BigDecimal before = new BigDecimal(server.setRemaining("201"));
        Intent result = bid(setInvestScreen(name), "1000");
        assertEquals(0, result.getIntExtra("type", -1));
        // toubiao 1 and the money extra of 1000 describe the completed bid, and the balance falls
        // from 5000 to 4000.00.
        assertEquals(1, result.getIntExtra("toubiao", 0));
        assertEquals(1000d, result.getDoubleExtra("money", 0), 0);
        assertEquals("4000.00", server.balance(name));
        assertEquals(before.subtract(new BigDecimal("1000")), new BigDecimal(server.setRemaining("201")));
    }

    @Test
    public void aSetBidTheBankRefusesOrStillHandlesShowsSo() {
        String name = Investors.add(true, true, "5000");
        BackendServer server = BackendServer.shared();
        server.setAutoBid(name, true);
        NewInvestActivity invest = setInvestScreen(name);
        // The balance is lowered after the screen loads, so only the bank refuses; the result
        // carries its reason and the code CA101.
        server.setBalance(name, "500");
        Intent result = bid(invest, "1000");
        assertEquals(1, result.getIntExtra("type", -1));
        assertEquals("您账号余额不足", result.getStringExtra("fanhui"));
        assertEquals("CA101", result.getStringExtra("res"));

        server.setBalance(name, "5000");
        // A pending bank leaves the bid unsettled: type 11, the processing text, and no investment
        // recorded.
        server.setBankPending(name, true);
        result = bid(setInvestScreen(name), "1000");
        assertEquals(11, result.getIntExtra("type", -1));
        NewResultActivity handling = AppTest.open(NewResultActivity.class, result);
        assertEquals("出借处理中...", text(handling.getWindow().getDecorView(), R.id.result_text_down));
        assertEquals(Collections.emptyList(), server.investments(name));
    }
}
