/*
 * Tests the project detail screen ActContentByDefinedView. The helper detail opens it with the
 * "id" and "projectstatus" extras that the lists pass, and waits until its title and pager views
 * exist. The tests check the fields of published project 102 and full project 105. They check that
 * the countdown follows the main looper's clock, and the full text, picture gallery and calculator
 * reached from the page. They also check the records tab, both signed out and signed in. detail
 * and text are package-visible so other tests, such as RedPacketTest, can reuse them.
 */
package com.finance.ryhui.pepe.activity;

import static com.finance.ryhui.pepe.AppTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.finance.ryhui.pepe.AppRunner;
import com.finance.ryhui.pepe.AppTest;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.view.HorizontalListView;
import com.finance.ryhui.pepe.view.listview.widget.ZrcListView;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A project's detail, its pages, the countdown, long texts and pictures, the records tab. */
@RunWith(AppRunner.class)
public class ProductDetailTest {

    @Before
    public void setUp() {
        AppTest.fresh();
    }

    /** Opens the detail as the lists do (row click) and waits for the reply. */
    static ActContentByDefinedView detail(String id, String status) {
        // The screen reads its project from these two extras, the same ones a row click in the
        // lists sets.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActContentByDefinedView.class);
        intent.putExtra("id", id);
        intent.putExtra("projectstatus", status);
        ActContentByDefinedView detail = AppTest.open(ActContentByDefinedView.class, intent);
        // Both views must exist before callers read fields or switch pages; until then
        // findViewById returns null.
        AppTest.idleUntil(() -> detail.findViewById(R.id.tv_type) != null && detail.findViewById(R.id.vPager) != null);
        return detail;
    }

    /**
     * Throws if the id is absent under root or is not a TextView, which fails the calling test
     * directly.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsTheProjectCountsDownAndOpensTextsAndPictures() {
        ActContentByDefinedView detail = detail("102", "published");
        assertEquals("商户经营贷-A2406", text(detail.getWindow().getDecorView(), R.id.tv_type));
        View page = detail.getWindow().getDecorView();
        assertEquals("9.6%", text(page, R.id.tv_shouyi_info));
        assertEquals("6个月", text(page, R.id.tv_deadline));
        assertEquals("50.00万", text(page, R.id.tv_zonge));
        assertEquals("等额本息", text(page, R.id.tv_huankuan_type));
        assertEquals("出借当日计息", text(page, R.id.tv_interest));
        // rl_db is visible for a published project, while a full one (105 below) shows rl_mj and
        // hides rl_db.
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_db).getVisibility());
        assertEquals("立即出借", text(page, R.id.bt_button));

        // The countdown text is turned into a total number of seconds so two readings can be
        // subtracted.
        long left = seconds(text(page, R.id.tv_nameaa));
        // Advancing the main looper's clock by 3 seconds runs the countdown's pending ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Exactly 3 seconds less means one tick per second with none skipped or doubled.
        assertEquals(left - 3, seconds(text(page, R.id.tv_nameaa)));

        // The detail page: the business text opens in full, a picture opens the gallery.
        page.findViewById(R.id.tv_jingying_info).performClick();
        // Tapping the business text starts NewInFoActivity; started fails the test if it did not.
        Intent info = started(detail, NewInFoActivity.class);
        NewInFoActivity full = AppTest.open(NewInFoActivity.class, info);
        assertEquals("经营状况", text(full.getWindow().getDecorView(), R.id.topBar_title));
        assertTrue(text(full.getWindow().getDecorView(), R.id.tv_info).contains("建材贸易"));

        HorizontalListView pictures = page.findViewById(R.id.horListview_pic);
        // The second picture (index 1) is tapped, so the gallery should open on that position.
        pictures.performItemClick(pictures.getChildAt(1), 1, 1);
        Intent gallery = started(detail, ImageViewPagerActivity.class);
        // The gallery gets the whole URL list as an extra, and entry 1 must point at the
        // attachment path.
        assertTrue(gallery.getStringArrayListExtra("urls").get(1).contains("/common/main/attachment/"));
        ImageViewPagerActivity viewer = AppTest.open(ImageViewPagerActivity.class, gallery);
        // Position 1 is shown counted from one, so for N URLs the label reads "2/N".
        assertEquals("2/" + gallery.getStringArrayListExtra("urls").size(), text(viewer.getWindow().getDecorView(), R.id.image_pager_page));
    }

    /** "1天2小时3分4秒" in seconds. */
    private static long seconds(String countdown) {
        // matches() needs the whole text to fit; for example "1天2小时3分4秒" gives 1*86400 + 2*3600 +
        // 3*60 + 4 = 93784.
        Matcher m = Pattern.compile("(\\d+)天(\\d+)小时(\\d+)分(\\d+)秒").matcher(countdown);
        // The countdown text is the failure message, so a format mismatch shows what was actually
        // displayed.
        assertTrue(countdown, m.matches());
        return Long.parseLong(m.group(1)) * 86400 + Long.parseLong(m.group(2)) * 3600
                + Long.parseLong(m.group(3)) * 60 + Long.parseLong(m.group(4));
    }

    /** The calculator tapped before the project has arrived does nothing; once it has, it opens. */
    @Test
    public void calculatorWaitsForTheProject() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActContentByDefinedView.class)
                .putExtra("id", "102").putExtra("projectstatus", "published");
        // The screen is taken through resume without waiting, so the project reply has not been
        // handled when the calculator is first tapped.
        ActivityController<ActContentByDefinedView> screen = Robolectric.buildActivity(ActContentByDefinedView.class, intent)
                .create().start().postCreate(null).resume();
        screen.get().findViewById(R.id.iv_jisuanqi).performClick();
        // Without the project data, the tap starts nothing.
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
        screen.visible();
        // The screen is made visible and pending work is allowed to finish, after which the
        // project data is in place.
        AppTest.quiet();
        screen.get().findViewById(R.id.iv_jisuanqi).performClick();
        // The calculator gets the project id under "projectId", not under "id".
        assertEquals("102", started(screen.get(), NewEarningsActivity.class).getStringExtra("projectId"));
    }

    @Test
    public void recordsTabAsksALoggedOutUserToLogIn() {
        ActContentByDefinedView detail = detail("102", "published");
        // Nobody is signed in after fresh, so the records tab shows a prompt instead of switching
        // pages.
        detail.findViewById(R.id.ll_jilu).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("登录后才可查看出借记录，请先登录", text(prompt.getWindow().getDecorView(), R.id.tv_tishi));
        // Confirming starts the login screen and closes the prompt, as the next two lines check.
        prompt.findViewById(R.id.call_ok).performClick();
        started(detail, NewUserLoginActivity.class);
        assertTrue(!prompt.isShowing());
    }

    @Test
    public void recordsTabListsTheInvestmentsWhenLoggedIn() {
        AppTest.signIn("demo", "demo1234");
        ActContentByDefinedView detail = detail("102", "published");
        detail.findViewById(R.id.ll_jilu).performClick();
        ViewPager pages = detail.findViewById(R.id.vPager);
        // Index 2 is the records page, which the tab switches to once the user is signed in.
        assertEquals(2, pages.getCurrentItem());
        ListView records = null;
        // More than one page may hold a view with id mListView, so the records list is the one
        // that is a ZrcListView; if several are, the last one wins.
        for (int i = 0; i < pages.getChildCount(); i++) {
            View list = pages.getChildAt(i).findViewById(R.id.mListView);
            if (list instanceof ZrcListView) records = (ListView) list;
        }
        // The lambda needs an effectively final variable, which records is not, since it is
        // assigned in the loop.
        ListView rows = records;
        AppTest.idleUntil(() -> rows.findViewById(R.id.tv_username) != null);
        // The investor name is shown partly masked with asterisks.
        assertTrue(text(rows, R.id.tv_username).contains("***"));
    }

    @Test
    public void aFullRaisingProjectShowsTheRaiserAndADisabledButton() {
        ActContentByDefinedView detail = detail("105", "full");
        View page = detail.getWindow().getDecorView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_mj).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.rl_db).getVisibility());
        assertEquals("放款当日计息", text(page, R.id.tv_interest));
        assertEquals("已满标", text(page, R.id.bt_button));
        assertEquals("已满标", text(page, R.id.tv_nameaa));
        // Its detail page lists the sections of the sectioned reply.
        RecyclerView sections = page.findViewById(R.id.recy_item);
        // The sections arrive in a separate reply, so the test waits until the RecyclerView has
        // laid out a child.
        AppTest.idleUntil(() -> sections.getChildCount() > 0);
        // The first row is a section title and the second row holds that section's content.
        assertEquals("项目信息", text(sections.getChildAt(0), R.id.tv_title_bar));
        assertEquals("供应链融资-D0520", text(sections.getChildAt(1), R.id.tv_content));
    }
}
