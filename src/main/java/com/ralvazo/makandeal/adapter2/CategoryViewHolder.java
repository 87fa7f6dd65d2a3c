/*
 * Holds the icon and title views of one FilterAdapter row, kept as the row view's tag.
 */
package com.ralvazo.makandeal.adapter2;

import android.widget.ImageView;
import android.widget.TextView;

class CategoryViewHolder {
    final FilterAdapter owner;
    ImageView icon;
    TextView title;

    CategoryViewHolder(FilterAdapter owner) {
        this.owner = owner;
    }
}
