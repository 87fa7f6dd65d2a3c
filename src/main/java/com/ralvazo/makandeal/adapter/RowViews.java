/*
 * Groups one row's value, label and hint texts and its two BoxButtons; all fields start null.
 */
package com.ralvazo.makandeal.adapter;

import android.widget.TextView;

import com.ralvazo.makandeal.view.widget.BoxButton;

public class RowViews {
    public TextView valueText = null;
    public TextView labelText = null;
    public TextView hintText = null;
    public BoxButton primaryButton = null;
    public BoxButton secondaryButton = null;
}
