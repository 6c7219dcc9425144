/*
 * Adapter for the invite chooser that shows each share target as an icon beside its name. It uses
 * two parallel lists read at the same position. Rows are reused through a ShareRowHolder kept in
 * each view's tag.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormeria.whozcallinggdirectory.R;

import java.util.List;

public final class ShareAdapter extends ArrayAdapter<String>{
	
	private Activity context;
	private List<String> names;
	private List<Drawable> icons;
	final InviteContactsActivity activity;
	
	/**
	 * names and icons are raw lists: names must hold Strings and icons must hold Drawables, at
	 * matching indexes.
	 */
	public ShareAdapter(InviteContactsActivity activity, Activity context, List names, List icons) {
		super(context, R.layout.share_row, names);
		this.activity = activity;
		this.context = context;
		this.names = names;
		this.icons = icons;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		
		try {
			// Only a new row is inflated and given a holder; a recycled convertView already
			// carries its holder in the tag.
			if (convertView == null) {
				ShareRowHolder holder;
				LayoutInflater inflater = context.getLayoutInflater();
				view = inflater.inflate(R.layout.share_row, null);
				holder = new ShareRowHolder(this);
				holder.icon = (ImageView) view.findViewById(R.id.share_icon);
				holder.text = (TextView) view.findViewById(R.id.share_text);
				view.setTag(holder);
			}
			final ShareRowHolder holder = (ShareRowHolder) view.getTag();
			holder.text.setText(names.get(position));
			// If icons has no entry at this position, the exception is caught and printed. The
			// text is already updated, but the row keeps its old icon.
			holder.icon.setImageDrawable(icons.get(position));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}
}
