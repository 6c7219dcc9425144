/*
 * Premium screen that shows the benefits text, a "get for free" button that opens the share dialog
 * and a "buy premium" button that opens the payment dialog. Which buttons and quota text appear is
 * decided from string prefs when the view is built and again on each resume. While resumed, it
 * listens for "CHECK_FREE_VISIBILITY", whose PremiumRefreshTask applies the same rules to this
 * fragment's fields. Once the activity exists, it starts Vungle with a listener, broadcasts
 * "updata_actionbar" and initialises billing.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.ui.AppConstants;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;
import com.vungle.sdk.VunglePub;

import java.util.Arrays;
import java.util.List;

public final class FragmentPremium extends SherlockFragment implements
		View.OnClickListener {
	private static final List<String> PUBLISH_PERMISSIONS = Arrays
			.asList("publish_actions");
	private TextView premiumBenefits, noAdsText, contactsText,
			buyPremiumButton;
	/**
	 * Package-private, like subscriptionNumber, because PremiumRefreshTask sets their visibility
	 * and text directly.
	 */
	TextView getForFreeButton;
	TextView subscriptionNumber;
	boolean fbShared = false;
	boolean twitterShared = false;
	private PendingAction pendingAction = PendingAction.NONE;
	private BroadcastReceiver visibilityReceiver = new PremiumReceiver(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_premium, container,
				false);
		premiumBenefits = (TextView) view.findViewById(R.id.premium_benefits);
		contactsText = (TextView) view.findViewById(R.id.text_contacts);
		noAdsText = (TextView) view.findViewById(R.id.text_no_ads);

		premiumBenefits.setTypeface(FontLoader
				.getSemiboldFont(getActivity()));
		contactsText.setTypeface(FontLoader.getRegularFont(getActivity()));
		noAdsText.setTypeface(FontLoader.getRegularFont(getActivity()));

		
			getForFreeButton = (TextView) view
					.findViewById(R.id.get_for_free);
		

		buyPremiumButton = (TextView) view.findViewById(R.id.buy_premium);

		subscriptionNumber = (TextView) view
				.findViewById(R.id.subscription_number);
		getForFreeButton.setOnClickListener(this);
		
		

		// && binds tighter than ||, so this runs when SHAREFB, SHARETWITTER and WATCHVIDEO are all
		// "0", or when PREMIUM is "2". Inside, a PREMIUM of "2" shows the button only for an
		// NBOFREQUEST of "0" or "-1"; otherwise the button is hidden. With, say, SHAREFB "1" and
		// PREMIUM "0", neither branch runs and the layout's visibility stands.
		if ((AppUtilities.getPrefString(getActivity(),
				"SHAREFB").equals("0"))
				&& (AppUtilities.getPrefString(getActivity(),
						"SHARETWITTER").equals("0"))
				&& (AppUtilities.getPrefString(getActivity(),
						"WATCHVIDEO").equals("0"))
				|| AppUtilities.getPrefString(ApplicationContext.getContext(),
						"PREMIUM").equals("2")) {

			if (AppUtilities.getPrefString(ApplicationContext.getContext(),
					"PREMIUM").equals("2")) {
				if (AppUtilities.getPrefString(getActivity(),
						"NBOFREQUEST").equals("0")
						|| AppUtilities.getPrefString(getActivity(),
								"NBOFREQUEST").equals("-1")) {
					getForFreeButton.setVisibility(View.VISIBLE);
				} else {
					getForFreeButton.setVisibility(View.GONE);
				}
			} else {	
				getForFreeButton.setVisibility(View.GONE);
			}
		}
		// The buy button is hidden on a rooted device or when KEY_HACKINGAPPS_EXIST holds any
		// non-empty value; otherwise its layout visibility is kept.
		if (AppUtilities.isRooted())
			buyPremiumButton.setVisibility(View.GONE);
		else {
			String keyhack = AppUtilities.getPrefString(getActivity(),
					"KEY_HACKINGAPPS_EXIST");
			if (!keyhack.equals(""))
				buyPremiumButton.setVisibility(View.GONE);
		}

		buyPremiumButton.setOnClickListener(this);

		// Relies on the host activity's custom action bar view having both actionBarTitle and
		// text; the first is hidden and the second shows the Premium title.
		ActionBar actionBar = getSherlockActivity().getSupportActionBar();
		actionBar.getCustomView().findViewById(R.id.actionBarTitle)
				.setVisibility(View.GONE);
		TextView title = (TextView) actionBar.getCustomView().findViewById(
				R.id.text);
		title.setTypeface(FontLoader.getLightFont(getActivity()));
		title.setText(getResources().getString(R.string.Premium));
		title.setVisibility(View.VISIBLE);

		// Any NBOFREQUEST value other than "0" and "-1", for example "5", shows the quota message
		// from requestQuotaMessage.
		if (!AppUtilities.getPrefString(getActivity(),
				"NBOFREQUEST").equals("0")
				&& !AppUtilities.getPrefString(getActivity(),
						"NBOFREQUEST").equals("-1")) {

			TextView messageText = subscriptionNumber;

			String message = AppUtilities.requestQuotaMessage(getActivity());
			messageText.setText(message);
			messageText.setVisibility(View.VISIBLE);

		}

		return view;
	}

	@Override
	public void onClick(View v) {
		// Both buttons share this listener, so clicks are told apart by view id.
		switch (v.getId()) {
		case R.id.get_for_free:
			AppUtilities.showShareDialog(getActivity());
			break;

		case R.id.buy_premium:
			AppUtilities.showPaymentDialog(getActivity());
			break;

		}
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Vungle is set up each time the host activity is created, and the listener reacts when an
		// ad ends.
		VunglePub.init(this.getActivity(), AppConstants.packageName);
		VunglePub.setEventListener(new PremiumVungleListener(this));
		// This action string must match the receiving filter exactly as spelled.
		Intent intent = new Intent("updata_actionbar");
		getActivity().sendBroadcast(intent);

		AppUtilities.initBilling(getActivity());
	}

	@Override
	public final void onPause() {
		VunglePub.onPause();
		// Paired with the registration in onResume, so the receiver is live only while this
		// fragment is resumed.
		getActivity().unregisterReceiver(visibilityReceiver);
		super.onPause();
	}

	@Override
	public final void onResume() {
		super.onResume();
		VunglePub.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction("CHECK_FREE_VISIBILITY");
		getActivity().registerReceiver(visibilityReceiver, filter);
		// The quota and free-button checks repeat here, so prefs changed while the fragment was
		// paused show when it returns.
		if (!AppUtilities.getPrefString(getActivity(),
				"NBOFREQUEST").equals("0")
				&& !AppUtilities.getPrefString(getActivity(),
						"NBOFREQUEST").equals("-1")) {

			TextView messageText = subscriptionNumber;

			String message = AppUtilities.requestQuotaMessage(getActivity());
			messageText.setText(message);
			messageText.setVisibility(View.VISIBLE);

		}
		if ((AppUtilities.getPrefString(getActivity(),
				"SHAREFB").equals("0"))
				&& (AppUtilities.getPrefString(getActivity(),
						"SHARETWITTER").equals("0"))
				&& (AppUtilities.getPrefString(getActivity(),
						"WATCHVIDEO").equals("0"))
				|| AppUtilities.getPrefString(ApplicationContext.getContext(),
						"PREMIUM").equals("2")) {

			if (AppUtilities.getPrefString(ApplicationContext.getContext(),
					"PREMIUM").equals("2")) {

				if (AppUtilities.getPrefString(getActivity(),
						"NBOFREQUEST").equals("0")
						|| AppUtilities.getPrefString(getActivity(),
								"NBOFREQUEST").equals("-1")) {
					getForFreeButton.setVisibility(View.VISIBLE);

				} else {
					getForFreeButton.setVisibility(View.GONE);
				}
			} else {
				getForFreeButton.setVisibility(View.GONE);
				
			}
		}
		
	}
}
