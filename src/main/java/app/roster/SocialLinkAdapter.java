/*
 * Binds name and id pairs into rows, reusing recycled rows. The id goes into a view the layout
 * keeps hidden, so a click handler can read it back from the tapped row without a separate lookup.
 */
package app.roster;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirenia.kgl_2020.R;

import java.util.List;

import app.golf.MenuItem;

/**
 * One row per item: its name, and its id in a hidden view that the click handlers read back.
 */
public class SocialLinkAdapter extends RowAdapter<MenuItem> {

    public SocialLinkAdapter(Activity activity, List<MenuItem> items) {
        super(activity, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.row_social_link, parent, false);

        MenuItem item = getItem(position);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        name.setText(item.getName());
        TextView id = (TextView) convertView.findViewById(R.id.id);
        // Both views are set on every call, so a recycled row never carries the previous item's id
        // into a tap.
        id.setText(item.getId());
        return convertView;
    }
}
