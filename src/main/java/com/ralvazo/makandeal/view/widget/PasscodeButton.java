/*
 * A vertical two-line key face: a larger primary label over a smaller secondary label, built in
 * code and filled from the primaryText and secondaryText XML attributes. The child views exist
 * only when an attribute set is given; the single-argument constructor adds none. A primary label
 * of "0" collapses the layout so that label is centred alone, unless a secondary label is also
 * supplied.
 */
package com.ralvazo.makandeal.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvazo.makandeal.R;

public class PasscodeButton extends LinearLayout {
    TextView primaryText = null;
    TextView secondaryText = null;

    public PasscodeButton(Context context) {
        super(context);
    }

    public PasscodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public PasscodeButton(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        loadAttributes(context, attrs);
    }


    private void initViews(Context context) {
        setLayoutParams(new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        setOrientation(VERTICAL);
        // Weights 2 and 1 below split the height two-thirds to the primary label and one-third to
        // the secondary.
        setWeightSum(3.0f);
        setPadding(0, 10, 0, 10);

        primaryText = new TextView(context);
        primaryText.setGravity(Gravity.CENTER_HORIZONTAL);
        // getDimension returns pixels, so the size is given in pixels and scaled only once.
        primaryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.TextMedium));
        primaryText.setTextColor(context.getResources().getColor(R.color.textColor));
        primaryText.setIncludeFontPadding(false);
        LayoutParams primaryParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                                                LayoutParams.WRAP_CONTENT, 2f);
        primaryText.setLayoutParams(primaryParams);

        secondaryText = new TextView(context);
        secondaryText.setGravity(Gravity.CENTER_HORIZONTAL);
        // Invisible rather than gone, so it still takes its third of the height while empty.
        secondaryText.setVisibility(INVISIBLE);
        // This overload sizes in scaled pixels, unlike the primary label.
        secondaryText.setTextSize(12f);
        secondaryText.setIncludeFontPadding(false);
        secondaryText.setTextColor(context.getResources().getColor(R.color.textColor));
        LayoutParams secondaryParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, 1f);
        secondaryText.setLayoutParams(secondaryParams);


        this.addView(this.primaryText);
        this.addView(this.secondaryText);

    }


    private void loadAttributes(Context context, AttributeSet attrs) {

        // Children must exist before the attributes fill them in.
        initViews(context);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PasscodeButton);
        String pText = typedArray.getString(R.styleable.PasscodeButton_primaryText);
        String sText = typedArray.getString(R.styleable.PasscodeButton_secondaryText);

        if(pText!=null) {
            // A weight sum of 0 makes the children's own weights the total, and with the secondary
            // label gone the primary label takes the full height, centred both ways.
            if(pText.equalsIgnoreCase("0")) {
                this.setWeightSum(0.0f);
                this.primaryText.setGravity(Gravity.CENTER);
                this.secondaryText.setVisibility(View.GONE);
            }
            this.primaryText.setText(pText);
        }

        if(sText!=null) {
            this.secondaryText.setText(sText);
            // Runs after the "0" case, so a secondary label makes it visible again even for that
            // key.
            this.secondaryText.setVisibility(View.VISIBLE);
        }

        typedArray.recycle();

    }
}
