/*
 * Callback for a tapped item view, given with its position.
 */
package com.teldavo.ioutside.mine.adapter;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int postion);
}
