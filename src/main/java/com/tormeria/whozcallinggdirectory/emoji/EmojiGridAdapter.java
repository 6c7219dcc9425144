package com.tormeria.whozcallinggdirectory.emoji;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Grid of one fixed page of EmojiMap, drawn like the recent page: 32dp squares. A tap reports the
 * drawable id and the emoji code to listener.
 */
abstract class EmojiGridAdapter extends BaseAdapter
{
    private final Context context;
    private final int iconSize;
    OnEmojiSelectedListener listener;
    Integer[] emojiIds;
    String[] emojiNames;

    EmojiGridAdapter(Context context, OnEmojiSelectedListener listener, int page)
    {
        this.context = context;
        this.listener = listener;
        this.iconSize = (int) (32.0F * context.getResources().getDisplayMetrics().density + 0.5F);
        int[] ids = EmojiMap.pages[page];
        emojiIds = new Integer[ids.length];
        emojiNames = new String[ids.length];
        for (int i = 0; i < ids.length; i++)
        {
            emojiIds[i] = Integer.valueOf(ids[i]);
            emojiNames[i] = EmojiMap.code(page, i);
        }
    }

    /**
     * The click listener of the emoji at position.
     */
    abstract View.OnClickListener clickListener(int position);

    @Override
    public final int getCount()
    {
        return emojiIds.length;
    }

    @Override
    public final Object getItem(int position)
    {
        return null;
    }

    @Override
    public final long getItemId(int position)
    {
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        ImageView view;
        if (convertView == null)
        {
            view = new ImageView(context);
            view.setLayoutParams(new AbsListView.LayoutParams(iconSize, iconSize));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setPadding(0, 0, 0, 0);
        }
        else
        {
            view = (ImageView) convertView;
        }
        view.setImageResource(emojiIds[position]);
        view.setOnClickListener(clickListener(position));
        return view;
    }
}
