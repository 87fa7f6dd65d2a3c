/*
 * Holds a drawer row's title, icon and switch, stored as the row's tag.
 */
package com.ralvazo.makandeal.adapter2;

import android.support.v7.widget.SwitchCompat;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * viewholder for {@link DrawerAdapter}
 */
public class MenuViewHolder {
    /**
     * Each may be null when the layout lacks the id, and DrawerAdapter checks each one before use.
     */
    public final TextView title;
    public final ImageView icon;
    public final SwitchCompat switchView;

    public MenuViewHolder(TextView title, ImageView icon, SwitchCompat switchView) {
        this.title = title;
        this.icon = icon;
        this.switchView = switchView;
    }
}
