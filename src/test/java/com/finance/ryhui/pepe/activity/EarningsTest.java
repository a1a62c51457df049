/*
 * Opens the earnings calculator from the detail of project 102, built by ProductDetailTest.detail.
 * It checks the input rules through the toasts they raise and the interest through the result
 * text. The screen shows the project's rate of 9.6% and its term of 6个月.
 */
package com.finance.ryhui.pepe.activity;

import static com.finance.ryhui.pepe.AppTest.started;
import static com.finance.ryhui.pepe.activity.ProductDetailTest.detail;
import static com.finance.ryhui.pepe.activity.ProductDetailTest.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.finance.ryhui.pepe.AppRunner;
import com.finance.ryhui.pepe.AppTest;
import com.finance.ryhui.pepe.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** The earnings calculator of a project's detail. */
@RunWith(AppRunner.class)
public class EarningsTest {

    @Before
    public void setUp() {
        AppTest.fresh();
    }

    @Test
    public void theCalculatorChecksTheAmountAndShowsTheInterest() {
        ActContentByDefinedView detail = detail("102", "published");
        detail.findViewById(R.id.iv_jisuanqi).performClick();
        NewEarningsActivity calculator = AppTest.open(NewEarningsActivity.class, started(detail, NewEarningsActivity.class));
        View screen = calculator.getWindow().getDecorView();
        assertEquals("9.6%", text(screen, R.id.tv_nianhua));
        assertEquals("6个月", text(screen, R.id.tv_qixian));
        EditText amount = calculator.findViewById(R.id.et_info);

        // 250 is not a multiple of 100, so the calculation is refused when the button is tapped.
        amount.setText("250");
        calculator.findViewById(R.id.bt_jisuan).performClick();
        assertEquals("出借金额需为100的整数倍", ShadowToast.getTextOfLatestToast());
        // 600000 is refused as soon as it is typed, with no click. After a reset, the click
        // repeats the same toast and tv_jieguo stays empty.
        amount.setText("600000");
        assertEquals("出借金额大于项目总金额", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        calculator.findViewById(R.id.bt_jisuan).performClick();
        assertEquals("出借金额大于项目总金额", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(screen, R.id.tv_jieguo));

        // 10000 yuan at 9.6 % for half a year.
        amount.setText("10000");
        calculator.findViewById(R.id.bt_jisuan).performClick();
        // The result arrives asynchronously. It is simple interest for half a year: 10000 × 9.6% ×
        // 6/12 = 480.00.
        AppTest.idleUntil(() -> text(screen, R.id.tv_jieguo).length() > 0);
        assertEquals("480.00", text(screen, R.id.tv_jieguo));
    }
}
