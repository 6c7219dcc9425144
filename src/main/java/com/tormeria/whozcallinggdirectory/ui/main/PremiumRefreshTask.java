/*
 * Re-applies FragmentPremium's rules for the free button and the quota message, reaching the
 * fragment through the receiver that posted this task. The share flags and PREMIUM are read
 * through the application context, and NBOFREQUEST through the fragment's activity. Any exception
 * is printed and swallowed, which ends the refresh quietly.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.view.View;

import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

final class PremiumRefreshTask implements Runnable 
{
	final PremiumReceiver receiver;

	PremiumRefreshTask(PremiumReceiver receiver) 
	{
		this.receiver = receiver;
	}

	@Override
	public final void run() 
	{
		try 
		{
			// Same precedence as in the fragment: the branch runs when all three share flags are
			// "0" or PREMIUM is "2"; otherwise the button is left alone.
			if ((AppUtilities.getPrefString(
					ApplicationContext.getContext(),
					"SHAREFB").equals("0"))
					&& (AppUtilities.getPrefString(
							ApplicationContext.getContext(),
							"SHARETWITTER").equals("0"))
					&& (AppUtilities.getPrefString(
							ApplicationContext.getContext(),
							"WATCHVIDEO").equals("0"))
					|| AppUtilities.getPrefString(
							ApplicationContext.getContext(), "PREMIUM").equals(
							"2")) 
				{

				if (AppUtilities.getPrefString(
						ApplicationContext.getContext(), "PREMIUM").equals(
						"2")) 
				{

					if (AppUtilities.getPrefString(receiver.premiumFragment.getActivity(),
							"NBOFREQUEST").equals("0")
							|| AppUtilities.getPrefString(receiver.premiumFragment.getActivity(),
									"NBOFREQUEST").equals(
									"-1")) 
					{

						receiver.premiumFragment.getForFreeButton.setVisibility(View.VISIBLE);

					} else 
					{
						receiver.premiumFragment.getForFreeButton
								.setVisibility(View.GONE);
					}
				} else
					receiver.premiumFragment.getForFreeButton
							.setVisibility(View.GONE);
			}
			// This only shows the quota text; nothing here hides it again, so once shown it stays
			// visible.
			if (!AppUtilities.getPrefString(receiver.premiumFragment.getActivity(),
					"NBOFREQUEST").equals("0")
					&& !AppUtilities.getPrefString(receiver.premiumFragment.getActivity(),
							"NBOFREQUEST").equals("-1")) 
			{
				receiver.premiumFragment.subscriptionNumber.setText(AppUtilities.requestQuotaMessage(receiver.premiumFragment.getActivity()));
				receiver.premiumFragment.subscriptionNumber.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) 
		{			
			e.printStackTrace();
		}
	}
}
