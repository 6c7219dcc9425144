/*
 * Draws each side-menu row from a LeftMenuItem: its icon, its title and a small count badge whose
 * meaning depends on the item's count. Rows are recycled through a LeftMenuViewHolder kept in the
 * view's tag, so child lookups and the light typeface happen only when a row is first inflated.
 * The badge is hidden for counts of 0 or -1 and shows the number for other counts. For -2 it shows
 * either the expired text or an expiry date read from preferences.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public final class LeftMenuAdapter extends ArrayAdapter<LeftMenuItem>
{
    /**
     * This is the same list handed to ArrayAdapter, and getView reads items from it by position.
     */
    ArrayList<LeftMenuItem> items;
    /**
     * Supplies the layout inflater and is the context used to load the light font.
     */
    Activity activity;

    final LeftMenuFragment leftMenuFragment;

    public LeftMenuAdapter(LeftMenuFragment leftMenuFragment, Activity context, ArrayList<LeftMenuItem> objects)
    {

        super(context, R.layout.left_menu_row, objects);
        this.leftMenuFragment = leftMenuFragment;
        this.items = objects;
        this.activity = context;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        LeftMenuViewHolder holder;
        // A null convertView means there is no row to recycle, so one is inflated, its children
        // are looked up once and the holder is cached in its tag.
        if (convertView == null)
        {
            convertView = activity.getLayoutInflater().inflate(R.layout.left_menu_row, parent, false);
            holder = new LeftMenuViewHolder(this);
            // If a lookup or the font load throws, the exception is dropped and the holder is
            // stored anyway.
            try
            {
                holder.parentLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayoutParentLeftMenu);
                holder.icon = (ImageView) convertView.findViewById(R.id.row_icon1);
                holder.title = (TextView) convertView.findViewById(R.id.row_title1);
                holder.count = (TextView) convertView.findViewById(R.id.row_count);
                holder.title.setTypeface(FontLoader.getLightFont(activity));

            }
            catch (Exception e)
            {
                e.getMessage();
            }
            convertView.setTag(holder);
        }
        else
        {
            // For a recycled row, the holder saved when that row was inflated is reused.
            holder = (LeftMenuViewHolder) convertView.getTag();
        }
        // Icon and title are reset on every call, because a recycled row still shows the last item
        // it drew.
        holder.icon.setImageResource(items.get(position).icon);
        holder.title.setText(items.get(position).title);

        // a count of -2 marks the premium row, which shows the expiry state instead of a number
        if (items.get(position).count == -2)
        {
            // A missing or unparsable preference ends in the empty catch below, which leaves the
            // badge as the recycled view last had it.
            try
            {
                String ptyear = AppUtilities.getPrefString(getContext(), "EXPIRYDATE");
                String expired = AppUtilities.getPrefString(getContext(), "ISEXPIRED");
                // ISEXPIRED equal to "1" takes priority over any stored date.
                if (expired.equals("1"))
                {
                    holder.count.setText(R.string.expired);
                    holder.count.setVisibility(View.VISIBLE);
                }
                else
                {
                    // The date is both parsed and read back in UTC, so the day does not shift with
                    // the device's time zone.
                    TimeZone tz = TimeZone.getTimeZone("UTC");
                    SimpleDateFormat originalFormatter = new SimpleDateFormat("yyyy-MM-dd");
                    originalFormatter.setTimeZone(tz);
                    Calendar originalcal = new GregorianCalendar(tz);
                    Date d = originalFormatter.parse(ptyear);
                    originalcal.setTime(d);
                    int yearr = originalcal.get(Calendar.YEAR);
                    // Calendar.MONTH counts from 0, hence the +1. Nothing is zero-padded, so day 7
                    // of month 3 prints as 7/3/ followed by the year.
                    int monthr = originalcal.get(Calendar.MONTH) + 1;
                    int dayr = originalcal.get(Calendar.DAY_OF_MONTH);
                    String expdate = dayr + "/" + monthr + "/" + yearr;
                    if (!expdate.equals("1/0/1900"))
                    {
                        holder.count.setText(expdate);
                        holder.count.setVisibility(View.VISIBLE);
                    }
                }

            }
            catch (Exception e)
            {
            }

        }
        else
        {
            // Both -1 and 0 mean no badge, and GONE also frees the badge's space in the layout.
            if ((items.get(position).count == -1) || (items.get(position).count == 0))
            {
                holder.count.setVisibility(View.GONE);
            }
            else
            {
                // Any other count, including other negative values, is shown as plain text.
                holder.count.setText("" + items.get(position).count);
                holder.count.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }
}
