package com.ralvazo.makandeal.adapter2;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for list adapters backed by the mutable items list; subclasses add view creation and
 * binding.
 */
public abstract class BaseListAdapter extends RecyclerView.Adapter {
    /**
     * List that holds the adapter's items
     */
    protected List items = new ArrayList<>();

    /**
     * Equals items.size(); CartAdapter adds one to this for its footer row.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Appends without calling notifyDataSetChanged(), unlike removeItem and clearItems;
     * DealAdapter.addUniqueItems calls it itself after each add.
     */
    @SuppressWarnings("unchecked")
    public void addItem(Object item) {
        items.add(item);
    }

    /**
     * Provides the ability to assign items to the adapter
     * @param list holds data, ignored when null
     */
    public void setItems(List list) {
        // Keeps the given list object itself, so later changes to it show up here;
        // notifyDataSetChanged() is not called.
        if (list != null)
            items = list;
    }

    /**
     * removes the node stored in the list
     * at a defined location
     * @param pos of node
     */
    public void removeItem(int pos) {
        // pos is an int, so List.remove(int) applies; an index outside 0..size-1 throws.
        items.remove(pos);
        // notifies the adapter that its data changed
        notifyDataSetChanged();
    }

    /**
     * retrieves the current amount
     * of items for the adapter
     *
     * @return int
     */
    public int getCount() {
        // Reads items directly, so a subclass that changes getItemCount() does not change this
        // count.
        return items.size();
    }


    /**
     * returns an item at a defined location
     * @param pos of item
     * @return item object
     */
    public Object getItem(int pos) {
        // An index outside 0..size-1 throws IndexOutOfBoundsException rather than returning null.
        return items.get(pos);
    }

    /**
     * used to determine if the adapter has items
     * or not
     * @return items empty
     */
    public boolean isEmpty() {
        // Looks at items only, so it can be true while a subclass's getItemCount() still counts an
        // extra row.
        return items.isEmpty();
    }

    /**
     * clears all the items stored in the underlying items list and refreshes the adapter
     */
    public void clearItems() {
        if ( ! items.isEmpty())
            items.clear();

        // notifyDataSetChanged() runs even when the list was already empty.
        notifyDataSetChanged();
    }
}
