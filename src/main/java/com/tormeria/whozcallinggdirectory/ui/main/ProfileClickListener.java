/*
 * Opens ProfileActivity when its view is clicked. startActivity goes through the menu fragment, so
 * the fragment must be attached to an activity.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.content.Intent;
import android.view.View;

import com.tormeria.whozcallinggdirectory.ui.profile.ProfileActivity;

final class ProfileClickListener implements View.OnClickListener
{
    final LeftMenuFragment leftMenuFragment;

    ProfileClickListener(LeftMenuFragment leftMenuFragment)
    {
        this.leftMenuFragment = leftMenuFragment;
    }

    @Override
    public final void onClick(View v)
    {
        leftMenuFragment.startActivity(new Intent(leftMenuFragment.getActivity(), ProfileActivity.class));
    }
}
