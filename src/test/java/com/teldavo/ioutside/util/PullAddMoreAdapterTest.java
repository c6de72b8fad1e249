/*
 * Drives a PullAddMoreAdapter subclass inside a real RecyclerView under Robolectric and scrolls it
 * to the end to check three things: the footer row, the item count, and how often the scroll
 * listener asks for the next page. The field requests counts onLoadMore calls. Every scroll goes
 * through scrollToEnd, so layout and scroll callbacks have run before the assertions read the
 * list.
 */
package com.teldavo.ioutside.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldavo.ioutside.mine.mvp.PullAddMoreAdapter;
import com.teldavo.ioutside.mine.widget.EndlessRecyclerOnScrollListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The paged list the profile tabs and the post lists rest on: rows, footer, next-page requests. */
@RunWith(RobolectricTestRunner.class)
public class PullAddMoreAdapterTest {

    /**
     * Minimal concrete adapter: each row is a fixed-height TextView showing the string at that
     * position of the data set, and the footer is left to the base class.
     */
    static class Rows extends PullAddMoreAdapter<String> {
        Rows() {
            super(new ArrayList<>());
        }

        @Override
        protected RecyclerView.ViewHolder createNormalViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            // Rows are a fixed 200 px tall so that ten rows overflow the view, which the assertion
            // that nothing is requested before scrolling relies on.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
            return new NormalViewHolder(row);
        }

        /**
         * Positions map straight onto data set indexes, so the footer must sit after the last row.
         */
        @Override
        protected void bindNormalViewHolder(NormalViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(getDataSet().get(position));
        }
    }

    private RecyclerView list;
    /**
     * Counts onLoadMore calls from the scroll listener; the assertions compare it with the number
     * of pages loaded so far.
     */
    private int requests;

    private static List<String> page(int from, int count) {
        List<String> rows = new ArrayList<>();
        for (int i = from; i < from + count; i++) {
            rows.add("row " + i);
        }
        return rows;
    }

    /**
     * Idles the main looper first so pending layout runs, then scrolls far past any content to
     * bring the last row into view, then idles again so posted scroll callbacks and rebinds
     * finish.
     */
    private void scrollToEnd() {
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollBy(0, 1000000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the text of the last adapter position, which is the footer; that holder only exists
     * once the row is laid out, so call this after scrollToEnd.
     */
    private String footer() {
        return ((TextView) list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView).getText().toString();
    }

    @Test
    public void footerFollowsTheRowsAndPagingStopsAtTheLastPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        Rows adapter = new Rows();
        list.setAdapter(adapter);
        list.addOnScrollListener(new EndlessRecyclerOnScrollListener(list) {
            @Override
            public void onLoadMore(int current_page) {
                requests++;
            }
        });
        activity.setContentView(list);
        assertEquals("an empty list shows no footer", 0, adapter.getItemCount());

        adapter.replaceItems(page(0, 10));
        shadowOf(Looper.getMainLooper()).idle();
        // Ten rows plus one footer row: 10 + 1 = 11.
        assertEquals(11, adapter.getItemCount());
        assertEquals("nothing asked while the end is out of sight", 0, requests);
        scrollToEnd();
        assertEquals("正在加载...", footer());
        assertEquals(1, requests);
        scrollToEnd();
        assertEquals("one request a page", 1, requests);

        adapter.addItems(page(10, 10));
        scrollToEnd();
        // 20 rows + footer = 21; the last data row sits at position 19, so rows keep their order
        // across addItems.
        assertEquals(21, adapter.getItemCount());
        assertEquals("row 19", ((TextView) list.findViewHolderForAdapterPosition(19).itemView).getText().toString());
        assertEquals(2, requests);

        // Paging is turned off before the last rows arrive: 24 rows + footer = 25, the footer
        // switches to the no-more text, and further scrolling raises no request.
        adapter.setHasMoreData(false);
        adapter.addItems(page(20, 4));
        scrollToEnd();
        assertEquals(25, adapter.getItemCount());
        assertEquals("没有更多了", footer());
        assertEquals("no request after the last page", 2, requests);

        // replaceItems keeps the has-more-data flag: with three rows the footer still shows the
        // no-more text, and 3 + 1 = 4 items.
        adapter.replaceItems(page(0, 3));
        scrollToEnd();
        assertEquals(4, adapter.getItemCount());
        assertEquals("没有更多了", footer());
    }
}
