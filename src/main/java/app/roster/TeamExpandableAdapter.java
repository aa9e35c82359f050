/*
 * Shows string group keys as expandable rows, each child row bound from one ';'-separated details
 * string. Group and child counts come from the groups list and children map given to the
 * constructor, while getChildView takes its text from getDetails. Each child row is newly inflated
 * and split into fields for results, category, names, four score badges, a link and two flag
 * images. Sizes and paddings are percentages of the screen width or height read from
 * SettingsStore. Tapping a child opens ShowChartActivity with the row's link. The caret on a group
 * row turns to show whether the group is expanded.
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
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prirenia.kgl_2020.R;
import com.prirenia.kgl_2020.activity.ShowChartActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.golf.SettingsStore;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import model.ChartEntry;

/**
 * Expandable list whose group rows show the group keys from groups, and whose child rows are built
 * from getDetails(). Child counts come from the children map given here, but getDetails() by
 * default reads ChartEntry.groupKeys and ChartEntry.entriesByGroup (ScoreExpandableAdapter
 * overrides it), so both sources must hold the same groups in the same order and sizes.
 */
public class TeamExpandableAdapter extends BaseExpandableListAdapter {

	Activity activity;
	Context context;
	/**
	 * Ordered group keys; a group position indexes this list, and the key found there looks up
	 * that group's children.
	 */
	ArrayList groups;

	/**
	 * Maps each group key to an ArrayList of its children; getChild and getChildrenCount read it.
	 */
	HashMap children;

	SettingsStore displayHelper;
	/**
	 * Used as percentage bases, e.g. a width of 1080 gives a 2% padding of 1080*2/100 = 21 after
	 * integer division.
	 */
	public int screenWidth, screenHeight;

	Typeface regularFont, lightFont, boldFont;

	// Team logo names; filled for every child row but not read
	final Map logoNames = new HashMap();

	public TeamExpandableAdapter(Context context, Activity activity,
								 ArrayList groups, HashMap children) {

		this.context = context;
		this.groups = groups;
		this.children = children;

		this.activity = activity;
		displayHelper = new SettingsStore(context);

		screenHeight = displayHelper.getDeviceHeight();
		screenWidth = displayHelper.getDeviceWidth();

		regularFont = Typeface.createFromAsset(context.getAssets(),
				"fonts/regular.ttf");

		lightFont = Typeface.createFromAsset(context.getAssets(),
				"fonts/light.ttf");

		boldFont = Typeface.createFromAsset(context.getAssets(),
				"fonts/bold.ttf");

	}

	@Override
	public Object getChild(final int groupPosition, int childPosition) {
		String key = (String) groups.get(groupPosition);

		// When the map is empty, null is returned without looking up the key.
		if (children.size() > 0)
			return ((ArrayList) children.get(key)).get(childPosition);

		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		// The id is only unique within one group.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
							 boolean isLastChild, View convertView, ViewGroup parent) {

		try {

			// The details are read first, and the convertView passed in is ignored: a new row is
			// inflated each call, so no state carries over from another child.
			String detail_resluts = getDetails(groupPosition, childPosition);

			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent, so the layout_ attributes on the layout's root element
			// are not applied.
			convertView = inflater.inflate(R.layout.lay_child_team, null);

			final LinearLayout lnr_outer = (LinearLayout) convertView.findViewById(R.id.lnr_outer);
			TextView result1 = (TextView) convertView.findViewById(R.id.result1);
			result1.setTypeface(regularFont);
			result1.setPadding((screenWidth*2)/100, 0, 0, 0);
			TextView score1 = (TextView) convertView.findViewById(R.id.score1);
			score1.setTypeface(regularFont);
			TextView score2 = (TextView) convertView.findViewById(R.id.score2);
			score2.setTypeface(regularFont);
			TextView score3 = (TextView) convertView.findViewById(R.id.score3);
			score3.setTypeface(regularFont);
			TextView score4 = (TextView) convertView.findViewById(R.id.score4);
			score4.setTypeface(regularFont);
			TextView result2 = (TextView) convertView.findViewById(R.id.result2);
			result2.setTypeface(regularFont);
			result2.setPadding((screenWidth*2)/100, 0, 0, 0);
			TextView result3 = (TextView) convertView.findViewById(R.id.result3);
			result3.setTypeface(regularFont);
			result3.setPadding((screenWidth*2)/100, 0, 0, 0);
			TextView category = (TextView) convertView.findViewById(R.id.category);
			category.setTypeface(regularFont);
			category.setPadding((screenWidth*2)/100, 0, 0, 0);
			final LinearLayout lnr_main = (LinearLayout) convertView.findViewById(R.id.main);
			ViewGroup.LayoutParams params_linear = lnr_main.getLayoutParams();
			// Row heights come from the screen height: with 1920, the main section is 384 px (20%)
			// and the footer 134 px (7%). The layout params are changed in place and take effect
			// at the next layout pass.
			params_linear.height = (screenHeight*20)/100;
			final LinearLayout lnr_inner = (LinearLayout) convertView.findViewById(R.id.footer);
			ViewGroup.LayoutParams params_linear2 = lnr_inner.getLayoutParams();
			params_linear2.height = (screenHeight*7)/100;
			TextView name1 = (TextView) convertView.findViewById(R.id.name1);
			name1.setTypeface(regularFont);
			// Names are indented 7% of the width, e.g. 1080*7/100 = 75 px.
			name1.setPadding((screenWidth*7)/100, 0, 0, 0);
			TextView name2 = (TextView) convertView.findViewById(R.id.name2);
			name2.setTypeface(regularFont);
			name2.setPadding((screenWidth*7)/100, 0, 0, 0);

			// ';'-separated row fields; fields 6 and 7 are not displayed
			String[] tokens = detail_resluts.split(";");

			String result1_txt = tokens[0];
			String result2_txt = tokens[1];
			String result3_txt = tokens[2];
			String category_txt = tokens[3];
			String name1_txt = tokens[4];
			String name2_txt = tokens[5];
			String extra1_txt = tokens[6];
			String extra2_txt = tokens[7];
			String score1_color_txt = tokens[8];
			String score2_color_txt = tokens[9];
			String score3_color_txt = tokens[10];
			String score4_color_txt = tokens[11];
			// Final because the click listener captures it.
			final String web_link = tokens[12];
			String flag1 = tokens[13];
			String flag2 = tokens[14];

			// The whole outer row is the click target. The link goes under the "Web_link" extra,
			// and the activity is started from the context, not the activity.
			lnr_outer.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ShowChartActivity.class);
					intent.putExtra("Web_link", web_link);
					context.startActivity(intent);

				}
			});

			// matches is a whole-string regex match, so only exactly "0" is blanked; "10" or "0.5"
			// are shown as they are.
			if(result1_txt.matches("0"))
				result1_txt = "";

			if(result2_txt.matches("0"))
				result2_txt = "";
			if(result3_txt.matches("0"))
				result3_txt = "";
			if(category_txt.matches("0"))
				category_txt = "";
			if(name1_txt.matches("0"))
				name1_txt = "";
			if(name2_txt.matches("0"))
				name2_txt = "";
			if(extra1_txt.matches("0"))
				extra1_txt = "";
			if(extra2_txt.matches("0"))
				extra2_txt = "";

			result1.setText(result1_txt);
			result2.setText(result2_txt);
			result3.setText(result3_txt);
			category.setText(category_txt);
			name1.setText(name1_txt);
			name2.setText(name2_txt);

			// Score badges get a 1% width left padding, e.g. 1080/100 = 10 px.
			score1.setPadding((screenWidth/100), 0, 0, 0);
			score2.setPadding((screenWidth/100), 0, 0, 0);
			score3.setPadding((screenWidth/100), 0, 0, 0);
			score4.setPadding((screenWidth/100), 0, 0, 0);

			// Each score takes one of three styles. Exactly "0" leaves the badge blank. Exactly
			// "B" shows "B" in bold white 13 sp on red_bg. Anything else shows the value in white
			// on circle_off. Every branch makes the badge a square 7.5% of the screen width wide,
			// e.g. (int)(1080*7.5/100) = 81 px.
			if (score1_color_txt.matches("0")){

				score1.setText("");

				ViewGroup.LayoutParams llp = score1.getLayoutParams();
				llp.width = (int)((screenWidth*7.5)/100);

				// The same params object as the line above, fetched again, so width and height are
				// set on one object.
				ViewGroup.LayoutParams llp1 = score1.getLayoutParams();
				llp1.height = (int)((screenWidth*7.5)/100);
			}
			else if(score1_color_txt.matches("B")){
				score1.setText(score1_color_txt);
				// setTextSize with a bare number is in scale-independent pixels.
				score1.setTextSize(13);
				score1.setTypeface(boldFont);
				score1.setTextColor(Color.parseColor("#FFFFFF"));
				score1.setBackgroundResource(R.drawable.red_bg);

				ViewGroup.LayoutParams llp = score1.getLayoutParams();
				llp.width = (int)((screenWidth*7.5)/100);

				ViewGroup.LayoutParams llp1 = score1.getLayoutParams();
				llp1.height = (int)((screenWidth*7.5)/100);
			}
			else{
				score1.setText(score1_color_txt);
				score1.setTextColor(Color.parseColor("#FFFFFF"));
				score1.setBackgroundResource(R.drawable.circle_off);

				ViewGroup.LayoutParams llp = score1.getLayoutParams();
				llp.width = (int)((screenWidth*7.5)/100);

				ViewGroup.LayoutParams llp1 = score1.getLayoutParams();
				llp1.height = (int)((screenWidth*7.5)/100);
			}

			// Same three styles and 81 px square sizing as score1.
			if (score2_color_txt.matches("0")){

				score2.setText("");

				ViewGroup.LayoutParams llp2 = score2.getLayoutParams();
				llp2.width = (int)((screenWidth*7.5)/100);

				ViewGroup.LayoutParams llp3 = score2.getLayoutParams();
				llp3.height = (int)((screenWidth*7.5)/100);
			}
			else if(score2_color_txt.matches("B")){
				score2.setText(score2_color_txt);
				score2.setTextColor(Color.parseColor("#FFFFFF"));
				score2.setTextSize(13);
				score2.setTypeface(boldFont);
				score2.setBackgroundResource(R.drawable.red_bg);

				ViewGroup.LayoutParams llp2 = score2.getLayoutParams();
				llp2.width = (int)((screenWidth*7.5)/100);

				ViewGroup.LayoutParams llp3 = score2.getLayoutParams();
				llp3.height = (int)((screenWidth*7.5)/100);
			}
			else{
				score2.setText(score2_color_txt);
				score2.setTextColor(Color.parseColor("#FFFFFF"));
				score2.setBackgroundResource(R.drawable.circle_off);

				ViewGroup.LayoutParams llp2 = score2.getLayoutParams();
				llp2.width = (int)((screenWidth*7.5)/100);

				ViewGroup.LayoutParams llp3 = score2.getLayoutParams();
				llp3.height = (int)((screenWidth*7.5)/100);
			}

			// Same scheme again for the third score.
			if (score3_color_txt.matches("0")){

				score3.setText("");
				ViewGroup.LayoutParams llp4 = score3.getLayoutParams();
				llp4.width = (int)((screenWidth*7.5)/100);

				ViewGroup.LayoutParams llp5 = score3.getLayoutParams();
				llp5.height = (int)((screenWidth*7.5)/100);
			}
			else if(score3_color_txt.matches("B")){
				score3.setText(score3_color_txt);
				score3.setTextColor(Color.parseColor("#FFFFFF"));
				score3.setBackgroundResource(R.drawable.red_bg);
				score3.setTypeface(boldFont);
				score3.setTextSize(13);

				ViewGroup.LayoutParams llp4 = score3.getLayoutParams();
				llp4.width = (int)((screenWidth*7.5)/100);

				ViewGroup.LayoutParams llp5 = score3.getLayoutParams();
				llp5.height = (int)((screenWidth*7.5)/100);
			}
			else{
				score3.setText(score3_color_txt);
				score3.setTextColor(Color.parseColor("#FFFFFF"));
				score3.setBackgroundResource(R.drawable.circle_off);
				ViewGroup.LayoutParams llp4 = score3.getLayoutParams();
				llp4.width = (int)((screenWidth*7.5)/100);

				ViewGroup.LayoutParams llp5 = score3.getLayoutParams();
				llp5.height = (int)((screenWidth*7.5)/100);
			}

			// Same scheme for the fourth score.
			if (score4_color_txt.matches("0")){

				score4.setText("");

				ViewGroup.LayoutParams llp6 = score4.getLayoutParams();
				llp6.width = (int)((screenWidth*7.5)/100);

				ViewGroup.LayoutParams llp7 = score4.getLayoutParams();
				llp7.height = (int)((screenWidth*7.5)/100);

			}
			else if(score4_color_txt.matches("B")){

				score4.setText(score4_color_txt);
				score4.setTextColor(Color.parseColor("#FFFFFF"));
				score4.setBackgroundResource(R.drawable.red_bg);
				score4.setTypeface(boldFont);
				score4.setTextSize(13);

				ViewGroup.LayoutParams llp6 = score4.getLayoutParams();
				llp6.width = (int)((screenWidth*7.5)/100);

				ViewGroup.LayoutParams llp7 = score4.getLayoutParams();
				llp7.height = (int)((screenWidth*7.5)/100);
			}
			else{
				score4.setText(score4_color_txt);
				score4.setTextColor(Color.parseColor("#FFFFFF"));
				score4.setBackgroundResource(R.drawable.circle_off);
				ViewGroup.LayoutParams llp6 = score4.getLayoutParams();
				llp6.width = (int)((screenWidth*7.5)/100);

				ViewGroup.LayoutParams llp7 = score4.getLayoutParams();
				llp7.height = (int)((screenWidth*7.5)/100);

			}

			ImageView flag_1 = (ImageView) convertView.findViewById(R.id.flag_1);
			ImageView flag_2 = (ImageView) convertView.findViewById(R.id.flag_2);

			// The same 28 keys are put on every bind, so repeated binds overwrite entries and the
			// map does not grow.
			logoNames.put("AVENGERS", "avengers");
			logoNames.put("CLEANTEK UNITED", "cleantek");
			logoNames.put("D COMPANY", "d_company");
			logoNames.put("DEVILS", "devils");
			logoNames.put("EAGLE EYE", "t_eagle_eye_tee");
			logoNames.put("EMAMI DOUBLE BULL", "emami_double_bull");
			logoNames.put("FLYING TIGER", "flying_tiger");
			logoNames.put("FRIENDS FOREVER", "friends_forever");
			logoNames.put("GMBK", "gmbk");
			logoNames.put("GREENTECH GIANTS", "greentech_giants");
			logoNames.put("HILLIBILLIES", "hillibillies");
			logoNames.put("JUTIFY JETS", "jutify_jets");
			logoNames.put("MERINO ROYALS", "merino_royals");
			logoNames.put("MULLIGATORS", "rat_pack");
			logoNames.put("NEOTIA NINJAS", "neotia_ninjas");
			logoNames.put("OTT ROYALS", "ott_royals");
			logoNames.put("PURTI GOLFERS", "purti_golfers");
			logoNames.put("PUTT PIRATES", "putt_pirates");
			logoNames.put("ROYAL CHEETAHS", "royal_cheetahs");
			logoNames.put("ROYAL FLAMINGOS", "royal_flamingos");
			logoNames.put("ROYAL REALTORS", "royal_realtors");
			logoNames.put("RSH SIGNATURE", "rsh_signature");
			logoNames.put("SMASH AND DASH", "smash_dash");
			logoNames.put("TEAM HOMVANTAGE", "homvantage");
			logoNames.put("THE LAST ROAR", "last_roar");
			logoNames.put("TITAN TRIGGERFISHERS", "titan_triggerfishers");
			logoNames.put("ULTRATECH LEGENDS", "ultratech_legends");
			logoNames.put("VERDANT COLTS", "verdant_colts");

			// Fields 13 and 14 are the image sources for the two flags. no_image_a is shown while
			// an image loads and when it fails. dontAnimate shows the result without a transition.
			Glide
					.with(context)
					.load(flag1)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.dontAnimate()
					.placeholder(R.drawable.no_image_a)
					.error(R.drawable.no_image_a)
					.into(flag_1);

			Glide
					.with(context)
					.load(flag2)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.dontAnimate()
					.placeholder(R.drawable.no_image_a)
					.error(R.drawable.no_image_a)
					.into(flag_2);

		} catch (final Exception e) {
			// A failure anywhere in binding is printed, and the view returned may be only partly
			// bound.
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * The 15 ';'-separated fields a child row is bound from.
	 */
	protected String getDetails(int groupPosition, int childPosition) {
		String group_id = (String) ChartEntry.groupKeys.get(groupPosition);

		// childPosition indexes the list stored under that key, and the entry's details string is
		// returned unchanged.
		ChartEntry item = (ChartEntry) ((ArrayList) ChartEntry.entriesByGroup.get(group_id)).get(childPosition);
		return item.details;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		String key = (String) groups.get(groupPosition);

		// An empty map, or a key with no list in it, counts as zero children.
		if (children.size() > 0) {
			ArrayList list = (ArrayList) children.get(key);

			if (list != null)
				return list.size();
			else
				return 0;
		}

		return 0;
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
		// The group id is its position.
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
							 View convertView, ViewGroup parent) {

		String group_data = (String) getGroup(groupPosition);

		// Group rows are recycled, so every property below is set again on each bind.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.lay_team_row_item, null);
		}

		final TextView score = (TextView) convertView.findViewById(R.id.score);
		// The score view in the group layout is hidden for these rows.
		score.setVisibility(View.GONE);
		final TextView event_name = (TextView) convertView.findViewById(R.id.event_name);
		event_name.setPadding((screenWidth*3)/100, 0, 0, 0);
		final ImageView image_right = (ImageView) convertView
				.findViewById(R.id.image_right);
		ViewGroup.LayoutParams lnrparms = image_right.getLayoutParams();
		// The caret is 2.5% of the screen height tall and the people icon 3%, e.g. with 1920: 48
		// px and 57 px.
		lnrparms.height = (int)((screenHeight*2.5)/100);
		final ImageView image_left = (ImageView) convertView.findViewById(R.id.image_left);
		ViewGroup.LayoutParams lnrdetail = image_left.getLayoutParams();
		lnrdetail.height = (screenHeight*3)/100;

		image_left.setImageResource(R.drawable.ic_people);

		event_name.setText(group_data);
		event_name.setTypeface(regularFont);

		// Both states use the same caret drawable. Expanded rotates it 90 degrees; collapsed sets
		// -360, which looks unrotated. The rotation is set in both cases because a recycled row
		// may still be turned.
		if (isExpanded) {
			image_right.setImageResource(R.drawable.caret_up);
			image_right.setRotation(90.0f);
		} else {
			image_right.setImageResource(R.drawable.caret_up);
			image_right.setRotation(-360f);
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, so the list cannot use them to track items when the data changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows can be selected and clicked through the list.
		return true;
	}
}
