/*
 * Tests the trade-password flows against the shared BackendServer, each with its own user signed
 * in first. A user added without a trade password (fifth addUser argument false) taps recharge in
 * the user center, gets the set-password dialog, and completes WebViewActivity's bank page through
 * AppTest.browse. A user who has one changes it in XiuGaiJiaoYiActivity, where confirming is
 * refused until an SMS code from the server is typed in. Both flows must end on the mySafe path
 * with the bank page finishing.
 */
package com.finance.ryhui.pepe.activity;

import static com.finance.ryhui.pepe.AppTest.idleUntil;
import static com.finance.ryhui.pepe.AppTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.finance.ryhui.pepe.AppRunner;
import com.finance.ryhui.pepe.AppTest;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

/** Setting the trade password on the bank's page, changing it after an SMS check. */
@RunWith(AppRunner.class)
public class TradePasswordTest {

    @Before
    public void setUp() {
        AppTest.fresh();
    }

    @Test
    public void rechargeAsksForATradePasswordWhichTheBankPageSets() throws Exception {
        // The fifth argument is false, so this user has no trade password, which is why recharge
        // asks for one.
        BackendServer.shared().addUser("i6pwd1", "13606000201", "pass1234", true, false, "0");
        AppTest.signIn("i6pwd1", "pass1234");
        NewUserCenterActivity tab = Robolectric.buildActivity(NewUserCenterActivity.class).setup().get();
        tab.findViewById(R.id.tv_chongzhi).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checks the dialog's confirm label before tapping it, to be sure the latest dialog is the
        // set-password one.
        assertEquals("设置交易密码", ((TextView) dialog.findViewById(R.id.tv_queren)).getText().toString());
        dialog.findViewById(R.id.tv_queren).performClick();
        WebViewActivity bank = AppTest.open(WebViewActivity.class, started(tab, WebViewActivity.class));
        // AppTest.browse submits the page with the given name=value fields. The string it returns
        // is checked for the mySafe path and also serves as the assertion's failure message.
        String back = AppTest.browse((WebView) bank.findViewById(R.id.webview), "password=135790", "confirm=135790");
        assertTrue(back, back.contains("/front/payment/account/mySafe"));
        // An isPsw value of 0 is what the to-do list test later sets by hand to mean the trade
        // password is confirmed.
        assertEquals(0, Constants.isPsw);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(bank.isFinishing());
    }

    @Test
    public void changingItTakesTheSmsCodeFirst() throws Exception {
        BackendServer.shared().addUser("i6pwd2", "13606000202", "pass1234", true, true, "0");
        AppTest.signIn("i6pwd2", "pass1234");
        XiuGaiJiaoYiActivity change = Robolectric.buildActivity(XiuGaiJiaoYiActivity.class).setup().get();
        change.findViewById(R.id.rl_register_open).performClick();
        // Confirming with an empty code only shows this toast; no bank page is started at this
        // point.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        change.findViewById(R.id.register_code_btn).performClick();
        // Polls until the server has recorded a code for this phone; the code is then typed into
        // the field.
        idleUntil(() -> BackendServer.shared().lastSmsCode("13606000202") != null);
        ((EditText) change.findViewById(R.id.register_code_phone)).setText(BackendServer.shared().lastSmsCode("13606000202"));
        change.findViewById(R.id.rl_register_open).performClick();
        WebViewActivity bank = AppTest.open(WebViewActivity.class, started(change, WebViewActivity.class));
        String back = AppTest.browse((WebView) bank.findViewById(R.id.webview), "password=246810", "confirm=246810");
        assertTrue(back, back.contains("/front/payment/account/mySafe"));
        assertTrue(bank.isFinishing());
    }
}
