/*
 * Covers the school assessment flow. The main screen's home grid opens the assessment list, whose
 * cells open an assessment with a header and four tabs. Each tab shows a web page and a list of
 * videos that open the video screen. openList and shownTab are the shared helpers. Other tests
 * cover the banner, a cell for an assessment not yet made, and destroying screens while replies
 * are pending, using leaveBeforeReplies.
 */
package com.galtalin.renyi.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.galtalin.renyi.JobTest;
import com.galtalin.renyi.R;
import com.galtalin.renyi.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class AssessListActivityTest extends JobTest {

    @Test
    public void homeGridOpensAssessmentsAndAnAssessmentShowsItsFourTabs() throws Exception {
        AssessListActivity list = openList();
        GridView grid = list.findViewById(R.id.grid_view);
        // The cell is taken from the adapter so that its text can be read, and the same view is
        // then passed to the click.
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("第一学期期中评估", text(cell, R.id.title_tv));
        assertEquals("2017-04-20", text(cell, R.id.look_num));
        // The started intent is read with waitForStarted because the screen may start it only
        // after a reply.
        grid.performItemClick(cell, 0, 0);
        Intent next = waitForStarted(list);
        assertEquals(AssessmentActivity.class.getName(), next.getComponent().getClassName());

        final AssessmentActivity assessment = Robolectric.buildActivity(AssessmentActivity.class, next).setup().get();
        // The header fills in from a reply, so the test waits for the name line and reads the
        // other lines only after that.
        waitFor(() -> "学生名称：张小明".equals(text(assessment, R.id.tv_name)));
        assertEquals("评估教师：李老师", text(assessment, R.id.tv_t));
        assertEquals("评估时间：2017-04-20", text(assessment, R.id.tv_time));
        assertEquals("评估名称：第一学期期中评估", text(assessment, R.id.tv_title));
        // tabs[i] and pages[i] line up: tapping the i-th tab must load pages[i] with userid 1 and
        // stageid 301. For example, the third tab loads subjectResult.
        int[] tabs = {R.id.tv_title1, R.id.tv_title2, R.id.tv_title3, R.id.tv_title4};
        String[] pages = {"assessResult", "resultDesc", "subjectResult", "subjectDesc"};
        for (int i = 0; i < 4; i++) {
            click(assessment, tabs[i]);
            View tab = shownTab(assessment);
            assertEquals("http://www.school-portal.example/index.php?s=app&c=School&a=" + pages[i] + "&userid=1&stageid=301",
                    shadowOf((WebView) tab.findViewById(R.id.webView)).getLastLoadedUrl());
            final ListView videos = tab.findViewById(R.id.listView);
            // Each tab fetches its own video list, so the adapter is awaited after every tab
            // switch.
            waitFor(() -> videos.getAdapter() != null);
            assertEquals(2, videos.getAdapter().getCount());
            assertEquals("生活中的数学", text(videos.getAdapter().getView(1, null, videos), R.id.title_tv));
            // Row 1 is the second video, and it must open the video screen with id 602.
            videos.performItemClick(null, 1, 1);
            next = waitForStarted(assessment);
            assertEquals(OnLineVideoDetailsActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("602", next.getStringExtra("id"));
        }
    }

    @Test
    public void anAssessmentOpensOnItsFirstTab() throws Exception {
        AssessListActivity list = openList();
        ((GridView) list.findViewById(R.id.grid_view)).performItemClick(null, 1, 1);
        AssessmentActivity assessment = Robolectric.buildActivity(AssessmentActivity.class, waitForStarted(list)).setup().get();
        assertEquals("http://www.school-portal.example/index.php?s=app&c=School&a=assessResult&userid=1&stageid=302",
                shadowOf((WebView) shownTab(assessment).findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void leavingAnAssessmentBeforeItsRepliesArriveCrashesNothing() throws Exception {
        AssessListActivity list = openList();
        ((GridView) list.findViewById(R.id.grid_view)).performItemClick(null, 0, 0);
        ActivityController<AssessmentActivity> assessment = Robolectric.buildActivity(AssessmentActivity.class, waitForStarted(list));
        // Five replies are held back: one for the header, one for the first tab's videos, and one
        // for each of the three other tabs.
        leaveBeforeReplies(5, () -> {
            assessment.setup(); // the header, and the first tab's fragment asks for its videos
            for (int tab : new int[]{R.id.tv_title2, R.id.tv_title3, R.id.tv_title4}) {
                click(assessment.get(), tab);
            }
        }, assessment::destroy);
    }

    @Test
    public void leavingTheListBeforeItArrivesCrashesNothing() throws Exception {
        // The list is built from a hand-made intent with student and school ids, without going
        // through the home grid.
        Intent intent = new Intent().putExtra("student_id", "101").putExtra("school_id", "1");
        ActivityController<AssessListActivity> list = Robolectric.buildActivity(AssessListActivity.class, intent);
        // The list is destroyed while the two replies its setup waits for are still outstanding.
        leaveBeforeReplies(2, list::setup, list::destroy);
    }

    @Test
    public void anAssessmentNotMadeToastsAndOpensNothing() throws Exception {
        AssessListActivity list = openList();
        GridView grid = list.findViewById(R.id.grid_view);
        // The list has three assessments, and the third has not been made.
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(null, 2, 2);
        waitForToast("暂未评估，无法查看");
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void theBannerShowsTheAssessmentPages() throws Exception {
        AssessListActivity list = openList();
        final ViewPager pager = list.findViewById(R.id.view_pager);
        waitFor(() -> pager.getAdapter() != null);
        // Idling the main looper lets the pager create its page views before its first child is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        pager.getChildAt(0).performClick();
        Intent next = waitForStarted(list);
        assertEquals(OnLineAssessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("在校评估简介", next.getStringExtra("title"));
    }

    /** Logs in and taps 在校评估 on the home grid; returns the list once its grid has filled. */
    private static AssessListActivity openList() throws Exception {
        // Position 1 of the home grid is the school assessment entry.
        MainActivity main = main(PARENT);
        ((GridView) main.findViewById(R.id.grid_view)).performItemClick(null, 1, 1);
        AssessListActivity list = Robolectric.buildActivity(AssessListActivity.class, waitForStarted(main)).setup().get();
        final GridView grid = list.findViewById(R.id.grid_view);
        // The list's grid fills from a reply, so the helper returns only once the adapter is set.
        waitFor(() -> grid.getAdapter() != null);
        return list;
    }

    /**
     * Returns the root view of the first fragment that is not hidden and has a view, or null if
     * none is shown. Idling first runs any pending tab transactions.
     */
    private static View shownTab(AssessmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden() && f.getView() != null) { // Glide adds a fragment of its own
                return f.getView();
            }
        }
        return null;
    }
}
