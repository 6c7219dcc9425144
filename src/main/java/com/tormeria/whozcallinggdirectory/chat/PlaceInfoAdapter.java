/*
 * Adapts a list of PlaceInfo entries to rows showing name, address and icon. Icons load
 * asynchronously through the shared ImageLoader with memory and disk caching, with empty_ic shown
 * for an empty URI, while loading and on failure. The displayer shows bitmaps without animation,
 * and the adapter's single FadeInImageListener adds the fade the first time each URL appears. Row
 * views are reused through a PlaceInfoViewHolder stored in the view tag.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mapv2.utils.PlaceInfo;
import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public final class PlaceInfoAdapter extends ArrayAdapter<PlaceInfo> {

	/**
	 * The same list object handed to ArrayAdapter, which getView indexes by position.
	 */
	public List<PlaceInfo> places;
	public Context context;


	ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	/**
	 * One listener per adapter, so every row shares the record of URLs that have already faded in.
	 */
	private ImageLoadingListener imageLoadingListener = new FadeInImageListener(this);

	public PlaceInfoAdapter(Context context, ArrayList<PlaceInfo> songs) {
		super(context, R.layout.place_info_row, songs);
		this.context = context;
		this.places = songs;
		imageLoader = ApplicationContext.settings.getImageLoader();
		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.empty_ic)
				.showStubImage(R.drawable.empty_ic)
				.showImageOnFail(R.drawable.empty_ic)
				.displayer(new SimpleBitmapDisplayer())
				.cacheInMemory()
				.cacheOnDisc()
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final PlaceInfoViewHolder holder;
		
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Passing the parent with false applies its layout parameters without attaching the
			// row.
			final View itemView = inflater.inflate(R.layout.place_info_row, parent, false);
			holder = new PlaceInfoViewHolder(this);
			holder.titleView = (TextView) itemView.findViewById(R.id.refInfo);
			holder.locationView = (TextView) itemView.findViewById(R.id.locInfo);
			holder.iconView = (ImageView) itemView.findViewById(R.id.locIcon);
			convertView = itemView;
			convertView.setTag(holder);
		} else {
			holder = (PlaceInfoViewHolder) convertView.getTag();
		}
		
		holder.titleView.setText(places.get(position).name);
		holder.locationView.setText(places.get(position).address);
		// The listener receives completed loads for this view and fades in only unseen URLs.
		imageLoader.displayImage(places.get(position).iconUrl, holder.iconView,
				displayOptions, imageLoadingListener);
		return convertView;
	}
}
