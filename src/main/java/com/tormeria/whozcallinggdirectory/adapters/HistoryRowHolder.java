package com.tormeria.whozcallinggdirectory.adapters;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Холдер для представления записи в списке в строке
 */
public final class HistoryRowHolder {
    /**
     * Keeps the row's views in the row tag so a recycled row reuses them without looking them up
     * again.
     */
    final HistoryRowAdapter owner;
    protected TextView name;
    protected TextView number;
    protected ImageView image;

    /**
     * Констуктор
     * @param owner список, в котором используется холдер
     */
    public HistoryRowHolder(HistoryRowAdapter owner) {
        super();
        this.owner = owner;
    }
}
