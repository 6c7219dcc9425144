/*
 * Binds a list of EmojiEntry items into single-text rows, showing each entry's text in the app's
 * regular font. Rows are inflated once and then recycled, with a LanguageViewHolder kept in the
 * row's tag so the TextView is looked up only once per row.
 */
package com.tormeria.whozcallinggdirectory.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.model.EmojiEntry;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;

import java.util.List;

/**
 *         Adapter for language (about) list
 */
public final class LanguageAdapter extends ArrayAdapter<EmojiEntry> {
	/**
	 * List of Languages
	 */
	private List<EmojiEntry> languages;
	/**
	 * Activity context
	 */
	private Activity activity;

	/**
	 * Default Constructor
	 * 
	 * @param activity
	 *            Activity context
	 * @param languages
	 *            Language List (About List)
	 */
	public LanguageAdapter(Activity activity, List<EmojiEntry> languages) {
		super(activity, R.layout.language_row, languages);
		this.activity = activity;
		this.languages = languages;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		LanguageViewHolder holder = null;

		// Only a new row is inflated and given a holder; a recycled convertView already carries
		// one in its tag.
		if (convertView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			view = inflater.inflate(R.layout.language_row, null);

			holder = new LanguageViewHolder(this);
			holder.aboutText = (TextView) view.findViewById(R.id.tv_about_row);

			view.setTag(holder);
		}

		holder = (LanguageViewHolder) view.getTag();
		// The entry's text is turned into a String before display, and the list must hold an entry
		// at every position the ListView asks for.
		holder.aboutText.setText(languages.get(position).getText().toString());
		// The typeface is set on every bind, so new and recycled rows alike use the regular font.
		holder.aboutText.setTypeface(FontLoader.getRegularFont(activity));
		return view;
	}
}
