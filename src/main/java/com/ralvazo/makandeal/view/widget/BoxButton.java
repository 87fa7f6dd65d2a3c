/*
 * A bordered button that centres its left or right compound drawable together with its text.
 * Inflation from XML replaces the background with a gradient drawable whose one-pixel stroke takes
 * the borderColor attribute, falling back to the primary colour; the code-only constructor and the
 * layout preview skip this. Each changed layout measures the text, then moves the compound
 * drawable bounds so drawable and text sit as one centred block.
 */
package com.ralvazo.makandeal.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

import com.ralvazo.makandeal.R;

public class BoxButton extends Button {

    /**
     * Scratch rectangles reused on every layout; drawableBounds is overwritten by copyBounds for
     * the left drawable and then again for the right one.
     */
    private Rect textBounds = new Rect();
    private Rect drawableBounds = new Rect();


    public BoxButton(Context c) {
        super(c);
    }

    public BoxButton(Context c, AttributeSet attrs) {
        super(c, attrs);
        if (!this.isInEditMode()) {
            applyAttributes(c, attrs);
        }
    }

    public BoxButton(Context c, AttributeSet attrs, int defStyle) {
        super(c, attrs, defStyle);
        if (!this.isInEditMode()) {
            applyAttributes(c, attrs);
        }
    }

    private void applyAttributes(Context context, AttributeSet attrs) {

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BoxButton, 0, 0);

        try {

            int strokeColor = a.getColor(R.styleable.BoxButton_borderColor, getResources().getColor(R.color.colorPrimary));
            setBackgroundResource(R.drawable.box_button_bg);
            // The cast holds only while the box_button_bg resource inflates to a GradientDrawable;
            // setStroke then draws a one-pixel border in the chosen colour.
            GradientDrawable d = (GradientDrawable)getBackground();
            d.setStroke(1, strokeColor);
        } finally {
            // Recycled in finally so the styled attributes are released even if the cast or the
            // colour lookup throws.
            a.recycle();
        }
    }

    @Override
    protected void onLayout (boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Bounds are recomputed only when size or position changed; empty text gives zero-width
        // bounds, so only the drawable itself is centred.
        if(changed) {
            CharSequence text = getText();
            if (!TextUtils.isEmpty(text)) {
                TextPaint textPaint = getPaint();
                textPaint.getTextBounds(text.toString(), 0, text.length(), textBounds);
            } else {
                textBounds.setEmpty();
            }

            int contentWidth = getWidth() - (getPaddingLeft() + getPaddingRight());

            Drawable[] drawables = getCompoundDrawables();

            if(drawables[0]!=null){
                drawables[0].copyBounds(drawableBounds);
                // Shifts the left drawable right by half the free width so drawable plus text sit
                // centred. Example: content 200, text 80, drawable 20, no padding offset or
                // drawable padding gives offset (200-100)/2 = 50. The offset is measured from 0,
                // where the drawable starts, so a new layout does not add to the last one's.
                int leftOffset = ((contentWidth - (textBounds.width() + drawableBounds.width()) + getRightPaddingOffset()) / 2) -
                        getCompoundDrawablePadding();
                drawableBounds.offsetTo(leftOffset, drawableBounds.top);
                drawables[0].setBounds(drawableBounds);
            }

            if(drawables[2]!=null){
                drawables[2].copyBounds(drawableBounds);
                // Mirror of the left case for the right drawable, which is drawn from the right
                // edge: content 200, text 80, drawable 20 and no offsets give (100-200)/2 = -50,
                // moving it 50 pixels left toward the text.
                int rightOffset = (((textBounds.width() + drawableBounds.width() - contentWidth) + getLeftPaddingOffset()) / 2) +
                        getCompoundDrawablePadding();
                drawableBounds.offsetTo(rightOffset, drawableBounds.top);
                drawables[2].setBounds(drawableBounds);
            }
        }

    }

}
