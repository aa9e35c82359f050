/*
 * Shows a filterable list of member rows, each with a name, a styled label, a photo and a status
 * badge. The constructor stores the given list as both the shown list (items) and the filter
 * source (allItems). getView binds one row from items and styles it by the member's status and
 * label colour. The filter builds copies of the members whose team name contains the query;
 * publishResults swaps them into items and refreshes the list. An empty query restores the full
 * list.
 */
package app.roster;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prirenia.kgl_2020.R;
import com.prirenia.kgl_2020.activity.MemberDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import app.golf.SettingsStore;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import model.MemberItem;

public class MemberListAdapter extends BaseAdapter implements Filterable {

	SettingsStore displayHelper;
	Activity activity;
	public int screenWidth, screenHeight;
	Typeface regularFont,lightFont;
	/**
	 * List currently displayed; getCount, getItem, getView and the click handlers all index into
	 * it, and publishResults replaces it.
	 */
	private List items = null;
	/**
	 * Filter source: every filter pass scans this list, so a second query searches the full set,
	 * not the previous result. The constructor replaces this initial ArrayList.
	 */
	List allItems = new ArrayList();

	/**
	 * Caches the row's child views and is stored as the row's tag, so recycled rows skip
	 * findViewById.
	 */
	private class MemberViewHolder {

		ImageView photo;
		TextView nameText, teamText, statusText;
		LinearLayout container;
	}

	public MemberListAdapter(Activity activity, List items) {

		this.activity = activity;
		this.items = items;
		// Both fields refer to the same list object until the first filter result replaces items.
		this.allItems=items;

		displayHelper = new SettingsStore(activity);
		screenHeight = displayHelper.getDeviceHeight();
		screenWidth = displayHelper.getDeviceWidth();
		// Fonts are loaded once per adapter and reused for every row.
		regularFont = Typeface.createFromAsset(activity.getAssets(), "fonts/regular.ttf");
		lightFont = Typeface.createFromAsset(activity.getAssets(), "fonts/light.ttf");
	}

	@Override
	public MemberItem getItem(int position) {
		return (MemberItem) items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Filter getFilter() {
		// Created on first request; later calls return the same instance.
		if (filter == null)
			filter = new MemberFilter();

		return filter;
	}

	@Override
	public long getItemId(int position) {
		// The id is the position in the current list, so it changes when filtering changes the
		// list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		try {

			MemberViewHolder holder = null;
			// A new row is inflated only when the list offers no recycled view; otherwise the
			// holder comes from the view's tag.
			if (convertView == null) {

				LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.lay_row_member_item, parent, false);

				holder = new MemberViewHolder();
				holder.nameText = (TextView) convertView.findViewById(R.id.nameText);
				holder.teamText = (TextView) convertView.findViewById(R.id.teamText);
				holder.statusText = (TextView) convertView.findViewById(R.id.status_text);
				holder.photo = (ImageView) convertView.findViewById(R.id.image);
				holder.container = (LinearLayout) convertView.findViewById(R.id.main);

				convertView.setTag(holder);
			} else
				holder = (MemberViewHolder) convertView.getTag();

			// Every property is set on each bind because a recycled row still carries the previous
			// member's typeface, text, colours and background.
			holder.nameText.setTypeface(regularFont);
			holder.nameText.setText(((MemberItem) items.get(position)).getName());

			holder.teamText.setTypeface(regularFont);
			holder.teamText.setText(((MemberItem) items.get(position)).getLabel());

			Glide
					.with(activity)
					.load(((MemberItem) items.get(position)).getImageUrl())
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(holder.photo);


			holder.statusText.setTypeface(regularFont);

			// A status of exactly "0" (compared ignoring case) shows white text on the circle
			// background. Any other status shows dark text, and background resource 0 clears the
			// circle left by a recycled row.
			if (((MemberItem) items.get(position)).getStatus().equalsIgnoreCase("0")){

				holder.statusText.setText(((MemberItem) items.get(position)).getStatus());
				holder.statusText.setTextColor(Color.parseColor("#FFFFFF"));
				holder.statusText.setBackgroundResource(R.drawable.circle_9);

			}
			else{

				holder.statusText.setText(((MemberItem) items.get(position)).getStatus());
				holder.statusText.setTextColor(activity.getResources().getColor(R.color.text_dark));
				holder.statusText.setBackgroundResource(0);
			}
			
			// The click reads items at click time. The position therefore indexes
			// whatever list is current after filtering.
			holder.container.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(activity, MemberDetailsActivity.class);
					intent.putExtra("member_name", ((MemberItem) items.get(position)).getName());
					intent.putExtra("team_name", ((MemberItem) items.get(position)).getTeamName());
					intent.putExtra("member_id", ((MemberItem) items.get(position)).getMemberId());
					activity.startActivity(intent);
				}
			});

			// The label colour is compared ignoring case, so "#ff0000" takes the first branch:
			// white text on square_two. "#FFFF00" gives black text on square_five, and any other
			// value gives dark text on square_shape.
			if(((MemberItem) items.get(position)).getLabelColor().equalsIgnoreCase("#FF0000")){

				holder.teamText.setBackgroundResource(R.drawable.square_two);
				holder.teamText.setTextColor(Color.parseColor("#FFFFFF"));
				holder.teamText.setText(((MemberItem) items.get(position)).getLabel());
			}
			else if(((MemberItem) items.get(position)).getLabelColor().equalsIgnoreCase("#FFFF00")){

				holder.teamText.setBackgroundResource(R.drawable.square_five);
				holder.teamText.setTextColor(Color.parseColor("#000000"));
				holder.teamText.setText(((MemberItem) items.get(position)).getLabel());
			}
			else
			{
				holder.teamText.setBackgroundResource(R.drawable.square_shape);
				holder.teamText.setTextColor(activity.getResources().getColor(R.color.text_dark));
				holder.teamText.setText(((MemberItem) items.get(position)).getLabel());
			}

		} catch (Exception e) {
			// A failure while binding is printed and the view is returned as it stands, which may
			// be only partly bound.
			e.printStackTrace();
		}

		return convertView;
	}

	private MemberFilter filter;

	private class MemberFilter extends Filter {

		@Override
		protected FilterResults performFiltering(
				CharSequence constraint) {

			FilterResults results = new FilterResults();
			// A null or empty query skips the scan and publishes allItems itself.
			if (constraint != null && constraint.length() > 0) {
				ArrayList<MemberItem> filterList = new ArrayList<MemberItem>();
				for (int i = 0; i < allItems.size(); i++) {
					// Case-sensitive substring test on the team name: a query of "Eag" matches
					// "Eagle" but not "EAGLE".
					if ((((MemberItem) allItems.get(i))
							.getTeamName()).contains(constraint)) {

						// Matches are new items holding name, team name, member id, label, info,
						// status, extra, image URL and label colour, copied from the originals.
						MemberItem searchItems = new MemberItem();
						searchItems.setName(((MemberItem) allItems.get(i)).getName());
						searchItems.setTeamName(((MemberItem) allItems.get(i)).getTeamName());
						searchItems.setMemberId(((MemberItem) allItems.get(i)).getMemberId());
						searchItems.setLabel(((MemberItem) allItems.get(i)).getLabel());
						searchItems.setInfo(((MemberItem) allItems.get(i)).getInfo());
						searchItems.setStatus(((MemberItem) allItems.get(i)).getStatus());
						searchItems.setExtra(((MemberItem) allItems.get(i)).getExtra());
						searchItems.setImageUrl(((MemberItem) allItems.get(i)).getImageUrl());
						searchItems.setLabelColor(((MemberItem) allItems.get(i)).getLabelColor());
						filterList.add(searchItems);

					}
				}
				results.count = filterList.size();
				results.values = filterList;
			} else {
				results.count = allItems.size();
				results.values = allItems;
			}
			return results;

		}

		@Override
		protected void publishResults(CharSequence constraint,
									  FilterResults res) {

			// Runs on the UI thread after filtering; the shown list is replaced, and
			// notifyDataSetChanged makes the list call getCount and getView again.
			items = (ArrayList<MemberItem>) res.values;
			notifyDataSetChanged();

		}

	}
}
