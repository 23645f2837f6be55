/*
 * Tests a course's photo album and the full-screen viewer it opens. The album loads pages of six
 * photos, and a drag at the bottom loads the next page. The viewer's heart button adds a photo to
 * the favourites or removes it. heart reads which drawable the button's background was built from,
 * which is how the favourite state is observed. Going back from the viewer makes the album reload
 * its first page, and the favourites screen then lists the new favourite.
 */
package com.galtalin.renyi.ui.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.galtalin.renyi.JobTest;
import com.galtalin.renyi.R;
import com.galtalin.renyi.model.SelectedAlbum;
import com.galtalin.renyi.view.inlargeimage.ImageShowActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CourseAlbumActivityTest extends JobTest {

    /** Drags the grid as a finger would; at the bottom, letting go loads the next page. */
    static void drag(View grid) {
        long t = SystemClock.uptimeMillis();
        // All three events share one timestamp and x = 50, while the finger moves from y = 50 to y
        // = 250, a 200-pixel pull.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 250, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 250, 0));
    }

    /**
     * Returns the drawable resource id behind the heart: ic_love_bg for a photo that is not a
     * favourite, ic_lov_no_bg for a favourite.
     */
    static int heart(ImageShowActivity viewer) {
        return shadowOf(viewer.findViewById(R.id.downloadimage).getBackground()).getCreatedFromResId();
    }

    /**
     * The viewer is built from the intent the grid click started, so it opens on that photo.
     */
    private ImageShowActivity view(CourseAlbumActivity album, int position) {
        ((GridView) album.findViewById(R.id.gridView)).performItemClick(null, position, position);
        Intent intent = shadowOf(album).getNextStartedActivity();
        return Robolectric.buildActivity(ImageShowActivity.class, intent).setup().get();
    }

    private CourseAlbumActivity album() throws Exception {
        logIn("13800138000", "abc123");
        Intent intent = new Intent().putExtra("kid", "1").putExtra("student_id", "101");
        CourseAlbumActivity album = Robolectric.buildActivity(CourseAlbumActivity.class, intent).setup().get();
        GridView grid = album.findViewById(R.id.gridView);
        // The first page holds six photos.
        waitFor(() -> grid.getCount() == 6);
        return album;
    }

    @Test
    public void photoOnPageTwoIsFavouritedAndTheAlbumReloads() throws Exception {
        CourseAlbumActivity album = album();
        GridView grid = album.findViewById(R.id.gridView);
        drag(grid);
        // The second page adds six more, for twelve in all.
        waitFor(() -> grid.getCount() == 12);
        ImageShowActivity viewer = view(album, 7);
        // Position 7 is the eighth of twelve photos, shown as 8/12.
        assertEquals("8/12", ((TextView) viewer.findViewById(R.id.page_number)).getText().toString());
        assertEquals(R.mipmap.ic_love_bg, heart(viewer));
        click(viewer, R.id.downloadimage);
        // The heart changes only after the server replies, so the test polls for it.
        waitFor(() -> heart(viewer) == R.mipmap.ic_lov_no_bg);
        // A full back press closes the viewer, and the album drops back to its first page of six.
        viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitFor(() -> grid.getCount() == 6);

        Intent intent = new Intent().putExtra("student_id", "101");
        SelectedAlbumActivity selected = Robolectric.buildActivity(SelectedAlbumActivity.class, intent).setup().get();
        GridView favourites = selected.findViewById(R.id.gridView);
        waitFor(() -> favourites.getCount() > 0);
        // The new favourite is first in the favourites list, matched by the end of its image path.
        assertTrue(((SelectedAlbum.DataBean.ListBean) favourites.getItemAtPosition(0)).getImgsrc().endsWith("lesson-1008.png"));
    }

    @Test
    public void heartOfAFavouriteRemovesIt() throws Exception {
        ImageShowActivity viewer = view(album(), 0);
        // Photo 0 starts as a favourite, so the tap removes it and the heart returns to
        // ic_love_bg.
        assertEquals(R.mipmap.ic_lov_no_bg, heart(viewer));
        click(viewer, R.id.downloadimage);
        waitFor(() -> heart(viewer) == R.mipmap.ic_love_bg);
    }

    @Test
    public void leavingBeforeTheHeartIsAnsweredKeepsTheAppRunning() throws Exception {
        CourseAlbumActivity album = album();
        ((GridView) album.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
        ActivityController<ImageShowActivity> viewer = Robolectric.buildActivity(ImageShowActivity.class,
                shadowOf(album).getNextStartedActivity()).setup();
        // The viewer is destroyed while its one heart reply is held back, and that reply must not
        // crash the app when it arrives.
        leaveBeforeReplies(1, () -> click(viewer.get(), R.id.downloadimage), viewer::destroy);
    }
}
