/*
 * Binds CallerProfile records to history_row views, giving each row a picture, a type icon and
 * three text fields, and tints rows whose key is in a selection map. getView keeps each row's
 * CallHistoryViewHolder in the view tag, so the child lookups and typeface setup run once per
 * inflated row. toggleSelection and clearSelection change the map and call notifyDataSetChanged,
 * which makes the list call getView again so the highlights follow the map. The list passed in is
 * the same one the ArrayAdapter base holds, so changes to it show in both.
 */
package com.tormeria.whozcallinggdirectory.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.model.CallerProfile;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public final class CallHistoryAdapter extends ArrayAdapter<CallerProfile> {
	private ArrayList<CallerProfile> items;
	private Activity activity;
	ImageLoader imageLoader;
	/**
	 * Shared across calls: each getView leaves here the holder of the row it last bound, so
	 * between calls it stands for no row in particular.
	 */
	public CallHistoryViewHolder holder = null;
	/**
	 * Selected rows, keyed by the profile's name field, with the row position as the value; only
	 * the keys are read for highlighting and counting.
	 */
	private HashMap<String, Integer> selectedNumbers;

	public CallHistoryAdapter(Activity activity, ArrayList<CallerProfile> list) {
		super(activity, R.layout.history_row, list);
		this.items = list;
		this.activity = activity;
		imageLoader = ApplicationContext.settings.getImageLoader();
		selectedNumbers = new HashMap<String, Integer>();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only a freshly inflated row gets child lookups and fonts; a recycled row gets its holder
		// back from the tag.
		if (convertView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(R.layout.history_row, parent, false);
			holder = new CallHistoryViewHolder(CallHistoryAdapter.this);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.numberView = (TextView) convertView.findViewById(R.id.number);
			holder.resultImage = (ImageView) convertView.findViewById(R.id.result_image);
			holder.dateView = (TextView) convertView.findViewById(R.id.history_date);
			holder.typeImage = (ImageView) convertView.findViewById(R.id.image_type);
			holder.nameView.setTypeface(FontLoader.getSemiboldFont(activity));
			holder.numberView.setTypeface(FontLoader.getSemiboldFont(activity));
			holder.dateView.setTypeface(FontLoader.getLightFont(activity));
			convertView.setTag(holder);
		} else {
			holder = (CallHistoryViewHolder) convertView.getTag();
		}
		// A latitude of "0" shows the default drawable; any other value is handed to the image
		// loader as the image URI.
		if (items.get(position).latitude.equals("0")) {
			holder.resultImage.setImageResource(R.drawable.rounded_default_image);
		} else {
			imageLoader.displayImage(items.get(position).latitude,
					holder.resultImage,
					ApplicationContext.settings.getThumbnailOptions(),
					ApplicationContext.settings.getImageLoadingListener());
		}

		// Order matters: sessionId "0" wins over everything, then state "1" shows the blocked icon
		// before the 3/2/1 session checks, so sessionId "2" with state "1" shows blocked. Any
		// other combination sets no icon, and a recycled row keeps the icon it had.
		if (items.get(position).getSessionId().equals("0")) {
			holder.typeImage.setImageResource(R.drawable.history_search_icon);
		} else if (items.get(position).state.equals("1")) {
			holder.typeImage.setImageResource(R.drawable.blocked_call_icon);
		} else if (items.get(position).getSessionId().equals("3")) {
			holder.typeImage.setImageResource(R.drawable.missed_call_icon);
		} else if (items.get(position).getSessionId().equals("2")) {
			holder.typeImage.setImageResource(R.drawable.outgoing_icon);
		} else if (items.get(position).getSessionId().equals("1")) {
			holder.typeImage.setImageResource(R.drawable.incoming_icon);
		}

		holder.nameView.setText(items.get(position).city);
		holder.numberView.setText(items.get(position).address);
		holder.dateView.setText(items.get(position).getDeviceId());
		// The key is the name field, so toggleSelection must get that same value as id for the row
		// to highlight. Both branches set the background, so a recycled row never keeps an old
		// tint.
		if (selectedNumbers.get(items.get(position).name) == null) { // following
																	// check
																	// for
																	// select
																	// item
																	// highlight
																	// color
			convertView.setBackgroundColor(Color.TRANSPARENT);
		} else {
			convertView.setBackgroundColor(0x992DCC70);
		}
		return convertView;
	}

	/**
	 * Adds id if it is absent and removes it if it is present, so two calls with the same id leave
	 * the row unselected.
	 */
	public void toggleSelection(int position, String id) {
		if (selectedNumbers.get(id) == null) {
			selectedNumbers.put(id, position);
		}

		else {
			selectedNumbers.remove(id);
		}
		notifyDataSetChanged();
	}

	/**
	 * Replaces the map rather than clearing it, so a map obtained earlier from getSelectedItems
	 * keeps its old entries.
	 */
	public void clearSelection() {
		selectedNumbers = new HashMap<String, Integer>();
		notifyDataSetChanged();
	}

	public int getSelectedCount() {
		return selectedNumbers.size();
	}

	/**
	 * Returns the live map, so later toggleSelection calls change what the caller sees.
	 */
	public HashMap<String, Integer> getSelectedItems() {
		return selectedNumbers;
	}

}
