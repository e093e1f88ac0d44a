/*
 * Caps its measured height by rewriting the height spec before the normal ScrollView measure runs.
 */
package app.obrabex.bridge;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that is never taller than maxHeight; longer content scrolls.
 */
public final class FixedHeightScrollView extends ScrollView {
    public final int maxHeight;

    public FixedHeightScrollView(Context context, int maxHeight) {
        super(context);
        this.maxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = View.MeasureSpec.getSize(heightMeasureSpec);
        // An unspecified parent gives no usable size, so the cap alone applies; otherwise the
        // smaller of the two applies. For example, a parent offering 1200 with maxHeight 800
        // measures AT_MOST 800, and shorter content stays short.
        int limit = View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED ? maxHeight : Math.min(size, maxHeight);
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(limit, View.MeasureSpec.AT_MOST));
    }
}
