/*
 * Robolectric tests of the moments feed in MainActivity: logging in, switching to the moments tab,
 * loading pages from the test server and refreshing. The package-private helpers momentsTab, feed,
 * rowText and pullToRefresh are also called by MomentDetailTest to open the feed and read its
 * counts. The feed list is laid out on demand so rows can be found by adapter position, with the
 * header at 0.
 */
package com.priredor.hexin.ui.moment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.priredor.hexin.R;
import com.priredor.hexin.TestApp;
import com.priredor.hexin.TestServer;
import com.priredor.hexin.ui.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MomentFeedTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    static MainActivity momentsTab() {
        // Login must be set before the activity starts so the feed is requested as user 10001.
        TestApp.loggedIn("10001");
        MainActivity main = TestApp.start(MainActivity.class);
        TestApp.click(main, R.id.btn_moment);
        return main;
    }

    static RecyclerView feed(MainActivity main) {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_view);
        // Without this forced layout, Robolectric creates no view holders and rowText finds no
        // rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /** The text of the view with this id in the feed row at adapter position (the header is 0). */
    static String rowText(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void browseTheFeedRefreshAndLoadMore() throws Exception {
        MainActivity main = momentsTab();
        // Page 0 is requested with length 6; four items are the header and three posts.
        TestApp.waitFor(() -> feed(main).getAdapter().getItemCount() >= 4);
        RecyclerView list = feed(main);
        assertEquals("李四", rowText(list, 1, R.id.user_nike_name));
        assertEquals("今天天气很好", rowText(list, 1, R.id.tv_content));
        assertEquals("5", rowText(list, 1, R.id.zan_sum));
        assertEquals("长征路上的故事", rowText(list, 3, R.id.txt_share_title));
        assertTrue(TestServer.requests().stream().anyMatch(r -> r.contains("/api/Circle/news")
                && r.contains("page=0") && r.contains("length=6")));
        // the last row bound asks for page 1, which is appended (page_total 2 ends it)
        TestApp.waitFor(() -> feed(main).getAdapter().getItemCount() == 7);
        assertTrue(TestServer.requests().stream().anyMatch(r -> r.contains("/api/Circle/news") && r.contains("page=1")));
        // pull to refresh reloads page 0 and replaces the list
        pullToRefresh(main);
        // Refresh loads page 0 again and replaces the list, so it shrinks back from 7 to 4 items.
        TestApp.waitFor(() -> feed(main).getAdapter().getItemCount() == 4);
    }

    static void pullToRefresh(MainActivity main) throws Exception {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.swipe_layout);
        // Reads the support library's private mListener field and calls onRefresh directly instead
        // of simulating a drag gesture; if the field is renamed, getDeclaredField throws
        // NoSuchFieldException.
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
    }
}
