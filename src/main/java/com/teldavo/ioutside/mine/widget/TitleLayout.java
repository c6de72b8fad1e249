/*
 * Inflates the title-bar layout into this LinearLayout, keeps a reference to the title text, and
 * gives the bar the primary colour unless a background is already set. A click on back walks the
 * context chain down to an Activity and finishes it.
 */
package com.teldavo.ioutside.mine.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldavo.ioutside.R;

/** A screen's title bar: a back button that closes the screen, and its title. */
public class TitleLayout extends LinearLayout {
    private final TextView title;

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_title_bar, this);
        title = (TextView) findViewById(R.id.tv_title_title_bar);
        // A background set through XML attributes is kept; only a bar without one gets the primary
        // colour.
        if (getBackground() == null) {
            setBackgroundResource(R.color.colorPrimary);
        }
        findViewById(R.id.iv_back_title_bar).setOnClickListener(v -> {
            Context c = getContext();
            // The view's context can be a ContextWrapper around the Activity, so it is unwrapped
            // until an Activity appears or the chain ends.
            while (c instanceof ContextWrapper && !(c instanceof Activity)) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            // If no Activity is found underneath, the back button does nothing.
            if (c instanceof Activity) {
                ((Activity) c).finish();
            }
        });
    }

    public void setTitleText(String text) {
        title.setText(text);
    }
}
