/*
 * Shows ContactDetails search results as result_row items, where an item is either a contact or a
 * load-more placeholder. getView reads getVotes to pick the mode: 1 shows the load-more icon, 2
 * shows a progress bar in the same area, and any other value shows the contact. Contact rows take
 * their status icon, fof count, photo, number text and badge from other ContactDetails fields.
 * Each row's child views are found once and kept in a ResultViewHolder on the view tag.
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
import com.tormeria.whozcallinggdirectory.model.ContactDetails;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.List;

public final class SearchResultAdapter extends BaseAdapter {
	private Activity activity;
	private List<ContactDetails> results;
	private ImageLoader imageLoader;
	ImageSize imageSize;

	public SearchResultAdapter(Activity activity, List<ContactDetails> list) {
		this.results = list;
		this.activity = activity;
		imageLoader = ApplicationContext.settings.getImageLoader();
		imageSize = new ImageSize(160, 160);
	}

	@Override
	public int getCount() {
		return results.size();
	}

	@Override
	public Object getItem(int i) {
		return results.get(i);
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(R.layout.result_row, null);
			ResultViewHolder holder = new ResultViewHolder(
					SearchResultAdapter.this);
			holder.photo = (ImageView) convertView.findViewById(R.id.user_image);
			holder.numberView = (TextView) convertView.findViewById(R.id.number);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.statusIcon = (ImageView) convertView.findViewById(R.id.user_status);
			holder.nameView.setTypeface(FontLoader.getBoldFont(activity));
			holder.numberView.setTypeface(FontLoader.getLightFont(activity));
			holder.loadMoreLayout = (RelativeLayout) convertView
					.findViewById(R.id.loadMoreLayout);
			holder.mainLayout = (RelativeLayout) convertView.findViewById(R.id.mainLayout);
			holder.loadMoreIcon = (ImageView) convertView.findViewById(R.id.loadmore);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
			holder.badge = (ImageView) convertView.findViewById(R.id.badge);
			holder.fofCount = (TextView) convertView.findViewById(R.id.fof_count);
			holder.fofLayout = (RelativeLayout) convertView.findViewById(R.id.fof_layout);
			convertView.setTag(holder);
		}

		ResultViewHolder holder = (ResultViewHolder) convertView.getTag();
		// Votes 1 gives a load-more row with its icon showing; votes 2 makes the icon invisible,
		// so it keeps its space, and shows the spinner. Only the else branch fills the contact
		// views, so placeholder rows leave them as a recycled row had them, hidden under a GONE
		// mainLayout.
		if (results.get(position).getVotes() == 1) {
			holder.loadMoreLayout.setVisibility(View.VISIBLE);
			holder.mainLayout.setVisibility(View.GONE);
			holder.loadMoreIcon.setVisibility(View.VISIBLE);
			holder.mainLayout.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.GONE);
		} else if (results.get(position).getVotes() == 2) {
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.loadMoreLayout.setVisibility(View.VISIBLE);
			holder.loadMoreIcon.setVisibility(View.INVISIBLE);
			holder.mainLayout.setVisibility(View.GONE);
		}

		else {
			holder.loadMoreLayout.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.GONE);
			holder.mainLayout.setVisibility(View.VISIBLE);
			holder.loadMoreIcon.setVisibility(View.GONE);
			// This text is set again further down by the private-number check, which decides what
			// the row finally shows.
			holder.numberView.setText(results.get(position).getKey());
			holder.nameView.setText(results.get(position).getName());
			// Status comes from getNumber: "0", "1" and "2" pick the not-registered, available and
			// offline icons; any other value sets no icon.
			if (results.get(position).getNumber().equals("0")) {
				holder.statusIcon.setImageResource(R.drawable.user_not_registered);
			} else if (results.get(position).getNumber().equals("1")) {
				holder.statusIcon.setImageResource(R.drawable.user_available);
			} else if (results.get(position).getNumber().equals("2")) {
				holder.statusIcon.setImageResource(R.drawable.user_offline);
			}
			// following code for fof layout
			if (results.get(position).getReportCount() != 0
					&& results.get(position).getReportCount() != -1) {
				holder.fofCount.setText("" + results.get(position).getReportCount());
				holder.fofCount.setVisibility(View.VISIBLE);
				holder.fofLayout.setVisibility(View.VISIBLE);

			} else {
				holder.fofLayout.setVisibility(View.GONE);
			}

			// The photo branch leaves the row background as it is, so a recycled row keeps any
			// colour an earlier bind set.
			if (!results.get(position).getType().equals("0")) {
				imageLoader.displayImage(results.get(position).getType(),
						holder.photo,
						ApplicationContext.settings.getResultImageOptions(),
						ApplicationContext.settings.getImageLoadingListener());
			} else {
				holder.photo.setImageResource(R.drawable.profile_default_result_item);
				convertView.setBackgroundColor(activity.getResources().getColor(
						R.color.image_bg_color));
			}

			// The count text is written whether or not fofLayout is showing; for example, -1
			// writes "-1" into the hidden view.
			holder.fofCount.setText(results.get(position).getReportCount() + "");
			// An empty key and a key of "0" both show the PrivateNumber string; any other key is
			// shown as it is.
			if (!results.get(position).getKey().equals("")) {
				if (results.get(position).getKey().equals("0"))
					holder.numberView.setText(activity.getResources().getString(
							R.string.PrivateNumber));
				else
					holder.numberView.setText(results.get(position).getKey());
			} else {
				holder.numberView
						.setText(activity.getResources().getString(R.string.PrivateNumber));
			}
			// The badge shows only when getNote is exactly "1".
			if (results.get(position).getNote().equals("1"))
				holder.badge.setVisibility(View.VISIBLE);
			else
				holder.badge.setVisibility(View.GONE);

		}
		return convertView;
	}
}
