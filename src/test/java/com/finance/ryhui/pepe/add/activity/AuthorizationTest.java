/*
 * Tests the authorization flows, each with a user added to the shared BackendServer and signed in
 * through the signIn helper. Fee authorization and auto-bid signing go through
 * NormalWebViewActivity's bank page, after which the screens report the new state.
 * TelMessageDialog checks the SMS code before the agreement. LendAuthorActivity's to-do list
 * authorizes its rows through authorize, which hands the bank page's result code back by hand. The
 * to-do list asks for a trade password first when the user lacks one and lists a borrower's
 * projects for entrusted payment.
 */
package com.finance.ryhui.pepe.add.activity;

import static com.finance.ryhui.pepe.AppTest.idleUntil;
import static com.finance.ryhui.pepe.AppTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.finance.ryhui.pepe.AppRunner;
import com.finance.ryhui.pepe.AppTest;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.activity.NewSheZhiActivity;
import com.finance.ryhui.pepe.activity.WebViewActivity;
import com.finance.ryhui.pepe.add.dialog.TelMessageDialog;
import com.finance.ryhui.pepe.add.entity.CommonBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

/** Fee authorization, auto-bid authorization, the to-do list. */
@RunWith(AppRunner.class)
public class AuthorizationTest {
    /**
     * One server for all tests, so each test adds users with its own name and phone.
     */
    private final BackendServer server = BackendServer.shared();

    @Before
    public void setUp() {
        AppTest.fresh();
    }

    @Test
    public void feeAuthorizationOnTheBankPage() throws Exception {
        signIn("i6auth1", "13606000701", true);
        AuthorizeActivity auth = Robolectric.buildActivity(AuthorizeActivity.class).setup().get();
        TextView submit = auth.findViewById(R.id.tv_submit);
        // The submit button gets its click listener only later, so the test waits for it; a click
        // before that would do nothing.
        idleUntil(submit::hasOnClickListeners);
        submit.performClick();
        NormalWebViewActivity bank = AppTest.open(NormalWebViewActivity.class, started(auth, NormalWebViewActivity.class));
        AppTest.browse((WebView) bank.findViewById(R.id.webview));
        // After the bank page, the settings screen is started with extra "shouqaun" set to 1, and
        // Constants.SHOUQUAN also becomes 1.
        assertEquals(1, started(bank, NewSheZhiActivity.class).getIntExtra("shouqaun", 0));
        assertEquals(1, Constants.SHOUQUAN);
        // A new AuthorizeActivity loads the state again and must now show the authorized label,
        // the 10.00 limit and the ln_show section.
        AuthorizeActivity again = Robolectric.buildActivity(AuthorizeActivity.class).setup().get();
        TextView state = again.findViewById(R.id.tv_submit);
        idleUntil(() -> "已授权".equals(state.getText().toString()));
        assertEquals("当前授权金额上限：10.00", ((TextView) again.findViewById(R.id.tv_money)).getText().toString());
        assertEquals(View.VISIBLE, again.findViewById(R.id.ln_show).getVisibility());

        // after logging out, the next account's settings show its own state
        NewSheZhiActivity settings = Robolectric.buildActivity(NewSheZhiActivity.class).setup().get();
        // The logout button opens a popup window, and its ensure button confirms the logout.
        settings.findViewById(R.id.bt_button).performClick();
        shadowOf(settings.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.dialog_ensure_btn).performClick();
        // A second user, signed in after the logout, must see the unauthorized label. This shows
        // the earlier account's authorized state does not carry over.
        signIn("i6auth1b", "13606000790", true);
        TextView fees = Robolectric.buildActivity(NewSheZhiActivity.class).setup().get().findViewById(R.id.tv_shouquan);
        // The row's text is filled in asynchronously, so the test waits for it to be non-empty
        // before comparing.
        idleUntil(() -> fees.getText().length() > 0);
        assertEquals("未授权", fees.getText().toString());
    }

    @Test
    public void autoBidAuthorizationNeedsTheAgreementAndTheSmsCode() throws Exception {
        signIn("i6auth2", "13606000702", true);
        ProSetActivity set = Robolectric.buildActivity(ProSetActivity.class).setup().get();
        // ProSetActivity checks the agreement box before the code: the first tap is refused for
        // the agreement, and the second, with the box ticked, is refused for the missing code.
        set.findViewById(R.id.rl_register_open).performClick();
        assertEquals("请您同意《示例平台自动投标服务协议》", ShadowToast.getTextOfLatestToast());
        ((CheckBox) set.findViewById(R.id.cb_ty)).setChecked(true);
        set.findViewById(R.id.rl_register_open).performClick();
        assertEquals("请您填写验证码!", ShadowToast.getTextOfLatestToast());
        set.findViewById(R.id.register_code_btn).performClick();
        idleUntil(() -> server.lastSmsCode("13606000702") != null);
        ((EditText) set.findViewById(R.id.register_code_phone)).setText(server.lastSmsCode("13606000702"));
        set.findViewById(R.id.rl_register_open).performClick();
        NormalWebViewActivity bank = AppTest.open(NormalWebViewActivity.class, started(set, NormalWebViewActivity.class));
        String back = AppTest.browse((WebView) bank.findViewById(R.id.webview));
        // The URL the bank page ends on must contain autoBidAuthPlusSucc; after it, the success
        // toast shows and TOUBIAO_YIJIAN_TAG_OK is 1.
        assertTrue(back, back.contains("autoBidAuthPlusSucc"));
        assertEquals("一键自动投标签约成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Constants.TOUBIAO_YIJIAN_TAG_OK);
    }

    /** The invest screen's dialog for the same signing: code first, then the agreement. */
    @Test
    public void theInvestDialogChecksTheCodeThenTheAgreement() {
        signIn("i6auth3", "13606000703", true);
        Activity host = Robolectric.buildActivity(ProSetActivity.class).setup().get();
        // TelMessageDialog is shown through the activity's fragment manager.
        // executePendingTransactions makes the show happen now, so mRootView exists before its
        // views are looked up.
        TelMessageDialog dialog = new TelMessageDialog(host);
        dialog.show(host.getFragmentManager(), "aa");
        host.getFragmentManager().executePendingTransactions();
        // Here the order is reversed from ProSetActivity: an empty code is refused first, and only
        // with a code is the agreement checked.
        dialog.mRootView.findViewById(R.id.tv_ok).performClick();
        assertEquals("短信验证码不能为空!", ShadowToast.getTextOfLatestToast());
        dialog.mRootView.findViewById(R.id.tv_msg).performClick();
        idleUntil(() -> server.lastSmsCode("13606000703") != null);
        ((EditText) dialog.mRootView.findViewById(R.id.et_msg)).setText(server.lastSmsCode("13606000703"));
        dialog.mRootView.findViewById(R.id.tv_ok).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请您同意《"));
        ((CheckBox) dialog.mRootView.findViewById(R.id.cb_ty)).setChecked(true);
        dialog.mRootView.findViewById(R.id.tv_ok).performClick();
        // The bank-page intent carries a CommonBean of type 1009 under "KAIHU", and its mobile
        // field holds the SMS code that was entered.
        CommonBean bean = (CommonBean) started(host, NormalWebViewActivity.class).getSerializableExtra("KAIHU");
        assertEquals(1009, bean.getType());
        assertEquals(server.lastSmsCode("13606000703"), bean.getMobile());
    }

    @Test
    public void toDoListSignsRepaymentAndFeeAuthorizations() throws Exception {
        signIn("i6todo1", "13606000711", true);
        Constants.isPsw = 0; // the trade password was confirmed on the bank's page
        LendAuthorActivity todo = Robolectric.buildActivity(LendAuthorActivity.class).setup().get();
        TextView repay = todo.findViewById(R.id.tv_sethaikuan);
        TextView fee = todo.findViewById(R.id.tv_setlend);
        // Calls AppTest.quiet before the row texts and the list's visibility are read.
        AppTest.quiet();
        assertEquals("已设置", ((TextView) todo.findViewById(R.id.tv_setpw)).getText().toString());
        // The entrusted-payment project list stays hidden for this user.
        assertEquals(View.GONE, todo.findViewById(R.id.rcy_item).getVisibility());
        // The repayment row's bank page returns result code 102 and the fee row's returns 101.
        // After each result is handed back, that row reads as authorized.
        assertEquals(102, authorize(todo, repay));
        assertEquals("已授权", repay.getText().toString());
        assertEquals(101, authorize(todo, fee));
        assertEquals("已授权", fee.getText().toString());
    }

    @Test
    public void toDoListAsksForTheTradePasswordFirst() throws Exception {
        // This user has no trade password, so the fee row shows the set-password dialog instead of
        // a bank page.
        signIn("i6todo2", "13606000712", false);
        LendAuthorActivity todo = Robolectric.buildActivity(LendAuthorActivity.class).setup().get();
        TextView fee = todo.findViewById(R.id.tv_setlend);
        // Waits for the fee row's click listener, which is attached only after the screen's data
        // arrives.
        idleUntil(fee::hasOnClickListeners);
        fee.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("设置交易密码", ((TextView) dialog.findViewById(R.id.tv_queren)).getText().toString());
        TextView password = todo.findViewById(R.id.tv_setpw);
        password.performClick();
        Intent request = started(todo, WebViewActivity.class);
        WebViewActivity bank = AppTest.open(WebViewActivity.class, request);
        AppTest.browse((WebView) bank.findViewById(R.id.webview), "password=102938", "confirm=102938");
        // The password page returns result 100. receiveResult passes it to the to-do list, which
        // then marks the password row as set.
        assertEquals(100, shadowOf(bank).getResultCode());
        shadowOf(todo).receiveResult(request, 100, null);
        assertEquals("已设置", password.getText().toString());
    }

    @Test
    public void borrowersSeeTheirProjectsForEntrustedPayment() {
        // Signs in with an account this test does not add; the list that follows is expected to
        // contain its projects.
        AppTest.signIn("borrower01", "borrow123");
        LendAuthorActivity todo = Robolectric.buildActivity(LendAuthorActivity.class).setup().get();
        android.support.v7.widget.RecyclerView list = todo.findViewById(R.id.rcy_item);
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        // The screen is never laid out, so measuring with unspecified sizes (0, 0) and laying out
        // in a 1000 × 2000 box makes the RecyclerView create its row views.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View pay = null;
        // Scans the laid-out rows for the first one whose button reads the authorize label.
        for (int i = 0; i < list.getChildCount() && pay == null; i++) {
            TextView button = list.getChildAt(i).findViewById(R.id.tv_submit);
            if ("去授权".equals(button.getText().toString())) pay = button;
        }
        pay.performClick();
        CommonBean bean = (CommonBean) started(todo, NormalWebViewActivity.class).getSerializableExtra("KAIHU");
        // Entrusted-payment authorization opens the bank page with a CommonBean of type 1007.
        assertEquals(1007, bean.getType());
    }

    /** Taps the row's button, does the bank page, returns the result code it gave the to-do list. */
    private static int authorize(LendAuthorActivity todo, View row) throws Exception {
        // The row's tap starts the bank page; its intent is reused as the request when the result
        // is handed back.
        row.performClick();
        Intent request = started(todo, NormalWebViewActivity.class);
        NormalWebViewActivity bank = AppTest.open(NormalWebViewActivity.class, request);
        AppTest.browse((WebView) bank.findViewById(R.id.webview));
        // Robolectric does not deliver results between activities here, so the code the bank page
        // set is passed to the to-do list by hand.
        int code = shadowOf(bank).getResultCode();
        shadowOf(todo).receiveResult(request, code, null);
        return code;
    }

    private void signIn(String name, String phone, boolean tradePassword) {
        // Adds the user with password pass1234; the fifth argument decides whether the user
        // already has a trade password.
        server.addUser(name, phone, "pass1234", true, tradePassword, "0");
        AppTest.signIn(name, "pass1234");
    }
}
