/*
 * Grid adapter over a list of specification names. setTypelistData replaces the list and
 * refreshes, and each cell shows one name. Taps go to an optional listener through onclick, with
 * the cell's position.
 */
package com.teldavo.ioutside.activities.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldavo.ioutside.R;

import java.util.List;

/**
 * The specification names of the sign-up grid; a tap reports the cell and its position.
 */
public class TypeBaseAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Null until set, and getCount then reports 0, so no cell is requested.
     */
    private List<String> typelistData;
    private OnItemClickListener onItemClickListener;

    public TypeBaseAdapter(Context context) {
        this.context = context;
    }

    public List<String> getTypelistData() {
        return typelistData;
    }

    public void setTypelistData(List<String> typelistData) {
        this.typelistData = typelistData;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return typelistData == null ? 0 : typelistData.size();
    }

    @Override
    public Object getItem(int position) {
        return typelistData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused when one is given. The text and the click handler are both set
        // on every call, so a reused cell never keeps an old name or position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_type_choose_activity, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_type_choose_activity)).setText(typelistData.get(position));
        convertView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onclick(v, position);
            }
        });
        return convertView;
    }

    /**
     * A listener type of this adapter's own, separate from RecyclerTimeAdapter's. Its method is
     * named onclick.
     */
    public interface OnItemClickListener {
        void onclick(View view, int position);
    }
}
