/*
 * Grid adapter for the dates of one specification. It holds every specification plus an index, and
 * each count and cell comes from the time list of the specification at that index. Setting either
 * the list or the index refreshes the grid, so switching specifications only needs setIndex. Taps
 * go to an optional listener with the cell's position.
 */
package com.teldavo.ioutside.activities.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldavo.ioutside.R;
import com.teldavo.ioutside.activities.model.StandardList;
import com.teldavo.ioutside.activities.model.TimeList;

import java.text.MessageFormat;
import java.util.List;

/**
 * The dates of the specification at index, for the sign-up grid; a tap reports the cell and its
 * position.
 */
public class RecyclerTimeAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Null until set, and the grid has no cells while it is null.
     */
    private List<StandardList> standardLists;
    /**
     * Index into standardLists, 0 by default. An index past the end gives an empty grid rather
     * than an error.
     */
    private int index;
    private OnItemClickListener onItemClickListener;

    public RecyclerTimeAdapter(Context context) {
        this.context = context;
    }

    public List<StandardList> getStandardLists() {
        return standardLists;
    }

    public void setStandardLists(List<StandardList> standardLists) {
        this.standardLists = standardLists;
        notifyDataSetChanged();
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private List<TimeList> times() {
        // Returns null rather than an empty list when there is no list or the index is past the
        // end. A specification whose time list is null also gives null.
        return standardLists == null || index >= standardLists.size() ? null : standardLists.get(index).getTimeList();
    }

    @Override
    public int getCount() {
        // For example, three specifications with index 5 give zero cells, as does a null list.
        return times() == null ? 0 : times().size();
    }

    @Override
    public Object getItem(int position) {
        return times().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused when one is given. Each branch below therefore sets both the
        // date text and the remaining-count view's visibility, so no old state leaks through.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_time_choose_activity, parent, false);
        }
        TimeList time = times().get(position);
        TextView remain = (TextView) convertView.findViewById(R.id.tv_remain_choose_activity);
        // A time equal to the fixed hint text shows that text and hides the remaining count. Any
        // other entry shows its start date and remaining places: a remainNum of 5 gives "余5位".
        if ("请提前预约".equals(time.getTime())) {
            ((TextView) convertView.findViewById(R.id.tv_date_choose_activity)).setText(time.getTime());
            remain.setVisibility(View.GONE);
        } else {
            ((TextView) convertView.findViewById(R.id.tv_date_choose_activity)).setText(time.getStartDate());
            remain.setText(MessageFormat.format("余{0}位", time.getRemainNum()));
            remain.setVisibility(View.VISIBLE);
        }
        // A new handler is set on every call, so the captured position matches the cell as it is
        // now bound.
        convertView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, position);
            }
        });
        return convertView;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
