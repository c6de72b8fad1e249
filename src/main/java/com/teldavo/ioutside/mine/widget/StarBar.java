/*
 * Draws five star paths in grey, then draws each star again in orange, clipped from the left by
 * how much of it the mark fills. The mark is always clamped to 0..5 in setStarMark, and touches go
 * through that same method, so clamping and optional rounding up apply to both.
 */
package com.teldavo.ioutside.mine.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five stars showing a mark from 0 to 5, partly filled for fractions. While changeable, a touch
 * sets the mark (rounded up to whole stars with setIntegerMark(true)) and tells the listener.
 */
public class StarBar extends View {
    private static final int STARS = 5;

    public interface OnStarChangeListener {
        void onStarChange(float mark);
    }

    private final Paint empty = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint full = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    /**
     * Fixed at construction from the screen density: 20 dp per star and 4 dp between stars.
     */
    private final float starSize, spacing;
    private float starMark;
    private boolean integerMark;
    private boolean changeable = true;
    private OnStarChangeListener onStarChangeListener;

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        starSize = 20 * density;
        spacing = 4 * density;
        empty.setColor(Color.LTGRAY);
        full.setColor(Color.rgb(0xFF, 0x8F, 0x00));
    }

    public void setStarMark(float mark) {
        // Clamps first, so 7 becomes 5 and -1 becomes 0.
        mark = Math.max(0, Math.min(STARS, mark));
        // With integerMark the mark rounds up: 2.1 becomes 3.0, while 2.0 stays 2.0.
        starMark = integerMark ? (float) Math.ceil(mark) : mark;
        invalidate();
    }

    public void setIntegerMark(boolean integerMark) {
        // Affects only later setStarMark calls; the current mark is not rounded again.
        this.integerMark = integerMark;
    }

    public void setChangeable(boolean changeable) {
        this.changeable = changeable;
    }

    public void setOnStarChangeListener(OnStarChangeListener listener) {
        onStarChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The natural width is five stars and four gaps plus padding. At density 2 that is 5*40 +
        // 4*8 = 232 px, which resolveSize may shrink to fit the parent's spec.
        setMeasuredDimension(
                resolveSize((int) (STARS * starSize + (STARS - 1) * spacing) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) starSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < STARS; i++) {
            float left = getPaddingLeft() + i * (starSize + spacing);
            starPath(left, getPaddingTop());
            canvas.drawPath(star, empty);
            // How much of star i to fill. With mark 3.4, stars 0 to 2 get 1, star 3 gets about
            // 0.4, and star 4 gets a negative value and stays grey.
            float fill = Math.min(1, starMark - i);
            if (fill > 0) {
                // Saving and restoring the canvas keeps the clip limited to this one star.
                int saved = canvas.save();
                // Clipping to the left part of the star's box makes the fill grow from the left by
                // that fraction.
                canvas.clipRect(left, getPaddingTop(), left + starSize * fill, getPaddingTop() + starSize);
                canvas.drawPath(star, full);
                canvas.restoreToCount(saved);
            }
        }
    }

    private void starPath(float left, float top) {
        star.reset();
        // An inner radius of 0.4 times the outer radius sets how deep the notches between the
        // points are.
        float cx = left + starSize / 2, cy = top + starSize / 2, outer = starSize / 2, inner = outer * 0.4f;
        for (int k = 0; k < 10; k++) {
            // Ten points 36 degrees apart, starting straight up at -90 degrees, alternating
            // between outer tips and inner notches.
            double angle = Math.PI / 5 * k - Math.PI / 2;
            float r = k % 2 == 0 ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle)), y = (float) (cy + r * Math.sin(angle));
            if (k == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!changeable) {
            // While not changeable, touches get the default View handling.
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float old = starMark;
            // Each star plus its gap counts as one unit. At density 2, a touch 100 px right of the
            // padding gives 100/48 ≈ 2.08, or 3 with integerMark.
            setStarMark((event.getX() - getPaddingLeft()) / (starSize + spacing));
            // The listener fires only when the mark really changes, so dragging within one whole
            // star under integerMark stays silent.
            if (onStarChangeListener != null && starMark != old) {
                onStarChangeListener.onStarChange(starMark);
            }
        }
        // Claims the gesture so MOVE and UP events keep arriving after DOWN.
        return true;
    }
}
