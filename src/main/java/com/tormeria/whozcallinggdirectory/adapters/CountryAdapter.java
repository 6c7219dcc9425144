/*
 * Shows a list of PhoneLabel countries, binding each row's name, phone text, flag drawable and a
 * "+code" calling prefix looked up from the label through libphonenumber. The adapter keeps two
 * lists. countries is the very list handed to ArrayAdapter, so rows are drawn from it.
 * filteredCountries is an independent full copy that CountryFilter searches, rewriting countries
 * in place while the copy stays complete.
 */
package com.tormeria.whozcallinggdirectory.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.model.PhoneLabel;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter to hold all the countries data
 * 
 */
@SuppressLint("DefaultLocale")
public final class CountryAdapter extends ArrayAdapter<PhoneLabel> {
	/**
	 * Activity Context
	 */
	private final Activity activity;
	/**
	 * List of countries shown by the adapter
	 */
	final List<PhoneLabel> countries;
	/**
	 * Copy of all countries, used as the source for filtering
	 */
	List<PhoneLabel> filteredCountries;

	/**
	 * Default Constructor
	 * 
	 * @param activity
	 *            Activity Context
	 * @param countries
	 *            List of countries
	 */
	public CountryAdapter(Activity activity, List<PhoneLabel> countries) {
		super(activity, R.layout.countries_row, countries);
		// Make a copy of entries.
		this.filteredCountries = new ArrayList<PhoneLabel>(countries);
		// The caller's list is kept itself, not copied, because ArrayAdapter reads the same
		// object; when CountryFilter clears and refills it, getCount and the drawn rows follow.
		this.countries = countries;
		this.activity = activity;
	}

	@SuppressLint("DefaultLocale")
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		CountryViewHolder holder = null;

		if (convertView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			view = inflater.inflate(R.layout.countries_row, null);
			// The byte argument is ignored by CountryViewHolder; it only selects the
			// package-visible constructor.
			holder = new CountryViewHolder(this, (byte) 0);
			holder.nameView = (TextView) view.findViewById(R.id.countryName);
			holder.regionView = (TextView) view.findViewById(R.id.countryRegion);
			holder.flagView = (ImageView) view.findViewById(R.id.countryFlag);
			holder.isoView = (TextView) view.findViewById(R.id.countryISO);

			view.setTag(holder);
		}

		// Read back from the tag in both cases, so fresh and recycled rows go through the same
		// binding below.
		holder = (CountryViewHolder) view.getTag();

		holder.nameView.setText(countries.get(position).getName());
		holder.regionView.setText(countries.get(position).getPhone());
		// Count for resource id
		holder.flagView.setBackgroundResource(countries.get(position).getCount());
		// The label is used as a region code, e.g. "DE" yields 49 and shows "+49"; a region
		// libphonenumber does not know yields 0 and shows "+0".
		int countryCodeForRegion = PhoneNumberUtil.getInstance().getCountryCodeForRegion(
				countries.get(position).getLabel());
		holder.isoView.setText("+" + countryCodeForRegion);
		return view;
	}

	@Override
	public final Filter getFilter() {
		// Each call builds a new filter, but all of them share state only through the adapter's
		// two lists.
		return new CountryFilter(this);
	}
}
