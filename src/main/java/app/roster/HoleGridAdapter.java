/*
 * Feeds the hole numbers to a grid, one cell per array entry, reusing recycled cells.
 */
package app.roster;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirenia.kgl_2020.R;

import java.util.Arrays;

/**
 * Grid cells with the hole numbers.
 */
public class HoleGridAdapter extends RowAdapter<String> {

    public HoleGridAdapter(Activity activity, String[] holes) {
        // Arrays.asList wraps the array without copying, so later writes to holes show in the grid
        // after a refresh, but the list cannot grow or shrink.
        super(activity, Arrays.asList(holes));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hole, parent, false);

        // The text is set on every call, so a recycled cell never keeps the previous hole's
        // number.
        TextView holeNo = (TextView) convertView.findViewById(R.id.hole_no);
        holeNo.setText(getItem(position));
        return convertView;
    }
}
