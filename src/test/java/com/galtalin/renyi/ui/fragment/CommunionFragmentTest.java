/*
 * Exercises the main screen's home tab: the looping banner, the grid cells, the news, course and
 * assessment lists, pull-to-refresh, a parent with no bound student, and leaving before replies
 * arrive. home logs in through main and waits until the news adapter is set and, when a course
 * list exists, the course and assessment adapters too. An unbound parent has no course list, so
 * for that parent only the news is awaited. Taps go through tapRow, which gives the intent a row
 * started, or null when the row started nothing.
 */
package com.galtalin.renyi.ui.fragment;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galtalin.renyi.JobTest;
import com.galtalin.renyi.R;
import com.galtalin.renyi.ui.MainActivity;
import com.galtalin.renyi.ui.activity.AssessListActivity;
import com.galtalin.renyi.ui.activity.AssessmentActivity;
import com.galtalin.renyi.ui.activity.AutoActivity;
import com.galtalin.renyi.ui.activity.NewsDetailsActivity;
import com.galtalin.renyi.ui.activity.NewsListActivity;
import com.galtalin.renyi.ui.activity.OnLineAssessActivity;
import com.galtalin.renyi.ui.activity.OnSchoolCourseActivity;
import com.galtalin.renyi.ui.activity.OnSchoolCourseVideoDetailsActivity;
import com.galtalin.renyi.ui.activity.StudentClassStatusActivity;
import com.galtalin.renyi.utils.SPNewUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommunionFragmentTest extends JobTest {

    /** Logs in and shows the home tab with its news, course and assessment rows loaded (when bound). */
    private MainActivity home(String phone) throws Exception {
        MainActivity main = main(phone);
        AdapterView<?> news = main.findViewById(R.id.recyclerView_news);
        RecyclerView course = main.findViewById(R.id.recyclerView_cour);
        RecyclerView assess = main.findViewById(R.id.recyclerView_assess);
        waitFor(() -> news.getAdapter() != null && (course == null || course.getAdapter() != null && assess.getAdapter() != null));
        return main;
    }

    @Test
    public void bannerLoopsAndOpensItsPage() throws Exception {
        MainActivity main = home("13800138000");
        ViewPager pager = main.findViewById(R.id.view_pager);
        waitFor(() -> pager.getAdapter() != null);
        // Three dots, one per banner page.
        assertEquals(3, ((ViewGroup) main.findViewById(R.id.ll_points)).getChildCount());
        // Moving past both ends, to 0 and to 4, exercises the wrap-around; afterwards the pager
        // must still hold exactly three page views.
        for (int page : new int[]{1, 2, 3, 2, 1, 0, 1, 2, 3, 4}) {
            pager.setCurrentItem(page, false);
        }
        assertEquals(3, pager.getChildCount());
        // After the looper settles on item 3, the child whose left edge equals the scroll offset
        // is the page on screen, and only that child is tapped.
        pager.setCurrentItem(3, false);
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("App介绍", intent.getStringExtra("title"));
        // The page url is built on the test server's base url.
        assertEquals(server.baseUrl() + "/pages/app-intro", intent.getStringExtra("url"));
        // The banner opens a web screen whose title comes from the extra and which loads that url.
        OnLineAssessActivity page = Robolectric.buildActivity(OnLineAssessActivity.class, intent).setup().get();
        assertEquals("App介绍", ((TextView) page.findViewById(R.id.head_title_tv)).getText().toString());
        assertEquals(intent.getStringExtra("url"), shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void gridRowsAndNewsOpenTheirScreens() throws Exception {
        MainActivity main = home("13800138000");
        // Grid cells 0 to 3, in order, open these screens.
        Class<?>[] cells = {OnSchoolCourseActivity.class, AssessListActivity.class, StudentClassStatusActivity.class, NewsListActivity.class};
        for (int i = 0; i < cells.length; i++) {
            assertEquals(cells[i].getName(), tapRow(main, main.findViewById(R.id.grid_view), i).getComponent().getClassName());
        }
        click(main, R.id.look_all_cour_tv);
        assertEquals(OnSchoolCourseActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main, R.id.look_all_ass_tv);
        // The link to all assessments passes the school id.
        assertEquals("1", shadowOf(main).getNextStartedActivity().getStringExtra("school_id"));
        Intent course = tapRow(main, main.findViewById(R.id.recyclerView_cour), 1);
        assertEquals(OnSchoolCourseVideoDetailsActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("2", course.getStringExtra("Lid"));
        // A course row passes the lesson id together with the logged-in student's id.
        assertEquals("101", course.getStringExtra("student_id"));
        Intent assess = tapRow(main, main.findViewById(R.id.recyclerView_assess), 1);
        assertEquals(AssessmentActivity.class.getName(), assess.getComponent().getClassName());
        assertEquals("第一学期期末评估", assess.getStringExtra("titlename"));
        assertEquals(0, assess.getIntExtra("position", -1)); // its first tab
        // Opening an assessment also stores its type in the user preferences file.
        assertEquals("302", new SPNewUtils(RuntimeEnvironment.getApplication(), "USER_SP_NAME").getString("type"));
        Intent news = tapRow(main, main.findViewById(R.id.recyclerView_news), 0);
        assertEquals(NewsDetailsActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("508", news.getStringExtra("id"));
    }

    @Test
    public void leavingHomeBeforeItsRowsArriveCrashesNothing() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, logIn(PARENT, "abc123"));
        // logIn gives the intent that the main screen is built from; the count 4 goes to the
        // shared leave helper.
        leaveBeforeReplies(4, main::setup, main::destroy);
    }

    @Test
    public void assessmentNotMadeToastsAndOpensNothing() throws Exception {
        MainActivity main = home("13800138000");
        // Row 2 is an assessment not yet made, so the tap starts nothing and only shows a toast.
        assertNull(tapRow(main, main.findViewById(R.id.recyclerView_assess), 2));
        waitForToast("暂未评估，无法查看");
    }

    @Test
    public void unboundParentIsSentToBindAndSeesNoRows() throws Exception {
        MainActivity main = home("13900139000");
        // For an unbound parent include_layout is empty, with no course or assessment rows.
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.include_layout)).getChildCount());
        // For this parent, grid cell 3 opens the binding screen instead of the news list.
        assertEquals(AutoActivity.class.getName(), tapRow(main, main.findViewById(R.id.grid_view), 3).getComponent().getClassName());
    }

    @Test
    public void pullToRefreshRebuildsTheRows() throws Exception {
        MainActivity main = home("13800138000");
        RecyclerView before = main.findViewById(R.id.recyclerView_cour);
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_container);
        long t = SystemClock.uptimeMillis();
        // Drags from y 10 to y 460 in 20 px steps, all with one timestamp, far enough for the
        // layout to enter the refreshing state.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 20; y <= 460; y += 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 460, 0));
        assertTrue(swipe.isRefreshing());
        // Finishes the refresh through its listener and delay, since the ending animation never
        // runs here.
        MsgFragmentTest.pullToRefresh(swipe);
        assertFalse(swipe.isRefreshing());
        RecyclerView after = main.findViewById(R.id.recyclerView_cour);
        // Refreshing replaces the course list view, so a reference taken before the refresh is
        // stale.
        assertNotSame(before, after);
        waitFor(() -> after.getAdapter() != null);
        // The rebuilt section again holds two children and four course rows, and its rows still
        // start a screen.
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.include_layout)).getChildCount());
        assertEquals(4, after.getAdapter().getItemCount());
        assertTrue(tapRow(main, main.findViewById(R.id.recyclerView_cour), 0) != null);
    }
}
