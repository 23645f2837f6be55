/*
 * Tests the on-school course video screen for four course ids: a studied course with video and
 * homework, one with no homework set, one not studied, and one without a video. open builds the
 * screen from Lid and student_id and waits until the course name is filled in, so each test reads
 * settled views. The screen either points the player at the course video with its title and
 * cropped thumb, or shows a cover image instead. Course 3 has no homework button in its layout at
 * all.
 */
package com.galtalin.renyi.ui.activity;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtalin.renyi.JobTest;
import com.galtalin.renyi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class OnSchoolCourseVideoDetailsActivityTest extends JobTest {

    private OnSchoolCourseVideoDetailsActivity open(String lid) throws Exception {
        Intent intent = new Intent().putExtra("Lid", lid).putExtra("student_id", "101");
        OnSchoolCourseVideoDetailsActivity details = Robolectric.buildActivity(OnSchoolCourseVideoDetailsActivity.class, intent).setup().get();
        // The name field is filled from the course reply, so a non-zero length means the other
        // fields are set too.
        waitFor(() -> ((TextView) details.findViewById(R.id.cour_name)).length() > 0);
        return details;
    }

    @Test
    public void courseShowsItsVideoAndOpensHomeworkAndAlbum() throws Exception {
        logIn("13800138000", "abc123");
        OnSchoolCourseVideoDetailsActivity details = open("1");
        assertEquals("课程名称：认识颜色", text(details, R.id.cour_name));
        assertEquals("课程类型：美术", text(details, R.id.cour_type));
        assertEquals("完成时间：2017-06-12", text(details, R.id.cour_time));
        JCVideoPlayerStandard player = details.findViewById(R.id.videocontroller1);
        // The video address is built from server.baseUrl() plus the course's video path, not from
        // a fixed host.
        assertEquals(server.baseUrl() + "/files/video/course-1.mp4", player.url);
        assertEquals("认识颜色", player.titleTextView.getText().toString());
        assertEquals(ImageView.ScaleType.CENTER_CROP, player.thumbImageView.getScaleType());
        // The scale type is set before the picture loads; this wait confirms the course picture
        // reaches the thumb.
        waitFor(() -> player.thumbImageView.getDrawable() != null);

        click(details, R.id.home_work);
        Intent homework = shadowOf(details).getNextStartedActivity();
        assertEquals(HomeworkDetailsActivity.class.getName(), homework.getComponent().getClassName());
        assertEquals("201", homework.getStringExtra("tlsid"));
        click(details, R.id.album);
        Intent album = shadowOf(details).getNextStartedActivity();
        assertEquals(CourseAlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("1", album.getStringExtra("kid"));
        // The album gets the course id under kid and also the student id passed in.
        assertEquals("101", album.getStringExtra("student_id"));
    }

    @Test
    public void courseWithoutHomeworkToasts() throws Exception {
        logIn("13800138000", "abc123");
        OnSchoolCourseVideoDetailsActivity details = open("5");
        // Course 5 has no homework set, so the tap gives a toast and starts nothing.
        click(details, R.id.home_work);
        waitForToast("未布置作业");
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void courseNotStudiedHasNoBarAndNoVideoShowsItsCover() throws Exception {
        logIn("13800138000", "abc123");
        OnSchoolCourseVideoDetailsActivity unstudied = open("3");
        // Course 3 is not studied, so the homework button is absent and findViewById returns null.
        assertNull(unstudied.findViewById(R.id.home_work));
        OnSchoolCourseVideoDetailsActivity noVideo = open("2");
        // Without a video the player's URL stays empty, and the cover view gets the picture
        // instead.
        assertEquals("", ((JCVideoPlayerStandard) noVideo.findViewById(R.id.videocontroller1)).url);
        waitFor(() -> ((ImageView) noVideo.findViewById(R.id.coverView)).getDrawable() != null);
    }

    @Test
    public void leavingBeforeACourseWithoutVideoArrivesCrashesNothing() throws Exception {
        Intent intent = new Intent().putExtra("Lid", "2").putExtra("student_id", "101");
        ActivityController<OnSchoolCourseVideoDetailsActivity> details = Robolectric.buildActivity(OnSchoolCourseVideoDetailsActivity.class, intent);
        // setup requests the no-video course, and destroy runs before its one reply arrives.
        leaveBeforeReplies(1, details::setup, details::destroy);
    }
}
