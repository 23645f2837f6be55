/*
 * Drives the main screen's bottom tab bar through Robolectric and checks that one tab fragment at
 * a time is shown and highlighted. The three arrays are parallel and indexed by tab number. After
 * each click, assertOnTab finds every tab's fragment by tag and every highlight by view id. The
 * test ends with a back press, which must raise the press-again-to-exit toast.
 */
package com.galtalin.renyi.ui;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.galtalin.renyi.JobTest;
import com.galtalin.renyi.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class MainActivityTest extends JobTest {
    /**
     * Index i in CELLS, HIGHLIGHTS and TAGS always names the same tab, so adding a tab means
     * extending all three in the same order.
     */
    private static final int[] CELLS = {R.id.comm_rel, R.id.msg_rel, R.id.group_rel, R.id.online_rel, R.id.personal_rel};
    private static final int[] HIGHLIGHTS = {R.id.comm_image_hl, R.id.msg_image_hl, R.id.group_image_hl,
            R.id.online_image_hl, R.id.personal_image_hl};
    private static final String[] TAGS = {MainActivity.COMMUNION, MainActivity.MSG, MainActivity.GROUP,
            MainActivity.ONLINE, MainActivity.PERSONAL};

    private static void assertOnTab(MainActivity main, int tab) throws Exception {
        waitFor(() -> true); // the fragment transactions run on the main looper
        for (int i = 0; i < TAGS.length; i++) {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag(TAGS[i]);
            // A tab counts as shown only if its fragment exists, is added and is not hidden. With
            // tab 2 selected, for example, tabs 0, 1, 3 and 4 must each fail one of these tests.
            assertEquals(TAGS[i], i == tab, f != null && f.isAdded() && !f.isHidden());
            assertEquals(TAGS[i], i == tab ? View.VISIBLE : View.INVISIBLE,
                    main.findViewById(HIGHLIGHTS[i]).getVisibility());
        }
    }

    @Test
    public void tabsSwitchAndHighlightAndBackToasts() throws Exception {
        MainActivity main = main(PARENT);
        assertOnTab(main, 0);
        // The sequence returns to tabs 0 and 2, so fragments that were already created and then
        // hidden must be shown again.
        for (int tab : new int[] {1, 2, 3, 4, 0, 2}) {
            click(main, CELLS[tab]);
            assertOnTab(main, tab);
        }
        // A full down and up back press is sent. The first press must only toast a prompt and not
        // leave the app.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("再次点击退出应用", ShadowToast.getTextOfLatestToast());
    }
}
