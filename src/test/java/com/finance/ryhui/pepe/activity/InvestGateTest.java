/*
 * Checks what tapping the invest button on a project detail leads to for each user state. A fully
 * set-up investor reaches the invest screen with the project's extras, and a logged-out user goes
 * to the login. A user without a bank account or trade password gets a dialog leading to the
 * matching setup page, and a user with an open to-do gets its dialog. The newbie project admits
 * only first investments. Detail screens come from ProductDetailTest.detail, and tests that expect
 * to pass the gate set the static Constants.isPsw to 0 before tapping.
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
import android.view.View;

import com.finance.ryhui.pepe.AppRunner;
import com.finance.ryhui.pepe.AppTest;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.add.activity.LendAuthorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The gate behind "立即出借" (here on a project's detail). */
@RunWith(AppRunner.class)
public class InvestGateTest {

    @Before
    public void setUp() {
        AppTest.fresh();
    }

    @Test
    public void anInvestorWithAllInPlaceGoesOnToInvest() {
        AppTest.signIn("demo", "demo1234");
        Constants.isPsw = 0;
        ActContentByDefinedView detail = detail("102", "published");
        detail.findViewById(R.id.bt_button).performClick();
        // The invest screen is started only after checks that finish later, so the started
        // activity is polled for.
        AppTest.idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent invest = started(detail, NewInvestActivity.class);
        assertEquals("102", invest.getStringExtra("projectId"));
        assertEquals("商户经营贷-A2406", invest.getStringExtra("name"));
        assertEquals("6", invest.getStringExtra("top_2"));
        // All project extras are passed as strings, the numeric one included.
        assertEquals("month", invest.getStringExtra("monthOrDay"));
    }

    @Test
    public void loggedOutOpensTheLogin() {
        ActContentByDefinedView detail = detail("102", "published");
        detail.findViewById(R.id.bt_button).performClick();
        started(detail, NewUserLoginActivity.class);
    }

    @Test
    public void noAccountOffersToOpenOneAndNoTradePasswordToSetIt() {
        // A user with no account, no trade password and a zero balance.
        String name = Investors.add(false, false, "0");
        AppTest.signIn(name, "pass1234");
        ActContentByDefinedView detail = detail("102", "published");
        detail.findViewById(R.id.bt_button).performClick();
        // The dialog is read without idling, so the gate shows it directly in response to the
        // click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("资金更安全,请开通江西银行资金存管账户", text(dialog.getWindow().getDecorView(), R.id.tv_text));
        dialog.findViewById(R.id.tv_queren).performClick();
        started(detail, KaiHuActivity.class);

        // Here isPsw is not set to 0, so the demo user who reaches the invest screen in the first
        // test is asked to set a trade password instead.
        AppTest.fresh();
        AppTest.signIn("demo", "demo1234");
        detail = detail("102", "published");
        detail.findViewById(R.id.bt_button).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("设置交易密码", text(dialog.getWindow().getDecorView(), R.id.tv_queren));
        dialog.findViewById(R.id.tv_queren).performClick();
        Intent password = started(detail, WebViewActivity.class);
        // The trade-password page is the bank-bind link with idType=01 added.
        assertEquals(Constants.NEW_BANK_BIND + "?idType=01", password.getStringExtra("link"));
    }

    @Test
    public void anOpenToDoShowsItsDialogAndTheNewbieProjectTakesFirstInvestmentsOnly() {
        // borrower01 has an open to-do, so the gate shows it in a DialogFragment tagged sss
        // instead of starting the invest screen.
        AppTest.signIn("borrower01", "borrow123");
        Constants.isPsw = 0;
        ActContentByDefinedView detail = detail("102", "published");
        detail.findViewById(R.id.bt_button).performClick();
        AppTest.idleUntil(() -> detail.getFragmentManager().findFragmentByTag("sss") != null);
        Dialog todo = ((DialogFragment) detail.getFragmentManager().findFragmentByTag("sss")).getDialog();
        assertTrue(text(todo.getWindow().getDecorView(), R.id.tv_content).contains("待办事项"));
        // Confirming the to-do leads to LendAuthorActivity.
        todo.findViewById(R.id.tv_ok).performClick();
        started(detail, LendAuthorActivity.class);

        // The newbie project: once invested, the toast; a first-time investor goes on, without packets.
        newbieButton("wang88", "wang8888");
        // wang88 has invested before, so the tap ends in this toast.
        AppTest.idleUntil(() -> "您已出借过，请看其余项目。".equals(ShadowToast.getTextOfLatestToast()));
        // A new user with an account, a trade password and 5000 has never invested, so it gets
        // past the newbie check.
        ActContentByDefinedView newbie = newbieButton(Investors.add(true, true, "5000"), "pass1234");
        AppTest.idleUntil(() -> shadowOf(newbie).peekNextStartedActivity() != null);
        Intent first = started(newbie, NewInvestActivity.class);
        assertEquals("true", first.getStringExtra("xinshoutouzi"));
        // An invest screen opened from the first-investment intent hides its red-packet row.
        assertEquals(View.GONE, AppTest.open(NewInvestActivity.class, first).findViewById(R.id.rl_hongbao).getVisibility());
    }

    /** Signs in and taps "立即出借" on the newbie project's detail (opened as the home screen does). */
    private static ActContentByDefinedView newbieButton(String name, String password) {
        // Each call starts from fresh state, so the sessions of the two users don't mix.
        AppTest.fresh();
        AppTest.signIn(name, password);
        Constants.isPsw = 0;
        // Builds the intent the home's newbie card sends: id 101 plus the boolean xinshou flag.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActContentByDefinedView.class);
        intent.putExtra("id", "101");
        intent.putExtra("xinshou", true);
        ActContentByDefinedView newbie = AppTest.open(ActContentByDefinedView.class, intent);
        // The tap waits until tv_type exists in the loaded detail.
        AppTest.idleUntil(() -> newbie.findViewById(R.id.tv_type) != null);
        newbie.findViewById(R.id.bt_button).performClick();
        return newbie;
    }
}
