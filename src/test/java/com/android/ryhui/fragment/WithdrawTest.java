/*
 * Drives the withdrawal screen's two child pages, the instant one (FragmentTiXianShiShi) and the
 * large one (FragmentTiXianDaE), against the BackendServer shared by the whole run. Each test
 * creates a user with user(), sets server state such as the auth switch, free quota, work day or
 * balance, and types an amount. It then reads the fee and any toast. confirmBySms taps withdraw,
 * fills the SMS dialog with the code the server recorded and returns the WebActivity intent, which
 * AppTest.browse sends to the server. Every server flag a test changes is reset in a finally block
 * so later tests start from the default.
 */
package com.android.ryhui.fragment;

import static com.finance.ryhui.pepe.AppTest.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.finance.ryhui.pepe.AppRunner;
import com.finance.ryhui.pepe.AppTest;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.activity.ChengShiActivity;
import com.finance.ryhui.pepe.activity.LianHangActivity;
import com.finance.ryhui.pepe.activity.NewResultActivity;
import com.finance.ryhui.pepe.activity.NewUserCenterActivity;
import com.finance.ryhui.pepe.activity.WebActivity;
import com.finance.ryhui.pepe.add.activity.AuthorizeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

/** Withdrawing, instant and large, with the fee rule, the SMS check and the bank's page. */
@RunWith(AppRunner.class)
public class WithdrawTest {
    /**
     * One server instance serves every test in the run, so state set on it outlives a test unless
     * it is reset.
     */
    private final BackendServer server = BackendServer.shared();

    @Before
    public void setUp() {
        // Resets the app's globals, singletons and event subscribers, which survive between tests
        // because the classes stay loaded.
        AppTest.fresh();
    }

    @Test
    public void withdrawalLowersTheBalanceByAmountAndTheFeeShown() throws Exception {
        user("i6cash1", "13606000501", "1000");
        // Turned off for this test only; the finally block turns it back on.
        server.setAuthSwitch(false);
        try {
            NewUserCenterActivity tab = Robolectric.buildActivity(NewUserCenterActivity.class).setup().get();
            // Waits until every request sent has been answered and handled, so the tab has its
            // data before the click.
            AppTest.quiet();
            tab.findViewById(R.id.tv_tixian).performClick();
            AppTest.quiet();
            // started asserts the click started this screen last, and open builds the screen from
            // that intent.
            FragmentTiXianActivity cash = AppTest.open(FragmentTiXianActivity.class, started(tab, FragmentTiXianActivity.class));
            View page = page(cash, FragmentTiXianShiShi.class);
            AppTest.quiet();
            ((EditText) page.findViewById(R.id.et_info)).setText("300");
            // The fee shown for 300 on the day's first withdrawal; the balance check below gives
            // 1000 - 300 - 1.50 = 698.50.
            assertEquals("1.50", text(page, R.id.tv_chongzhihou));
            Intent bank = confirmBySms(cash, page, "13606000501");
            // Category "1" marks the instant withdrawal; the large test expects "2".
            assertEquals("1", bank.getStringExtra("category"));
            WebActivity web = AppTest.open(WebActivity.class, bank);
            // Sends the WebView's request to the server and passes the redirect to the screen's
            // WebViewClient, which must start the result screen.
            AppTest.browse((WebView) web.findViewById(R.id.webview));
            NewResultActivity done = AppTest.open(NewResultActivity.class, started(web, NewResultActivity.class));
            assertEquals("申请提现金额300.00元", text(done.getWindow().getDecorView(), R.id.result_text_up));
            assertEquals("698.50", server.balance("i6cash1"));
            // the day's second withdrawal costs 2.00 more
            FragmentTiXianActivity again = Robolectric.buildActivity(FragmentTiXianActivity.class).setup().get();
            View second = page(again, FragmentTiXianShiShi.class);
            AppTest.quiet();
            ((EditText) second.findViewById(R.id.et_info)).setText("300");
            // 1.50 plus the 2.00 of a second withdrawal gives 3.50.
            assertEquals("3.50", text(second, R.id.tv_chongzhihou));
        } finally {
            server.setAuthSwitch(true);
        }
    }

    @Test
    public void aWithdrawalTheBankRefusesShowsItsReason() throws Exception {
        user("i6cash4", "13606000504", "1000");
        server.setAuthSwitch(false);
        try {
            FragmentTiXianActivity cash = Robolectric.buildActivity(FragmentTiXianActivity.class).setup().get();
            View page = page(cash, FragmentTiXianShiShi.class);
            AppTest.quiet();
            // Lowered after the page has loaded, so the page still accepts 300 and the refusal
            // comes from the bank's side during browse.
            server.setBalance("i6cash4", "100"); // spent elsewhere while the page was open
            ((EditText) page.findViewById(R.id.et_info)).setText("300");
            WebActivity web = AppTest.open(WebActivity.class, confirmBySms(cash, page, "13606000504"));
            AppTest.browse((WebView) web.findViewById(R.id.webview));
            Intent result = started(web, NewResultActivity.class);
            assertEquals(5, result.getIntExtra("type", 0));
            assertEquals("您的余额不足", result.getStringExtra("res"));
            // Still 100.00, so the refused withdrawal took nothing.
            assertEquals("100.00", server.balance("i6cash4"));
        } finally {
            server.setAuthSwitch(true);
        }
    }

    @Test
    public void feeAndAmountRules() {
        user("i6cash2", "13606000502", "60000");
        // With 400 free of fees, 300 costs 0 while 500 and 1400 cost 1.00 and 5.00, as the table
        // below asserts.
        server.setFreeQuota("i6cash2", "400");
        FragmentTiXianActivity cash = Robolectric.buildActivity(FragmentTiXianActivity.class).setup().get();
        View page = page(cash, FragmentTiXianShiShi.class);
        AppTest.quiet();
        EditText amount = page.findViewById(R.id.et_info);
        assertEquals("免手续费提现余额(元):400.00", text(page, R.id.tv_mianfei));
        String[][] fees = { { "300", "0" }, { "500", "1.00" }, { "1400", "5.00" } };
        for (String[] fee : fees) {
            amount.setText(fee[0]);
            // The amount is the assertion message, so a failure names the row.
            assertEquals(fee[0], fee[1], text(page, R.id.tv_chongzhihou));
        }
        amount.setText("300");
        page.findViewById(R.id.bt_button).performClick();
        AppTest.quiet();
        Dialog sms = ShadowDialog.getLatestDialog();
        ((EditText) sms.findViewById(R.id.et_yanzheng)).setText("000000");
        sms.findViewById(R.id.tv_queren).performClick();
        AppTest.quiet();
        assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast());
        // Typing more than the 60000 balance shows a toast and resets the field to the whole
        // balance with two decimals.
        amount.setText("70000");
        assertEquals("您的余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals("60000.00", amount.getText().toString());
        // 50 falls below the 100 minimum and 50001 goes above the 50000 limit; the click refuses
        // each one with its own toast.
        amount.setText("50");
        page.findViewById(R.id.bt_button).performClick();
        assertEquals("单笔提现金额至少100元", ShadowToast.getTextOfLatestToast());
        amount.setText("50001");
        page.findViewById(R.id.bt_button).performClick();
        assertEquals("您的提现金额大于5万，请使用大额提现。", ShadowToast.getTextOfLatestToast());
        amount.setText("1400"); // a fee to pay, and no fee authorization yet
        page.findViewById(R.id.bt_button).performClick();
        AppTest.quiet();
        // The fee needs an authorization, so the click opens this dialog instead of the SMS one.
        Dialog authorize = ShadowDialog.getLatestDialog();
        assertEquals("提现授权", ((TextView) authorize.findViewById(R.id.tv_titlea)).getText().toString());
        authorize.findViewById(R.id.tv_finsha).performClick();
        // Tapping the dialog's button must start AuthorizeActivity last.
        started(cash, AuthorizeActivity.class);
    }

    @Test
    public void largeWithdrawalNeedsAWorkingDayAndGoesToThePickedBranch() throws Exception {
        user("i6cash3", "13606000503", "60000");
        // The whole balance is free of fees, so 55000 shows a fee of "0".
        server.setFreeQuota("i6cash3", "60000");
        FragmentTiXianActivity cash = Robolectric.buildActivity(FragmentTiXianActivity.class).setup().get();
        // Switches the screen to the large withdrawal page.
        cash.findViewById(R.id.redeemnotice).performClick();
        View page = page(cash, FragmentTiXianDaE.class);
        AppTest.quiet();
        // Before any pick the field already shows a line number, which the branch picked below
        // replaces.
        assertEquals("102421000013", text(page, R.id.tv_xuanze));
        ((EditText) page.findViewById(R.id.et_info)).setText("55000");
        assertEquals("0", text(page, R.id.tv_chongzhihou));
        // A non-working day must refuse the click; setting null in finally clears the override.
        server.setWorkDay(false);
        try {
            page.findViewById(R.id.bt_button).performClick();
            AppTest.quiet();
            assertEquals("非工作时间不能大额提现，请你选择普通提现。", ShadowToast.getTextOfLatestToast());
            server.setWorkDay(true);
            // Opens the city picker; pick confirms the first province and then the first city,
            // waiting for replies in between.
            page.findViewById(R.id.rl_layou_1).performClick();
            ChengShiActivity city = AppTest.open(ChengShiActivity.class, started(cash, ChengShiActivity.class));
            AppTest.quiet();
            pick(city, R.id.rl_layou_sheng);
            AppTest.quiet();
            pick(city, R.id.rl_layou_shi);
            assertEquals("南昌市", ((TextView) city.findViewById(R.id.tv_shi)).getText().toString());
            ((EditText) city.findViewById(R.id.et_sousuo)).setText("工商银行");
            // Searches the city for the bank name, which starts the branch list; tapping its entry
            // writes the branch back onto the page.
            city.findViewById(R.id.bt_button).performClick();
            LianHangActivity branches = AppTest.open(LianHangActivity.class, started(city, LianHangActivity.class));
            AppTest.quiet();
            branches.findViewById(R.id.tv_compile_text).performClick();
            assertEquals("工商银行南昌市分行营业部", text(page, R.id.tv_xuanze));
            Intent bank = confirmBySms(cash, page, "13606000503");
            assertEquals("2", bank.getStringExtra("category"));
            // The bank gets the picked branch's number, not the one shown first.
            assertEquals("102360100001", bank.getStringExtra("cardBankCnaps"));
            WebActivity web = AppTest.open(WebActivity.class, bank);
            AppTest.browse((WebView) web.findViewById(R.id.webview));
            started(web, NewResultActivity.class);
            // 60000 - 55000 with no fee leaves 5000.00.
            assertEquals("5000.00", server.balance("i6cash3"));
        } finally {
            server.setWorkDay(null);
        }
    }

    /** In typing mode an empty bank line number is refused and no SMS code is sent. */
    @Test
    public void anEmptyTypedLineNumberIsRefused() {
        try {
            // The helper leaves the typed line number field empty.
            View page = page(largeInTypingMode("i6cash5", "13606000505", "60000"), FragmentTiXianDaE.class);
            ((EditText) page.findViewById(R.id.et_info)).setText("55000");
            page.findViewById(R.id.bt_button).performClick();
            AppTest.quiet();
            assertEquals("请输入正确的联行卡号", ShadowToast.getTextOfLatestToast());
            // Null means no SMS code was ever sent to this phone.
            assertEquals(null, server.lastSmsCode("13606000505"));
        } finally {
            server.setWorkDay(null);
        }
    }

    /** Millions with cents reach the bank to the cent. */
    @Test
    public void aLargeWithdrawalKeepsItsCents() throws Exception {
        try {
            // With a balance of 3000001 and an amount of 3000000.55 the rest is 0.45, so any
            // rounding of the cents on the way would change the balance.
            FragmentTiXianActivity cash = largeInTypingMode("i6cash6", "13606000506", "3000001");
            View page = page(cash, FragmentTiXianDaE.class);
            ((EditText) page.findViewById(R.id.et_lianhanghao)).setText("102360100001");
            ((EditText) page.findViewById(R.id.et_info)).setText("3000000.55");
            WebActivity web = AppTest.open(WebActivity.class, confirmBySms(cash, page, "13606000506"));
            AppTest.browse((WebView) web.findViewById(R.id.webview));
            assertEquals("0.45", server.balance("i6cash6"));
        } finally {
            server.setWorkDay(null);
        }
    }

    /** A user with the balance free of fees, on a working day, on the large page in typing mode. */
    private FragmentTiXianActivity largeInTypingMode(String name, String phone, String balance) {
        user(name, phone, balance);
        // The whole balance is free of fees so no authorization dialog appears; each caller resets
        // the work day in finally.
        server.setFreeQuota(name, balance);
        server.setWorkDay(true);
        FragmentTiXianActivity cash = Robolectric.buildActivity(FragmentTiXianActivity.class).setup().get();
        cash.findViewById(R.id.redeemnotice).performClick();
        View page = page(cash, FragmentTiXianDaE.class);
        AppTest.quiet();
        // Switches the large page from picking a branch to typing its line number.
        page.findViewById(R.id.tv_lianghanghao).performClick();
        return cash;
    }

    /** Opens the wheel of the row and confirms its first entry. */
    private static void pick(ChengShiActivity city, int row) {
        city.findViewById(row).performClick();
        // The latest popup window of the application is the wheel just opened by the click.
        PopupWindow wheel = shadowOf(city.getApplication()).getLatestPopupWindow();
        wheel.getContentView().findViewById(R.id.tv_queding).performClick();
    }

    /** A signed-in user with an account, a trade password, a card and the balance. */
    private void user(String name, String phone, String balance) {
        server.addUser(name, phone, "pass1234", true, true, balance);
        // Uses the last three digits of the phone, so 13606000501 gives card 6222021234567501 and
        // each user's card differs.
        server.bindCard(name, "ICBC", "6222021234567" + phone.substring(8));
        AppTest.signIn(name, "pass1234");
        Constants.isPsw = 0; // the trade password was confirmed on the bank's page
    }

    /** Taps withdraw, types the SMS code the stand-in sent and confirms; returns the bank page's intent. */
    private Intent confirmBySms(FragmentTiXianActivity cash, View page, String phone) {
        page.findViewById(R.id.bt_button).performClick();
        AppTest.quiet();
        Dialog sms = ShadowDialog.getLatestDialog();
        ((EditText) sms.findViewById(R.id.et_yanzheng)).setText(server.lastSmsCode(phone));
        sms.findViewById(R.id.tv_queren).performClick();
        AppTest.quiet();
        // Fails unless the confirm started WebActivity last.
        return started(cash, WebActivity.class);
    }

    private static View page(FragmentTiXianActivity cash, Class<? extends Fragment> type) {
        // The pages are child fragments of the activity's host fragments, so both levels are
        // searched and the first match is returned.
        for (Fragment host : cash.getSupportFragmentManager().getFragments()) {
            for (Fragment f : host.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f)) return f.getView();
            }
        }
        // Fails the test when no page of that type is attached.
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static String text(View page, int id) {
        // The view must be a TextView, or the cast throws.
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
