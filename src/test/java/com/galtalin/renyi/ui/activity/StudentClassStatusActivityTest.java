/*
 * Tests the class news list reached from the parent's home grid: its photo preview behind a
 * storage permission, its detail page and its second page. It also supplies scrollToEnd, which the
 * message tests use. openClassNews taps the third grid cell and builds the activity from the
 * intent that tap started. row scrolls a RecyclerView to a position and waits until its holder is
 * bound. tapPhoto taps a row's first photo and answers the permission request as the system would.
 * Rows are fetched through row rather than getChildAt, because only bound positions have views.
 */
package com.galtalin.renyi.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.galtalin.renyi.JobTest;
import com.galtalin.renyi.R;
import com.galtalin.renyi.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Class news, with the scrolling that the other list tests share. */
public class StudentClassStatusActivityTest extends JobTest {

    /** Two upward swipes, each let run until the list comes to rest. */
    public static void scrollToEnd(View list) {
        // Each pass presses at y 400, moves up 35 px every 50 ms for ten moves to y 50, and
        // releases at 1.5 s; two passes give the list room to reach its end.
        for (int n = 0; n < 2; n++) {
            long t = SystemClock.uptimeMillis();
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
            for (int i = 1; i <= 10; i++) {
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, 100, 400 - 35 * i, 0));
            }
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 100, 50, 0));
            // Runs the main looper three seconds ahead so the fling settles and any page load it
            // starts is posted.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        }
    }

    private static View row(final RecyclerView rv, final int position) throws Exception {
        // scrollToPosition only requests the move; the holder exists only after a layout pass,
        // hence the wait.
        rv.scrollToPosition(position);
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static StudentClassStatusActivity openClassNews() throws Exception {
        MainActivity main = main(PARENT);
        // Position 2 of the home grid is the class news cell.
        Intent intent = tapRow(main, main.findViewById(R.id.grid_view), 2);
        assertEquals(StudentClassStatusActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(StudentClassStatusActivity.class, intent).setup().get();
    }

    /** Taps the row's photo and answers the storage permission request. */
    private static void tapPhoto(StudentClassStatusActivity news, View row, boolean grant) {
        ((ViewGroup) row.findViewById(R.id.npl_item_moment_photos)).getChildAt(0).performClick();
        String perm = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // The tap must first request write storage; only the first name of the last request is
        // checked.
        assertEquals(perm, shadowOf(news).getLastRequestedPermission().requestedPermissions[0]);
        // Clears earlier started intents, so the next one read is the preview, or nothing.
        shadowOf(news).clearNextStartedActivities();
        if (grant) {
            // Granting in the shadow application as well makes later permission checks agree with
            // the answer passed below.
            shadowOf(news.getApplication()).grantPermissions(perm);
        }
        // Calls the activity's callback directly with request code 1 and a single result that
        // matches grant.
        news.onRequestPermissionsResult(1, new String[]{perm},
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
    }

    @Test
    public void classNewsShowsTheRowsPreviewsAPhotoAndOpensTheNews() throws Exception {
        StudentClassStatusActivity news = openClassNews();
        RecyclerView rv = (RecyclerView) news.findViewById(R.id.rv_moment_list_moments);
        final View first = row(rv, 0);
        assertEquals("李老师", text(first, R.id.tv_item_moment_username));
        assertEquals("孩子们表演了节目，玩得很开心。", text(first, R.id.tv_item_moment_content));
        assertEquals("01", text(first, R.id.day_num));
        assertEquals("2017年06", text(first, R.id.month_num));
        assertEquals("星期四", text(first, R.id.week_tv));
        waitFor(() -> ((ImageView) first.findViewById(R.id.head_img)).getDrawable() != null);

        tapPhoto(news, first, true);
        Intent preview = shadowOf(news).getNextStartedActivity();
        assertEquals(BGAPhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview opens the tapped photo, the row's first image.
        assertTrue(preview.getStringExtra("EXTRA_PHOTO_PATH").endsWith("/classnews-407.png"));

        // Tapping the row itself opens the detail page, built here from the intent it started.
        first.performClick();
        final StudentClassStatusDetailsActivity detail = Robolectric.buildActivity(
                StudentClassStatusDetailsActivity.class, shadowOf(news).getNextStartedActivity()).setup().get();
        // The title arrives asynchronously, so the test waits for it before reading the other
        // fields.
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.title).equals("六一儿童节活动"));
        assertEquals("一年级一班", text(detail.getWindow().getDecorView(), R.id.class_tv));
        assertEquals("发送时间：2017-06-01", text(detail.getWindow().getDecorView(), R.id.time));
        // The page is handed over whole, its "%" not read as an escape
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("max-width:100%"));
    }

    @Test
    public void refusingStorageToastsAndOpensNoPreview() throws Exception {
        StudentClassStatusActivity news = openClassNews();
        tapPhoto(news, row((RecyclerView) news.findViewById(R.id.rv_moment_list_moments), 0), false);
        // A denial shows this toast instead of opening the preview.
        waitForToast("您拒绝了「图片预览」所需要的相关权限!");
        assertNull(shadowOf(news).getNextStartedActivity());
    }

    @Test
    public void scrollingLoadsTheNextPageWhoseRowsOpenTheirOwnNews() throws Exception {
        StudentClassStatusActivity news = openClassNews();
        final RecyclerView rv = (RecyclerView) news.findViewById(R.id.rv_moment_list_moments);
        row(rv, 0);
        scrollToEnd(rv);
        // The first page has six rows; scrolling to the end appends a seventh from the next page.
        waitFor(() -> rv.getAdapter().getItemCount() == 7);
        View last = row(rv, 6);
        assertEquals("欢迎小朋友们回到学校！", text(last, R.id.tv_item_moment_content));
        last.performClick();
        // The appended row and a first-page row carry different ids, so each row opens its own
        // news.
        assertEquals("401", shadowOf(news).getNextStartedActivity().getStringExtra("id"));
        row(rv, 1).performClick();
        assertEquals("406", shadowOf(news).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void leavingTheNewsBeforeItArrivesCrashesNothing() throws Exception {
        ActivityController<StudentClassStatusDetailsActivity> detail = Robolectric.buildActivity(
                StudentClassStatusDetailsActivity.class, new Intent().putExtra("id", "407"));
        // Passes setup as the way in and destroy as the way out, with a count of one, to the
        // shared leave helper.
        leaveBeforeReplies(1, detail::setup, detail::destroy);
    }
}
