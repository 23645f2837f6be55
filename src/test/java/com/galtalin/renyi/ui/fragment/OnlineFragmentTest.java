/*
 * Drives the online courses tab of MainActivity under Robolectric. onlineList opens the tab and
 * waits until rows are laid out. Each test then checks the first page, paging and refresh, or the
 * intents that rows start, expecting six courses on page one (starting at id 601) and one more,
 * 607, on page two.
 */
package com.galtalin.renyi.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.galtalin.renyi.JobTest;
import com.galtalin.renyi.R;
import com.galtalin.renyi.ui.MainActivity;
import com.galtalin.renyi.ui.activity.OnLineVideoDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.galtalin.renyi.ui.activity.StudentClassStatusActivityTest.scrollToEnd;
import static com.galtalin.renyi.ui.fragment.GroupFragmentTest.pagedOnTheMainThread;
import static com.galtalin.renyi.ui.fragment.MsgFragmentTest.pullToRefresh;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The online courses tab. */
public class OnlineFragmentTest extends JobTest {

    /** Opens the online tab and returns its list once the first page is in. */
    public static ListView onlineList(MainActivity main) throws Exception {
        final ListView list = (ListView) tab(main, R.id.online_rel, MainActivity.ONLINE).findViewById(R.id.online_list_view);
        // Waits on laid-out child views rather than adapter rows, so callers can read getChildAt
        // right away.
        waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    @Test
    public void onlineTabListsCoursesAndOpensOne() throws Exception {
        MainActivity main = main(PARENT);
        ListView list = onlineList(main);
        // getLatestDialog is null if no dialog was ever created, so the tab must have shown one,
        // and it must be closed once rows appear.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(6, list.getAdapter().getCount());
        // Child 1 matches adapter position 1 only because the list has not scrolled yet.
        View second = list.getChildAt(1);
        assertEquals("生活中的数学", text(second, R.id.title_tv));
        assertEquals("在游戏里学数数", text(second, R.id.info_tv));
        assertEquals("数学", text(second, R.id.type_tv));
        // Tapping the second row must start the details screen with that course's id, 602.
        Intent intent = tapRow(main, list, 1);
        assertEquals(OnLineVideoDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("602", intent.getStringExtra("id"));
    }

    @Test
    public void scrollingLoadsTheNextPageAndRefreshStartsAgainFromTheFirst() throws Exception {
        MainActivity main = main(PARENT);
        final ListView list = onlineList(main);
        scrollToEnd(list);
        // Seven rows means the next page was appended to the first, not swapped in.
        waitFor(() -> list.getAdapter().getCount() == 7);
        assertEquals("607", tapRow(main, list, 6).getStringExtra("id"));

        pullToRefresh(main.getSupportFragmentManager().findFragmentByTag(MainActivity.ONLINE).getView());
        // Going back to 6 rows shows that the refresh replaced the list with page one instead of
        // appending to it.
        waitFor(() -> list.getAdapter().getCount() == 6);
        assertEquals("601", tapRow(main, list, 0).getStringExtra("id"));
    }

    @Test
    public void leavingBeforeTheCoursesComeKeepsTheAppRunning() throws Exception {
        leaveTab(R.id.online_rel, 1);
    }

    @Test
    public void aPageOfCoursesReachesTheListOnTheMainThread() throws Exception {
        MainActivity main = main(PARENT);
        main.findViewById(R.id.online_rel).performClick();
        // Runs the tab switch now, so the fragment's list is attached before findViewById looks
        // for it on the activity.
        main.getSupportFragmentManager().executePendingTransactions();
        pagedOnTheMainThread((ListView) main.findViewById(R.id.online_list_view), 6);
    }
}
