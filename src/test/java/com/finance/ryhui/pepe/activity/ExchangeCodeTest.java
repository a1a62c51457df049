/*
 * Redeems exchange codes on CashExchangecActivity against codes added to the shared BackendServer.
 * The first test goes from the usable page of the red packets screen to the exchange screen and
 * back, using page and rows from RedPacketsTest, and expects one more usable packet. The second
 * test walks the screen's checks one at a time through the toast each submit leads to. Captcha
 * answers are read from the server with lastCaptcha rather than from the image.
 */
package com.finance.ryhui.pepe.activity;

import static com.finance.ryhui.pepe.AppTest.idleUntil;
import static com.finance.ryhui.pepe.AppTest.started;
import static com.finance.ryhui.pepe.activity.MyTab.text;
import static com.finance.ryhui.pepe.activity.RedPacketsTest.page;
import static com.finance.ryhui.pepe.activity.RedPacketsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.finance.ryhui.pepe.AppRunner;
import com.finance.ryhui.pepe.AppTest;
import com.finance.ryhui.pepe.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

/** Redeeming an exchange code on the usable red packets page. */
@RunWith(AppRunner.class)
public class ExchangeCodeTest {

    @Before
    public void setUp() {
        AppTest.fresh();
    }

    @Test
    public void aCodeBecomesAUsablePacket() {
        BackendServer server = BackendServer.shared();
        server.addUser("code1", "13712000051", "pass1234", true, true, "0");
        // This adds a cash code worth 12 under TEST41A. The test types it in lower case and the
        // exchange succeeds, so the match ignores case.
        server.addExchangeCode("TEST41A", "rebate_cash", "12");
        AppTest.signIn("code1", "pass1234");
        ActivityController<NewUserRedPacketActivity2> screen = Robolectric.buildActivity(NewUserRedPacketActivity2.class).setup();
        ListView usable = page(screen.get(), 0);
        // The user starts with five usable packets, and the wait is for the list to show them.
        idleUntil(() -> rows(usable) == 5);
        ((View) usable.getParent()).findViewById(R.id.tv_cash).performClick(); // 兑换码
        CashExchangecActivity exchange = AppTest.open(CashExchangecActivity.class, started(screen.get(), CashExchangecActivity.class));
        // The exchange screen fetches its captcha when it opens. Waiting until the server records
        // one keeps the answer typed below from being null.
        idleUntil(() -> server.lastCaptcha("CAPTCHA_FINANCIAL") != null);
        ((EditText) exchange.findViewById(R.id.login_username)).setText("test41a");
        ((EditText) exchange.findViewById(R.id.login_code)).setText(server.lastCaptcha("CAPTCHA_FINANCIAL"));
        exchange.findViewById(R.id.login_btn).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog done = ShadowDialog.getLatestDialog();
        // MyTab.text finds the id under the given view, and findViewById matches the view itself,
        // so this reads tv_info.
        assertEquals("兑换成功", text(done.findViewById(R.id.tv_info), R.id.tv_info));
        done.findViewById(R.id.call_ok).performClick();
        assertTrue(exchange.isFinishing());

        screen.pause().resume(); // back on the red packets: the pages are built anew
        ListView again = page(screen.get(), 0);
        idleUntil(() -> rows(again) == 6);
        // The new packet is first in the list, showing 12 and the cash coupon name 现金券.
        assertEquals("12", text(again.getChildAt(0), R.id.red_item_money));
        assertEquals("现金券", text(again.getChildAt(0), R.id.tv_name));
    }

    @Test
    public void codeAndCaptchaChecks() {
        BackendServer server = BackendServer.shared();
        server.addUser("code2", "13712000052", "pass1234", true, true, "0");
        server.addExchangeCode("TEST41B", "rebate_cash", "8");
        AppTest.signIn("code2", "pass1234");
        CashExchangecActivity exchange = Robolectric.buildActivity(CashExchangecActivity.class).setup().get();
        EditText code = exchange.findViewById(R.id.login_username);
        EditText captcha = exchange.findViewById(R.id.login_code);
        // The checks come in order: an empty code is reported first, then an empty captcha.
        assertEquals("请输入兑换码", submit(exchange));
        code.setText("TEST41B");
        assertEquals("请输入验证码", submit(exchange));
        ImageView image = exchange.findViewById(R.id.login_code_image);
        // Waits for the captcha image, so lastCaptcha holds this screen's captcha before a wrong
        // answer is chosen.
        idleUntil(() -> image.getDrawable() != null);
        Drawable shown = image.getDrawable();
        // Any answer other than the real one: 1111 if the real one is 0000, otherwise 0000.
        captcha.setText(server.lastCaptcha("CAPTCHA_FINANCIAL").equals("0000") ? "1111" : "0000");
        assertEquals("验证码错误", submit(exchange));
        assertEquals("", captcha.getText().toString()); // cleared, and a new captcha is shown
        // The new captcha image is a new drawable object, and once it appears lastCaptcha holds
        // its answer.
        idleUntil(() -> image.getDrawable() != shown);
        captcha.setText(server.lastCaptcha("CAPTCHA_FINANCIAL"));
        // With a correct captcha, an unknown code is reported as not existing.
        code.setText("NOSUCHCODE");
        assertEquals("兑换码不存在", submit(exchange));
    }

    /** Taps 立即兑换 and returns the toast it leads to. */
    private static String submit(CashExchangecActivity exchange) {
        // The reset stops a toast from an earlier submit from being returned, so the wait ends on
        // the first new toast.
        ShadowToast.reset();
        exchange.findViewById(R.id.login_btn).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }
}
