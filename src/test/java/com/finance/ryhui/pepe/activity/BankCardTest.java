/*
 * Binds a card through the bank's web page for a user with an opened account. The bank card screen
 * starts NormalWebViewActivity, and AppTest.browse submits form fields in its WebView and returns
 * the page it ends on. A short card number is refused and the web screen closes. A full number
 * succeeds and leads to KaiHuChengGongActivity, and a rebuilt NewUserBank then shows the card
 * masked.
 */
package com.finance.ryhui.pepe.activity;

import static com.finance.ryhui.pepe.AppTest.idleUntil;
import static com.finance.ryhui.pepe.AppTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.finance.ryhui.pepe.AppRunner;
import com.finance.ryhui.pepe.AppTest;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.add.activity.NormalWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import standin.BackendServer;

/** The bank card screen: binding a card on the bank's page (a wrong number refused), then the bound card. */
@RunWith(AppRunner.class)
public class BankCardTest {

    @Before
    public void setUp() {
        AppTest.fresh();
    }

    @Test
    public void bindsACardOnTheBankPageAndShowsIt() throws Exception {
        BackendServer.shared().addUser("i6card1", "13606000301", "pass1234", true, true, "0");
        AppTest.signIn("i6card1", "pass1234");
        NewUserBank cards = Robolectric.buildActivity(NewUserBank.class).setup().get();
        // Waits for the no-card panel ll_weibang before tapping rl_bangka.
        idleUntil(() -> cards.findViewById(R.id.ll_weibang).getVisibility() == View.VISIBLE);
        cards.findViewById(R.id.rl_bangka).performClick();
        // started checks the intent the card screen launched, and AppTest.open builds that
        // activity from it.
        NormalWebViewActivity refused = AppTest.open(NormalWebViewActivity.class, started(cards, NormalWebViewActivity.class));
        // A four-digit number is refused: the page that comes back names bindCardPageFail, and the
        // web screen finishes itself.
        String back = AppTest.browse((WebView) refused.findViewById(R.id.webview), "bankCode=CCB", "cardNo=6217");
        assertTrue(back, back.contains("bindCardPageFail"));
        assertTrue(refused.isFinishing());

        cards.findViewById(R.id.rl_bangka).performClick();
        NormalWebViewActivity bank = AppTest.open(NormalWebViewActivity.class, started(cards, NormalWebViewActivity.class));
        // A 19-digit number is accepted, and the page that comes back names bindCardPageSuccess.
        back = AppTest.browse((WebView) bank.findViewById(R.id.webview), "bankCode=CCB", "cardNo=6217001234567890123");
        assertTrue(back, back.contains("bindCardPageSuccess"));
        KaiHuChengGongActivity done = AppTest.open(KaiHuChengGongActivity.class, started(bank, KaiHuChengGongActivity.class));
        assertEquals("绑卡成功", ((TextView) done.findViewById(R.id.topBar_title)).getText().toString());
        TextView bound = done.findViewById(R.id.tv_bangka);
        assertTrue(bound.isShown() && "银行卡绑定成功".equals(bound.getText().toString()));
        // On this success, tv_text_2 stays empty.
        assertEquals("", ((TextView) done.findViewById(R.id.tv_text_2)).getText().toString());
        // A newly built NewUserBank reads the bound card, so it shows ll_kuaijie and hides
        // ll_weibang.
        NewUserBank again = Robolectric.buildActivity(NewUserBank.class).setup().get();
        TextView number = again.findViewById(R.id.tv_bank_number);
        idleUntil(() -> number.getText().length() > 0);
        // The number is masked to its first and last four digits around ****, with two spaces on
        // each side. For example, 6217001234567890123 shows as 6217  ****  0123.
        assertEquals("6217  ****  0123", number.getText().toString());
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_kuaijie).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.ll_weibang).getVisibility());
    }
}
