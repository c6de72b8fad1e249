/*
 * Rounds bitmaps for Glide. A negative cornerRadius selects a circle cut from the centre of the
 * bitmap; otherwise the whole bitmap is drawn with rounded corners. The result is taken from
 * Glide's pool when one is available, and getId makes the cache keys differ by radius.
 */
package com.teldavo.ioutside.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation that makes a bitmap round: a circle cut from its centre, or, given a
 * radius in dp, the whole bitmap with corners rounded by that radius.
 */
public class GlideCircleTransform extends BitmapTransformation {
    private final float cornerRadius;

    public GlideCircleTransform(Context context) {
        super(context);
        // -1 is the marker for circle mode; the other constructor always produces a value of 0 or
        // more for a radius of 0 or more.
        cornerRadius = -1;
    }

    public GlideCircleTransform(Context context, int radiusDp) {
        super(context);
        // The radius is converted from dp to pixels; for example, 8 dp at a density of 2.0 gives
        // 16 px.
        cornerRadius = radiusDp * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        boolean circle = cornerRadius < 0;
        // In circle mode the output is a square on the shorter side; for example, a 300x200 bitmap
        // gives 200x200.
        int width = circle ? Math.min(toTransform.getWidth(), toTransform.getHeight()) : toTransform.getWidth();
        int height = circle ? width : toTransform.getHeight();
        // This reuses a pooled bitmap when one of this size is available, and otherwise allocates
        // a new one.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        // This clears any old pixels a pooled bitmap may hold, so the area outside the circle or
        // the corners stays transparent.
        result.eraseColor(0);
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (circle) {
            Matrix shift = new Matrix();
            // This centres the crop; for 300x200 the shader shifts by -50 horizontally and 0
            // vertically, so the middle 200 columns are drawn.
            shift.setTranslate(-(toTransform.getWidth() - width) / 2f, -(toTransform.getHeight() - height) / 2f);
            shader.setLocalMatrix(shift);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        Canvas canvas = new Canvas(result);
        if (circle) {
            canvas.drawCircle(width / 2f, height / 2f, width / 2f, paint);
        } else {
            canvas.drawRoundRect(new RectF(0, 0, width, height), cornerRadius, cornerRadius, paint);
        }
        return result;
    }

    @Override
    public String getId() {
        // The radius is part of the id, so Glide caches results with different radii, or circle
        // results, separately.
        return "GlideCircleTransform" + cornerRadius;
    }
}
