package app.roster;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirenia.kgl_2020.R;

/**
 * Grid cells with the hole numbers.
 */
public class HoleGridAdapter extends BaseAdapter {

    Activity activity;
    String[] holes;

    public HoleGridAdapter(Activity activity, String[] holes) {
        this.activity = activity;
        this.holes = holes;
    }

    @Override
    public int getCount() {
        return holes.length;
    }

    @Override
    public Object getItem(int position) {
        return holes[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_hole, parent, false);

        TextView holeNo = (TextView) convertView.findViewById(R.id.hole_no);
        holeNo.setText(holes[position]);
        return convertView;
    }
}
