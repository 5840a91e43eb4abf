/*
 * Places registered children at rectangles given in a fixed design space, scaling that space by
 * one factor so it fits inside the layout and centring the leftover margin. setDesignSize and
 * setChildBounds both request a new layout. Until both design dimensions are positive, children
 * are measured and placed only as the FrameLayout base does.
 */
package com.obmebex.babyutil.autoscale;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Lays its children out at bounds given in design units (e.g. 1200x800), scaled uniformly to fit the layout and
 * centred. Children without bounds are laid out as in a FrameLayout.
 */
public class AutoScaleFrameLayout extends FrameLayout {
    private final Map<View, Rect> childBounds = new HashMap<>();
    private int designWidth;
    private int designHeight;

    public AutoScaleFrameLayout(Context context) {
        super(context);
    }

    public AutoScaleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDesignSize(int width, int height) {
        designWidth = width;
        designHeight = height;
        requestLayout();
    }

    public void setChildBounds(View child, Rect bounds) {
        childBounds.put(child, bounds);
        requestLayout();
    }

    private float scale(int width, int height) {
        // The smaller ratio keeps the aspect ratio. For example, a 2400x1200 view with a 1200x800
        // design gives min(2.0, 1.5) = 1.5.
        return Math.min((float) width / designWidth, (float) height / designHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base pass runs first so the layout's own size and any unmapped children are
        // measured. Mapped children are then measured again, exactly at their scaled size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (designWidth <= 0 || designHeight <= 0) return;
        float scale = scale(getMeasuredWidth(), getMeasuredHeight());
        for (Map.Entry<View, Rect> entry : childBounds.entrySet()) {
            Rect r = entry.getValue();
            entry.getKey().measure(MeasureSpec.makeMeasureSpec(Math.round(r.width() * scale), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.round(r.height() * scale), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (designWidth <= 0 || designHeight <= 0) return;
        int width = right - left;
        int height = bottom - top;
        float scale = scale(width, height);
        // In the example above, the design fills 1800x1200, so offsetX is (2400 - 1800) / 2 = 300
        // and offsetY is 0.
        float offsetX = (width - designWidth * scale) / 2;
        float offsetY = (height - designHeight * scale) / 2;
        for (Map.Entry<View, Rect> entry : childBounds.entrySet()) {
            Rect r = entry.getValue();
            entry.getKey().layout(Math.round(offsetX + r.left * scale), Math.round(offsetY + r.top * scale),
                    Math.round(offsetX + r.right * scale), Math.round(offsetY + r.bottom * scale));
        }
    }
}
