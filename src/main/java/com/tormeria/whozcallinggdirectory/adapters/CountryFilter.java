/*
 * Narrows the country list by case-insensitive substring match on the country name.
 * performFiltering runs on Filter's worker thread and only reads the adapter's full copy,
 * filteredCountries. publishResults, delivered on the UI thread, copies the matches into the
 * displayed countries list and notifies the adapter.
 */
package com.tormeria.whozcallinggdirectory.adapters;

import android.widget.Filter;

import com.tormeria.whozcallinggdirectory.model.PhoneLabel;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 *         Filter for Country Adapter
 */
final class CountryFilter extends Filter {
	/**
	 * Adapter instance
	 */
	final CountryAdapter adapter;

	/**
	 * Default Constructor
	 * 
	 * @param adapter
	 *            Adapter Instance
	 */
	CountryFilter(CountryAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	protected final void publishResults(CharSequence constraint, FilterResults results) {
		if (results.count > 0) {
			ArrayList<PhoneLabel> data = (ArrayList<PhoneLabel>) results.values;
			adapter.countries.clear();
			for (int i = 0; i < data.size(); i++) {
				adapter.countries.add(data.get(i));
			}
			adapter.notifyDataSetChanged();
		} else {
			// No match empties the displayed list instead of keeping the previous rows.
			adapter.countries.clear();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected final FilterResults performFiltering(CharSequence constraint) {
		FilterResults filterResults = new FilterResults();
		ArrayList<PhoneLabel> data = new ArrayList<PhoneLabel>();
		// A null or empty query returns the full copy itself; publishResults copies its items
		// over, so the two lists stay separate objects.
		if (constraint == null || constraint.length() == 0) {
			filterResults.count = adapter.filteredCountries.size();
			filterResults.values = adapter.filteredCountries;
		} else {
			for (int i = 0; i < adapter.filteredCountries.size(); i++) {

				String rName = adapter.filteredCountries.get(i).getName().toLowerCase();
				String rCode = adapter.filteredCountries.get(i).getLabel().toLowerCase();

				// Pattern.quote makes the query literal, so "(" or "." cannot break the pattern,
				// and the surrounding ".*" makes this a contains test: "ger" keeps Germany,
				// Algeria and Niger.
				if (rName.matches("^.*(" + Pattern.quote(constraint.toString().toLowerCase()) + ").*$")) {
					data.add(adapter.filteredCountries.get(i));
				}
			}
			filterResults.count = data.size();
			filterResults.values = data;
		}
		return filterResults;
	}
}
