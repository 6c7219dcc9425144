/*
 * Binds CallRecord entries to list rows, caching each row's widgets in a HistoryRowHolder stored
 * as the view's tag. The first call for a row inflates the layout and looks up the widgets. Later
 * calls on a recycled view reuse the tag. Every call then sets the image and both texts from the
 * record at that position. The image loader, display options and loading listener all come from
 * ApplicationContext.settings.
 */
package com.tormeria.whozcallinggdirectory.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.model.CallRecord;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;

import java.util.ArrayList;

/**
 * Адаптер строк списка блокировки
 */
public final class HistoryRowAdapter extends ArrayAdapter<CallRecord> {

    /**
     * This is the same list passed to super, so the rows read here are the ones ArrayAdapter
     * counts.
     */
    private ArrayList<CallRecord> items;
    private Activity activity;

    com.nostra13.universalimageloader.core.ImageLoader imageLoader;

    /**
     * Reassigned on every getView, so it holds the holder of whichever row was bound last.
     */
    public HistoryRowHolder holder = null;

    /**
     * Конструктор
     * @param act контекст
     * @param data данные
     */
    public HistoryRowAdapter(Activity act, ArrayList<CallRecord> data) {
        super(act, R.layout.history_row, data);
        items = data;
        activity = act;
        imageLoader = ApplicationContext.settings.getImageLoader();
    }

    /**
     * Переопределение метода для заполнения строки данными при отображении
     * @param position  позиция строки
     * @param convertView   вью
     * @param parent    группа
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;

        if (row == null) {

            LayoutInflater inflater = activity.getLayoutInflater();
            // Passing parent with attachToRoot false gives the row the parent's layout params
            // while leaving attachment to the list.
            row = inflater.inflate(R.layout.block_row, parent, false);

            holder = new HistoryRowHolder(this);
            holder.name = (TextView) row.findViewById(R.id.name);

            holder.number = (TextView) row.findViewById(R.id.number);

            holder.image = (ImageView) row.findViewById(R.id.result_image);

            holder.name.setTypeface(FontLoader.getSemiboldFont(activity));
            holder.number.setTypeface(FontLoader.getSemiboldFont(activity));

            // The tag lets recycled rows skip findViewById on later binds.
            row.setTag(holder);

        } else {
            holder = (HistoryRowHolder) row.getTag();
        }

        // Any exception from choosing or loading the image is printed, and the row still gets its
        // texts.
        try {
            // The time value "0" selects a local placeholder drawable; any other value is handed
            // to the loader as the image URI. Both branches set the image, so a recycled row never
            // keeps the previous record's picture.
            if (items.get(position).getTime().equals("0"))
                holder.image.setImageResource(R.drawable.rounded_default_image);
            else
                imageLoader.displayImage(items.get(
                                position).getTime(), holder.image,
                        ApplicationContext.settings.getDisplayOptions(), ApplicationContext.settings.getImageLoadingListener());
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.name.setText(items.get(position).getNumber());

        holder.number.setText(items.get(position).getName());

        return row;
    }
}
