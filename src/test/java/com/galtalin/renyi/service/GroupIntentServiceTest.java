package com.galtalin.renyi.service;

import android.content.Intent;
import android.view.View;

import com.galtalin.renyi.JobTest;
import com.galtalin.renyi.R;
import com.galtalin.renyi.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static com.galtalin.renyi.ui.fragment.GroupFragmentTest.photos;
import static com.galtalin.renyi.ui.fragment.GroupFragmentTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class GroupIntentServiceTest extends JobTest {

    @Test
    public void serviceCompressesAndPostsTheMomentAndTheCircleReloads() throws Exception {
        MainActivity main = openTab(R.id.group_rel, MainActivity.GROUP);
        rows(main, 2);
        ArrayList<String> list = new ArrayList<>();
        // A 2000 by 1500 black JPEG in the app's cache directory, passed by path as the picker
        // would.
        list.add(photo(2000, 1500));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupIntentService.class)
                .putExtra("content", "后台发布").putStringArrayListExtra("list", list);
        // Fails unless the app's manifest declares a service that resolves this intent.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0));
        Robolectric.buildService(GroupIntentService.class, intent).create().startCommand(0, 1);

        // The new moment must be the first child, with its text and one photo in the adapter that
        // photos returns.
        View row = rows(main, 3).getChildAt(0);
        assertEquals("后台发布", text(row, R.id.tv_item_moment_content));
        assertEquals(1, photos(row).getAdapter().getCount());
    }

    @Test
    public void serviceAlsoPostsAMomentOfTextAlone() throws Exception {
        MainActivity main = openTab(R.id.group_rel, MainActivity.GROUP);
        rows(main, 2);
        // No list extra is put here, so the service gets text alone.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupIntentService.class).putExtra("content", "只有文字");
        Robolectric.buildService(GroupIntentService.class, intent).create().startCommand(0, 1);
        assertEquals("只有文字", text(rows(main, 3).getChildAt(0), R.id.tv_item_moment_content));
    }
}
