/*
 * Orders map entries by their Integer values, largest first, because ascending is fixed at false;
 * HistoryFragment.deleteItems uses it to sort selected positions, e.g. values 1, 4, 2 sort as 4,
 * 2, 1.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import java.util.Comparator;
import java.util.Map;

final class CountComparator implements Comparator {
	private final boolean ascending;
	final HistoryFragment fragment;

	CountComparator(final HistoryFragment historyFragment) {
		fragment = historyFragment;
		ascending = false;
	}

	@SuppressWarnings("unchecked")
	@Override
	public int compare(final Object lhs, final Object rhs) {
		final Map.Entry object1 = (Map.Entry) lhs;
		final Map.Entry object2 = (Map.Entry) rhs;
		return ascending ? ((Integer) object1
				.getValue()).compareTo((Integer) object2.getValue())
				: ((Integer) object2
						.getValue()).compareTo((Integer) object1.getValue());
	}
}
