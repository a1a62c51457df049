/*
 * Checks the forgotten-password screen NewUserFindPasswordActivity. The first test does a full
 * reset, with the picture captcha and SMS code read from the BackendServer, then logs in with the
 * new password. The second test covers the screen's refusals: empty fields, an unregistered phone,
 * and a phone other than the one stored in Preferences.
 */
package com.finance.ryhui.pepe.activity;

import static com.finance.ryhui.pepe.AppTest.idleUntil;
import static com.finance.ryhui.pepe.AppTest.open;
import static com.finance.ryhui.pepe.AppTest.started;
import static com.finance.ryhui.pepe.activity.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;

import com.finance.ryhui.pepe.AppRunner;
import com.finance.ryhui.pepe.AppTest;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.data.Preferences;
import com.finance.ryhui.pepe.lockpwd.CreateGesturePasswordActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

/** Reset a forgotten login password. */
@RunWith(AppRunner.class)
public class FindPasswordTest {

    @Before
    public void setUp() {
        AppTest.fresh();
    }

    @Test
    public void resetBySmsThenLogInWithTheNewPassword() {
        String phone = "13500000401";
        BackendServer.shared().addUser("reset_a", phone, "pass1234");
        NewUserLoginActivity login = Robolectric.buildActivity(NewUserLoginActivity.class).setup().get();
        login.findViewById(R.id.forget_password).performClick();
        NewUserFindPasswordActivity find = open(NewUserFindPasswordActivity.class, started(login, NewUserFindPasswordActivity.class));
        ImageView captcha = find.findViewById(R.id.register_code_image);
        // type comes from LoginTest and fills the field with that id.
        type(find, R.id.et_phone, phone);
        find.findViewById(R.id.register_code_btn).performClick();
        // Both the toast and the captcha image must be present before lastCaptcha is read, so the
        // answers typed below belong to this request.
        idleUntil(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()) && captcha.getDrawable() != null);
        type(find, R.id.et_yanzheng, BackendServer.shared().lastCaptcha("CAPTCHA_GETPWDBACK"));
        // The SMS code is the last one the server sent to this phone.
        type(find, R.id.register_code_phone, BackendServer.shared().lastSmsCode(phone));
        type(find, R.id.et_password, "newpass99");
        find.findViewById(R.id.rl_register_open).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("密码找回成功"));
        // The login screen is started only after the main looper is idled two seconds past the
        // success toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The reset screen starts a new login and finishes itself.
        NewUserLoginActivity again = open(NewUserLoginActivity.class, started(find, NewUserLoginActivity.class));
        assertTrue(find.isFinishing());
        type(again, R.id.et_phone, phone);
        type(again, R.id.et_password, "newpass99");
        again.findViewById(R.id.rl_register_open).performClick();
        idleUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
        // A login with the new password leads to CreateGesturePasswordActivity.
        started(again, CreateGesturePasswordActivity.class);
    }

    @Test
    public void emptyFieldsBoundPhoneAndUnregisteredPhone() {
        NewUserFindPasswordActivity find = Robolectric.buildActivity(NewUserFindPasswordActivity.class).setup().get();
        // Each click reports the first empty field. Filling that field with "1" moves the next
        // click on to the next toast: three fields, then the password.
        String[] toasts = { "请输入手机号", "请输入验证码", "请先输入手机验证码", "请输入新密码" };
        int[] fields = { R.id.et_phone, R.id.et_yanzheng, R.id.register_code_phone };
        for (int i = 0; i < toasts.length; i++) {
            find.findViewById(R.id.rl_register_open).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            // No field is filled after the last toast, so the loop ends on the password toast.
            if (i < fields.length) type(find, fields[i], "1");
        }

        Button sms = find.findViewById(R.id.register_code_btn);
        type(find, R.id.et_phone, "13500000499");
        sms.performClick();
        // Waiting for the button to be enabled again marks the end of the request for the
        // unregistered phone.
        idleUntil(() -> sms.isEnabled());
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());

        // The stored phone differs from the typed one, so the refusal comes at once, with no
        // waiting, and the button stays enabled.
        Preferences.getInstance(find).setUserPhone("13500000001");
        sms.performClick();
        assertEquals("请输入绑定手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(sms.isEnabled());
    }
}
