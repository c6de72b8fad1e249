/*
 * Backs an AdapterView list of group titles and highlights one row by marking it activated.
 * setSelectedItem stores the position and redraws, and getView applies the selection to each row
 * as it is built or recycled.
 */
package com.teldavo.ioutside.circle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldavo.ioutside.R;

import java.util.List;

/** Side list of group titles; the selected one is highlighted. */
public class GroupSortAdapter extends BaseAdapter {

    private List<String> titles;
    private Context context;
    /**
     * -1 matches no position, so no row is highlighted until setSelectedItem is called.
     */
    private int selectedItem = -1;

    public GroupSortAdapter(List<String> titles, Context context) {
        this.titles = titles;
        this.context = context;
    }

    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView title = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_group_sort, parent, false));
        title.setText(titles.get(position));
        // This is set on every call, true or false, because a recycled view may still be activated
        // from the row it showed before.
        title.setActivated(position == selectedItem);
        return title;
    }
}
