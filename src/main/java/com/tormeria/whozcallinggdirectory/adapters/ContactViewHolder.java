package com.tormeria.whozcallinggdirectory.adapters;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Холдер для представления контакта в списке в строке
 */
final class ContactViewHolder {
    /**
     * Keeps the row's views in the row tag so a recycled row reuses them without looking them up
     * again.
     */
    final StickyContactAdapter owner;
    protected TextView name;
    protected TextView imageName;
    protected ImageView image;
    TextView status;

    /**
     * Констуктор
     * @param owner список, в котором используется холдер
     */
    ContactViewHolder(StickyContactAdapter owner) {
        super();
        this.owner = owner;
    }
}
