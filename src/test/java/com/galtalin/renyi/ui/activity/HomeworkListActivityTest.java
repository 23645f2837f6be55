/*
 * Tests the homework list reached from the personal tab and the details screen behind its rows.
 * The first test checks one row's title, participant count, unsubmitted status and its colour, and
 * the date split into month and day. It then taps through to details, which shows the homework
 * text in a WebView and whose button starts the posting screen with the combined id. The second
 * test taps that button, or leaves the screen, while the details reply is still pending, and
 * expects no activity to start.
 */
package com.galtalin.renyi.ui.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtalin.renyi.JobTest;
import com.galtalin.renyi.R;
import com.galtalin.renyi.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeworkListActivityTest extends JobTest {

    @Test
    public void personalTabListsHomeworkAndOpensDetailsThenPosting() throws Exception {
        Intent next = entry(openTab(R.id.personal_rel, MainActivity.PERSONAL), R.id.homework_rel);
        assertEquals(HomeworkListActivity.class.getName(), next.getComponent().getClassName());

        HomeworkListActivity list = Robolectric.buildActivity(HomeworkListActivity.class, next).setup().get();
        final ListView listView = list.findViewById(R.id.home_work_list_view);
        waitFor(() -> listView.getAdapter() != null);
        // getView with a null convert view inflates a fresh row, so the row can be checked without
        // a layout pass.
        assertEquals(2, listView.getAdapter().getCount());
        View row = listView.getAdapter().getView(0, null, listView);
        assertEquals("画一道彩虹", text(row, R.id.title));
        assertEquals("0人参与", text(row, R.id.join_num));
        assertEquals("未提交", text(row, R.id.home_status));
        // getCurrentTextColor returns an opaque ARGB int; 0xffeb4161 is the colour for the
        // unsubmitted state, and PostHomeworkActivityTest expects 0xff0288ce after a post.
        assertEquals(0xffeb4161, ((TextView) row.findViewById(R.id.home_status)).getCurrentTextColor());
        // The date shows as two fields: a year-and-month label and a separate day number, read
        // from the same row.
        assertEquals("2017.06月", text(row, R.id.month_num));
        assertEquals("13", text(row, R.id.day_num));
        listView.performItemClick(row, 0, 0);
        next = waitForStarted(list);
        assertEquals(HomeworkDetailsActivity.class.getName(), next.getComponent().getClassName());

        final HomeworkDetailsActivity details = Robolectric.buildActivity(HomeworkDetailsActivity.class, next).setup().get();
        waitFor(() -> "画一道彩虹".equals(text(details, R.id.title)));
        assertEquals("提交作业", text(details, R.id.ok_tv));
        assertEquals("13", text(details, R.id.day_num));
        WebView content = details.findViewById(R.id.webView);
        // The homework text reaches the WebView through loadDataWithBaseURL, so the shadow's last
        // loaded data is searched instead of a TextView.
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("请孩子用蜡笔画一道彩虹"));
        click(details, R.id.bottom_rel);
        next = waitForStarted(details);
        assertEquals(PostHomeworkActivity.class.getName(), next.getComponent().getClassName());
        // The lsid extra 201-101 joins the homework id and the student id with a hyphen, the same
        // value PostHomeworkActivityTest passes when it opens the posting screen directly.
        assertEquals("201-101", next.getStringExtra("lsid"));
    }

    @Test
    public void theButtonTappedOrTheScreenLeftBeforeTheDetailsArriveDoesNothing() throws Exception {
        // Details is built straight from the student and homework ids, with no list in front of
        // it.
        Intent intent = new Intent().putExtra("student_id", "101").putExtra("tlsid", "201");
        ActivityController<HomeworkDetailsActivity> details = Robolectric.buildActivity(HomeworkDetailsActivity.class, intent);
        // setup runs inside the first step, so the tap happens while the one details reply is
        // pending, and destroy is the leaving step. A null next-started activity shows the tap was
        // ignored.
        leaveBeforeReplies(1, () -> {
            click(details.setup().get(), R.id.bottom_rel);
            assertNull(shadowOf(details.get()).getNextStartedActivity());
        }, details::destroy);
    }
}
