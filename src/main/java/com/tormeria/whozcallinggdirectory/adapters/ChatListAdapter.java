/*
 * Shows ContactDetails entries as chat_list_grid_row cells, each with a name and either a loaded
 * picture or a default one. getView inflates a cell once, keeps a ChatViewHolder in the default
 * tag and the cell's inflated background under the R.id.user_image key, then on every bind sets
 * the text, image and background. A country value of "0" picks the default picture; any other
 * value loads the URL returned by getType.
 */
package com.tormeria.whozcallinggdirectory.adapters;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.model.ContactDetails;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.List;

public final class ChatListAdapter extends BaseAdapter {
	private Activity activity;
	private ImageLoader imageLoader;
	ImageSize imageSize;
	private List<ContactDetails> contacts;

	public ChatListAdapter(Activity activity, List<ContactDetails> list) {
		this.contacts = list;
		this.activity = activity;
		imageLoader = ApplicationContext.settings.getImageLoader();
		imageSize = new ImageSize(160, 160);
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int i) {
		return contacts.get(i);
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(R.layout.chat_list_grid_row, null);
			ChatViewHolder holder = new ChatViewHolder(ChatListAdapter.this);
			holder.image = (ImageView) convertView.findViewById(R.id.user_image);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.nameView.setTypeface(FontLoader.getBoldFont(activity));
			convertView.setTag(holder);
			// The inflated background is saved under a keyed tag before any bind can replace it,
			// so the photo branch can put it back on a recycled cell.
			convertView.setTag(R.id.user_image, convertView.getBackground());
		}

		ChatViewHolder holder = (ChatViewHolder) convertView.getTag();
		holder.nameView.setText(contacts.get(position).getName());

		// The choice is made on getCountry while the URL is read from getType; for example,
		// country "0" shows the default picture whatever getType holds.
		if (!contacts.get(position).getCountry().equals("0")) {
			imageLoader.displayImage(contacts.get(position).getType(),
					holder.image,
					ApplicationContext.settings.getResultImageOptions(),
					ApplicationContext.settings.getImageLoadingListener());
			convertView.setBackgroundDrawable((Drawable) convertView.getTag(R.id.user_image));
		} else {
			holder.image.setImageResource(R.drawable.profile_default_result_item);
			// Only the default-picture branch sets this colour; the photo branch restores the
			// row's own background when a recycled cell later loads a photo.
			convertView.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(
					R.color.image_bg_color)));
		}
		return convertView;
	}

}
