/*
 * Backs an alphabetical contact list with sticky first-letter headers and a fast-scroll section
 * index. It keeps two lists. allItems is a snapshot copied at construction. filteredItems is the
 * caller's list, which the ArrayAdapter also holds and which the screen shows. ContactFilter
 * rewrites filteredItems and toggles headersVisible. restoreItems copies allItems back and
 * recomputes the section arrays. Each row shows the name, the city or a fallback, and either a
 * loaded image or a colored placeholder with initials.
 */
package com.tormeria.whozcallinggdirectory.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.model.ContactDetails;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Адаптер списка контактов
 */
public final class StickyContactAdapter extends ArrayAdapter implements SectionIndexer,
        StickyListHeadersAdapter {

    /**
     * The same object given to the super constructor, so in-place changes are what ArrayAdapter
     * and getCount see.
     */
    ArrayList<ContactDetails> filteredItems;
    ArrayList<ContactDetails> allItems;
    private Activity activity;

    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    private LayoutInflater inflater;

    /**
     * Set by the constructor only for a non-empty list; otherwise ContactFilter sets it.
     * getHeaderView reads it as a boolean.
     */
    Boolean headersVisible;

    /**
     * Start index in allItems of each run of names sharing a first character; sectionLetters holds
     * the matching character at each index.
     */
    private int[] sectionPositions;
    private Character[] sectionLetters;

    /**
     * Конструктор
     * @param context контекст
     * @param itemList список контактов
     */
    public StickyContactAdapter(Activity context, ArrayList<ContactDetails> itemList) {
        super(context, R.layout.sticky_favorite_row, itemList);
        this.filteredItems = itemList;
        this.activity = context;

        // Copied so that later clears of filteredItems do not lose the full list that restores
        // read from.
        allItems = new ArrayList<>(filteredItems);

        imageLoader = ApplicationContext.settings.getImageLoader();

        inflater = LayoutInflater.from(context);

        // Both builders read allItems.get(0), so they run only for a non-empty list. Positions
        // must be built first because the letters are read at those positions.
        if(itemList.size() > 0) {
            sectionPositions = buildSectionPositions();
            sectionLetters = buildSectionLetters();

            headersVisible = true;
        }
    }

    /**
     * Получение количества отображаемых контактов
     * @return кол-во
     */
    public int getCount() {
        return filteredItems.size();
    }

    /**
     * Обращение к элементу контакта
     * @param position позиция
     * @return всегда null
     */
    public Object getItem(int position) {
        filteredItems.get(position);
        return null;
    }

    /**
     * Получение id
     * @param id id
     * @return всегда 0
     */
    public long getItemId(int id) {
        return 0;
    }

    /**
     * Переопределение метода для заполнения строки контакта данными
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        // Widgets are looked up once per new row and reused through the tag on recycled rows.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.sticky_favorite_row, null);

            ContactViewHolder holderOnline = new ContactViewHolder(this);
            holderOnline.image = (ImageView) convertView
                    .findViewById(R.id.image);

            holderOnline.name = (TextView) convertView
                    .findViewById(R.id.name);

            holderOnline.imageName = (TextView) convertView
                    .findViewById(R.id.imageName);

            holderOnline.status = (TextView) convertView
                    .findViewById(R.id.status);

            holderOnline.name.setTypeface(
                    FontLoader.getRegularFont(activity));
            holderOnline.status.setTypeface(
                    FontLoader.getRegularFont(activity));

            convertView.setTag(holderOnline);
        }

        ContactViewHolder holder = (ContactViewHolder) convertView.getTag();

        holder.name.setText(filteredItems.get(position)
                .getName());

        // A city of "0" or an empty string shows the not-available string instead.
        if (!filteredItems.get(position).getCity().equals("0") &&
                !filteredItems.get(position).getCity().equals("")) {
            holder.status.setText(filteredItems.get(position).getCity());
        } else {
            holder.status.setText(activity.getResources()
                    .getString(R.string.na));
        }

        // A type value other than "0" is used as the image URI and hides the initials text.
        if (!filteredItems.get(position).getType()
                .equals("0")) {
            imageLoader.displayImage(filteredItems.get(
                            position).getType(), holder.image,
                    ApplicationContext.settings.getDisplayOptions(), ApplicationContext.settings.getImageLoadingListener());
            holder.imageName.setVisibility(View.GONE);
        } else {

            String newName = "";

            try {
                // The initials come from the name's space-separated parts. "Ivan" gives "I". "Ivan
                // Petrov" gives "IP". "Anna Maria Petrova" uses the first and last parts to give
                // "AP". Four or more parts use the first two. An empty name splits to one empty
                // part, and substring then throws, which leads to the catch below.
                String[] expl =  filteredItems.get(position).getName().split(" ");

                if (expl.length == 2)
                    newName = expl[0].substring(0, 1) + expl[1].substring(0, 1);
                else if (expl.length == 1)
                    newName = expl[0].substring(0, 1);
                else if (expl.length == 3)
                    newName = expl[0].substring(0, 1) + expl[2].substring(0, 1);
                else
                    newName = expl[0].substring(0, 1) + expl[1].substring(0, 1);
            } catch (Exception e) {
                e.printStackTrace();
                holder.imageName.setText("");
                holder.imageName.setVisibility(View.GONE);
                // On a failed initials split, the row clears the initials, loads with a null URI
                // and returns early, skipping the colored placeholder.
                imageLoader.displayImage(null, holder.image,
                        ApplicationContext.settings.getDisplayOptions(), ApplicationContext.settings.getImageLoadingListener());
                return convertView;
            }

            String imageUrl = "drawable://2130838512";

            // The rating modulo 4 picks one of four placeholder colors. A negative rating gives a
            // negative remainder in Java, for example -1 % 4 == -1, so no branch matches and the
            // initial URI stays.
            if (filteredItems.get(position).getRating() % 4 == 0)
                imageUrl = "drawable://2130838729";
            if (filteredItems.get(position).getRating() % 4 == 1)
                imageUrl = "drawable://2130838730";
            if (filteredItems.get(position).getRating() % 4 == 2)
                imageUrl = "drawable://2130838731";
            if (filteredItems.get(position).getRating() % 4 == 3)
                imageUrl = "drawable://2130838732";

            holder.imageName.setVisibility(View.VISIBLE);
            holder.imageName.setText(newName);

            imageLoader.displayImage(imageUrl, holder.image,
                    ApplicationContext.settings.getDisplayOptions(), ApplicationContext.settings.getImageLoadingListener());
        }

        return convertView;
    }

    /**
     * Получение позиции по литерали сверху
     * @param sectionIndex индекс литерали
     * @return позиция
     */
    public int getPositionForSection(int sectionIndex) {
        // Out-of-range indexes are clamped. With 3 sections, index 5 becomes 2 and index -1
        // becomes 0.
        if (sectionIndex >= sectionPositions.length)
            sectionIndex = sectionPositions.length - 1;
        else if (sectionIndex < 0)
            sectionIndex = 0;
        return sectionPositions[sectionIndex];
    }

    /**
     * Получение индекса секции по позиции
     * @param position позиция
     * @return индекс секции
     */
    public int getSectionForPosition(int position) {
        // Returns the section before the first start greater than position. With starts [0,4,9],
        // position 6 stops at i=2 and gives 1; position 0 gives 0; position 12 falls through to 2.
        for (int i = 0; i < sectionPositions.length; i++) {
            if (position < sectionPositions[i])
                return i - 1;
        }
        return sectionPositions.length - 1;
    }

    /**
     * Получение списка литералей для секций
     * @return литерали секций
     */
    public Object[] getSections() {
        return sectionLetters;
    }

    /**
     * Очистка секций
     */
    public void clear() {
        // Only the section arrays are emptied; both contact lists stay as they are.
        sectionPositions = new int[0];
        sectionLetters = new Character[0];
        notifyDataSetChanged();
    }

    /**
     * Заполнение списка
     */
    public void restoreItems() {

        // Sections are always recomputed from allItems, since the restored list equals it.
        sectionPositions = buildSectionPositions();
        sectionLetters = buildSectionLetters();

        filteredItems.clear();

        for (int i = 0; i < allItems.size(); i++) {
            filteredItems.add(allItems.get(i));
        }

        notifyDataSetChanged();
    }

    /**
     * Получение вью header'а
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder(this);
            convertView = inflater.inflate(R.layout.header, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        //set header text as first char in name
        CharSequence headerChar = filteredItems.get(position).getName().subSequence(0, 1);
        holder.title.setText(headerChar);
        holder.title.setTypeface(FontLoader.getSemiboldFont(activity));

        // GONE rather than INVISIBLE, so filtered results show no header space at all.
        if (headersVisible)
            convertView.setVisibility(View.VISIBLE);
        else
            convertView.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * Получение ID header'а
     */
    @Override
    public long getHeaderId(int position) {
        //return the first character of the name as ID because this is what headers are based upon
        return filteredItems.get(position).getName().subSequence(0, 1).charAt(0);
    }

    /**
     * Построение списка с индексами секций
     * @return индексы начала секций
     */
    private int[] buildSectionPositions() {
        ArrayList<Integer> sectionPositionSet = new ArrayList<>();
        // Requires a non-empty allItems and names of at least one character. A section starts
        // whenever the first character differs from the previous name's, so unsorted "Anna",
        // "Boris", "Alla" gives starts [0,1,2] with letters A, B, A.
        char lastFirstChar = allItems.get(0).getName().charAt(0);
        sectionPositionSet.add(0);
        for (int i = 1; i < allItems.size(); i++) {
            if (allItems.get(i).getName().charAt(0) != lastFirstChar) {
                lastFirstChar = allItems.get(i).getName().charAt(0);
                sectionPositionSet.add(i);
            }
        }
        int[] sectionPositions = new int[sectionPositionSet.size()];
        for (int i = 0; i < sectionPositionSet.size(); i++) {
            sectionPositions[i] = sectionPositionSet.get(i);
        }
        return sectionPositions;
    }

    /**
     * Построение списка с литералями секций
     * @return литерали секций
     */
    private Character[] buildSectionLetters() {
        // One letter per section start, so both arrays always have the same length.
        Character[] letters = new Character[sectionPositions.length];
        for (int i = 0; i < sectionPositions.length; i++) {
            letters[i] = allItems.get(sectionPositions[i]).getName().charAt(0);
        }
        return letters;
    }

    /**
     * Возврат фильтра
     * @return фильтр
     */
    @Override
    public Filter getFilter() {
        // A new ContactFilter is made on each call; its state lives in this adapter's fields, not
        // in the filter.
        return new ContactFilter(this);
    }
}
