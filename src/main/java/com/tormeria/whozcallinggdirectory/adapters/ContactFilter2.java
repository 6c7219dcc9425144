/*
 * Filters StickyContactAdapter2's contacts by key and writes the result back into the adapter's
 * shown list. performFiltering reads only originalContacts and returns the matches; publishResults
 * then edits the adapter's contacts list and headersVisible flag, hiding headers while a subset is
 * shown.
 */
package com.tormeria.whozcallinggdirectory.adapters;

import android.widget.Filter;

import com.tormeria.whozcallinggdirectory.model.KeyValue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

final class ContactFilter2 extends Filter {

	ContactFilter2(StickyContactAdapter2 adapter) {
		super();
		owner = adapter;
	}

	final StickyContactAdapter2 owner;

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {

		// A result as large as the full list counts as no filtering, so headers return and
		// resetItems refills contacts; for example, 10 contacts with 10 matches take that path.
		// Zero results, including an empty original list, empty the shown list.
		if (results.count > 0) {
			if (results.count != owner.originalContacts.size()) {
				owner.headersVisible = false;
				ArrayList<KeyValue> filteredArrayNames = (ArrayList<KeyValue>) results.values;
				owner.contacts.clear();
				for (int i = 0; i < filteredArrayNames.size(); i++) {
					owner.contacts.add(filteredArrayNames.get(i));
				}
				owner.notifyDataSetChanged();
			} // All items match, restore the full list with headers
			else {
				owner.headersVisible = true;
				owner.resetItems();
			}
		} // If there are no results to show, clear the list
		else {
			owner.contacts.clear();
			owner.notifyDataSetChanged();
		}
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {

		FilterResults results = new FilterResults();

		List<KeyValue> filterList = new ArrayList<KeyValue>();
		if (constraint == null || constraint.length() == 0) {
			results.count = owner.originalContacts.size();
			results.values = owner.originalContacts;
		} else {
			for (int i = 0; i < owner.originalContacts.size(); i++) {
				KeyValue contact = owner.originalContacts.get(i);
				// Pattern.quote makes the typed text literal, so "a.b" matches only those three
				// characters; lower-casing both sides makes this a case-insensitive contains test.
				if (contact.getKey().toLowerCase()
						.matches("^.*(" + Pattern.quote(constraint.toString().toLowerCase()) + ").*$")) {
					filterList.add(contact);
				}
				results.count = filterList.size();
				results.values = filterList;
			}
		}
		return results;
	}

}
