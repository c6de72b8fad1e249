package com.teldavo.ioutside.mine.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.teldavo.ioutside.mine.mvp.PullAddMoreAdapter;

/**
 * Asks for the next page when the list is scrolled near its end: once per page, and not after a
 * PullAddMoreAdapter has been told there is no more data.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    private static final int VISIBLE_THRESHOLD = 2;
    private final RecyclerView recyclerView;
    private int previousTotal = 0;
    private boolean loading;
    private int currentPage = 1;

    public EndlessRecyclerOnScrollListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int totalItemCount = layoutManager.getItemCount();
        if (totalItemCount != previousTotal) {
            if (totalItemCount < previousTotal) {
                // the list was replaced by a shorter one (a refresh)
                currentPage = 1;
            }
            loading = false;
            previousTotal = totalItemCount;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof PullAddMoreAdapter && !((PullAddMoreAdapter) adapter).hasMoreData()) {
            loading = false;
            return;
        }
        if (!loading && totalItemCount > 0
                && layoutManager.findLastVisibleItemPosition() >= totalItemCount - 1 - VISIBLE_THRESHOLD) {
            loading = true;
            currentPage++;
            onLoadMore(currentPage);
        }
    }

    public abstract void onLoadMore(int current_page);
}
