/*
 * Draws CallerProfile search results, where rank picks the row kind: 1 is a load-more footer, 2
 * the same footer with a progress spinner, anything else a profile. Profile rows map fields as
 * they stand: city into the name view, longitude as a status code, latitude as the image URL,
 * email as a count, address as the number and photo as a badge flag. A ResultViewHolder2 in the
 * row's tag avoids repeated view lookups.
 */
package com.tormeria.whozcallinggdirectory.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.model.CallerProfile;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;

import java.util.List;

/**
 * This class is used to make custom adapter for ListView items in results
 * Activity
 * 
 */

public final class ResultAdapter extends BaseAdapter {
	/**
	 * Results List
	 */
	private List<CallerProfile> results;
	/**
	 * Activity Context
	 */
	private Activity activity;
	/**
	 * Universal Image Loader
	 */
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	/**
	 * Image size to be downloaded
	 */
	com.nostra13.universalimageloader.core.assist.ImageSize imageSize;

	/**
	 * Default Consructor
	 * 
	 * @param activity
	 *            Activity Instance
	 * @param results
	 *            Results list
	 */
	public ResultAdapter(Activity activity, List<CallerProfile> results) {
		super();
		this.results = results;
		this.activity = activity;
		// Taken from the application settings, like the display options and listener used in
		// getView.
		imageLoader = ApplicationContext.settings.getImageLoader();
		imageSize = new com.nostra13.universalimageloader.core.assist.ImageSize(160, 160);

	}

	/**
	 * The count is read live from results, so whoever changes that list must call
	 * notifyDataSetChanged for the ListView to see it.
	 */
	@Override
	public int getCount() {
		return results.size();
	}

	@Override
	public Object getItem(int position) {
		return results.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every position reports id 0.
		return (long) 0;
	}

	// maintain a cache of the rows in listview

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		ResultViewHolder2 holder = null;

		if (convertView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			view = inflater.inflate(R.layout.result_row, null);
			holder = new ResultViewHolder2(this);
			holder.image = (ImageView) view.findViewById(R.id.user_image);
			holder.number = (TextView) view.findViewById(R.id.number);
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.statusImage = (ImageView) view.findViewById(R.id.user_status);
			// Fonts set once at creation stay on the recycled TextViews.
			holder.name.setTypeface(FontLoader.getBoldFont(activity));
			holder.number.setTypeface(FontLoader.getLightFont(activity));
			holder.loadMoreLayout = (RelativeLayout) view.findViewById(R.id.loadMoreLayout);
			holder.mainLayout = (RelativeLayout) view.findViewById(R.id.mainLayout);
			holder.loadMore = (ImageView) view.findViewById(R.id.loadmore);
			holder.progress = (ProgressBar) view.findViewById(R.id.progressBar);
			holder.badge = (ImageView) view.findViewById(R.id.badge);
			holder.fofCount = (TextView) view.findViewById(R.id.fof_count);
			holder.fofLayout = (RelativeLayout) view.findViewById(R.id.fof_layout);
			view.setTag(holder);

		}
		holder = (ResultViewHolder2) view.getTag();

		// For rank 2 the button is INVISIBLE, not GONE, so it keeps its space under the spinner;
		// in both footer kinds the hidden profile views are left untouched.
		if (results.get(position).getRank() == 1) {
			// Rank = 1 = load more
			holder.loadMoreLayout.setVisibility(View.VISIBLE);
			holder.mainLayout.setVisibility(View.GONE);
			holder.loadMore.setVisibility(View.VISIBLE);
			holder.mainLayout.setVisibility(View.GONE);
			holder.progress.setVisibility(View.GONE);
		} else if (results.get(position).getRank() == 2) {
			// Rank = 2 = progress bar
			holder.progress.setVisibility(View.VISIBLE);
			holder.loadMoreLayout.setVisibility(View.VISIBLE);
			holder.loadMore.setVisibility(View.INVISIBLE);
			holder.mainLayout.setVisibility(View.GONE);
		} else {
			holder.loadMoreLayout.setVisibility(View.GONE);
			holder.mainLayout.setVisibility(View.VISIBLE);
			holder.name.setText(results.get(position).city);
			// Codes "0", "1" and "2" pick the not-registered, available and offline icons; other
			// values keep the previous row's icon, and each field tested here must be non-null
			// since equals is called on it.
			if (results.get(position).longitude.equals("0")) {
				holder.statusImage.setImageResource(R.drawable.user_not_registered);
			} else if (results.get(position).longitude.equals("1")) {
				holder.statusImage.setImageResource(R.drawable.user_available);
			} else if (results.get(position).longitude.equals("2")) {
				holder.statusImage.setImageResource(R.drawable.user_offline);
			}
			// A latitude of "0" means no image: the default picture is shown and the row
			// background set to image_bg_color; any other value goes to the loader as the image
			// URI.
			if (!results.get(position).latitude.equals("0")) {
				imageLoader.displayImage(results.get(position).latitude, holder.image,
						ApplicationContext.settings.getResultImageOptions(),
						ApplicationContext.settings.getImageLoadingListener());

			} else {
				holder.image.setImageResource(R.drawable.profile_default_result_item);
				view.setBackgroundColor(activity.getResources().getColor(R.color.image_bg_color));
			}
			// fof stats
			if (!(results.get(position).getEmail().equals("0"))
					&& !(results.get(position).getEmail().equals(""))
					&& !(results.get(position).getEmail().equals("-1"))) {
				// The count is shown only when email is not "0", "" or "-1"; "12" shows the layout
				// with 12, while "-1" hides it.
				holder.fofCount.setText(results.get(position).getEmail() + "");
				holder.fofCount.setVisibility(View.VISIBLE);
				holder.fofLayout.setVisibility(View.VISIBLE);
			} else {
				holder.fofLayout.setVisibility(View.GONE);
			}
			// An empty or "0" address shows the PrivateNumber text; otherwise the address is
			// formatted by AppUtilities.normalizeNumber.
			if (results.get(position).address.equals("")
					|| results.get(position).address.equals("0")) {
				holder.number.setText(activity.getResources().getString(R.string.PrivateNumber));
			} else {
				holder.number.setText(AppUtilities.normalizeNumber(activity,
						results.get(position).address));
			}
			// A photo value of "1" shows the badge; any other value hides it.
			if (results.get(position).getPhoto().equals("1")) {
				holder.badge.setVisibility(View.VISIBLE);
			} else {
				holder.badge.setVisibility(View.GONE);
			}

		}
		return view;
	}
}
