/*
 * Fragment pager adapter for the forward screen's tabs. getCount is the length of iconIds, so only
 * positions 0 and 1 are shown: 0 creates a ForwardConversationFragment and 1 creates a
 * ForwardFragment, each given the activity. The same position picks the tab icon from iconIds and
 * chooses between the chats and contacts title strings.
 */
package com.tormeria.whozcallinggdirectory.conversation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tormeria.whozcallinggdirectory.R;
import com.viewpagerindicator.IconPagerAdapter;

/**
 * 
 * PagerAdapter for handling the forward fragments
 */
public final class ForwardPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

        private final int recentTab = 0;
        private final int contactTab = 1;
        private final int thirdTab = 2;
        /**
         * The page count follows this array, so adding an icon adds a page that getItem and
         * getPageTitle must also handle.
         */
        protected final int iconIds[] = {
                R.drawable.forward_recent_chats,
                R.drawable.forward_default_contact
        };
        
        ForwardActivity activity;
        
        public ForwardPagerAdapter(FragmentManager supportFragmentManager, ForwardActivity forwardActivity) {
            super(supportFragmentManager);
            activity = forwardActivity;
        }

        public final int getIconResId(int position) {
            return iconIds[position];
        }
        
        /**
         * The tab's word, which the indicator writes beside its plain icon.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            // Only position 0 gets the chats title; any other position gets contacts.
            return activity.getString(position == recentTab ? R.string.chats : R.string.contacts);
        }

        public static int getDefaultPosition() {
            return 0;
        }

        public final int getCount() {
            return iconIds.length;
        }

        public final Fragment getItem(int absPos) {
            if (absPos == 0) {
                return ForwardConversationFragment.newInstance(activity);
            } else if (absPos == 1) {
                return ForwardFragment.newInstance(activity);
            } else {
                // Positions above 1 fall back to the conversation list, but they are not reached
                // while iconIds has two entries.
                return ForwardConversationFragment.newInstance(activity);
            }
        }
}
