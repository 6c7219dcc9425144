package com.tormeria.whozcallinggdirectory.adapters;

import android.widget.TextView;

/**
 * Вью-холдер для header'а
 */
final class HeaderViewHolder {
    /**
     * Keeps the header title view so a recycled header skips the lookup.
     */
    final StickyContactAdapter owner;
    TextView title;

    /**
     * Конструктор
     * @param owner адаптер, создавший холдер
     */
    HeaderViewHolder(StickyContactAdapter owner) {
        super();
        this.owner = owner;
    }
}
