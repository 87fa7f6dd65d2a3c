/*
 * An image view whose height is always two thirds of the width it is offered, whatever height its
 * parent allows.
 */
package com.ralvazo.makandeal.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ProductImageView extends ImageView {

    public ProductImageView(Context context) {
        super(context);
    }

    public ProductImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductImageView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer division comes first: width 100 gives 33 * 2 = 66; width 0 gives 0.
        int heightSize = (width / 3) * 2;

        setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
        // The superclass measures with the same exact specs, so the final measured size stays
        // width by two-thirds width.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
    }
}
