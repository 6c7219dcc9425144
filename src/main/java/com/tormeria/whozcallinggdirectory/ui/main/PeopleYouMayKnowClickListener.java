/*
 * Opens the people-you-may-know page from a view outside the menu list, doing the same work as
 * that row's branch in LeftMenuClickListener. It sets pageIndex to 8, replaces the content with
 * the cached fofMenu under the tag FOF and pushes a back-stack entry. It then removes CHAT_MAIN
 * and every other cached page, nulls their fields, commits and broadcasts update_toogle.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.content.Intent;
import android.view.View;

final class PeopleYouMayKnowClickListener implements View.OnClickListener
{
	final LeftMenuFragment leftMenuFragment;

	PeopleYouMayKnowClickListener(LeftMenuFragment leftMenuFragment)
	{
		this.leftMenuFragment = leftMenuFragment;
	}

	@Override
    public final void onClick(final View v)
    {
		LeftMenuFragment.pageIndex = 8;
		// The transaction is stored in the menu fragment's shared field. fofMenu is shown as it is
		// and is never created here.
		this.leftMenuFragment.transaction = this.leftMenuFragment.getActivity().getSupportFragmentManager().beginTransaction();

		this.leftMenuFragment.transaction.replace(android.R.id.content, this.leftMenuFragment.fofMenu, "FOF");
		this.leftMenuFragment.transaction.addToBackStack(null);
		// These removals are queued after the replace but take effect together with it at commit.
		if (this.leftMenuFragment.getActivity().getSupportFragmentManager().findFragmentByTag("CHAT_MAIN") != null)
		{
			this.leftMenuFragment.transaction.remove(this.leftMenuFragment.getActivity().getSupportFragmentManager()
					.findFragmentByTag("CHAT_MAIN"));
		}

		// Each removed page's field is nulled, so its menu branch builds a new instance on the
		// next visit.
		if (this.leftMenuFragment.contactsFragment != null)
		{
			this.leftMenuFragment.transaction.remove(this.leftMenuFragment.contactsFragment);
			this.leftMenuFragment.contactsFragment = null;
		}
		if (this.leftMenuFragment.conversationFragment != null)
		{
			this.leftMenuFragment.transaction.remove(this.leftMenuFragment.conversationFragment);
			this.leftMenuFragment.conversationFragment = null;
		}
		if (this.leftMenuFragment.chatFragment != null)
		{
			this.leftMenuFragment.transaction.remove(this.leftMenuFragment.chatFragment);
			this.leftMenuFragment.chatFragment = null;
		}
		if (this.leftMenuFragment.mainFragment != null)
		{
			this.leftMenuFragment.transaction.remove(this.leftMenuFragment.mainFragment);
			this.leftMenuFragment.mainFragment = null;
		}
		if (this.leftMenuFragment.searchFragment != null)
		{
			this.leftMenuFragment.transaction.remove(this.leftMenuFragment.searchFragment);
			this.leftMenuFragment.searchFragment = null;
		}
		if (this.leftMenuFragment.premiumFragment != null)
		{
			this.leftMenuFragment.transaction.remove(this.leftMenuFragment.premiumFragment);
			this.leftMenuFragment.premiumFragment = null;
		}

		this.leftMenuFragment.transaction.commit();
		final Intent intent = new Intent("update_toogle");
		this.leftMenuFragment.getActivity().sendBroadcast(intent);
	}
}
