/*
 * Shows a filterable list of countries to pick from. onCreate looks up a flag drawable for each
 * country name, builds PhoneLabel entries from NabzEnterNumber's parallel name, code and locale
 * arrays, and binds them through CountryAdapter. A text watcher on the filter field and an item
 * click listener carrying the "location" extra both receive this activity. The list, adapter and
 * flag ids are static, so they outlive an activity instance and are rebuilt on every onCreate.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockActivity;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.adapters.CountryAdapter;
import com.tormeria.whozcallinggdirectory.model.PhoneLabel;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("DefaultLocale")
public class CountriesActivity extends SherlockActivity {
	ListView countriesList;
	EditText filterField;
	TextWatcher filterWatcher;
	static int[] flagResIds;

	static List<PhoneLabel> countries;
	static CountryAdapter countriesAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_countries);
		// The intent must carry extras, or this line throws; the "location" value is handed to
		// CountriesPickListener.
		String clickLocation = getIntent().getExtras().getString("location");

		countriesList = (ListView) findViewById(R.id.countriesListView);

		// flag drawables are looked up by the lowercased country name
		flagResIds = new int[232];
		// The table holds 232 slots, so countryLocales may have no more entries than that, and
		// index i must name the same country in countryNames.
		for (int i = 0; i < NabzEnterNumber.countryLocales.length; i++) {
			String countryResource = NabzEnterNumber.countryNames[i].toLowerCase();
			if (countryResource.contains(" ")) {
				// Drawable names use underscores, so "United Kingdom" becomes "united_kingdom";
				// getIdentifier returns 0 when no such drawable exists.
				countryResource = countryResource.replace(" ", "_");
			}
			flagResIds[i] = getResources().getIdentifier(countryResource,
					"drawable", getPackageName());
		}
		countries = new ArrayList<PhoneLabel>();
		loadCountries();

		countriesAdapter = new CountryAdapter(CountriesActivity.this, countries);
		countriesList.setAdapter(countriesAdapter);
		countriesAdapter.notifyDataSetChanged();
		countriesList.setTextFilterEnabled(true);
		
		filterWatcher = new CountryFilterWatcher(CountriesActivity.this);
		filterField = (EditText) findViewById(R.id.filter);
		filterField.addTextChangedListener(filterWatcher);
		countriesList.setOnItemClickListener(new CountriesPickListener(CountriesActivity.this, clickLocation));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		filterField.removeTextChangedListener(filterWatcher);

	}
	private static void loadCountries() {
		// This must run after flagResIds is filled, since each entry reads flagResIds[i];
		// duplicates are skipped as PhoneLabel.equals judges them.
		for (int i = 0; i < NabzEnterNumber.countryNames.length; i++) {
			String name = NabzEnterNumber.countryNames[i];
			String code = NabzEnterNumber.countryCodes[i];
			String locale = NabzEnterNumber.countryLocales[i];
			int flagResId = flagResIds[i];
			PhoneLabel country = new PhoneLabel(name, code, flagResId, locale);
			if (!countries.contains(country)) {
				countries.add(country);
			}
		}
	}
}
