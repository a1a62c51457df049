/*
 * Tests opening a depository account. Each test registers a user on the shared BackendServer and
 * signs in. The helper open fills the KaiHuActivity form, submits it, and browses the bank page it
 * starts in NormalWebViewActivity. It returns the intent that page starts for
 * KaiHuChengGongActivity, which the tests then open and check. setUp runs AppTest.fresh before
 * every test, because user names and static fields such as Constants.custId must not carry over
 * between tests.
 */
package com.finance.ryhui.pepe.activity;

import static com.finance.ryhui.pepe.AppTest.idleUntil;
import static com.finance.ryhui.pepe.AppTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.finance.ryhui.pepe.AppRunner;
import com.finance.ryhui.pepe.AppTest;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.add.activity.FiledActivity;
import com.finance.ryhui.pepe.add.activity.NormalWebViewActivity;
import com.finance.ryhui.pepe.add.utils.RegexUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

/** Opening the depository account through the bank's page. */
@RunWith(AppRunner.class)
public class OpenAccountTest {

    @Before
    public void setUp() {
        AppTest.fresh();
    }

    @Test
    public void openingAnAccountShowsTheGift() throws Exception {
        // The arguments are the login name, the phone number and the password used by signIn on
        // the next line.
        BackendServer.shared().addUser("i6open1", "13606000101", "pass1234");
        AppTest.signIn("i6open1", "pass1234");
        // The intent comes from the bank page, so the whole form-to-bank path has already run by
        // this point.
        Intent result = open("王小明", "360102199001018618");
        // The default of 0 means a missing "type" extra fails here; 1 is the value the success
        // path puts in the intent.
        assertEquals(1, result.getIntExtra("type", 0));
        KaiHuChengGongActivity done = AppTest.open(KaiHuChengGongActivity.class, result);
        TextView gift = done.findViewById(R.id.tv_jine);
        // The gift amount is filled in after a reply arrives, so the test waits for non-empty text
        // before reading it.
        idleUntil(() -> gift.getText().length() > 0);
        assertEquals("20", gift.getText().toString());
        assertEquals("开户成功", ((TextView) done.findViewById(R.id.topBar_title)).getText().toString());
        // isShown is false when the view or any parent is hidden, so the bind-card prompt must not
        // be visible at all.
        assertFalse(done.findViewById(R.id.tv_bangka).isShown());
        // Constants.custId is static app state set by the success path, and BackendServer must now
        // hold a customer id for this user too.
        assertEquals("suc", Constants.custId);
        assertNotNull(BackendServer.shared().custId("i6open1"));
    }

    @Test
    public void theFormChecksNameThenIdNumberAndTheBankRefusesAUsedOne() throws Exception {
        // A second user exists so it can later reuse the ID number the first user registered.
        BackendServer.shared().addUser("i6open2", "13606000102", "pass1234");
        BackendServer.shared().addUser("i6open3", "13606000103", "pass1234");
        AppTest.signIn("i6open2", "pass1234");
        KaiHuActivity form = Robolectric.buildActivity(KaiHuActivity.class).setup().get();
        // With both fields empty, the name check fires first.
        form.findViewById(R.id.bt_button).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_name)).setText("李四");
        ((EditText) form.findViewById(R.id.et_zhengjian)).setText("360102199001018619");
        // The name is now set, so the ID check runs; this number differs from an accepted one only
        // in its last character.
        form.findViewById(R.id.bt_button).performClick();
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
        // A lower-case x as the final character is accepted by the 18-character check.
        assertTrue(RegexUtils.isIDCard18("11010519491231002x"));
        assertFalse(RegexUtils.isIDCard18("990102199001018618")); // no such province
        assertFalse(RegexUtils.isIDCard18("360102199002300010")); // 30 February
        assertFalse(RegexUtils.isIDCard18("36010219900101861")); // 17 characters
        // The first user opens an account with this ID number, so the number is taken on the
        // server.
        open("李四", "360102199001018626");
        AppTest.signIn("i6open3", "pass1234");
        // The same number for the other user gets through the form, but the bank refuses it.
        Intent result = open("张三", "360102199001018626");
        KaiHuChengGongActivity done = AppTest.open(KaiHuChengGongActivity.class, result);
        // The success screen starts another screen only after the refusal reply is handled, so the
        // test waits until something has been started.
        idleUntil(() -> shadowOf(done).peekNextStartedActivity() != null);
        FiledActivity failed = AppTest.open(FiledActivity.class, started(done, FiledActivity.class));
        assertEquals("开户失败", ((TextView) failed.findViewById(R.id.tv_type)).getText().toString());
        // A refused opening leaves no customer id recorded for the second user.
        assertEquals(null, BackendServer.shared().custId("i6open3"));
    }

    /** Steps through the form and the bank page; returns what the page started. */
    private static Intent open(String name, String idCard) throws Exception {
        // A fresh form is built on each call, so a second call does not reuse the earlier screen's
        // fields.
        KaiHuActivity form = Robolectric.buildActivity(KaiHuActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_zhengjian)).setText(idCard);
        // A valid form starts NormalWebViewActivity; started fetches that intent from the form and
        // fails the test if it is missing.
        form.findViewById(R.id.bt_button).performClick();
        NormalWebViewActivity bank = AppTest.open(NormalWebViewActivity.class, started(form, NormalWebViewActivity.class));
        // AppTest.browse drives the bank page in the WebView until it hands control back to the
        // app.
        AppTest.browse((WebView) bank.findViewById(R.id.webview));
        return started(bank, KaiHuChengGongActivity.class);
    }
}
