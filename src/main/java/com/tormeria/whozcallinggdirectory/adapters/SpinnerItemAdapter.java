package com.tormeria.whozcallinggdirectory.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.model.LabeledFlag;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;

import java.util.ArrayList;

/**
 * Адаптер, отображающий ячейку спиннера
 */
public final class SpinnerItemAdapter extends ArrayAdapter {

    /**
     * Keeps the list given to the constructor, so getItem sees the same items as the base adapter.
     */
    private Activity activity;
    private ArrayList<LabeledFlag> items;

    /**
     * Конструктор
     * @param act контекст
     * @param data данные
     */
    public SpinnerItemAdapter(Activity act, ArrayList<LabeledFlag> data) {
        super(act, R.layout.spinner_item, data);
        activity = act;
        items = data;
    }

    /**
     * Получение количества элементов (последний элемент не показывается)
     * @return количество элементов
     */
    @Override
    public int getCount() {
        // The last item of data is never counted, so it is never shown in either the closed
        // spinner or the drop-down. Data must hold at least one item.
        return super.getCount() - 1;
    }

    /**
     * Получение элемента
     * @param arg индекс
     * @return элемент
     */
    @Override
    public Object getItem(int arg) {
        // Reads the list directly by index; the position is not checked against getCount.
        return items.get(arg);
    }

    /**
     * Получение ID элемента
     * @param position позиция
     * @return позиция
     */
    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change whenever the list order changes.
        return position;
    }

    /**
     * Рисуем спиннер
     * @param position позиция
     * @param convertView вью
     * @param parent группа
     * @return вью
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new view is inflated on every call, and convertView is ignored.
        LayoutInflater inflater = activity.getLayoutInflater();
        View row = inflater.inflate(R.layout.spinner_item, parent, false);
        TextView title = (TextView) row.findViewById(R.id.spinnerText);
        title.setTypeface(FontLoader.getRegularFont(activity));
        title.setText(items.get(position).getName());
        title.setTextColor(activity.getResources().getColor(R.color.etgray));

        return title;
    }

    /**
     * Переопределение метода для заполнения ячейки данными
     * @param position    позиция
     * @param convertView   вью
     * @param parent группа
     * @return вью
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        // Uses the same text, font and colour as getView, so the open and closed spinner look
        // alike.
        LayoutInflater inflater = activity.getLayoutInflater();
        View row = inflater.inflate(R.layout.spinner_item, parent, false);
        TextView title = (TextView) row.findViewById(R.id.spinnerText);

        title.setText(items.get(position).getName());
        title.setTypeface(FontLoader.getRegularFont(activity));
        title.setTextColor(activity.getResources().getColor(R.color.etgray));
        return title;
    }
}
