/*
 * LinearLayout that holds the tab views and paints, under them, a colored indicator for the
 * selected tab, a thin divider at the right edge of each tab but the last, and a border along the
 * bottom. setSelectedPosition stores the page and the fraction scrolled toward the next one, and
 * onDraw slides and blends the indicator between those two tabs. Colors come from the custom
 * colorizer when one is set, otherwise from the default SimpleTabColorizer.
 */
package com.ralvazo.library.slidingTab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

class SlidingTabStrip extends LinearLayout {
	private final Paint bottomBorderPaint;
	private final Paint dividerPaint;
	private final Paint indicatorPaint;
	private final SimpleTabColorizer defaultColorizer;
	private final int bottomBorderColor;
	private final int bottomBorderThickness;
	private final int indicatorThickness;

	private SlidingTabColorizer customColorizer;
	private int selectedPosition;
	private float selectionOffset;

	SlidingTabStrip(Context context) {
		this(context, null);
	}

	SlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// ViewGroups skip onDraw by default; without this nothing would be painted.
		setWillNotDraw(false);

		float density = getResources().getDisplayMetrics().density;
		TypedValue typedValue = new TypedValue();
		context.getTheme().resolveAttribute(
				android.R.attr.colorForeground, typedValue, true);
		// Keeps the red, green and blue of the theme's foreground color and replaces its alpha
		// with 38.
		this.bottomBorderColor = withAlpha(typedValue.data, (byte) 38);

		defaultColorizer = new SimpleTabColorizer();
		this.defaultColorizer.setIndicatorColors(new int[] { -13388315 });

		// Pixel sizes truncate; for example, density 1.5 gives a 1-pixel border and a 4-pixel
		// indicator.
		this.bottomBorderThickness = ((int) (1.0F * density));
		this.dividerPaint = new Paint();
		this.dividerPaint.setColor(Color.parseColor("#FF999999"));
		this.indicatorThickness = ((int) (3.0F * density));
		this.indicatorPaint = new Paint();
		this.bottomBorderPaint = new Paint();
		this.bottomBorderPaint.setColor(this.bottomBorderColor);
	}

	private static int withAlpha(int color, byte alpha) {
		return Color.argb(alpha, Color.red(color),
				Color.green(color), Color.blue(color));
	}

	private static int blendColors(int color1, int color2,
			float ratio) {
		// Weights color1 by ratio and color2 by the remainder; the result is fully opaque.
		float inverseRatio = 1.0F - ratio;
		float red = ratio * Color.red(color1) + inverseRatio
				* Color.red(color2);
		float green = ratio * Color.green(color1) + inverseRatio
				* Color.green(color2);
		float blue = ratio * Color.blue(color1) + inverseRatio
				* Color.blue(color2);
		return Color.rgb((int) red, (int) green, (int) blue);
	}

	void setSelectedPosition(int position, float offset) {
		selectedPosition = position;
		selectionOffset = offset;
		invalidate();
	}

	void setCustomColorizer(SlidingTabColorizer colorizer) {
		customColorizer = colorizer;
		invalidate();
	}

	void setIndicatorColors(int... colors) {
		customColorizer = null;
		defaultColorizer.setIndicatorColors(colors);
		invalidate();
	}

	protected void onDraw(Canvas canvas) {
		int height = getHeight();
		int childCount = getChildCount();
		SlidingTabColorizer tabColorizer;

		if (customColorizer != null) {
			tabColorizer = customColorizer;
		} else {
			tabColorizer = defaultColorizer;
		}

		if (childCount > 0) {
			// selectedPosition must be a valid child index; the page listener checks it against
			// the tab count before setting it.
			View selectedTab = getChildAt(selectedPosition);
			int left = selectedTab.getLeft();
			int right = selectedTab.getRight();
			int color = tabColorizer.getIndicatorColor(selectedPosition);

			// Example: offset 0.25 from a tab spanning 0–100 toward one spanning 100–220 draws the
			// indicator from 25 to 130, with 25% of the next tab's color.
			if ((selectionOffset > 0.0F)
					&& (selectedPosition < getChildCount() - 1)) {
				int nextColor = tabColorizer
						.getIndicatorColor(1 + selectedPosition);
				if (color != nextColor)
					color = blendColors(nextColor, color, selectionOffset);
				View nextTab = getChildAt(1 + selectedPosition);
				left = (int) (selectionOffset * nextTab.getLeft() + left
						* (1.0F - selectionOffset));
				right = (int) (selectionOffset * nextTab.getRight() + right
						* (1.0F - selectionOffset));
			}
			indicatorPaint.setColor(color);
			canvas.drawRect(left, height - indicatorThickness, right, height, indicatorPaint);
		}
		for (int index = 0; index < getChildCount(); index++) {
			View child = getChildAt(index);
			int childRight = child.getRight();

			if (index + 1 < getChildCount()) {
				// One-pixel line ending at the tab's right edge, running the full height.
				canvas.drawRect(-1 + childRight, 0.0F, childRight, height, dividerPaint);
			}
		}

		canvas.drawRect(0.0F, height - bottomBorderThickness, getWidth(), height,
				bottomBorderPaint);
	}
}
