/*
 * Tests an online course screen reached from the first row of the online tab. It shows course
 * text, a list of two sections, and a video player whose address, title and thumb follow the
 * selected section. openCourse returns the controller so a test can drive lifecycle steps, and
 * colour reads a section title's colour, which marks the selected section. One test switches
 * sections by tapping; the other checks that pausing the screen returns a preparing player to its
 * normal state.
 */
package com.galtalin.renyi.ui.activity;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtalin.renyi.JobTest;
import com.galtalin.renyi.R;
import com.galtalin.renyi.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import static com.galtalin.renyi.ui.fragment.OnlineFragmentTest.onlineList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An online course, its sections and the video player. */
public class OnLineVideoDetailsActivityTest extends JobTest {

    /** Opens the first course of the online tab, once its sections are in. */
    private static ActivityController<OnLineVideoDetailsActivity> openCourse() throws Exception {
        MainActivity main = main(PARENT);
        ActivityController<OnLineVideoDetailsActivity> course = Robolectric.buildActivity(
                OnLineVideoDetailsActivity.class, tapRow(main, onlineList(main), 0)).setup();
        final ListView sections = (ListView) course.get().findViewById(R.id.listView);
        // Waiting for exactly two laid-out rows means getChildAt(0) and getChildAt(1) both exist
        // for the callers.
        waitFor(() -> sections.getChildCount() == 2);
        return course;
    }

    /**
     * Reads the title colour of a laid-out row; getChildAt returns null for a row that is not laid
     * out, and the call then throws.
     */
    private static int colour(ListView sections, int row) {
        return ((TextView) sections.getChildAt(row).findViewById(R.id.title)).getCurrentTextColor();
    }

    @Test
    public void courseShowsSectionZeroInThePlayerAndATapSwitchesSection() throws Exception {
        OnLineVideoDetailsActivity course = openCourse().get();
        final View root = course.getWindow().getDecorView();
        final JCVideoPlayerStandard player = (JCVideoPlayerStandard) course.findViewById(R.id.videocontroller1);
        final ListView sections = (ListView) course.findViewById(R.id.listView);
        final int selected = ContextCompat.getColor(course, R.color.colorSelect);
        assertEquals("绘本共读", text(root, R.id.title));
        assertEquals("和孩子一起读绘本的方法", text(root, R.id.cdescrip));
        assertEquals("怎样为孩子挑选绘本。", text(root, R.id.item_descrip));
        // Section 0 is loaded at start, so the player's URL ends with the first section's video
        // file.
        assertTrue(player.url.endsWith("/files/video/601-1.mp4"));
        assertEquals("第一节 选书", player.titleTextView.getText().toString());
        assertEquals("第二节 共读", ((TextView) sections.getChildAt(1).findViewById(R.id.title)).getText().toString());
        // Only the selected section's title uses colorSelect.
        assertEquals(selected, colour(sections, 0));
        // The player's layout gives the thumb no picture: the course picture is loaded into it.
        waitFor(() -> player.thumbImageView.getDrawable() != null);
        // The scale type is checked after the picture arrives, so CENTER_CROP is what the thumb
        // keeps once loaded.
        assertEquals(ImageView.ScaleType.CENTER_CROP, player.thumbImageView.getScaleType());

        // Tapping row 1 should move colorSelect to it, reset row 0 to color3, and switch the
        // description, video and player title to the second section.
        sections.getChildAt(1).performClick();
        waitFor(() -> colour(sections, 1) == selected);
        assertEquals(ContextCompat.getColor(course, R.color.color3), colour(sections, 0));
        assertEquals("读的时候多提问。", text(root, R.id.item_descrip));
        assertTrue(player.url.endsWith("/files/video/601-2.mp4"));
        assertEquals("第二节 共读", player.titleTextView.getText().toString());
    }

    @Test
    public void leavingTheScreenReleasesThePlayer() throws Exception {
        ActivityController<OnLineVideoDetailsActivity> course = openCourse();
        final JCVideoPlayerStandard player = (JCVideoPlayerStandard) course.get().findViewById(R.id.videocontroller1);
        player.startVideo();
        // startVideo moves the player to its preparing state; the wait ensures pause acts on a
        // started player.
        waitFor(() -> player.currentState == JCVideoPlayer.CURRENT_STATE_PREPARING);
        course.pause();
        // After pause the player must be back in CURRENT_STATE_NORMAL, so no playback carries on
        // once the screen is left.
        assertEquals(JCVideoPlayer.CURRENT_STATE_NORMAL, player.currentState);
    }
}
