/*
 * Lays out up to nine image views in rows of three equal squares, with a 4dp gap between them.
 * bindData replaces the children and starts a Glide load for each. onMeasure derives the cell size
 * and total height from the width, and onLayout places child i at column i%3 and row i/3. A tap
 * forwards the photo's index to the item delegate if one is set.
 */
package com.teldavo.ioutside.libs.ImageNice9Layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Up to nine photos in a grid of three square columns; a tap on a photo hands its index to the
 * item delegate.
 */
public class ImageNice9Layout extends ViewGroup {
    private static final int COLUMNS = 3;
    private static final int MAX = 9;

    public interface ItemDelegate {
        void onItemClick(int position);
    }

    private final int gap;
    private ItemDelegate itemDelegate;

    public ImageNice9Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4dp is converted to pixels; at density 2.0 the gap is 8 px.
        gap = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    public void bindData(List<String> urls) {
        removeAllViews();
        // URLs past the ninth are ignored; an empty list leaves no children and a height of only
        // the padding.
        for (int i = 0; i < Math.min(MAX, urls.size()); i++) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(0xFFDDDDDD);
            Glide.with(getContext()).load(urls.get(i)).into(image);
            // A copy of i, because the lambda can only capture an effectively final value.
            int index = i;
            // The delegate is read at tap time, so it can be set before or after bindData.
            image.setOnClickListener(v -> {
                if (itemDelegate != null) {
                    itemDelegate.onItemClick(index);
                }
            });
            addView(image);
        }
    }

    public void setItemDelegate(ItemDelegate itemDelegate) {
        this.itemDelegate = itemDelegate;
    }

    private int cell(int width) {
        // With a width of 320, no padding and an 8 px gap, the cell is (320 - 16) / 3 = 101; the
        // leftover pixel is dropped, and max keeps narrow widths from going negative.
        return Math.max(0, (width - getPaddingLeft() - getPaddingRight() - (COLUMNS - 1) * gap) / COLUMNS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec's size is taken whatever its mode, so an unspecified width of 0 yields
        // zero-sized cells.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cell(width);
        // Rounds up: 4 children give (4 + 2) / 3 = 2 rows.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        // For 2 rows of 101 with an 8 px gap the height is 2*101 + 8 = 210; no children gives 0.
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * gap;
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cell(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child 4 lands in column 1 and row 1, at left = paddingLeft + 109 and top =
            // paddingTop + 109 with the numbers above.
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + gap);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + gap);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}
