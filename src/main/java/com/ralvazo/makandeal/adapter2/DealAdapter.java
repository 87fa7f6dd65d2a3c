/*
 * A RecyclerView adapter that shows OrderData rows. A BaseItemAdapter factory supplies the row
 * layout and holder, and each holder is bound with its position, its row and the shared
 * AppInitializer. setItemFactory must run before the first holder is created.
 */
package com.ralvazo.makandeal.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvazo.library.cache.AppInitializer;
import com.ralvazo.makandeal.model.OrderData;

import java.util.ArrayList;

public class DealAdapter extends BaseListAdapter {

    LayoutInflater inflater = null;
    BaseItemAdapter itemFactory = null;
    Context context = null;

    public DealAdapter(Context context) { this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { return createItemViewHolder(parent, viewType); }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) { bindItem(((BaseViewHolder) vh), position); }

    public void setItemFactory(BaseItemAdapter factory) {
        this.itemFactory = factory;
    }


    /**
     * Casts the row to OrderData, so the list must hold only OrderData. hasMore is always false
     * here.
     */
    public void bindItem(BaseViewHolder vh, int pos) {
         vh.bind(pos, (OrderData) items.get(pos), AppInitializer.getInstance(context), false);
    }

    /**
     * Example: when the adapter holds ENTITY_ID 7 and is given rows keyed 7, 9, 9, only the first
     * 9 is added, because each added row joins the items checked by later rows.
     */
    @SuppressWarnings("unchecked")
    public void addUniqueItems(ArrayList list, String fieldName) {
        next:
        for (OrderData item : (ArrayList<OrderData>) list) {
            // A null fieldName falls back to the ENTITY_ID key; items whose key value is null are
            // not added, and an item whose key is already held is skipped.
            if (item.get(fieldName != null ? fieldName : "ENTITY_ID") != null) {
                for (int i = 0; i < items.size(); i++) {
                    if (item.get(fieldName != null ? fieldName : "ENTITY_ID").equals(((OrderData) items.get(i)).get(fieldName != null ? fieldName : "ENTITY_ID"))) {
                        continue next;
                    }
                }

                super.addItem(item);
                // notifyDataSetChanged() runs once for each added item.
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Every row uses itemFactory's single layout, and viewType is not consulted.
     */
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(itemFactory.getLayoutId(), parent, false);
            return itemFactory.createViewHolder(view);
    }


    /**
     * Returns the held list itself, and the cast throws if setItems was given a List that is not
     * an ArrayList.
     */
    public ArrayList getItems() {
        return ((ArrayList) items);
    }

}
