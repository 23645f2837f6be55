/*
 * Tests the news list opened from the fourth cell of the home grid, and the news details behind
 * its rows. openNews waits until rows are laid out. assertOpens builds the details activity from
 * the intent a row tap starts and waits for the expected title. The list starts with six items and
 * grows to eight when scrolled to the end, and a details screen destroyed before its reply must
 * not crash the app.
 */
package com.galtalin.renyi.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.galtalin.renyi.JobTest;
import com.galtalin.renyi.R;
import com.galtalin.renyi.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static com.galtalin.renyi.ui.activity.StudentClassStatusActivityTest.scrollToEnd;
import static org.junit.Assert.assertEquals;

/** The news list from the home grid, its pages, and one news item. */
public class NewsListActivityTest extends JobTest {

    private static NewsListActivity openNews() throws Exception {
        MainActivity main = main(PARENT);
        // Grid position 3 is the news entry; the assertion on the started component checks this.
        Intent intent = tapRow(main, main.findViewById(R.id.grid_view), 3);
        assertEquals(NewsListActivity.class.getName(), intent.getComponent().getClassName());
        NewsListActivity news = Robolectric.buildActivity(NewsListActivity.class, intent).setup().get();
        final ListView list = (ListView) news.findViewById(R.id.news_list_view);
        // The wait is on laid-out children, not on the adapter, so callers can read rows with
        // getChildAt right away.
        waitFor(() -> list.getChildCount() > 0);
        return news;
    }

    private static void assertOpens(NewsListActivity news, int position, String title, String time) throws Exception {
        ListView list = (ListView) news.findViewById(R.id.news_list_view);
        // The decor view is captured so the wait can find the title in the details window by id.
        final View detail = Robolectric.buildActivity(NewsDetailsActivity.class, tapRow(news, list, position))
                .setup().get().getWindow().getDecorView();
        waitFor(() -> text(detail, R.id.title).equals(title));
        assertEquals(time, text(detail, R.id.time));
    }

    @Test
    public void newsFromHomeListsTheNewsAndOpensOne() throws Exception {
        NewsListActivity news = openNews();
        View first = ((ListView) news.findViewById(R.id.news_list_view)).getChildAt(0);
        assertEquals("暑期安全提示", text(first, R.id.title));
        assertEquals("暑假期间请注意防溺水、交通安全。", text(first, R.id.title_tv));
        assertEquals("2017-06-25", text(first, R.id.time));
        assertOpens(news, 0, "暑期安全提示", "2017-06-25");
    }

    @Test
    public void scrollingToTheEndLoadsTheLastPageWhoseRowsOpenTheirOwnNews() throws Exception {
        NewsListActivity news = openNews();
        final ListView list = (ListView) news.findViewById(R.id.news_list_view);
        // The first page holds six items.
        assertEquals(6, list.getAdapter().getCount());
        scrollToEnd(list);
        // Reaching eight after the scroll means the last page adds two items.
        waitFor(() -> list.getAdapter().getCount() == 8);
        // A row tap passes the news id in the id extra; row 1 must carry 507.
        assertEquals("507", tapRow(news, list, 1).getStringExtra("id"));
        // Position 7 is the last item of the appended page, so its details must open with that
        // page's title and time.
        assertOpens(news, 7, "寒假作业展评", "2017-02-18");
    }

    @Test
    public void leavingANewsItemBeforeItComesKeepsTheAppRunning() throws Exception {
        ActivityController<NewsDetailsActivity> details = Robolectric.buildActivity(NewsDetailsActivity.class, new Intent().putExtra("id", "507"));
        // create issues the details request, and destroy runs before its one reply comes back.
        leaveBeforeReplies(1, details::create, details::destroy);
    }
}
