/*
 * List screen offering three languages, each row carrying a numeric code;
 * LanguageItemClickListener stores the tapped code and restarts the app.
 */
package com.tormeria.whozcallinggdirectory.ui.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.actionbarsherlock.app.SherlockListActivity;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.adapters.LanguageAdapter;
import com.tormeria.whozcallinggdirectory.model.EmojiEntry;

import java.util.ArrayList;

public class LanguageActivity extends SherlockListActivity {
	Activity activity ;
	private LanguageAdapter adapter ;
	ArrayList<EmojiEntry> languages ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_language);
		activity = this ;

		
		// The codes per language (2 English, 1 French, 3 Arabic) must match the switch in
		// GeneralSettingActivity.onResume that turns a stored code back into a label. Rows appear
		// in insertion order, so English comes first.
		languages = new ArrayList<EmojiEntry>();
		languages.add(new EmojiEntry(2, getResources().getString(R.string.English)));
		languages.add(new EmojiEntry(1, getResources().getString(R.string.French)));
		languages.add(new EmojiEntry(3, getResources().getString(R.string.arabic)));
		adapter = new LanguageAdapter(activity, languages);
		getListView().setOnItemClickListener(new LanguageItemClickListener(this));
		setListAdapter(adapter);
	}

}
