/*
 * Checks the repayment calendar HkjhActivity for a user with one investment in project 118. The
 * header must show the current year and month, and dates must hold one pay day in this month. The
 * due and repaid sums must together make one repayment. A tap on the pay day's cell replaces the
 * list's adapter with that day's repayment. The left arrow moves to last month, where the
 * repayment counts as repaid.
 */
package com.finance.ryhui.pepe.activity;

import static com.finance.ryhui.pepe.AppTest.idleUntil;
import static com.finance.ryhui.pepe.activity.MyTab.text;
import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.ryhui.pepe.bean.HkjhBean;
import com.finance.ryhui.pepe.AppRunner;
import com.finance.ryhui.pepe.AppTest;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.view.CalendarView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.BackendServer;

/** The repayment calendar: the month's sums, the marked pay days, a day's list, the arrows. */
@RunWith(AppRunner.class)
public class CalendarTest {

    @Before
    public void setUp() {
        AppTest.fresh();
    }

    @Test
    public void calendarMarksThePayDays() throws Exception {
        BackendServer server = BackendServer.shared();
        server.addUser("cal1", "13712000021", "pass1234", true, true, "20000");
        server.invest("cal1", "118", "3000"); // six monthly repayments of 500.00 and 23.00 interest
        AppTest.signIn("cal1", "pass1234");
        HkjhActivity calendar = MyTab.open(R.id.ll_huikuan, HkjhActivity.class);
        // tv_yinghui filling marks the month's data as loaded.
        idleUntil(() -> text(calendar, R.id.tv_yinghui).length() > 0);
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.YEAR) + "年" + (today.get(Calendar.MONTH) + 1) + "月", text(calendar, R.id.calendarCenter));
        // dates is read straight from the activity, as yyyy-MM-dd strings, which the substring
        // calls here and below assume.
        assertEquals(1, calendar.dates.size());
        String payDay = calendar.dates.get(0);
        assertEquals(new SimpleDateFormat("yyyy-MM").format(today.getTime()), payDay.substring(0, 7));
        // Only the sum is asserted: 500.00 principal plus 23.00 interest. How it splits between
        // due and repaid is not pinned here.
        assertEquals(523.0, amount(calendar, R.id.tv_yinghui) + amount(calendar, R.id.tv_yihui), 0.001);

        // the pay day's cell in the six-week grid that starts on the Sunday before the 1st
        CalendarView view = calendar.findViewById(R.id.calendar);
        Calendar first = (Calendar) today.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // The cell index is the 1st's weekday offset from Sunday, plus the day of month, minus
        // one. For example, a month starting on Wednesday (offset 3) with pay day 15 gives 3 + 15
        // − 1 = 17, so column 3 and row 2.
        int cell = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + Integer.parseInt(payDay.substring(8)) - 1;
        // x is the centre of the cell's column out of seven. y splits the height into seven rows
        // with one above the six-week grid, so row 2 is at 3.5/7 of the height.
        float x = (cell % 7 + 0.5f) * view.getWidth() / 7, y = (cell / 7 + 1.5f) * view.getHeight() / 7;
        ListView list = calendar.findViewById(R.id.huikuan_reListview);
        // The month's adapter is kept so the wait below can see it replaced.
        ListAdapter month = list.getAdapter();
        for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
            // A down and then an up at the same point make a tap on the view.
            view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
        }
        // The day's list arrives as a new adapter object, not as a change to the old one.
        idleUntil(() -> list.getAdapter() != month);
        assertEquals(1, list.getAdapter().getCount());
        HkjhBean.DayGathersBean due = (HkjhBean.DayGathersBean) list.getAdapter().getItem(0);
        assertEquals(payDay, due.getPayDate());
        assertEquals("523.00", due.getMoney());

        // last month's repayment is in
        calendar.findViewById(R.id.calendarLeft).performClick();
        // The wait ends once dates holds a pay day other than this month's, which marks last
        // month's data as loaded.
        idleUntil(() -> !calendar.dates.isEmpty() && !calendar.dates.get(0).equals(payDay));
        today.add(Calendar.MONTH, -1);
        assertEquals(today.get(Calendar.YEAR) + "年" + (today.get(Calendar.MONTH) + 1) + "月", text(calendar, R.id.calendarCenter));
        // Last month nothing is due, and the whole 523.00 counts as repaid.
        assertEquals("0.00", text(calendar, R.id.tv_yinghui));
        assertEquals("523.00", text(calendar, R.id.tv_yihui));
    }

    private static double amount(HkjhActivity calendar, int id) {
        // Commas are not stripped here, because these sums stay below 1,000.
        return Double.parseDouble(text(calendar, id));
    }
}
