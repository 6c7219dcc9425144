/*
 * Supplies the six pages of an emoji picker to a ViewPager. Each page is a grid whose adapter is
 * chosen by page position, and every adapter shares the chat activity and the selection listener.
 * The pager calls instantiateItem to build a page and uses the returned view itself as the page
 * key in isViewFromObject. It later passes that key to destroyItem for removal. getIconResId feeds
 * the page indicator one tab icon per page from the same six-entry table.
 */
package com.tormeria.whozcallinggdirectory.emoji;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.chat.ChatActivity;
import com.viewpagerindicator.IconPagerAdapter;

public final class EmojiPagerAdapter extends PagerAdapter implements IconPagerAdapter
{

    ChatActivity chatActivity;

    OnEmojiSelectedListener listener;

    /**
     * Tab icons in page order. Index i here must match the grid built for position i in
     * instantiateItem, and the table's length of 6 matches getCount.
     */
    private static final int[] emojiIcons = { R.drawable.ic_emoji_recent,
            R.drawable.ic_emoji_smile, R.drawable.ic_emoji_bell,
            R.drawable.ic_emoji_car, R.drawable.ic_emoji_flower,
            R.drawable.ic_emoji_symbol };

    @Override
    public final int getCount()
    {
        return 6;
    }

    @Override
    public final int getIconResId( int index )
    {
        return emojiIcons[index];
    }

    @Override
    public final CharSequence getPageTitle( int position )
    {
        return null;
    }

    public EmojiPagerAdapter( ChatActivity activity,
            OnEmojiSelectedListener emojiListener )
    {
        // Kept for inflating pages and passed, with the listener, to every page adapter, so a tap
        // in any grid reaches the same callback.
        this.chatActivity = activity;
        this.listener = emojiListener;
    }

    @Override
    public final Object instantiateItem( View container, int position )
    {
        // Inflated with a null parent so the layout is not attached to anything yet; the view is
        // added to the pager by hand below.
        View view = this.chatActivity.getLayoutInflater().inflate(
                R.layout.emoji_gridview, null );
        GridView newEmojiGridview = (GridView) view
                .findViewById( R.id.emoji_new_gridview );

        // Positions 0 to 4 each get their own grid adapter; every other position, in practice 5,
        // falls to the last branch.
        if ( position == 0 )
        {
            RecentEmojiAdapter adapter = new RecentEmojiAdapter(
                    this.chatActivity, listener );
            newEmojiGridview.setAdapter( adapter );
        }
        else if ( position == 1 )
        {
            SecondPageEmojiAdapter adapter = new SecondPageEmojiAdapter(
                    this.chatActivity, listener );
            newEmojiGridview.setAdapter( adapter );
        }
        else if ( position == 2 )
        {
            ThirdPageEmojiAdapter adapter = new ThirdPageEmojiAdapter(
                    this.chatActivity, listener );
            newEmojiGridview.setAdapter( adapter );
        }
        else if ( position == 3 )
        {
            FourthPageEmojiAdapter adapter = new FourthPageEmojiAdapter(
                    this.chatActivity, listener );
            newEmojiGridview.setAdapter( adapter );
        }
        else if ( position == 4 )
        {
            FifthPageEmojiAdapter adapter = new FifthPageEmojiAdapter(
                    this.chatActivity, listener );
            newEmojiGridview.setAdapter( adapter );
        }
        else
        {
            SixthPageEmojiAdapter adapter = new SixthPageEmojiAdapter(
                    this.chatActivity, listener );
            newEmojiGridview.setAdapter( adapter );
        }

        ( (ViewPager) container ).addView( view );
        return view;
    }

    @Override
    public final void destroyItem( View container, int position, Object object )
    {
        ( (ViewPager) container ).removeView( (View) object );
    }

    @Override
    public final boolean isViewFromObject( View view, Object object )
    {
        return view == object;
    }

}
