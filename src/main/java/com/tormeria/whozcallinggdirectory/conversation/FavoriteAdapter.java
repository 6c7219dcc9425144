/*
 * List adapter that draws ContactDetails records as rows with a name and a picture. getView
 * inflates a row only when the list passes no recycled view, keeps the row's two child views in a
 * ContactViewHolder2 stored as the row's tag, then fills them from the record at the given
 * position. The picture is a built-in default when getCountry() returns "0"; any other value is
 * handed to the shared image loader as the image source, with the app-wide display options and
 * loading listener.
 */
package com.tormeria.whozcallinggdirectory.conversation;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.model.ContactDetails;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 
 * Custom FavoriteAdapter extends ArrayAdapter<ContactDetails>
 */
public final class FavoriteAdapter extends ArrayAdapter<ContactDetails> {

	/** ArrayList of ContactDetails */
	private ArrayList<ContactDetails> items;
	/** ImageLoader to set image */
	private ImageLoader imageLoader;

	private Activity activity;

	/**
	 * Holder of the row bound most recently; getView reassigns it on every call, so it holds no
	 * state between rows.
	 */
	public ContactViewHolder2 holder = null;

	public FavoriteAdapter(Activity a, ArrayList<ContactDetails> records) {
		super(a, R.layout.favorite_row, records);
		this.items = records;
		this.imageLoader = ApplicationContext.settings.getImageLoader();
		this.activity = a;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent)

	{
		// A null row means nothing can be recycled, so a new row is built and tagged; otherwise
		// the holder stored in its tag is reused.
		if (row == null) {

			LayoutInflater inflater = activity.getLayoutInflater();
			row = inflater.inflate(R.layout.forward_list_row, parent, false);
			holder = new ContactViewHolder2();

			holder.picture = (ImageView) row.findViewById(R.id.ContactPic);
			holder.username = (TextView) row
					.findViewById(R.id.ContactUsername);

			holder.username.setTypeface(FontLoader.getRegularFont(activity));

			row.setTag(holder);

		} else {
			holder = (ContactViewHolder2) row.getTag();

		}

		holder.username.setText(items.get(position).getName());

		// The country value serves as the picture source here, and "0" marks a record without one.
		if (items.get(position).getCountry().equals("0")) {

			holder.picture.setImageResource(R.drawable.default_user_img_rnd);
		} else {
			imageLoader.displayImage(items.get(position).getCountry(), holder.picture,
					ApplicationContext.settings.getDisplayOptions(), ApplicationContext.settings
							.getImageLoadingListener());

		}

		return row;

	}

}
