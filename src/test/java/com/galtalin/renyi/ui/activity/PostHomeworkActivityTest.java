/*
 * Tests the homework posting screen and provides tile and pick, which HomeWorkAlbumActivityTest
 * also uses. A tap on the grid's plus tile asks for storage permission when it is not granted and,
 * once it is, starts the photo picker; pick answers the picker with new image files. Posting shows
 * an upload dialog and finishes the screen, and the details and list screens behind it then show
 * the submission. Other tests cover a file the server cannot read, posting with no photo, denied
 * permission, and the preview screen, whose result replaces the picked list.
 */
package com.galtalin.renyi.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galtalin.renyi.JobTest;
import com.galtalin.renyi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PostHomeworkActivityTest extends JobTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Test
    public void postingPhotosClosesItAndListAndDetailsReload() throws Exception {
        logIn("13800138000", "abc123");
        HomeworkListActivity list = Robolectric.buildActivity(HomeworkListActivity.class).setup().get();
        final ListView listView = list.findViewById(R.id.home_work_list_view);
        waitFor(() -> listView.getAdapter() != null);
        // performItemClick with a null view opens row 0 without the list having been laid out.
        listView.performItemClick(null, 0, 0);
        final HomeworkDetailsActivity details = Robolectric.buildActivity(HomeworkDetailsActivity.class,
                waitForStarted(list)).setup().get();
        waitFor(() -> "画一道彩虹".equals(text(details, R.id.title)));
        click(details, R.id.bottom_rel);
        final PostHomeworkActivity post = Robolectric.buildActivity(PostHomeworkActivity.class,
                waitForStarted(details)).setup().get();

        // Permission is not granted yet, so the tap only requests storage. The test grants it and
        // feeds the result to onRequestPermissionsResult by hand.
        tile(post, 0).performClick();
        assertEquals(STORAGE, shadowOf(post).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        post.onRequestPermissionsResult(1, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The granted result must start the picker, which pick answers with two photos.
        pick(post, 2);
        click(post, R.id.op_rel);
        // The progress dialog is read right after the tap, before the upload completes.
        assertEquals("正在上传...", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.msg_tv));
        waitFor(post::isFinishing);
        // Details and list stay alive behind the posting screen, so these waits check that both
        // reload: the album label, a participant count of 1 and the submitted status.
        waitFor(() -> "作业相册".equals(text(details, R.id.ok_tv)));
        assertEquals("1人参与", text(details, R.id.join_num));
        waitFor(() -> "已提交".equals(text(listView.getAdapter().getView(0, null, listView), R.id.home_status)));
        View status = listView.getAdapter().getView(0, null, listView).findViewById(R.id.home_status);
        // 0xff0288ce is the submitted colour, where the list test expects 0xffeb4161 before
        // posting.
        assertEquals(0xff0288ce, ((TextView) status).getCurrentTextColor());
    }

    @Test
    public void aPhotoTheServerCannotReadIsRejectedAndTheScreenStays() throws Exception {
        PostHomeworkActivity post = open();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        tile(post, 0).performClick();
        // Overwriting the one picked file with plain text keeps its path in the grid but makes it
        // unreadable as a picture, so the post is refused for photo 1.
        Files.write(Paths.get(pick(post, 1).get(0)), "no picture".getBytes());
        click(post, R.id.op_rel);
        waitForToast("第1张图片无法识别");
        assertFalse(post.isFinishing());
        // A refused upload must send no broadcast at all.
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
    }

    @Test
    public void noPhotoToastsAndUploadsNothing() throws Exception {
        PostHomeworkActivity post = open();
        click(post, R.id.op_rel);
        waitForToast("必须选择照片");
        // With nothing picked, no progress dialog is ever shown.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void deniedStorageToastsAndOpensNoPicker() throws Exception {
        PostHomeworkActivity post = open();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        tile(post, 0).performClick();
        assertEquals(STORAGE, shadowOf(post).getLastRequestedPermission().requestedPermissions[0]);
        // The denied result is fed in by hand, and the activity must answer with a toast, not the
        // picker.
        post.onRequestPermissionsResult(1, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        waitForToast("您拒绝了「图片选择」所需要的相关权限!");
        // Every started intent is drained; the permission request has no component, so any intent
        // with one would be the picker.
        for (Intent i; (i = shadowOf(post).getNextStartedActivity()) != null; ) {
            assertNull(i.getComponent()); // only the permission request, no picker
        }
    }

    @Test
    public void tappingAPhotoPreviewsItAndThePreviewDecidesTheList() throws Exception {
        PostHomeworkActivity post = open();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        tile(post, 0).performClick();
        ArrayList<String> photos = pick(post, 3);
        // With three photos, cells 0 to 2 are photos and cell 3 is the plus tile; tapping cell 1
        // opens the preview.
        tile(post, 1).performClick();
        Intent preview = shadowOf(post).getNextStartedActivity();
        assertEquals(BGAPhotoPickerPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The grid takes its data from the preview's result, so removing the middle path acts like
        // deleting it in the preview.
        photos.remove(1);
        shadowOf(post).receiveResult(preview, Activity.RESULT_OK, new Intent().putStringArrayListExtra("EXTRA_SELECTED_IMAGES", photos));
        BGASortableNinePhotoLayout snpl = post.findViewById(R.id.snpl_moment_add_photos);
        assertEquals(photos, snpl.getData());
    }

    /**
     * Builds the posting screen directly with lsid 201-101, skipping login and the details screen.
     */
    private static PostHomeworkActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostHomeworkActivity.class).putExtra("lsid", "201-101");
        return Robolectric.buildActivity(PostHomeworkActivity.class, intent).setup().get();
    }

    /** A cell of the photo grid after a layout pass (the last one is the plus tile). */
    static View tile(Activity post, int index) {
        // Pending main-looper work is run first, so the grid's children match its current photos
        // before one is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((BGASortableNinePhotoLayout) post.findViewById(R.id.snpl_moment_add_photos)).getChildAt(index);
    }

    /** Checks the picker opened and answers it with n new JPEG files, as a user picking them. */
    static ArrayList<String> pick(Activity post, int n) throws Exception {
        // This takes the next started intent, so earlier intents must already be consumed, and it
        // fails unless that intent is for the picker.
        Intent picker = shadowOf(post).getNextStartedActivity();
        assertEquals(BGAPhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> photos = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // photo(8, 8) is called once per picked file, giving n paths for the result.
            photos.add(photo(8, 8));
        }
        // The paths go back under EXTRA_SELECTED_IMAGES, and the count check confirms all n
        // reached the grid.
        shadowOf(post).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("EXTRA_SELECTED_IMAGES", photos));
        assertEquals(n, ((BGASortableNinePhotoLayout) post.findViewById(R.id.snpl_moment_add_photos)).getItemCount());
        return photos;
    }
}
