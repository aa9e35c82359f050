/*
 * Fills menu cells from MenuItem entries, reusing recycled cells and setting both the icon and the
 * title every time.
 */
package app.roster;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirenia.kgl_2020.R;

import java.util.List;

import app.golf.MenuItem;

/**
 * Menu cells: the item's icon above its title (txtMenu, which the click handler reads).
 */
public class MenuAdapter extends RowAdapter<MenuItem> {

    public MenuAdapter(Activity activity, List<MenuItem> items) {
        super(activity, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.item_menu, parent, false);

        MenuItem item = getItem(position);
        // Clearing the image for icon 0 matters because a recycled cell would otherwise keep the
        // icon of the item it showed before.
        ImageView icon = (ImageView) convertView.findViewById(R.id.imgMenu);
        // Icon 0 means no icon.
        if (item.getIcon() != 0)
            icon.setImageResource(item.getIcon());
        else
            icon.setImageDrawable(null);
        // The title text is what the click handler reads, so two items with the same title cannot
        // be told apart there.
        TextView title = (TextView) convertView.findViewById(R.id.txtMenu);
        title.setText(item.getTitle());
        return convertView;
    }
}
