/*
 * Shared base for the list and grid adapters: it keeps the context and the row list, answers count
 * and item lookups, and leaves only view binding to subclasses.
 */
package app.roster;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over the rows of items, of type T; subclasses bind each row's view.
 */
public abstract class RowAdapter<T> extends BaseAdapter {

    Context context;
    List items;

    public RowAdapter(Context context, List items) {
        this.context = context;
        // Held by reference, not copied, so a caller's later changes show after
        // notifyDataSetChanged.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    @SuppressWarnings("unchecked")
    public T getItem(int position) {
        // Unchecked cast: an element of the wrong type fails only where the subclass uses it.
        return (T) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with an item when the list changes.
        return position;
    }
}
