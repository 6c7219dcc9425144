/*
 * Backs a sticky-header contact list of KeyValue pairs, with section headers and a fast-scroll
 * index built from the first character of each key. It keeps two lists: originalContacts, a copy
 * taken at construction, and contacts, the list passed in and held by the ArrayAdapter base, which
 * ContactFilter2 edits in place. Section positions and letters are computed from originalContacts,
 * so they assume that list is grouped by first character. Headers are hidden while a filtered
 * subset is shown and come back through resetItems.
 */
package com.tormeria.whozcallinggdirectory.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.model.KeyValue;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public final class StickyContactAdapter2 extends ArrayAdapter implements SectionIndexer,
		StickyListHeadersAdapter {

	private Activity activity;
	private LayoutInflater inflater;
	ArrayList<KeyValue> originalContacts;
	ArrayList<KeyValue> contacts;
	private int[] sectionPositions;
	private Character[] sectionLetters;
	/**
	 * Boxed, and set by the constructor only for a non-empty list; getHeaderView unboxes it, so it
	 * must be set before any header is drawn.
	 */
	Boolean headersVisible;

	// code for create adapter
	public StickyContactAdapter2(Activity activity, ArrayList<KeyValue> list) {
		super(activity, R.layout.sticky_contact_row, list);
		this.contacts = list;
		this.activity = activity;
		originalContacts = new ArrayList<KeyValue>(contacts); // clone the
																// original
																// list
		inflater = LayoutInflater.from(activity);

		// for header
		if (list.size() > 0) {
			// computeSectionPositions reads element 0, so for an empty list both section arrays
			// are left null.
			this.sectionPositions = computeSectionPositions();
			this.sectionLetters = computeSectionLetters();
			headersVisible = true;
		}
	}

	@Override
	public Object getItem(int i) {
		contacts.get(i);
		return null;
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.sticky_contact_row, null);

			ContactViewHolder2 holder = new ContactViewHolder2(StickyContactAdapter2.this);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.numberView = (TextView) convertView.findViewById(R.id.number);
			holder.numberView.setTypeface(FontLoader.getRegularFont(activity));
			convertView.setTag(holder);
		}

		ContactViewHolder2 holder = (ContactViewHolder2) convertView.getTag();
		holder.nameView.setText(contacts.get(position).getKey());
		holder.numberView.setText(contacts.get(position).getValue());

		return convertView;
	}

	// code for sections headers
	@Override
	public int getPositionForSection(int section) {
		// Clamps an out-of-range section to the first or last one; with positions {0, 4, 9},
		// section 7 gives 9 and section -2 gives 0.
		if (section >= sectionPositions.length) {
			section = sectionPositions.length - 1;
		} else if (section < 0) {
			section = 0;
		}
		return sectionPositions[section];
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the section before the first start that is greater than position; with {0, 4,
		// 9}, position 5 stops at i=2 and gives 1, while position 12 runs off the end and gives 2.
		for (int i = 0; i < sectionPositions.length; i++) {
			if (position < sectionPositions[i]) {
				return i - 1;
			}
		}
		return sectionPositions.length - 1;
	}

	@Override
	public Object[] getSections() {
		return sectionLetters;
	}

	@Override
	public void clear() {
		// Empties only the section arrays; contacts and originalContacts keep their items.
		sectionPositions = new int[0];
		sectionLetters = new Character[0];
		notifyDataSetChanged();
	}

	/**
	 * Recomputes the sections from originalContacts, then refills contacts in the same order, so
	 * the shown list and its index agree again after a filter.
	 */
	public void resetItems() {
		this.sectionPositions = computeSectionPositions();
		this.sectionLetters = computeSectionLetters();
		contacts.clear();
		for (int i = 0; i < originalContacts.size(); i++) { // add data items
			contacts.add(originalContacts.get(i));
		}
		notifyDataSetChanged();

	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder2 holder;
		if (convertView == null) {
			holder = new HeaderViewHolder2(StickyContactAdapter2.this);
			convertView = inflater.inflate(R.layout.header, parent, false);
			holder.label = (TextView) convertView.findViewById(R.id.text1);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder2) convertView.getTag();
		}
		// Uses the first character of the key, so keys must be non-empty here and in getHeaderId.
		CharSequence headerChar = contacts.get(position).getKey().subSequence(0, 1);
		holder.label.setText(headerChar);
		holder.label.setTypeface(FontLoader.getSemiboldFont(activity));
		if (headersVisible)
			convertView.setVisibility(View.VISIBLE);
		else
			convertView.setVisibility(View.GONE);
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// The header id is the first character's code, so rows that share a first letter share one
		// header; for example, "Bob" and "Bea" both give 'B', which is 66.
		return contacts.get(position).getKey().subSequence(0, 1).charAt(0);
	}

	/**
	 * Walks originalContacts once and records each index where the first character changes; for
	 * example, keys Ann, Al, Bob, Cy give {0, 2, 3}. A first letter that comes back later in the
	 * list starts a new section.
	 */
	private int[] computeSectionPositions() {
		List<Integer> sectionPositions = new ArrayList<Integer>();
		char lastChar = originalContacts.get(0).getKey().charAt(0);
		sectionPositions.add(0);
		for (int i = 1; i < originalContacts.size(); i++) {
			if (originalContacts.get(i).getKey().charAt(0) != lastChar) {
				lastChar = originalContacts.get(i).getKey().charAt(0);
				sectionPositions.add(i);
			}
		}
		int[] ret = new int[sectionPositions.size()];
		for (int i = 0; i < sectionPositions.size(); i++) {
			ret[i] = sectionPositions.get(i);
		}
		return ret;
	}

	/**
	 * Reads sectionPositions, so it must run after computeSectionPositions; letters[i] is the
	 * first character at the start of section i.
	 */
	private Character[] computeSectionLetters() {
		Character[] letters = new Character[sectionPositions.length];
		for (int i = 0; i < sectionPositions.length; i++) {
			letters[i] = originalContacts.get(sectionPositions[i]).getKey().charAt(0);
		}
		return letters;
	}

	@Override
	public Filter getFilter() {
		// A new filter is made on each call, and every one of them works on this adapter's shared
		// lists.
		return new ContactFilter2(StickyContactAdapter2.this);
	}
}
