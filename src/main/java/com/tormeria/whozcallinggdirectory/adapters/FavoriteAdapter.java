/*
 * Shows favourite ContactDetails as favorite_row items, each a name plus either a loaded photo or
 * initials over a coloured background. When getType is not "0", its value is loaded as the photo
 * URL and the initials view is hidden. Otherwise the initials come from the words of the name, and
 * the background image is picked by the rating modulo 4 and loaded with this adapter's own
 * displayOptions. A holder is made once per inflated row and found again through the view tag.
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
import com.tormeria.whozcallinggdirectory.model.ContactDetails;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public final class FavoriteAdapter extends ArrayAdapter {

	private Activity activity;
	private List<ContactDetails> favorites;
	private ImageLoader imageLoader;
	DisplayImageOptions displayOptions;

	public FavoriteAdapter(Activity activity, ArrayList<ContactDetails> list) {
		super(activity, R.layout.favorite_row, list);
		this.favorites = list;
		this.activity = activity;
		imageLoader = ApplicationContext.settings.getImageLoader();

		// The same default drawable serves for an empty URI, the stub and a failure, so the null
		// URI in the catch path shows it; images are cached in memory and on disc.
		displayOptions = new DisplayImageOptions.Builder()
				.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
				.showImageForEmptyUri(R.drawable.profile_default_left_menu)
				.showStubImage(R.drawable.profile_default_left_menu)
				.showImageOnFail(R.drawable.profile_default_left_menu).cacheInMemory().cacheOnDisc().build();
	}

	@Override
	public Object getItem(int i) {
		return favorites.get(i);
	}

	@Override
	public int getCount() {
		return favorites.size();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(R.layout.favorite_row, null);
			FavoriteViewHolder holder = new FavoriteViewHolder(
					FavoriteAdapter.this);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.imageNameView = (TextView) convertView
					.findViewById(R.id.imageName);
			convertView.setTag(holder);
		}
		FavoriteViewHolder holder = (FavoriteViewHolder) convertView.getTag();
		holder.nameView.setText(favorites.get(position).getName());
		if (!favorites.get(position).getType().equals("0")) {
			imageLoader
					.displayImage(favorites.get(position).getType(), holder.image,
							ApplicationContext.settings.getThumbnailOptions(),
							ApplicationContext.settings.getImageLoadingListener());
			holder.imageNameView.setVisibility(View.GONE);
		} else {
			// The catch covers names that give empty words, such as double or leading spaces.
			// There substring or arr[0] throws, and the default picture is shown without initials.
			try {
				// initials shown over a background picked by rating
				String[] arr = favorites.get(position).getName()
						.split(" ");
				String finalWord = "";
				// Two words give the first letters of both, one word gives its first letter, three
				// words use the first and third, and four or more use the first and second; for
				// example, "Ann Marie Lee" gives "AL".
				if (arr.length == 2)
					finalWord = arr[0].substring(0, 1) + arr[1].substring(0, 1);
				else if (arr.length == 1)
					finalWord = arr[0].substring(0, 1);
				else
					

				if (arr.length == 3)
					finalWord = arr[0].substring(0, 1) + arr[2].substring(0, 1);
				else
					finalWord = arr[0].substring(0, 1) + arr[1].substring(0, 1);
				String uri = "",uri1="",uri2="",uri3="";
				// The four assignments chain: each keeps the previous result unless its own
				// remainder matches, so uri3 ends as the URI for rating % 4. For example, rating 6
				// leaves remainder 2 and gives the third URI, while rating -1 leaves remainder -1,
				// matches none and keeps the second URI.
				uri = favorites.get(position).getRating() % 4 == 0 ? "drawable://2130838729"
						: "drawable://2130838730";
				uri1 = favorites.get(position).getRating() % 4 == 1 ? "drawable://2130838730"
						: uri;	
				uri2 = favorites.get(position).getRating() % 4 == 2 ? "drawable://2130838731"
						: uri1;	uri3 = favorites.get(position).getRating() % 4 == 3 ? "drawable://2130838732"
						: uri2;
			
				// Initials are made visible again here because the photo branch hides them on rows
				// that may be recycled.
				holder.imageNameView.setVisibility(View.VISIBLE);
				holder.imageNameView.setText(finalWord);
	
				imageLoader
						.displayImage(uri3,
								holder.image, displayOptions,
								ApplicationContext.settings.getImageLoadingListener());

			} catch (Exception e) {
				// Clears and hides the initials and loads a null URI, so displayOptions shows the
				// default drawable in place of whatever the recycled row held.
				e.printStackTrace();
				holder.imageNameView.setText("");
				holder.imageNameView.setVisibility(View.GONE);
				imageLoader.displayImage(null, holder.image, displayOptions,
						ApplicationContext.settings.getImageLoadingListener());
			}

		}
		return convertView;
	}
}
