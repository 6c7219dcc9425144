/*
 * Flips the hosting fragment's block flag and the block button's label each time an
 * "ACTION_UPDATE_BLOCK" broadcast arrives, writing straight into ResultInfoFragment's
 * package-visible fields while that fragment has the receiver registered between onResume and
 * onPause.
 */
package com.tormeria.whozcallinggdirectory.ui.result;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tormeria.whozcallinggdirectory.R;

final class BlockStateReceiver extends BroadcastReceiver
{
    final ResultInfoFragment fragment;

    BlockStateReceiver(ResultInfoFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        if (intent.getAction().equals("ACTION_UPDATE_BLOCK"))
        {
            // The new state comes from toggling, not from the intent: true becomes false with the
            // blockcall label, and false becomes true with the unblockcall label.
            if (fragment.blocked)
            {
                fragment.blocked = false;
                fragment.blockView.setText(R.string.blockcall);
            }
            else
            {
                fragment.blockView.setText(R.string.unblockcall);
                fragment.blocked = true;
            }
        }
    }

}
