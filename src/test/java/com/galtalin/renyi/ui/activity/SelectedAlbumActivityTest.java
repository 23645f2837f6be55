/*
 * Checks the favourites grid opened for student 101: its first page, a further page loaded by
 * dragging, a photo opened in the viewer, and batch deletion. open builds the screen from the
 * shared start intent and waits until the grid has rows. The last test hands the grid to the
 * shared check that pages arrive on the main thread.
 */
package com.galtalin.renyi.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtalin.renyi.JobTest;
import com.galtalin.renyi.R;
import com.galtalin.renyi.model.SelectedAlbum;
import com.galtalin.renyi.view.inlargeimage.ImageShowActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static com.galtalin.renyi.ui.fragment.GroupFragmentTest.pagedOnTheMainThread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SelectedAlbumActivityTest extends JobTest {

    /**
     * Both tests use this intent, so every grid request is made for the same student.
     */
    private final Intent start = new Intent().putExtra("student_id", "101");

    private SelectedAlbumActivity open() throws Exception {
        SelectedAlbumActivity selected = Robolectric.buildActivity(SelectedAlbumActivity.class, start).setup().get();
        GridView grid = selected.findViewById(R.id.gridView);
        waitFor(() -> grid.getCount() > 0);
        return selected;
    }

    @Test
    public void favouritesPageOpenTheRightPhotoAndBatchDelete() throws Exception {
        logIn("13800138000", "abc123");
        SelectedAlbumActivity selected = open();
        GridView grid = selected.findViewById(R.id.gridView);
        // The first page holds six photos; the drag then loads one more.
        assertEquals(6, grid.getCount());
        CourseAlbumActivityTest.drag(grid);
        waitFor(() -> grid.getCount() == 7);
        // Position 6 is the seventh photo, the one the second page added.
        grid.performItemClick(null, 6, 6);
        Intent intent = shadowOf(selected).getNextStartedActivity();
        List<String> images = intent.getStringArrayListExtra("imageList");
        assertEquals(7, images.size());
        assertTrue(images.get(6).endsWith("lesson-1001.png"));
        ImageShowActivity viewer = Robolectric.buildActivity(ImageShowActivity.class, intent).setup().get();
        // The viewer opens on that photo, numbered 7 of 7, with the download button hidden.
        assertEquals("7/7", ((TextView) viewer.findViewById(R.id.page_number)).getText().toString());
        assertEquals(View.INVISIBLE, viewer.findViewById(R.id.downloadimage).getVisibility());

        // Batch mode swaps the header labels; choosing items and tapping bottom_rel deletes them.
        click(selected, R.id.op_rel);
        assertEquals("取消", text(selected, R.id.op_tv));
        assertEquals("删除", text(selected, R.id.ok_tv));
        grid.getChildAt(0).findViewById(R.id.choose).performClick();
        grid.getChildAt(2).findViewById(R.id.choose).performClick();
        click(selected, R.id.bottom_rel);
        assertEquals("批量管理", text(selected, R.id.op_tv));
        // After the delete, batch mode ends and the bottom bar has no children.
        assertEquals(0, ((RelativeLayout) selected.findViewById(R.id.bottom_rel)).getChildCount());
        assertEquals(5, grid.getCount());
        // With positions 0 and 2 removed, the item formerly at position 3 now sits at position 1.
        assertTrue(((SelectedAlbum.DataBean.ListBean) grid.getItemAtPosition(1)).getImgsrc().endsWith("lesson-1004.png"));
        // A freshly opened screen reloads from the server and must also show five, so the delete
        // reached the server.
        waitFor(() -> ((GridView) open().findViewById(R.id.gridView)).getCount() == 5);
    }

    @Test
    public void aPageOfFavouritesReachesTheGridOnTheMainThread() throws Exception {
        // The activity is only created, not set up, before the shared check counts the six rows of
        // the first page.
        pagedOnTheMainThread((GridView) Robolectric.buildActivity(SelectedAlbumActivity.class, start).create().get()
                .findViewById(R.id.gridView), 6);
    }
}
