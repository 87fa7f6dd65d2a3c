package com.ralvazo.makandeal.adapter2;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.model.DetailItem;
import com.ralvazo.makandeal.model.Item;
import com.ralvazo.makandeal.view.MakanDealApplication;

/**
 * Drawer list whose rows are chosen by Item.getViewType(): -1 is a separator, 0 and 2 are DetailItem
 * entries, 1 is a header.
 */
public class DrawerAdapter extends ArrayAdapter {

    private LayoutInflater inflater;

    /**
     * Default Constructor for DrawerAdapter class
     *
     * @param context     {@link Context} for this class
     * @param resourceId for the initial resource layout that gets called
     */
    public DrawerAdapter(Context context, int resourceId) {
        super(context, resourceId);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Adds an {@link Item} to the adapter
     *
     * @param item {@link Item} to show in the menu
     */
    public void addItem(Item item) { super.add(item); }

    /**
     * Adds an {@link Item} to the adapter
     *
     * @param item {@link Item} to show in the menu
     */
    @Override
    public void add(Object item) {
        // Routes through addItem, which calls super.add, so this override does not recurse; a
        // non-Item argument throws ClassCastException.
        addItem(((Item) item));
    }

    @Override
    public int getViewTypeCount() { return 3; }

    @Override
    public int getItemViewType(int position) { return ((Item) getItem(position)).getViewType(); }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Item item = (Item) getItem(position);
        // View types outside -1..2 return convertView as passed in.
        switch (item.getViewType()) {
            case -1:
                convertView = getSeparatorView(convertView, parent);
                break;
            case 0:
            case 1:
            case 2:
                convertView = getItemView(convertView, parent, item);
                break;
        }

        return convertView;
    }

    /**
     * returns a valid SeparatorViewHolder {@link View}, which is used as a separator for items in the list
     *
     * @param convertView {@link View}
     * @param parent      {@link ViewGroup}
     * @return a {@link View}, which has a valid SeparatorView
     */
    private View getSeparatorView(View convertView, ViewGroup parent) {
        SeparatorViewHolder vh;

        // Recycled separator rows are reused as they are; the tag is set only on first inflation.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.navdrawer_separator, parent, false);

            vh = new SeparatorViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (SeparatorViewHolder) convertView.getTag();
        }

        return convertView;
    }

    /**
     * returns a valid {@link View} for the Menu
     *
     * @param convertView {@link View}, View that was called
     * @param parent      {@link ViewGroup}, parent ViewGroup
     * @param item        {@link Item}, stores data for populating the {@link View}
     * @return a filled View with data in an item
     */
    private View getItemView(View convertView, ViewGroup parent, Item item) {
        MenuViewHolder vh;

        // Recycled rows keep their MenuViewHolder as tag, so findViewById runs only once per row
        // view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.navdrawer_item, parent, false);

            vh = new MenuViewHolder(
                    (TextView) convertView.findViewById(R.id.navTitle),
                    (ImageView) convertView.findViewById(R.id.navIcon),
                    (SwitchCompat) convertView.findViewById(R.id.navSwitch));

            convertView.setTag(vh);
        } else {
            vh = (MenuViewHolder) convertView.getTag();
        }

        // View types 0 and 2 must belong to DetailItem instances, since bindItem casts to it; 1 shows
        // only the label.
        if (item.getViewType() == 0 || item.getViewType() == 2)
            bindItem(vh, item);
        else
            bindHeader(vh, item);

        return convertView;
    }

    /**
     * @param vh   {@link MenuViewHolder} view that stores data for the Menu
     * @param item current {@link Item} data from adapter
     */
    private void bindItem(MenuViewHolder vh, Item item) {
        final DetailItem currItem = ((DetailItem) item);

        if (vh.title != null)
            vh.title.setText(currItem.getLabel());

        // if enabled, show the switch. otherwise, show the icon
        if (currItem.isEnabled()) {
            if (vh.switchView != null) {
                vh.switchView.setVisibility(View.VISIBLE);

                // Types other than 108 and 114 leave the checked state the recycled view already
                // had.
                if (currItem.getType() == 108) {
                    // checked when a passcode is set
                    final String passcode = MakanDealApplication.getInstance().getPreferences().getString("PASSCODE", "");
                    // A missing PASSCODE key reads as an empty string, leaving the switch
                    // unchecked.
                    vh.switchView.setChecked(!passcode.equals(""));
                } else if (currItem.getType() == 114) {
                    // reflects the saved notification setting
                    final boolean active = MakanDealApplication.getInstance().getPreferences().getBoolean("NotificationFlag", true);
                    // NotificationFlag defaults to true, so the switch is checked before the
                    // setting is ever saved.
                    vh.switchView.setChecked(active);
                }
            }
        } else if (vh.icon != null) {
            vh.icon.setVisibility(View.VISIBLE);
            vh.icon.setImageResource(currItem.getIconResId());

        }
    }

    /**
     * Populates the {@link View} with the correct data using an {@link Item}
     *
     * @param vh   {@link MenuViewHolder} data view
     * @param item current {@link Item} data from adapter
     */
    private void bindHeader(MenuViewHolder vh, Item item) {
        if (vh.title != null)
            vh.title.setText(item.getLabel());
    }
}
