/*
 * Screen that offers premium either through a free share option or a purchase, hiding each option
 * according to stored preferences and device checks. onCreate sets the fonts and click listeners,
 * initialises VunglePub, copies the intent extras into fields and registers an ad listener. Taps
 * open the AppUtilities share or payment dialog. A receiver for ACTION_SET_PREMIUM and
 * ACTION_FINISH_PREMIUM is registered in onResume and unregistered in onPause, so it listens only
 * while the screen is in the foreground. startPremiumRequest uses the stored extras to start a
 * MoRequestTask.
 */
package com.tormeria.whozcallinggdirectory.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.facebook.Session;
import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.network.MoRequestTask;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;
import com.tormeria.whozcallinggdirectory.utilities.NetworkUtils;
import com.vungle.sdk.VunglePub;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class UpgradePremiumActivity extends Activity implements View.OnClickListener{
	
	private TextView premiumFirstText, premiumSecondText, premiumBadge, noAds, freeContactRequets, supportWhozCalling, getForFree,
	buyPremium;
	private Activity activity;
	private Bundle extras;
	/**
	 * Filled from the intent extras in onCreate. All of them stay null when the intent carries no
	 * extras.
	 */
	private String name, mo, imageUrl, status, xmppServer, country, code, isChat, idServer, redundancy;
	String isShow;
	private MoRequestTask premiumTask;
	
	/**
	 * Created along with the activity, so the same receiver instance is registered in every
	 * onResume and unregistered in every onPause.
	 */
	private BroadcastReceiver premiumReceiver = new PremiumReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_upgrade_premium);

		VunglePub.init(UpgradePremiumActivity.this, AppConstants.packageName);
		
		premiumFirstText = (TextView) findViewById(R.id.get_premium_first);
		premiumSecondText = (TextView) findViewById(R.id.get_premium_second);
		premiumBadge = (TextView) findViewById(R.id.premium_badge);
		noAds = (TextView) findViewById(R.id.no_ads);
		freeContactRequets = (TextView) findViewById(R.id.get_free_contact_requests);
		supportWhozCalling = (TextView) findViewById(R.id.support_whozcalling);
		getForFree = (TextView) findViewById(R.id.get_for_free);
		buyPremium = (TextView) findViewById(R.id.buy_premium);
		
		premiumFirstText.setTypeface(FontLoader.getBoldFont(UpgradePremiumActivity.this));
		premiumSecondText.setTypeface(FontLoader.getLightFont(UpgradePremiumActivity.this));
		premiumBadge.setTypeface(FontLoader.getSemiboldFont(UpgradePremiumActivity.this));
		noAds.setTypeface(FontLoader.getSemiboldFont(UpgradePremiumActivity.this));
		freeContactRequets.setTypeface(FontLoader.getSemiboldFont(UpgradePremiumActivity.this));
		supportWhozCalling.setTypeface(FontLoader.getSemiboldFont(UpgradePremiumActivity.this));
		getForFree.setOnClickListener(this);
		buyPremium.setOnClickListener(this);
		
		activity = UpgradePremiumActivity.this;
		
		String shareFacebook, shareTwitter, watchVideo;
		shareFacebook = AppUtilities.getPrefString(getApplicationContext(), "SHAREFB");
		shareTwitter = AppUtilities.getPrefString(getApplicationContext(), "SHARETWITTER");
		watchVideo = AppUtilities.getPrefString(getApplicationContext(), "WATCHVIDEO");
		

		// getForFree is changed only when all three share flags are "0" or PREMIUM is "2";
		// otherwise it keeps the visibility set in the layout. With PREMIUM "2", it is shown only
		// when NBOFREQUEST is "0" or "-1", so an NBOFREQUEST of "5" hides it. With all three flags
		// "0" and PREMIUM not "2", it is hidden.
		if (shareFacebook.equals("0") && shareTwitter.equals("0") && watchVideo.equals("0")
				|| AppUtilities.getPrefString(ApplicationContext.getContext(), "PREMIUM").equals("2")) {
			if(AppUtilities.getPrefString(ApplicationContext.getContext(), "PREMIUM").equals("2")){
				if(!AppUtilities.getPrefString(ApplicationContext.getContext(), "NBOFREQUEST").equals("0") && 
						!AppUtilities.getPrefString(ApplicationContext.getContext(), "NBOFREQUEST").equals("-1")){
					getForFree.setVisibility(View.GONE);
				}else{
					getForFree.setVisibility(View.VISIBLE);
				}
			}else{
				getForFree.setVisibility(View.GONE);
			}
		}
		
		// startPremiumRequest later reads isChat, idServer and isShow from these fields.
		extras = getIntent().getExtras();
		if (extras != null) {
			name = extras.getString("NAME");
			mo = extras.getString("MO");
			imageUrl = extras.getString("IMAGEURL");
			status = extras.getString("STATUS");
			xmppServer = extras.getString("XMPPSERVER");
			country = extras.getString("COUNTRY");
			code = extras.getString("CODE");
			isChat = extras.getString("ISCHAT");
			idServer = extras.getString("IDSERVER");
			redundancy = extras.getString("REDUNDANCY");
			isShow = extras.getString("ISHOW");
		}
		
		VunglePub.setEventListener(new VungleAdListener(this));
		
		// A rooted device hides the purchase button. The KEY_HACKINGAPPS_EXIST preference is
		// checked only when the root check is false, and any non-empty value also hides the
		// button.
		if(AppUtilities.isRooted()){
			buyPremium.setVisibility(View.GONE);
		}else{
			String appsExist = AppUtilities.getPrefString(getApplicationContext(), "KEY_HACKINGAPPS_EXIST");
			if(!appsExist.equals("")){
				buyPremium.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Clicks from any view other than these two do nothing.
		switch (v.getId()) {
			case R.id.get_for_free:
				AppUtilities.showShareDialog(UpgradePremiumActivity.this);
				break;
			case R.id.buy_premium:
				AppUtilities.showPaymentDialog(UpgradePremiumActivity.this);
				break;
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// The billing helper sees the result first. Only when it does not handle the result do
			// the base class and the active session receive it inside this block.
			if (!AppUtilities.billingHelper.handleActivityResult(requestCode, resultCode, data)) {
				super.onActivityResult(requestCode, resultCode, data);

				Session session = Session.getActiveSession();
				session.onActivityResult(UpgradePremiumActivity.this, requestCode, resultCode, data);
			}
		} catch (Exception e) {

		}

		// This block passes the result to the active session again whatever the billing outcome
		// was. Exceptions in either block are swallowed, so a failure in the first does not stop
		// the second.
		try {
			Session session = Session.getActiveSession();
			session.onActivityResult(UpgradePremiumActivity.this, requestCode,
					resultCode, data);
		} catch (Exception e) {

		}
	}
	
	@Override
	protected void onPause() {
		unregisterReceiver(premiumReceiver);
		
		super.onPause();
	}

	public final void startPremiumRequest() {

		if (NetworkUtils.isNetworkAvailable(activity)) {
			String iIsChat = null;
			
			// isChat values "1" and "2" both become "1", and anything else becomes "0". For
			// example, "2" sends "1" and "3" sends "0".
			if(isChat.equals("1") || isChat.equals("2")){
				iIsChat = "1";
			}else{
				iIsChat = "0";
			}
			AppUtilities.getPrefString(activity, "userId");
			premiumTask = new MoRequestTask(activity, idServer, isShow, true, iIsChat);

			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				premiumTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				premiumTask.execute();
			}

		} else {
			// Without a network, the no-internet screen opens instead, and no task is created.
			if (activity != null) {
				startActivity(new Intent(activity, NoInternetActivity.class));
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The filter is rebuilt on every resume. It matches the same two actions that onPause
		// stops listening for.
		IntentFilter premiumFilter = new IntentFilter();
		premiumFilter.addAction("ACTION_SET_PREMIUM");
		premiumFilter.addAction("ACTION_FINISH_PREMIUM");
		
		registerReceiver(premiumReceiver, premiumFilter);
	}

}
