package app.roster;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirenia.kgl_2020.R;

import java.util.List;

import app.golf.MenuItem;

/**
 * One row per item: its name, and its id in a hidden view that the click handlers read back.
 */
public class SocialLinkAdapter extends BaseAdapter {

    Activity activity;
    List<MenuItem> items;

    public SocialLinkAdapter(Activity activity, List<MenuItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MenuItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(activity).inflate(R.layout.row_social_link, parent, false);

        MenuItem item = items.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        name.setText(item.getName());
        TextView id = (TextView) convertView.findViewById(R.id.id);
        id.setText(item.getId());
        return convertView;
    }
}
