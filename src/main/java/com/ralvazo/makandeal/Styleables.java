package com.ralvazo.makandeal;

/**
 * Attribute sets read by the custom widgets (declared in res/values/attrs.xml). The index a widget
 * reads is the position of its attribute in the array.
 */
public final class Styleables {
    // index 0: border (stroke) colour
    public static final int[] BoxButton = R.styleable.BoxButton;
    // index 0: primary text, index 1: secondary text
    public static final int[] PasscodeButton = R.styleable.PasscodeButton;
}
