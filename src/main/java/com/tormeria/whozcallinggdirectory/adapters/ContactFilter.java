/*
 * Narrows the owning contact adapter's list to contacts whose name contains the typed text,
 * ignoring case. performFiltering runs the match against owner.allItems and returns the hits.
 * publishResults then acts on the adapter's shared filteredItems and headersVisible fields in one
 * of three ways. With no hits it empties the list. When every contact matches it turns headers
 * back on and restores the full list. Otherwise it copies the hits in and hides headers.
 */
package com.tormeria.whozcallinggdirectory.adapters;

import android.widget.Filter;

import com.tormeria.whozcallinggdirectory.model.ContactDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Фильтр списка контактов по строке
 */
final class ContactFilter extends Filter {

    /**
     * The adapter's package-private fields are read and written directly, so this filter and the
     * adapter share one list state.
     */
    final StickyContactAdapter owner;
    /**
     * Конструктор
     * @param owner адаптер, создавший фильтр
     */
    ContactFilter(StickyContactAdapter owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected void publishResults(CharSequence contraint,
                                  FilterResults results) {

        // Zero matches leaves the shown list empty, and headersVisible keeps its previous value.
        if (results.count > 0) {

            // A match count equal to the full list size counts as no filter. For example, with 10
            // contacts where "a" matches all 10, restoreItems rebuilds sections and refills the
            // list.
            if(results.count != owner.allItems.size()) {
                owner.headersVisible = false;

                // The cast holds because performFiltering stores an ArrayList in both branches.
                ArrayList<ContactDetails> filtered = (ArrayList<ContactDetails>) results.values;
                // filteredItems is cleared and refilled in place rather than replaced, because it
                // is the same list object the ArrayAdapter was built on.
                owner.filteredItems.clear();
                for (int i = 0; i < filtered.size(); i++) {
                    owner.filteredItems.add(filtered.get(i));
                }
                owner.notifyDataSetChanged();
            } else {
                owner.headersVisible = true;

                owner.restoreItems();
            }
        } else {

            owner.filteredItems.clear();
            owner.notifyDataSetChanged();
        }
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {

        FilterResults results = new FilterResults();

        List<ContactDetails> filtered = new ArrayList<>();

        // A null or empty query yields the full list, which publishResults then treats as a
        // restore.
        if (constraint == null || constraint.length() == 0) {
            results.count = owner.allItems.size();
            results.values = owner.allItems;
        } else {
            int length = owner.allItems.size();
            int i = 0;

            while (i < length) {
                ContactDetails item = owner.allItems.get(i);

                // Pattern.quote makes the lowered query literal, so characters like "." or "("
                // match themselves, and the surrounding ".*" turns the match into a contains test.
                // For example, "AN" matches "Ivan".
                if (item.getName().toLowerCase().matches("^.*(" + Pattern.quote(constraint.toString().toLowerCase()) + ").*$")) {
                    filtered.add(item);
                }

                i ++;
                results.count = filtered.size();
                results.values = filtered;
            }
        }
        return results;
    }
}
