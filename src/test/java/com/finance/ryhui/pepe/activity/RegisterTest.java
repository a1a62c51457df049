package com.finance.ryhui.pepe.activity;

import static com.finance.ryhui.pepe.AppTest.idleUntil;
import static com.finance.ryhui.pepe.AppTest.open;
import static com.finance.ryhui.pepe.AppTest.started;
import static com.finance.ryhui.pepe.activity.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.finance.ryhui.pepe.AppRunner;
import com.finance.ryhui.pepe.AppTest;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.data.Preferences;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

/** Register in two steps. */
@RunWith(AppRunner.class)
public class RegisterTest {

    @Before
    public void setUp() {
        AppTest.fresh();
    }

    @Test
    public void registerInTwoStepsLogsInAndOpensTheAccountOpening() {
        NewUserLoginActivity login = Robolectric.buildActivity(NewUserLoginActivity.class).setup().get();
        // The top bar's right button on the login screen leads to registration.
        login.findViewById(R.id.topBar_right_layout).performClick();
        NewUserRegisterActivity one = open(NewUserRegisterActivity.class, started(login, NewUserRegisterActivity.class));
        String phone = "13600000301";
        typeCaptcha(one, phone);
        one.findViewById(R.id.register_code_btn).performClick();
        // The SMS is sent asynchronously, and its code only exists on the server after this toast,
        // so lastSmsCode must not be read earlier.
        idleUntil(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        type(one, R.id.register_code_phone, BackendServer.shared().lastSmsCode(phone));
        one.findViewById(R.id.rl_register_open).performClick();
        idleUntil(() -> shadowOf(one).peekNextStartedActivity() != null);

        NewUserRegisterTwoActivity two = open(NewUserRegisterTwoActivity.class, started(one, NewUserRegisterTwoActivity.class));
        type(two, R.id.et_user, "demo");
        type(two, R.id.et_password, "abc12345");
        // The earlier SMS toast is cleared so the wait below catches the answer to this submit.
        ShadowToast.reset();
        two.findViewById(R.id.rl_register_open).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户名已存在", ShadowToast.getTextOfLatestToast());
        // The looper is drained after the refusal so that any activity start it caused would
        // already be recorded, letting the null check mean that nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(two).peekNextStartedActivity());
        type(two, R.id.et_user, "reg_new1");
        type(two, R.id.et_password, "abc12345");
        two.findViewById(R.id.rl_register_open).performClick();
        // The valid name makes step two finish, then start the success popup and the
        // account-opening screen.
        idleUntil(() -> two.isFinishing());
        Intent popup = started(two, NewPopupActivity.class);
        assertEquals("注册成功", popup.getStringExtra("title"));
        NewPopupActivity gift = open(NewPopupActivity.class, popup);
        // The popup shows the amount from the popup intent's extras.
        assertEquals("258", ((TextView) gift.findViewById(R.id.tv_jine)).getText().toString());
        assertEquals("恭喜您注册成功，258元红包已发放至您的账户", ((TextView) gift.findViewById(R.id.tv_text_1)).getText().toString());
        started(two, KaiHuActivity.class);
        // Constants.isLogin is 0 after registration, the opposite of the 1 that settings and
        // password change leave after logging out.
        assertEquals(0, Constants.isLogin);
        Preferences preferences = Preferences.getInstance(two);
        assertEquals("reg_new1", preferences.getLoginUsername());
        // The saved login password is the MD5 form the server computes, not the plain text.
        assertEquals(BackendServer.shared().passwordMd5("reg_new1"), preferences.getLoginPassword());
        assertEquals(phone, BackendServer.shared().phone("reg_new1"));
    }

    @Test
    public void stepOneChecksInOrderAndAWrongCaptchaReloadsIt() {
        NewUserRegisterActivity one = Robolectric.buildActivity(NewUserRegisterActivity.class).setup().get();
        // With every field empty, the SMS button checks the phone first, while the submit button
        // checks the image captcha first.
        one.findViewById(R.id.register_code_btn).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        one.findViewById(R.id.rl_register_open).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(one, R.id.et_yanzheng, "1");
        one.findViewById(R.id.rl_register_open).performClick();
        assertEquals("请输入短信验证码", ShadowToast.getTextOfLatestToast());
        type(one, R.id.register_code_phone, "1");
        one.findViewById(R.id.rl_register_open).performClick();
        // Filling the captcha and SMS fields but no phone brings submit back to the phone prompt.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        // the SMS button counts 60 s down, then is usable again
        String phone = "13600000302";
        typeCaptcha(one, phone);
        Button sms = one.findViewById(R.id.register_code_btn);
        sms.performClick();
        // The button is disabled and shows the countdown text before the send finishes.
        assertFalse(sms.isEnabled());
        assertEquals("60秒后重新获取", sms.getText().toString());
        idleUntil(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        // 50 s of idle time leaves the button still disabled; 11 s more makes 61, past the
        // 60-second countdown, and the button is enabled and relabelled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        assertFalse(sms.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(sms.isEnabled());
        assertEquals("获取验证码", sms.getText().toString());

        ImageView captcha = one.findViewById(R.id.register_code_image);
        // The drawable object is kept so that a new captcha picture shows up as a different
        // instance.
        Drawable before = captcha.getDrawable();
        type(one, R.id.et_yanzheng, "x");
        type(one, R.id.register_code_phone, BackendServer.shared().lastSmsCode(phone));
        one.findViewById(R.id.rl_register_open).performClick();
        // A wrong captcha reloads the picture and clears the SMS code field.
        idleUntil(() -> captcha.getDrawable() != before);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) one.findViewById(R.id.register_code_phone)).getText().toString());

        one.findViewById(R.id.register_user_deal).performClick();
        // The terms link opens the web screen with the register tag as its type extra.
        assertEquals(Constants.WEBVIEW_TAG_REGISTER, started(one, OtherWebActivity.class).getIntExtra("type", 0));
    }

    @Test
    public void stepTwoRefusesAPasswordAgainstTheRule() {
        NewUserRegisterTwoActivity two = Robolectric.buildActivity(NewUserRegisterTwoActivity.class).setup().get();
        two.findViewById(R.id.rl_register_open).performClick();
        // Step two checks the name, then the password, before calling the server.
        assertEquals("请输入用户名或手机号", ShadowToast.getTextOfLatestToast());
        type(two, R.id.et_user, "reg_rule");
        two.findViewById(R.id.rl_register_open).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // Typing runs the field's text watcher, which strips the space and toasts at once: "ab 12"
        // becomes "ab12".
        type(two, R.id.et_password, "ab 12");
        assertEquals("请输入合法的字符！", ShadowToast.getTextOfLatestToast());
        assertEquals("ab12", ((EditText) two.findViewById(R.id.et_password)).getText().toString());
        ShadowToast.reset();
        two.findViewById(R.id.rl_register_open).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // "ab12" has only 4 characters, so the rule check fails and the screen stays open.
        assertEquals("密码须为8-16位字符，且同时包含字母和数字", ShadowToast.getTextOfLatestToast());
        assertFalse(two.isFinishing());
    }

    /** Types the phone and the image captcha once its picture has loaded. */
    private static void typeCaptcha(NewUserRegisterActivity one, String phone) {
        ImageView captcha = one.findViewById(R.id.register_code_image);
        // The captcha code is only on the server once the picture has loaded, so the code is
        // fetched after the wait.
        idleUntil(() -> captcha.getDrawable() != null);
        type(one, R.id.et_phone, phone);
        type(one, R.id.et_yanzheng, BackendServer.shared().lastCaptcha("CAPTCHA_REGISTER"));
    }
}
