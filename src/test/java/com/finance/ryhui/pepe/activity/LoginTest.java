/*
 * Drives the login and logout screens under Robolectric against the shared BackendServer. Each
 * test registers a user, builds the activity, fills the form through the type helper and clicks
 * the submit view. It then waits with idleUntil for the asynchronous reply before checking the
 * toast, the started activity, Preferences and the static Constants login fields. The logout case
 * first signs in through AppTest.signIn, so the settings screen opens with a logged-in session.
 */
package com.finance.ryhui.pepe.activity;

import static com.finance.ryhui.pepe.AppTest.idleUntil;
import static com.finance.ryhui.pepe.AppTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.finance.ryhui.pepe.AppRunner;
import com.finance.ryhui.pepe.AppTest;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.data.Preferences;
import com.finance.ryhui.pepe.lockpwd.CreateGesturePasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

/** Log in; log out. */
@RunWith(AppRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        // Runs before every test; the checks on the static Constants fields and on Preferences
        // depend on each case starting from this common state.
        AppTest.fresh();
    }

    @Test
    public void loginSavesTheLoginAndOpensTheGestureSetup() {
        BackendServer.shared().addUser("login_ok", "13700000101", "pass1234", true, false, "0");
        // setup() takes the activity through create, start and resume, so its views exist before
        // they are typed into.
        NewUserLoginActivity login = Robolectric.buildActivity(NewUserLoginActivity.class).setup().get();
        type(login, R.id.et_phone, "login_ok");
        type(login, R.id.et_password, "pass1234");
        login.findViewById(R.id.rl_register_open).performClick();
        // The login reply arrives asynchronously. Peeking does not consume the queued intent, so
        // started() can still take and check it on the next line.
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent intent = started(login, CreateGesturePasswordActivity.class);
        // Passing 0 as the default makes this fail if the hongbao extra is missing, not only if it
        // holds another value.
        assertEquals(1, intent.getIntExtra("hongbao", 0));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        Preferences preferences = Preferences.getInstance(login);
        assertEquals("login_ok", preferences.getLoginUsername());
        // The saved password is the server's MD5 form of "pass1234", not the plain text that was
        // typed.
        assertEquals(BackendServer.shared().passwordMd5("login_ok"), preferences.getLoginPassword());
        // In this code 0 marks a logged-in session; the logout test expects 1 after logging out.
        assertEquals(0, Constants.isLogin);
        assertEquals(BackendServer.shared().custId("login_ok"), Constants.custId);
        // After starting the gesture setup, the login screen finishes itself.
        assertTrue(login.isFinishing());
    }

    @Test
    public void emptyFieldsWrongPasswordAndTheCaptcha() {
        BackendServer.shared().addUser("login_bad", "13700000102", "pass1234");
        NewUserLoginActivity login = Robolectric.buildActivity(NewUserLoginActivity.class).setup().get();
        View captchaRow = login.findViewById(R.id.rl_code_image);
        ImageView captcha = login.findViewById(R.id.register_code_image);
        // The captcha picture loads when the screen opens, even though its row is still hidden.
        idleUntil(() -> captcha.getDrawable() != null);
        assertEquals(View.GONE, captchaRow.getVisibility());
        // An empty username is rejected locally before the password is looked at, so no reply
        // needs to be awaited here.
        type(login, R.id.et_phone, "");
        login.findViewById(R.id.rl_register_open).performClick();
        assertEquals("请输入用户名或手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone, "login_bad");
        login.findViewById(R.id.rl_register_open).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_password, "wrong999");
        // Each pass resets the toasts first, so idleUntil waits for the new reply's toast and not
        // the one left from the previous attempt.
        for (int i = 0; i < 2; i++) {
            ShadowToast.reset();
            login.findViewById(R.id.rl_register_open).performClick();
            idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        }
        // Two failed attempts are enough to reveal the captcha row.
        assertEquals(View.VISIBLE, captchaRow.getVisibility());
        type(login, R.id.et_password, "pass1234");
        // The request count is taken before the click so the check below can prove that a missing
        // captcha blocks the request before anything is sent.
        long sent = AppTest.sent();
        login.findViewById(R.id.rl_register_open).performClick();
        AppTest.quiet();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, AppTest.sent());
        assertEquals(null, shadowOf(login).peekNextStartedActivity());

        // a wrong captcha: 999, the field is cleared and a new picture loads
        Drawable before = captcha.getDrawable();
        type(login, R.id.et_yanzheng, "x");
        type(login, R.id.et_password, "pass1234");
        ShadowToast.reset();
        login.findViewById(R.id.rl_register_open).performClick();
        // The drawable is compared by reference; a new instance shows that a fresh picture
        // replaced the old one.
        idleUntil(() -> captcha.getDrawable() != before);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) login.findViewById(R.id.et_yanzheng)).getText().toString());

        // lastCaptcha returns the code the server last issued under the "CAPTCHA_LOGIN" key, so
        // this attempt passes the check.
        type(login, R.id.et_yanzheng, BackendServer.shared().lastCaptcha("CAPTCHA_LOGIN"));
        login.findViewById(R.id.rl_register_open).performClick();
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        started(login, CreateGesturePasswordActivity.class);
    }

    @Test
    public void logoutAsksThenClearsTheLoginAndOpensTheLogin() {
        BackendServer.shared().addUser("logout_a", "13700000103", "pass1234", true, false, "0");
        AppTest.signIn("logout_a", "pass1234");
        NewSheZhiActivity settings = Robolectric.buildActivity(NewSheZhiActivity.class).setup().get();
        // The confirmation is a PopupWindow, not a Dialog, so it is fetched from the application
        // shadow's latest popup.
        settings.findViewById(R.id.bt_button).performClick();
        View dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("您确认要退出当前账号？", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        dialog.findViewById(R.id.dialog_ensure_btn).performClick();
        started(settings, NewUserLoginActivity.class);
        assertTrue(settings.isFinishing());
        // Logout sets isLogin to 1, clears custId and the saved password, but keeps the username.
        assertEquals(1, Constants.isLogin);
        assertEquals(null, Constants.custId);
        assertEquals("", Preferences.getInstance(settings).getLoginPassword());
        assertEquals("logout_a", Preferences.getInstance(settings).getLoginUsername());
    }

    /**
     * Sets the text directly on the view with the given id. The cast fails if that view is not an
     * EditText.
     */
    static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }
}
