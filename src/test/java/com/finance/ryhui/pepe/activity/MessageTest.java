/*
 * Seeds eleven messages for one user and checks that the "我的" icon shows the unread drawable. It
 * then waits for the message list's first page, fires the list's scroll listener to load the next
 * page, opens the top item's detail, and marks all as read from the top bar. unreadMark builds a
 * new NewUserCenterActivity on each call, so it reads the icon as of the server's current count.
 * It identifies the icon by the resource its background drawable was created from.
 */
package com.finance.ryhui.pepe.activity;

import static com.finance.ryhui.pepe.AppTest.idleUntil;
import static com.finance.ryhui.pepe.AppTest.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.finance.ryhui.pepe.AppRunner;
import com.finance.ryhui.pepe.AppTest;
import com.finance.ryhui.pepe.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import standin.BackendServer;

/** The site messages, page by page; reading one, reading all; the mark on "我的". */
@RunWith(AppRunner.class)
public class MessageTest {
    /**
     * One reference to the shared server, which the static helpers and the screens under test use
     * as well.
     */
    private final BackendServer server = BackendServer.shared();

    @Before
    public void setUp() {
        AppTest.fresh();
    }

    @Test
    public void readingTheMessagesClearsTheUnreadMark() {
        server.addUser("msg46", "13900004601", "pass1234");
        // Eleven messages are one more than the ten the first page shows, so a second page exists
        // to be loaded.
        for (int i = 1; i <= 11; i++) server.addMessage("msg46", "通知" + i, "第" + i + "条通知的内容");
        AppTest.signIn("msg46", "pass1234");
        assertEquals(R.drawable.new_user_center_xiaoxi_yes, unreadMark());

        UserMessageActivity messages = Robolectric.buildActivity(UserMessageActivity.class).setup().get();
        ListView list = messages.findViewById(R.id.reListview);
        idleUntil(() -> list.getAdapter().getCount() == 10 + 1);
        // scrolled to the end, the next page is appended
        list.setSelection(10);
        // setSelection takes effect on layout, so the test waits until position 10 is actually the
        // last visible row.
        idleUntil(() -> list.getLastVisiblePosition() == 10);
        // Robolectric does not scroll by itself, so the idle scroll state is delivered straight to
        // the list's listener. With the end visible, that triggers loading the next page.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idleUntil(() -> list.getAdapter().getCount() == 12 + 1);

        // The top row holds the message added last, as the detail text "第11条" shows.
        shadowOf(list).performItemClick(0);
        Intent detail = started(messages, UserMessageDetailActivity.class);
        UserMessageDetailActivity shown = AppTest.open(UserMessageDetailActivity.class, detail);
        assertEquals("第11条通知的内容", ((TextView) shown.findViewById(R.id.message_content)).getText().toString());
        idleUntil(() -> server.unreadMessages("msg46") == 11);

        // The top bar's right text marks every message read on the server.
        messages.findViewById(R.id.topBar_right_text).performClick();
        idleUntil(() -> server.unreadMessages("msg46") == 0);
        assertEquals(R.drawable.new_user_center_xiaoxi_no, unreadMark());
    }

    /** The message icon on "我的" once its count has come. */
    private static int unreadMark() {
        NewUserCenterActivity account = Robolectric.buildActivity(NewUserCenterActivity.class).setup().get();
        TextView icon = account.findViewById(R.id.tv_compile_text);
        idleUntil(() -> icon.getBackground() != null);
        // getCreatedFromResId tells which drawable resource the background came from, so it can be
        // compared with the R.drawable ids.
        return shadowOf(icon.getBackground()).getCreatedFromResId();
    }
}
