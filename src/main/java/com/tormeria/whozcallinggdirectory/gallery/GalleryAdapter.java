/*
 * Supplies a sticky-header grid of chat media items. Items are grouped by the month of each item's
 * date, and each shows its file name with either the loaded image or an audio or video
 * placeholder. getHeaderId gives each year and month its own group id, getHeaderView shows that
 * month's name or the "this month" string, and getView fills item cells. Both view methods reuse
 * convertView through a holder kept in its tag, so only newly inflated views pay for findViewById.
 */
package com.tormeria.whozcallinggdirectory.gallery;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.ui.AppConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GalleryAdapter<T> extends BaseAdapter implements
        com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter {

    protected static final String TAG = GalleryAdapter.class.getSimpleName();
    com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageListener = new FadeInImageListener(
            this);
    
    /**
     * Library singleton taken in the constructor; image cells are loaded through it with options
     * from ImageLoaderHelper.
     */
    com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    private LayoutInflater inflater;
    /**
     * Holds the caller's list itself, so changes made to that list change what the adapter
     * reports.
     */
    private List<GridItem> items;
    private final Activity activity;

    public GalleryAdapter(Activity context, ArrayList<GridItem> items) {
        activity = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        ImageLoaderHelper.initImageLoader();
    }

    /**
     * Returns false, so the grid may not assume that every position is enabled.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public final long getHeaderId(int position) {
        // The header id is the item's year and month, so each month of each year has its own header.
        GridItem item = getItemAt(position);

        Date date = new Date(item.date);

        // Date.getYear counts from 1900 and getMonth from 0. Year value y with month 11 gives
        // y*12+11, and the next month gives y*12+12, so ids are distinct for each month and rise
        // with time.
        return date.getYear() * 12 + date.getMonth();
    }

    @Override
    public final View getHeaderView(int position, View convertView,
            ViewGroup parent) {
        HeaderHolder holder;
        // A new header is inflated without attaching it to parent and gets a holder in its tag; a
        // recycled header reuses the holder it already has.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.gallery_grid_header,
                    parent, false);
            holder = new HeaderHolder(this);
            holder.title = (TextView) convertView.findViewById(R.id.date);
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }

        GridItem item = items.get(position);

        Date date = new Date(item.date);

        // getMonth is 0-based, so monthNames needs an entry for every index from 0 through 11.
        CharSequence charSequence = AppConstants.monthNames[date.getMonth()];
        
        if (!(charSequence instanceof CharSequence))
            charSequence = charSequence.toString();

        CharSequence dateString = charSequence;

        // Month and year are compared, so this month of an earlier year keeps its month's name.
        if (date.getMonth() == Calendar.getInstance().get(
                Calendar.MONTH) && date.getYear() + 1900 == Calendar.getInstance().get(Calendar.YEAR))
            dateString = activity.getResources().getString(R.string.this_month);

        holder.title.setText(dateString);

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    private GridItem getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.gallery_grid_item, parent,
                    false);
            holder = new ItemHolder(this);
            holder.image = (ImageView) convertView
                    .findViewById(R.id.entry_image);
            holder.title = (TextView) convertView.findViewById(R.id.entry_title);
            holder.playButton = (ImageView) convertView
                    .findViewById(R.id.btn_play);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        // The name is everything after the last separator, used only when the path also contains a
        // dot. For example, "dir/photo.jpg" gives "photo.jpg", while "dir/notes" shows "Unknown".
        // The dot may sit anywhere in the path, even in a folder name.
        final String path = items.get(position).filePath;
        String fileName = "Unknown";
        int l = path.lastIndexOf(File.separator),
                l2 = path.lastIndexOf(".");
        if(l != -1 && l2 != -1){
            fileName = path.substring(l + 1);
        }
        holder.title.setText(fileName);
        
        String imageUrl = UriUtils.toFileUri(items.get(position).filePath);

        // Image types load the real picture with the play button hidden. Audio and record types
        // show the audio placeholder without a play button, and video types show the video
        // placeholder with the play button.
        if (!items.get(position).chatType
                .equals("LEFT_CHAT_IMAGE")
                && !items.get(position).chatType
                        .equals("RIGHT_CHAT_IMAGE")) {
            if (items.get(position).chatType
                    .equals("LEFT_CHAT_AUDIO")
                    || items.get(position).chatType
                            .equals("RIGHT_CHAT_AUDIO")
                    || items.get(position).chatType
                            .equals("LEFT_CHAT_RECORD")
                    || items.get(position).chatType
                            .equals("RIGHT_CHAT_RECORD")) {
                holder.playButton.setVisibility(View.GONE);
                holder.image.setImageResource(R.drawable.bg_default_audio);
            } else if (items.get(position).chatType
                    .equals("LEFT_CHAT_VIDEO")
                    || items.get(position).chatType
                            .equals("RIGHT_CHAT_VIDEO")) {
                holder.playButton.setVisibility(View.VISIBLE);
                holder.image.setImageResource(R.drawable.bg_default_video);
            }
        } else {
            holder.playButton.setVisibility(View.GONE);
            // Loads the file into the cell's image view using the display options built by the
            // helper.
            imageLoader.displayImage(imageUrl, holder.image,
                    ImageLoaderHelper.createDisplayOptions());
        }

        return convertView;
    }
}
