/*
 * Lists ReportItem entries as rows with name, number, date, a coloured status label and a caller
 * image. The image is either a bundled default or fetched by the image loader from
 * ApplicationContext.settings, which also supplies the thumbnail options and loading listener.
 * Rows are recycled through a ReportViewHolder in the view's tag, and the public holder field ends
 * each bind pointing at the row last drawn.
 */
package com.tormeria.whozcallinggdirectory.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.model.ReportItem;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;

import java.util.ArrayList;

/**
 * Report adapter to show list of reports made by user
 * 
 * 
 */
public final class ReportAdapter extends ArrayAdapter<ReportItem> {
	/**
	 * ArrayList for reports
	 */
	private ArrayList<ReportItem> reports;
	/**
	 * Activity Context
	 */
	private Activity activity;
	/**
	 * View Holder to prevent ListView from lagging while scrolling
	 */
	public ReportViewHolder holder = null;
	/**
	 * Universal Image Loader Instance
	 */
	com.nostra13.universalimageloader.core.ImageLoader imageLoader;

	/**
	 * Default Constructor
	 * 
	 * @param activity
	 *            Activity Context
	 * @param reports
	 *            Reports List
	 */
	public ReportAdapter(Activity activity, ArrayList<ReportItem> reports) {
		super(activity, R.layout.report_row, reports);
		this.reports = reports;
		this.activity = activity;
		// The loader is fetched once per adapter and reused for every row.
		imageLoader = ApplicationContext.settings.getImageLoader();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			LayoutInflater inflator = activity.getLayoutInflater();
			view = inflator.inflate(R.layout.report_row, parent, false);
			holder = new ReportViewHolder(this);
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.number = (TextView) view.findViewById(R.id.number);
			holder.date = (TextView) view.findViewById(R.id.report_date);
			holder.status = (TextView) view.findViewById(R.id.report_status);
			// Fonts are applied only when a row is created; recycled rows keep them because the
			// same TextViews come back through the holder.
			holder.name.setTypeface(FontLoader.getRegularFont(activity));
			holder.number.setTypeface(FontLoader.getRegularFont(activity));
			holder.date.setTypeface(FontLoader.getRegularFont(activity));
			holder.status.setTypeface(FontLoader.getRegularFont(activity));
			holder.image = (ImageView) view.findViewById(R.id.result_image);
			view.setTag(holder);

		} else {
			holder = (ReportViewHolder) view.getTag();
		}
		holder.name.setText(reports.get(position).getName());
		holder.number.setText(reports.get(position).getNumber());
		// An image URL of exactly "0" marks a report with no picture; with the literal first, a
		// null URL does not throw here but goes to the loader.
		if ("0".equals(reports.get(position).getImageUrl())) {
			holder.image.setImageResource(R.drawable.rounded_default_image);
		} else {
			// The loader fills the ImageView asynchronously using the thumbnail options, taking
			// any value other than "0" as the image URI.
			imageLoader.displayImage(reports.get(position).getImageUrl(), holder.image,
					ApplicationContext.settings.getThumbnailOptions(),
					ApplicationContext.settings.getImageLoadingListener());
		}

		holder.date.setText(reports.get(position).getDate());
		// Status "0" maps to Pending, "1" to Accepted and "2" to Rejected, each with its own
		// colour; any other code keeps the previous item's text and colour, and a null status
		// throws on equals.
		if (reports.get(position).getStatus().equals("0")) {

			holder.status.setText(activity.getResources().getString(R.string.Pending));
			holder.status.setTextColor(activity.getResources().getColor(R.color.pending_color));
		} else if (reports.get(position).getStatus().equals("1")) {

			holder.status.setText(activity.getResources().getString(R.string.Accepted));
			holder.status.setTextColor(activity.getResources().getColor(R.color.accepted_color));
		} else if (reports.get(position).getStatus().equals("2")) {

			holder.status.setText(activity.getResources().getString(R.string.Rejected));
			holder.status.setTextColor(activity.getResources().getColor(R.color.rejected_color));

		}

		return view;
	}

}
