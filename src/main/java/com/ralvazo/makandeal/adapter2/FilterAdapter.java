package com.ralvazo.makandeal.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvazo.library.cache.AppInitializer;
import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.model.FilterItem;

/**
 * Shows FilterItem entries either as filter rows or as category grid cells, chosen by viewType.
 */
public class FilterAdapter extends ArrayAdapter {

    private LayoutInflater inflater;
    /**
     * Starts at -1, so the category layout is used until setViewType(1) is called.
     */
    private int viewType = -1;
    private Context context = null;
    private boolean showImages = false;

    /**
     * Default Constructor for FilterAdapter
     *
     * @param context a {@link android.content.Context} for retrieving the {@link android.view.LayoutInflater}
     * @param id      the resource id of the layout passed to the {@link android.widget.ArrayAdapter}
     * @param objects an array of {@link com.ralvazo.makandeal.model.FilterItem} objects providing the data
     * @param showImages whether category images are loaded instead of the icons
     */
    public FilterAdapter(Context context, int id, FilterItem[] objects, boolean showImages) {
        super(context, id, objects);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.showImages = showImages;
    }

    /**
     * returns a View for a filter row in the list
     *
     * @param position    index of item to be set
     * @param convertView {@link android.view.View} that originated from the parent view
     * @param parent      {@link android.view.ViewGroup} parent rule of the views
     * @return a View with a icon and a name for the filter
     */
    private View getFilterView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder;

        // Recycled views carry their CategoryViewHolder as tag, so the findViewById lookups run
        // only on first inflation.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.child_fliter_page, parent, false);

            holder = new CategoryViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.filter_ImageIcon);
            holder.title = (TextView) convertView.findViewById(R.id.filter_title);

            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }

        FilterItem item = (FilterItem) getItem(position);

        // Null checks let layouts without an icon or title view still bind.
        if (holder.icon != null) {
            holder.icon.setImageResource(item.getIconResId());
        }

        if (holder.title != null) {
            holder.title.setText(item.getName());
        }

        return convertView;
    }

    /**
     * returns a grid View for a category in the list
     *
     * @param position    index of item to be set
     * @param convertView {@link android.view.View} that originated from the parent view
     * @param parent      {@link android.view.ViewGroup} parent rule of the views
     * @return a View with a icon and a name for the category
     */
    private View getCategoryView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.child_grideview_home_page, parent, false);

            holder = new CategoryViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.category_Img);
            holder.title = (TextView) convertView.findViewById(R.id.category_title);

            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }

        FilterItem item = (FilterItem) getItem(position);

        if (holder.title != null) {
            // Without images the icon view is hidden and the item icon is drawn above the title
            // instead, as its top compound drawable.
            if (!showImages) {
                holder.icon.setVisibility(View.GONE);
                holder.title.setCompoundDrawablesWithIntrinsicBounds(0, item.getIconResId(), 0, 0);
            } else {
                holder.icon.setVisibility(View.VISIBLE);
                // Image mode loads getImageUrl into the icon view, cropped to fill it.
                AppInitializer.getInstance(context).displayImage(
                        item.getImageUrl(), holder.icon, ImageView.ScaleType.CENTER_CROP,
                        false);
                holder.title.setAllCaps(true);
            }

            holder.title.setText(item.getName());
        }

        return convertView;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only 1 selects filter rows; every other value, including the default -1, gives the
        // category cell.
        if (viewType == 1)
            convertView = getFilterView(position, convertView, parent);
        else
            convertView = getCategoryView(position, convertView, parent);

        return convertView;
    }
}
