/*
 * Tests the messages tab: unread counts per kind, the red dots, opening a list and a message,
 * paging, a refresh after reading, and leaving early. counts joins the three count labels with
 * slashes and dots joins the three dot visibilities, so one assertion covers all three kinds.
 * openList taps a row, checks the title of the intent it started, and builds the list screen once
 * its first rows are laid out. pullToRefresh, also used by the home-tab test, reaches the
 * SwipeRefreshLayout's private listener by reflection.
 */
package com.galtalin.renyi.ui.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.galtalin.renyi.JobTest;
import com.galtalin.renyi.R;
import com.galtalin.renyi.ui.MainActivity;
import com.galtalin.renyi.ui.activity.MsgDetailsActivity;
import com.galtalin.renyi.ui.activity.MsgListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static com.galtalin.renyi.ui.activity.StudentClassStatusActivityTest.scrollToEnd;
import static com.galtalin.renyi.ui.fragment.GroupFragmentTest.pagedOnTheMainThread;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The messages tab, its lists and a message. */
public class MsgFragmentTest extends JobTest {

    /**
     * Pull to refresh: under Robolectric the view animation that ends the gesture never runs, so
     * the listener the gesture ends in is called, then its 500 ms delay passes.
     */
    public static void pullToRefresh(View fragment) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // The field is private, so access has to be forced; if the library renames it,
        // getDeclaredField throws NoSuchFieldException.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(fragment.findViewById(R.id.swipe_container))).onRefresh();
        // Advances the main looper past the 500 ms delay.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    private static String counts(View msg) {
        // Labels in the order msg, school, teacher, as in 5/2/2.
        return text(msg, R.id.msg_num_tv) + "/" + text(msg, R.id.school_num_tv) + "/" + text(msg, R.id.teacher_num_tv);
    }

    private static String dots(View msg) {
        // Visibilities are ints, so three visible dots read 000 and an invisible one contributes
        // 4.
        return "" + msg.findViewById(R.id.settrel).getVisibility() + msg.findViewById(R.id.schrel).getVisibility()
                + msg.findViewById(R.id.teacrel).getVisibility();
    }

    private static final String VVV = "" + View.VISIBLE + View.VISIBLE + View.VISIBLE;

    /** Taps a row of the tab and opens the list it starts, once its first page is in. */
    private static MsgListActivity openList(MainActivity main, View msg, int row, String title) throws Exception {
        msg.findViewById(row).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(title, intent.getStringExtra("title"));
        MsgListActivity list = Robolectric.buildActivity(MsgListActivity.class, intent).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.msg_list_view);
        // Waits until the ListView has laid out at least one row.
        waitFor(() -> rows.getChildCount() > 0);
        assertEquals(title, text(list.getWindow().getDecorView(), R.id.head_title_tv));
        return list;
    }

    @Test
    public void messagesTabCountsUnreadOpensAListAndAMessage() throws Exception {
        MainActivity main = main(PARENT);
        final View msg = tab(main, R.id.msg_rel, MainActivity.MSG);
        waitFor(() -> !text(msg, R.id.msg_num_tv).isEmpty());
        assertEquals("5/2/2", counts(msg));
        assertEquals(VVV, dots(msg));

        MsgListActivity list = openList(main, msg, R.id.teacher_rel, "教师留言");
        // Opening the teacher list hides that kind's dot.
        assertEquals(View.INVISIBLE, msg.findViewById(R.id.teacrel).getVisibility());
        ListView rows = (ListView) list.findViewById(R.id.msg_list_view);
        assertEquals(2, rows.getAdapter().getCount());
        View first = rows.getChildAt(0);
        assertEquals("小明最近很棒", text(first, R.id.title_tv));
        assertEquals("李老师", text(first, R.id.name));
        assertEquals("2017-06-16", text(first, R.id.time));

        // The intent the row started builds the message screen.
        final View detail = Robolectric.buildActivity(MsgDetailsActivity.class, tapRow(list, rows, 0))
                .setup().get().getWindow().getDecorView();
        waitFor(() -> text(detail, R.id.title).equals("小明最近很棒"));
        assertEquals("2017-06-16", text(detail, R.id.time));
    }

    @Test
    public void aListPagesAndReadingAMessageLowersItsCountOnRefresh() throws Exception {
        MainActivity main = main(PARENT);
        final View msg = tab(main, R.id.msg_rel, MainActivity.MSG);
        waitFor(() -> !text(msg, R.id.msg_num_tv).isEmpty());
        MsgListActivity list = openList(main, msg, R.id.msg_rel, "系统消息");
        final ListView rows = (ListView) list.findViewById(R.id.msg_list_view);
        scrollToEnd(rows);
        // Scrolling to the end appends the next page, bringing the list to seven rows.
        waitFor(() -> rows.getAdapter().getCount() == 7);
        // Ids come from each row's own data, including the row from the second page.
        assertEquals("708", tapRow(list, rows, 1).getStringExtra("id"));
        assertEquals("703", tapRow(list, rows, 6).getStringExtra("id"));

        final View detail = Robolectric.buildActivity(MsgDetailsActivity.class, tapRow(list, rows, 0))
                .setup().get().getWindow().getDecorView();
        waitFor(() -> text(detail, R.id.title).equals("系统升级通知"));
        // After a message is read, refreshing the tab lowers the first count from 5 to 4 while the
        // others and all dots stay.
        pullToRefresh(msg);
        waitFor(() -> text(msg, R.id.msg_num_tv).equals("4"));
        assertEquals("4/2/2", counts(msg));
        assertEquals(VVV, dots(msg));
    }

    @Test
    public void onlyKindsWithUnreadMessagesShowARedDot() throws Exception {
        MainActivity main = main("13900139000");
        final View msg = tab(main, R.id.msg_rel, MainActivity.MSG);
        waitFor(() -> !text(msg, R.id.msg_num_tv).isEmpty());
        assertEquals("1/0/0", counts(msg));
        // Reads 044: the first dot is visible and the other two are invisible, matching counts of
        // 1, 0 and 0.
        assertEquals("" + View.VISIBLE + View.INVISIBLE + View.INVISIBLE, dots(msg));
    }

    @Test
    public void leavingBeforeTheCountsComeKeepsTheAppRunning() throws Exception {
        leaveTab(R.id.msg_rel, 1);
    }

    @Test
    public void aPageOfMessagesReachesTheListOnTheMainThread() throws Exception {
        Intent intent = new Intent().putExtra("title", "系统消息")
                .putExtra("URL", "http://www.school-app.example/index.php?s=app&c=user&a=message_sys&user_id=1");
        // The activity is only created, so the shared check sees the first page of six rows
        // arrive.
        pagedOnTheMainThread((ListView) Robolectric.buildActivity(MsgListActivity.class, intent).create().get()
                .findViewById(R.id.msg_list_view), 6);
    }
}
