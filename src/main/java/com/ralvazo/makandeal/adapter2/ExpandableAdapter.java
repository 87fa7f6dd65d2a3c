/*
 * Backs an ExpandableListView with a list of groups and a map from each group object to its list
 * of children, both set from outside. Counts and items are looked up through that map. All row
 * views come from the ViewProvider, with group rows from getItemView and child rows from getView.
 * setGroups and setChildren must both run before the list asks for data.
 */
package com.ralvazo.makandeal.adapter2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.ralvazo.makandeal.callback.ViewProvider;

import java.util.HashMap;
import java.util.List;

public class ExpandableAdapter extends BaseExpandableListAdapter {

    private ViewProvider viewFactory;
    private List groups = null;
    private HashMap children = null;

    public ExpandableAdapter(ViewProvider viewFactory) {
        this.viewFactory = viewFactory;
    }

    public void setChildren(HashMap children) {
        this.children = children;
    }

    public void setGroups(List groups) {
        this.groups = groups;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Each group needs a List in children, because a group missing from the map gives a null
        // list here and in getChildrenCount. Example: groups [A, B] with children {A: [x, y]}
        // gives getChild(0, 1) = y.
        List items = (List) children.get(groups.get(groupPosition));
        return items.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions that shift when data moves, and hasStableIds reports false to
        // match.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return viewFactory.getView(groupPosition, childPosition, isLastChild, convertView, parent);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List items = (List) children.get(groups.get(groupPosition));
        return items.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return viewFactory.getItemView(groupPosition, isExpanded, convertView, parent);
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
