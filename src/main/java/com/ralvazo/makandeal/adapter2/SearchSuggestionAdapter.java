package com.ralvazo.makandeal.adapter2;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.view.MakanDealApplication;

import java.util.List;

public class SearchSuggestionAdapter extends CursorAdapter {
    private List suggestions = null;

    /**
     * Default Constructor for SearchSuggestionAdapter Class
     */
    public SearchSuggestionAdapter(Context context, Cursor cursor, boolean autoRequery) {
        super(context, cursor, autoRequery);
        // The list is fetched once here; clearSuggestions and isEmpty act on this list, not on the
        // cursor.
        this.suggestions = MakanDealApplication.getInstance().getSearchSuggestions();
    }

    @Override
    public View newView(Context context, Cursor c, ViewGroup parent) {
        // Uses the context passed in, not the one given to the constructor.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(R.layout.child_suggestion_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor c) {
        ((TextView) view).setText(c.getString(c.getColumnIndex("DealName")));
    }

    /**
     * The terms that contain the typed text, e.g. "lemak" keeps "nasi lemak"; each row's query
     * column is what the SearchView searches for when the row is tapped.
     */
    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "DealName", SearchManager.SUGGEST_COLUMN_QUERY});
        String typed = constraint == null ? "" : constraint.toString().trim().toLowerCase();
        for (int index = 0; index < suggestions.size(); index++) {
            String term = (String) suggestions.get(index);
            if (term.toLowerCase().contains(typed)) {
                cursor.addRow(new Object[] {index, term, term});
            }
        }
        return cursor;
    }

    /**
     * Clears the suggestions list
     */
    public void clearSuggestions() { suggestions.clear(); }

    /**
     * Used to determine of the adapter has any data
     * @return whether or not the adapter contains any data
     */
    @Override
    public boolean isEmpty() {
        // Ignores the cursor entirely; only the suggestions list counts.
        return suggestions.isEmpty();
    }
}
