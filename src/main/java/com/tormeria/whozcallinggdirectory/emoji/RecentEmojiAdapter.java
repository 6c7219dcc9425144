/*
 * Backs the recent-emoji grid with rows read once, at construction, from the recent emoji table,
 * newest first by date. getCount and getView read only the two parallel arrays filled there, so
 * emojis used later appear only in a newly built adapter.
 */
package com.tormeria.whozcallinggdirectory.emoji;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;

public final class RecentEmojiAdapter extends BaseAdapter
{

    private Context context;

    private int iconSize;

    OnEmojiSelectedListener listener;

    Integer[] emojiIds;

    String[] emojiNames;

    public RecentEmojiAdapter( Context context, OnEmojiSelectedListener listener )
    {
        this.context = context;
        this.listener = listener;

        final Resources res = this.context.getResources();
        float density = res.getDisplayMetrics().density;
        // Converts 32 dp to pixels, rounding to nearest: at density 1.5, 32 * 1.5 + 0.5 = 48.5,
        // cast to 48.
        this.iconSize = (int) ( 32.0F * density + 0.5F );

        this.emojiIds = new Integer[0];
        this.emojiNames = new String[0];

        // Column 1 is read as the image resource id and column 2 as the name, so those column
        // positions matter. Both arrays are sized to the row count, so every index filled in the
        // loop is in bounds.
        Cursor recentEmojis = DatabaseHelper.database.rawQuery(
                "SELECT * FROM tbl_recent_emoji ORDER BY emoji_date DESC",
                null );
        this.emojiIds = new Integer[recentEmojis.getCount()];
        this.emojiNames = new String[recentEmojis.getCount()];
        int iterator = 0;
        while ( recentEmojis.moveToNext() )
        {
            this.emojiIds[iterator] = Integer.valueOf( recentEmojis.getInt( 1 ) );
            this.emojiNames[iterator] = recentEmojis.getString( 2 );
            iterator++;
        }
        recentEmojis.close();

    }

    @Override
    public final int getCount()
    {
        return this.emojiIds.length;
    }

    @Override
    public final Object getItem( int position )
    {
        return null;
    }

    @Override
    public final long getItemId( int position )
    {
        return 0L;
    }

    @Override
    public final View getView( int position, View convertView,
            ViewGroup parent )
    {

        ImageView view = null;
        // Recycled cells keep their size and scale settings and only get a new image and click
        // listener.
        if ( convertView == null )
        {
            view = new ImageView( this.context );
            view.setLayoutParams( new AbsListView.LayoutParams( this.iconSize,
                    this.iconSize ) );
            view.setScaleType( ImageView.ScaleType.CENTER_CROP );
            view.setPadding( 0, 0, 0, 0 );
        }
        else
        {
            view = (ImageView) convertView;
        }

        view.setImageResource( this.emojiIds[position] );
        view.setOnClickListener( new RecentEmojiClickListener( this, position ) );

        return view;

    }

}
