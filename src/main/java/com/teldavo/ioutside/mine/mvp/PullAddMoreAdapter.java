package com.teldavo.ioutside.mine.mvp;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldavo.ioutside.R;
import com.teldavo.ioutside.mine.adapter.BaseAdapter;

import java.util.List;

/**
 * A list that loads page by page: below its rows a footer says whether more is being loaded or
 * the list has ended. Subclasses only create and bind the normal rows.
 */
public abstract class PullAddMoreAdapter<T> extends BaseAdapter<T, RecyclerView.ViewHolder> {
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_FOOTER = 1;
    private boolean hasMoreData = true;

    public PullAddMoreAdapter(List<T> dataSet) {
        super(dataSet);
    }

    protected abstract RecyclerView.ViewHolder createNormalViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindNormalViewHolder(NormalViewHolder holder, int position);

    /** false once the last page has come: the footer says so and no further page is asked for. */
    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
        notifyDataSetChanged();
    }

    public boolean hasMoreData() {
        return hasMoreData;
    }

    /** The rows plus the footer; an empty list shows no footer. */
    @Override
    public int getItemCount() {
        int size = getDataSet().size();
        return size == 0 ? 0 : size + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == getDataSet().size() ? TYPE_FOOTER : TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_pull_add_more_footer, parent, false));
        }
        return createNormalViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).tips.setText(hasMoreData ? R.string.pull_add_more_loading : R.string.pull_add_more_no_more);
        } else {
            bindNormalViewHolder((NormalViewHolder) holder, position);
        }
    }

    public static class NormalViewHolder extends RecyclerView.ViewHolder {
        public NormalViewHolder(View itemView) {
            super(itemView);
        }
    }

    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        private final TextView tips;

        FooterViewHolder(View itemView) {
            super(itemView);
            tips = (TextView) itemView.findViewById(R.id.tv_tips_pull_add_more);
        }
    }
}
