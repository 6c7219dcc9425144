/*
 * Routes taps on the side menu to the screen each row names. A row is matched by comparing its
 * title text with localized string resources, and a title that matches none does nothing. Most
 * branches set the static pageIndex, open a transaction kept in the menu fragment's transaction
 * field and remove the CHAT_MAIN fragment and the other cached pages. They null those cache fields
 * so the next visit builds a fresh instance, replace the content with the chosen page, push it on
 * the back stack, commit, and broadcast update_toogle. Any exception is caught and ignored.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.conversation.ConversationListFragment;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

final class LeftMenuClickListener implements AdapterView.OnItemClickListener
{
	/**
	 * This is the owning menu fragment. It supplies the list adapter, the resources used for title
	 * matching, the host activity's fragment manager and the cache fields that every branch reads
	 * and clears.
	 */
	final LeftMenuFragment leftMenuFragment;

	LeftMenuClickListener(LeftMenuFragment leftMenuFragment)
	{
		this.leftMenuFragment = leftMenuFragment;
	}

	/**
	 * pos indexes the list adapter, so getItem(pos) returns the LeftMenuItem built for that row.
	 * parent, view and id go unused.
	 */
	@Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int pos, final long id)
    {
		// Everything runs inside this try, including the getActivity() calls. A failure part-way
		// commits nothing and leaves any fields already changed as they are.
		try
		{
			// Dispatch depends on the title text, so changing a menu title or its string resource
			// changes which branch runs.
			final LeftMenuItem item2 = (LeftMenuItem) this.leftMenuFragment.getListAdapter().getItem(pos);
			if (item2.title.toString().equals(this.leftMenuFragment.getResources().getString(R.string.home))) // Home
            {
				// Home hands off to goToMain(true) on the menu fragment and does not touch
				// pageIndex here.
				leftMenuFragment.goToMain(true);

			}
			else if (item2.title.toString().equals(this.leftMenuFragment.getResources().getString(R.string.Report)))
            {
				// Report is page 5. Its ReportListFragment is cached in chatFragment and shown
				// under the tag REPORT.
				LeftMenuFragment.pageIndex = 5;
				// The transaction lives in the shared field rather than a local, so it is begun
				// fresh here before any remove or replace is queued on it.
				this.leftMenuFragment.transaction = this.leftMenuFragment.getActivity().getSupportFragmentManager().beginTransaction();
				// CHAT_MAIN is found by tag because no cache field holds it. It is looked up again
				// to get the instance to remove.
				if (this.leftMenuFragment.getActivity().getSupportFragmentManager().findFragmentByTag("CHAT_MAIN") != null)
				{
					this.leftMenuFragment.transaction.remove(this.leftMenuFragment.getActivity().getSupportFragmentManager()
							.findFragmentByTag("CHAT_MAIN"));
				}
				// Each cached page other than the target is removed and its field set to null, so
				// the null check in that page's own branch creates a new instance next time.
				if (this.leftMenuFragment.mainFragment != null)
				{
					this.leftMenuFragment.transaction.remove(this.leftMenuFragment.mainFragment);
					this.leftMenuFragment.mainFragment = null;
				}
				if (this.leftMenuFragment.conversationFragment != null)
				{
					this.leftMenuFragment.transaction.remove(this.leftMenuFragment.conversationFragment);
					this.leftMenuFragment.conversationFragment = null;
				}
				if (this.leftMenuFragment.searchFragment != null)
				{
					this.leftMenuFragment.transaction.remove(this.leftMenuFragment.searchFragment);
					this.leftMenuFragment.searchFragment = null;
				}
				// fofMenu is removed but never nulled, so the people-you-may-know branch keeps
				// reusing the same instance.
				if (this.leftMenuFragment.fofMenu != null)
				{
					this.leftMenuFragment.transaction.remove(this.leftMenuFragment.fofMenu);
				}
				if (this.leftMenuFragment.premiumFragment != null)
				{
					this.leftMenuFragment.transaction.remove(this.leftMenuFragment.premiumFragment);
					this.leftMenuFragment.premiumFragment = null;
				}
				if (this.leftMenuFragment.contactsFragment != null)
				{
					this.leftMenuFragment.transaction.remove(this.leftMenuFragment.contactsFragment);
					this.leftMenuFragment.contactsFragment = null;
				}
				// Both arms replace and push the same way. The only difference is that a missing
				// ReportListFragment is created first, and replace swaps out whatever sits in
				// android.R.id.content.
				if (this.leftMenuFragment.chatFragment == null)
				{
					this.leftMenuFragment.chatFragment = new ReportListFragment();
					this.leftMenuFragment.transaction.replace(android.R.id.content, this.leftMenuFragment.chatFragment, "REPORT");
					this.leftMenuFragment.transaction.addToBackStack(null);
				}
				else
				{
					this.leftMenuFragment.transaction.replace(android.R.id.content, this.leftMenuFragment.chatFragment, "REPORT");
					this.leftMenuFragment.transaction.addToBackStack(null);
				}
				// Every queued remove, replace and back-stack entry is applied together by this
				// commit, which the fragment manager carries out later on the main thread.
				this.leftMenuFragment.transaction.commit();
				// The update_toogle broadcast tells any receiver registered for that action that
				// the menu switched pages.
				final Intent intent = new Intent("update_toogle");
				this.leftMenuFragment.getActivity().sendBroadcast(intent);
			}
			else if (item2.title.toString().equals(this.leftMenuFragment.getResources().getString(R.string.Favorites_small)))
            {
				// Favorites opens a separate FavoritesActivity instead of swapping a fragment, so
				// no transaction is begun and nothing is removed.
				this.leftMenuFragment.startActivity(new Intent(this.leftMenuFragment.getActivity(), FavoritesActivity.class));
				LeftMenuFragment.pageIndex = 0;
			}
			else if (item2.title.toString().equals(this.leftMenuFragment.getResources().getString(R.string.Settings)))
            {
				// Settings is page 6. Its SettingsFragment is cached in contactsFragment under the
				// tag SETTINGS, and unlike Report this branch also clears chatFragment.
				LeftMenuFragment.pageIndex = 6;
				this.leftMenuFragment.transaction = this.leftMenuFragment.getActivity().getSupportFragmentManager().beginTransaction();
				if (this.leftMenuFragment.getActivity().getSupportFragmentManager().findFragmentByTag("CHAT_MAIN") != null)
				{
					this.leftMenuFragment.transaction.remove(this.leftMenuFragment.getActivity().getSupportFragmentManager()
							.findFragmentByTag("CHAT_MAIN"));
				}
				if (this.leftMenuFragment.getActivity().getSupportFragmentManager().findFragmentByTag("CHAT_MAIN") != null)
				{
					this.leftMenuFragment.transaction.remove(this.leftMenuFragment.getActivity().getSupportFragmentManager()
							.findFragmentByTag("CHAT_MAIN"));
				}
				if (this.leftMenuFragment.mainFragment != null)
				{
					this.leftMenuFragment.transaction.remove(this.leftMenuFragment.mainFragment);
					this.leftMenuFragment.mainFragment = null;
				}
				if (this.leftMenuFragment.conversationFragment != null)
				{
					this.leftMenuFragment.transaction.remove(this.leftMenuFragment.conversationFragment);
					this.leftMenuFragment.conversationFragment = null;
				}
				if (this.leftMenuFragment.searchFragment != null)
				{
					this.leftMenuFragment.transaction.remove(this.leftMenuFragment.searchFragment);
					this.leftMenuFragment.searchFragment = null;
				}
				if (this.leftMenuFragment.fofMenu != null)
				{
					this.leftMenuFragment.transaction.remove(this.leftMenuFragment.fofMenu);
				}
				if (this.leftMenuFragment.premiumFragment != null)
				{
					this.leftMenuFragment.transaction.remove(this.leftMenuFragment.premiumFragment);
					this.leftMenuFragment.premiumFragment = null;
				}
				if (this.leftMenuFragment.chatFragment != null)
				{
					this.leftMenuFragment.transaction.remove(this.leftMenuFragment.chatFragment);
					this.leftMenuFragment.chatFragment = null;
				}
				// This is the same create-if-missing pattern as Report, keyed on contactsFragment.
				if (this.leftMenuFragment.contactsFragment == null)
				{
					this.leftMenuFragment.contactsFragment = new SettingsFragment();
					this.leftMenuFragment.transaction.replace(android.R.id.content, this.leftMenuFragment.contactsFragment, "SETTINGS");
					this.leftMenuFragment.transaction.addToBackStack(null);
				}
				else
				{
					this.leftMenuFragment.transaction.replace(android.R.id.content, this.leftMenuFragment.contactsFragment, "SETTINGS");
					this.leftMenuFragment.transaction.addToBackStack(null);
				}
				// Commit and broadcast follow the same order as in every branch: the transaction
				// first, then update_toogle.
				this.leftMenuFragment.transaction.commit();
				final Intent intent = new Intent("update_toogle");
				this.leftMenuFragment.getActivity().sendBroadcast(intent);
			}
			else if (item2.title.toString().equals(this.leftMenuFragment.getResources().getString(R.string.chat)))
            {

				// Chat is page 1 and shows a ConversationListFragment. Its removals are queued in
				// a different order from the other branches, which changes nothing because all of
				// them are applied together at commit.
				this.leftMenuFragment.transaction = this.leftMenuFragment.getActivity().getSupportFragmentManager().beginTransaction();
				if (this.leftMenuFragment.getActivity().getSupportFragmentManager().findFragmentByTag("CHAT_MAIN") != null)
				{
					this.leftMenuFragment.transaction.remove(this.leftMenuFragment.getActivity().getSupportFragmentManager()
							.findFragmentByTag("CHAT_MAIN"));
				}
				LeftMenuFragment.pageIndex = 1;
				// Chat removes and nulls contactsFragment, so returning to Settings afterwards
				// builds a new SettingsFragment.
				if (this.leftMenuFragment.contactsFragment != null)
				{
					this.leftMenuFragment.transaction.remove(this.leftMenuFragment.contactsFragment);
					this.leftMenuFragment.contactsFragment = null;
				}
				if (this.leftMenuFragment.mainFragment != null)
				{
					this.leftMenuFragment.transaction.remove(this.leftMenuFragment.mainFragment);
					this.leftMenuFragment.mainFragment = null;
				}
				if (this.leftMenuFragment.fofMenu != null)
				{
					this.leftMenuFragment.transaction.remove(this.leftMenuFragment.fofMenu);
				}

				if (this.leftMenuFragment.premiumFragment != null)
				{
					this.leftMenuFragment.transaction.remove(this.leftMenuFragment.premiumFragment);
					this.leftMenuFragment.premiumFragment = null;
				}

				if (this.leftMenuFragment.searchFragment != null)
				{
					this.leftMenuFragment.transaction.remove(this.leftMenuFragment.searchFragment);
					this.leftMenuFragment.searchFragment = null;
				}
				if (this.leftMenuFragment.chatFragment != null)
				{
					this.leftMenuFragment.transaction.remove(this.leftMenuFragment.chatFragment);
					this.leftMenuFragment.chatFragment = null;
				}
				// The ConversationListFragment is held in conversationFragment under the tag "CHAT".
				if (this.leftMenuFragment.conversationFragment == null)
				{
					this.leftMenuFragment.conversationFragment = new ConversationListFragment();

					this.leftMenuFragment.transaction.replace(android.R.id.content, this.leftMenuFragment.conversationFragment, "CHAT");
					this.leftMenuFragment.transaction.addToBackStack(null);
				}
				else
				{
					this.leftMenuFragment.transaction.replace(android.R.id.content, this.leftMenuFragment.conversationFragment, "CHAT");
					this.leftMenuFragment.transaction.addToBackStack(null);
				}
				this.leftMenuFragment.transaction.commit();
				final Intent intent = new Intent("update_toogle");
				this.leftMenuFragment.getActivity().sendBroadcast(intent);
			}
			//notifications
			else if (item2.title.toString().equals(this.leftMenuFragment.getResources().getString(R.string.notifications)))
            {

				// Notifications is page 4. It opens its transaction, then marks notifications as
				// seen before queuing any fragment changes.
				this.leftMenuFragment.transaction = this.leftMenuFragment.getActivity().getSupportFragmentManager().beginTransaction();
				// savePref is called with "1" and NOTIFICATION_FIRSTIME every time this row is
				// chosen, not only the first time.
				AppUtilities.savePref(this.leftMenuFragment.getActivity(), "1", "NOTIFICATION_FIRSTIME");
				// Menu rows 4 and 5 have their badge counts zeroed by position, so the static
				// menuItems list needs at least six entries in a fixed order. A count of 0 makes
				// LeftMenuAdapter hide those badges once notifyDataSetChanged redraws the list.
				LeftMenuFragment.menuItems.get(4).count = 0;
				LeftMenuFragment.menuItems.get(5).count = 0;
				LeftMenuFragment.menuAdapter.notifyDataSetChanged();

				LeftMenuFragment.pageIndex = 4;
				if (this.leftMenuFragment.getActivity().getSupportFragmentManager().findFragmentByTag("CHAT_MAIN") != null)
				{
					this.leftMenuFragment.transaction.remove(this.leftMenuFragment.getActivity().getSupportFragmentManager()
							.findFragmentByTag("CHAT_MAIN"));
				}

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
				if (this.leftMenuFragment.searchFragment != null)
				{
					this.leftMenuFragment.transaction.remove(this.leftMenuFragment.searchFragment);
					this.leftMenuFragment.searchFragment = null;
				}
				if (this.leftMenuFragment.chatFragment != null)
				{
					this.leftMenuFragment.transaction.remove(this.leftMenuFragment.chatFragment);
					this.leftMenuFragment.chatFragment = null;
				}
				if (this.leftMenuFragment.fofMenu != null)
				{
					this.leftMenuFragment.transaction.remove(this.leftMenuFragment.fofMenu);
				}
				if (this.leftMenuFragment.premiumFragment != null)
				{
					this.leftMenuFragment.transaction.remove(this.leftMenuFragment.premiumFragment);
					this.leftMenuFragment.premiumFragment = null;
				}
				// The NotificationsFragment is cached in mainFragment and shown under the tag
				// NOTIFICATIONS. It is created only when mainFragment is null.
				if (this.leftMenuFragment.mainFragment == null)
				{
					this.leftMenuFragment.mainFragment = new NotificationsFragment();
					this.leftMenuFragment.transaction.replace(android.R.id.content, this.leftMenuFragment.mainFragment, "NOTIFICATIONS");
					this.leftMenuFragment.transaction.addToBackStack(null);
				}
				else
				{
					this.leftMenuFragment.transaction.replace(android.R.id.content, this.leftMenuFragment.mainFragment, "NOTIFICATIONS");
					this.leftMenuFragment.transaction.addToBackStack(null);
				}
				this.leftMenuFragment.transaction.commit();
				final Intent intent = new Intent("update_toogle");
				this.leftMenuFragment.getActivity().sendBroadcast(intent);
			}

			else if (item2.title.toString().equals(this.leftMenuFragment.getResources().getString(R.string.History)))
            {

				// History is page 3. Its HistoryFragment is cached in searchFragment and shown
				// under the tag HISTORY.
				LeftMenuFragment.pageIndex = 3;
				this.leftMenuFragment.transaction = this.leftMenuFragment.getActivity().getSupportFragmentManager().beginTransaction();
				if (this.leftMenuFragment.getActivity().getSupportFragmentManager().findFragmentByTag("CHAT_MAIN") != null)
				{
					this.leftMenuFragment.transaction.remove(this.leftMenuFragment.getActivity().getSupportFragmentManager()
							.findFragmentByTag("CHAT_MAIN"));
				}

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
				if (this.leftMenuFragment.fofMenu != null)
				{
					this.leftMenuFragment.transaction.remove(this.leftMenuFragment.fofMenu);
				}
				if (this.leftMenuFragment.premiumFragment != null)
				{
					this.leftMenuFragment.transaction.remove(this.leftMenuFragment.premiumFragment);
					this.leftMenuFragment.premiumFragment = null;
				}

				// searchFragment is kept only by this branch; every other fragment-swapping branch
				// removes and nulls it.
				if (this.leftMenuFragment.searchFragment == null)
				{
					this.leftMenuFragment.searchFragment = new HistoryFragment();
					this.leftMenuFragment.transaction.replace(android.R.id.content, this.leftMenuFragment.searchFragment, "HISTORY");
					this.leftMenuFragment.transaction.addToBackStack(null);
				}
				else
				{
					this.leftMenuFragment.transaction.replace(android.R.id.content, this.leftMenuFragment.searchFragment, "HISTORY");
					this.leftMenuFragment.transaction.addToBackStack(null);
				}
				this.leftMenuFragment.transaction.commit();
				final Intent intent = new Intent("update_toogle");
				this.leftMenuFragment.getActivity().sendBroadcast(intent);
			}
			else if (item2.title.toString().equals(this.leftMenuFragment.getResources().getString(R.string.Premium)))
            {

				// Premium is page 7 and shows a FragmentPremium cached in premiumFragment under
				// the tag PREMIUM. It is the only branch that keeps premiumFragment.
				LeftMenuFragment.pageIndex = 7;
				this.leftMenuFragment.transaction = this.leftMenuFragment.getActivity().getSupportFragmentManager().beginTransaction();
				if (this.leftMenuFragment.getActivity().getSupportFragmentManager().findFragmentByTag("CHAT_MAIN") != null)
				{
					this.leftMenuFragment.transaction.remove(this.leftMenuFragment.getActivity().getSupportFragmentManager()
							.findFragmentByTag("CHAT_MAIN"));
				}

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
				if (this.leftMenuFragment.fofMenu != null)
				{
					this.leftMenuFragment.transaction.remove(this.leftMenuFragment.fofMenu);
				}
				if (this.leftMenuFragment.searchFragment != null)
				{
					this.leftMenuFragment.transaction.remove(this.leftMenuFragment.searchFragment);
					this.leftMenuFragment.searchFragment = null;
				}

				// Same create-if-missing pattern, so a FragmentPremium survives only until another
				// page is chosen.
				if (this.leftMenuFragment.premiumFragment == null)
				{
					this.leftMenuFragment.premiumFragment = new FragmentPremium();
					this.leftMenuFragment.transaction.replace(android.R.id.content, this.leftMenuFragment.premiumFragment, "PREMIUM");
					this.leftMenuFragment.transaction.addToBackStack(null);
				}
				else
				{
					this.leftMenuFragment.transaction.replace(android.R.id.content, this.leftMenuFragment.premiumFragment, "PREMIUM");
					this.leftMenuFragment.transaction.addToBackStack(null);
				}

				this.leftMenuFragment.transaction.commit();
				final Intent intent = new Intent("update_toogle");
				this.leftMenuFragment.getActivity().sendBroadcast(intent);
			}
			else if (item2.title.toString().equals(this.leftMenuFragment.getResources().getString(R.string.peopleYouMayKnow_small)))
            {

				// People you may know is page 8. Its replace with fofMenu is queued before the
				// removals, but commit applies all of them as one unit.
				LeftMenuFragment.pageIndex = 8;
				this.leftMenuFragment.transaction = this.leftMenuFragment.getActivity().getSupportFragmentManager().beginTransaction();

				// Both arms are identical and neither creates fofMenu, so whatever instance the
				// menu fragment already holds is the one shown.
				if (this.leftMenuFragment.fofMenu == null)
				{
					this.leftMenuFragment.transaction.replace(android.R.id.content, this.leftMenuFragment.fofMenu, "FOF");
					this.leftMenuFragment.transaction.addToBackStack(null);
				}
				else
				{
					this.leftMenuFragment.transaction.replace(android.R.id.content, this.leftMenuFragment.fofMenu, "FOF");
					this.leftMenuFragment.transaction.addToBackStack(null);
				}
				if (this.leftMenuFragment.getActivity().getSupportFragmentManager().findFragmentByTag("CHAT_MAIN") != null)
				{
					this.leftMenuFragment.transaction.remove(this.leftMenuFragment.getActivity().getSupportFragmentManager()
							.findFragmentByTag("CHAT_MAIN"));
				}

				// fofMenu is the only cache left alone here because it is the page being shown.
				// All the others are removed and nulled.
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

				// As in every branch, a single commit applies the whole batch before the
				// update_toogle broadcast goes out.
				this.leftMenuFragment.transaction.commit();
				final Intent intent = new Intent("update_toogle");
				this.leftMenuFragment.getActivity().sendBroadcast(intent);
			}

		}
		catch (final Exception e)
		{

		}

	}
}
