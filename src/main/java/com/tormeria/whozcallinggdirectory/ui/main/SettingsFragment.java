/*
 * Settings screen that inflates a list of rows, sets the label fonts and sends every row click
 * through one onClick switch. Depending on the row, the click starts a settings activity, opens a
 * share or email chooser, opens a web page, or shows a chooser dialog. The blocked row builds a
 * Dialog and stores it in the package-visible dialog field. The two listeners attached to that
 * dialog's options start the blocked-chat or blocked-calls screen and dismiss the same dialog.
 * onActivityCreated retitles the host's custom action bar and broadcasts updata_actionbar, which
 * MainReceiver answers by calling updateActionBar. It also hides the privacy row when the
 * ISPRIVACYMOVISIBLE preference is "0".
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.chat.ChatSettingActivity;
import com.tormeria.whozcallinggdirectory.ui.WebViewActivity;
import com.tormeria.whozcallinggdirectory.ui.settings.AboutActivity;
import com.tormeria.whozcallinggdirectory.ui.settings.GeneralSettingActivity;
import com.tormeria.whozcallinggdirectory.ui.settings.LegalActivity;
import com.tormeria.whozcallinggdirectory.ui.settings.PhoneBookActivity;
import com.tormeria.whozcallinggdirectory.ui.settings.PrivacyNumberAcitivity;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;

public final class SettingsFragment extends SherlockFragment implements View.OnClickListener
{
	private TextView preferencesTitle;
	private TextView othersTitle;
	private TextView supportTitle;
	private RelativeLayout generalLayout;
	private RelativeLayout blockedLayout;
	private RelativeLayout updatePhoneBookLayout;
	private RelativeLayout privacyLayout;
	private RelativeLayout systemProfileLayout;
	private RelativeLayout tellFriendLayout;
	private RelativeLayout contactUsLayout;
	private RelativeLayout faqLayout;
	private RelativeLayout aboutLayout;
	private TextView generalText;
	private TextView blockText;
	private TextView updatePhoneBookText;
	private TextView privacyText;
	private TextView systemProfileText;
	private TextView tellFriendText;
	private TextView contactUsText;
	private TextView faqText;
	private TextView privacyPolicyText;
	private TextView aboutText;
	/**
	 * This is set in onCreateView and used as the context for fonts, the dialog, the inflater and
	 * preferences. The methods that use it depend on onCreateView having run first.
	 */
	private Activity activity;
	private RelativeLayout privacyPolicyLayout;
	private RelativeLayout termsLayout;
	private RelativeLayout legalLayout;
	private RelativeLayout badWordLayout;
	/**
	 * It is replaced each time the blocked row is clicked and read by BlockedChatClickListener and
	 * BlockedCallsClickListener to close the chooser. It stays null until that row has been
	 * clicked once.
	 */
	Dialog dialog;
	
    /**
     * Fragments need a public no-argument constructor so the framework can recreate them after a
     * configuration change or process restart.
     */
    public SettingsFragment()
    {
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
		activity = getActivity();
		
    	// attachToRoot is false because the fragment manager adds the returned view to the
    	// container itself.
    	View rootView = inflater.inflate(R.layout.fragment_gs, container, false);
    	preferencesTitle = (TextView)rootView.findViewById(R.id.preferences);
    	othersTitle = (TextView)rootView.findViewById(R.id.Others);
    	supportTitle = (TextView)rootView.findViewById(R.id.Support);
    	generalLayout = (RelativeLayout)rootView.findViewById(R.id.generalLayout);
    	blockedLayout = (RelativeLayout)rootView.findViewById(R.id.blockedLayout);
    	updatePhoneBookLayout = (RelativeLayout)rootView.findViewById(R.id.updatePhoneBookLayout);
    	privacyLayout = (RelativeLayout)rootView.findViewById(R.id.privacyLayout);
    	// R.id.SytemPorfileLayout keeps this spelling, which must match both the layout and the
    	// case in onClick.
    	systemProfileLayout = (RelativeLayout)rootView.findViewById(R.id.SytemPorfileLayout);
    	tellFriendLayout = (RelativeLayout)rootView.findViewById(R.id.tellFriendLayout);
    	contactUsLayout = (RelativeLayout)rootView.findViewById(R.id.ContactUsLayout);
    	faqLayout = (RelativeLayout)rootView.findViewById(R.id.FaqLayout);
    	privacyPolicyLayout = (RelativeLayout)rootView.findViewById(R.id.privacyPolicyLayout);
    	termsLayout = (RelativeLayout)rootView.findViewById(R.id.termsLayout);
    	legalLayout = (RelativeLayout)rootView.findViewById(R.id.LegalLayout);
    	badWordLayout = (RelativeLayout)rootView.findViewById(R.id.badWordLayout);
    	aboutLayout = (RelativeLayout)rootView.findViewById(R.id.AboutLayout);
    	generalText =  (TextView)rootView.findViewById(R.id.general);
    	blockText =  (TextView)rootView.findViewById(R.id.block);
    	updatePhoneBookText =  (TextView)rootView.findViewById(R.id.updatePhoneBook);
    	privacyText =  (TextView)rootView.findViewById(R.id.privacy);
    	systemProfileText =  (TextView)rootView.findViewById(R.id.SystemProfile);
    	tellFriendText =  (TextView)rootView.findViewById(R.id.TellFriend);
    	contactUsText =  (TextView)rootView.findViewById(R.id.ContactUs);
    	faqText =  (TextView)rootView.findViewById(R.id.FAQ);
    	privacyPolicyText =  (TextView)rootView.findViewById(R.id.privacyPolicy);
    	aboutText =  (TextView)rootView.findViewById(R.id.About);
    	
    	// Every label fetched above gets the regular typeface. The badWord, terms and legal rows
    	// have no text view looked up here, so their labels are not restyled.
    	generalText.setTypeface(FontLoader.getRegularFont(activity));
    	updatePhoneBookText.setTypeface(FontLoader.getRegularFont(activity));
    	privacyText.setTypeface(FontLoader.getRegularFont(activity));
    	systemProfileText.setTypeface(FontLoader.getRegularFont(activity));
    	tellFriendText.setTypeface(FontLoader.getRegularFont(activity));
    	contactUsText.setTypeface(FontLoader.getRegularFont(activity));
    	faqText.setTypeface(FontLoader.getRegularFont(activity));
    	privacyPolicyText.setTypeface(FontLoader.getRegularFont(activity));
    	aboutText.setTypeface(FontLoader.getRegularFont(activity));
    	preferencesTitle.setTypeface(FontLoader.getRegularFont(activity));
    	othersTitle.setTypeface(FontLoader.getRegularFont(activity));
    	supportTitle.setTypeface(FontLoader.getRegularFont(activity));
    	blockText.setTypeface(FontLoader.getRegularFont(activity));
    	
    	// All thirteen rows send their clicks to this fragment's onClick, which tells them apart
    	// by view id.
    	generalLayout.setOnClickListener(this);
    	
    	updatePhoneBookLayout.setOnClickListener(this);
    	privacyLayout.setOnClickListener(this);
    	tellFriendLayout.setOnClickListener(this);
    	
    	systemProfileLayout.setOnClickListener(this);
    	contactUsLayout.setOnClickListener(this);
    	faqLayout.setOnClickListener(this);
    	aboutLayout.setOnClickListener(this);
    	blockedLayout.setOnClickListener(this);
    	privacyPolicyLayout.setOnClickListener(this);
    	badWordLayout.setOnClickListener(this);
    	termsLayout.setOnClickListener(this);
    	legalLayout.setOnClickListener(this);

    	return rootView;
    }
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		// When this is called, the menu is cleared before the default handling, which removes any
		// items already added to it.
		menu.clear();
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) 
    {
    	super.onActivityCreated(savedInstanceState);

	    // The host must be a Sherlock activity whose action bar has a custom view with
	    // actionBarTitle and text children; otherwise these lookups throw.
	    ActionBar myActionBar = getSherlockActivity().getSupportActionBar();
	   
	    myActionBar.getCustomView().findViewById(R.id.actionBarTitle).setVisibility(View.GONE);
	    
	    TextView actionBartitle = (TextView)myActionBar.getCustomView().findViewById(R.id.text);
	    actionBartitle.setTypeface(FontLoader.getLightFont(activity));
	    actionBartitle.setText(getResources().getString(R.string.Settings));
	    actionBartitle.setVisibility(View.VISIBLE);
	    // The updata_actionbar action must keep this spelling to reach MainReceiver, which then
	    // calls the activity's updateActionBar.
	    Intent broadCasintent = new Intent("updata_actionbar");
		getActivity().sendBroadcast(broadCasintent);
		// Only the exact string "0" hides the privacy row; any other stored value leaves it
		// visible.
		if(AppUtilities.getPrefString(activity, "ISPRIVACYMOVISIBLE").equals("0"))
		{
			privacyLayout.setVisibility(View.GONE);
		}
    }
	
	@Override
	public void onClick(View v) {
		// Each case matches a row id that was given this fragment as its click listener in
		// onCreateView.
		switch(v.getId())
        {
            case R.id.generalLayout:
            	startActivity(new Intent(getActivity(), GeneralSettingActivity.class));
            	break;
            case R.id.privacyLayout:
            	startActivity(new Intent(getActivity(), PrivacyNumberAcitivity.class));
            	break;
            case R.id.blockedLayout:
            	// Each click builds a new dialog and overwrites the dialog field. In this layout,
            	// the views with ids Gallery and Camera open the blocked chats and the blocked
            	// calls screens.
            	dialog = new Dialog(activity,R.style.ThemeDialogCustom);
        		LayoutInflater inflaterImage = activity.getLayoutInflater(); 
        		View viewImage = inflaterImage.inflate(R.layout.dialog_chooser_block, null);
        		// Window features have to be requested before setContentView, so these two calls
        		// must stay in this order.
        		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        		dialog.setContentView(viewImage);
        		TextView gallery = (TextView)viewImage.findViewById(R.id.Gallery);
        		TextView camera = (TextView)viewImage.findViewById(R.id.Camera);
        		gallery.setTypeface(FontLoader.getSemiboldFont(activity));
        		camera.setTypeface(FontLoader.getSemiboldFont(activity));
        		gallery.setOnClickListener(new BlockedChatClickListener(this));
        		camera.setOnClickListener(new BlockedCallsClickListener(this));
        		dialog.show();
            	break;
            case R.id.updatePhoneBookLayout:
            	startActivity(new Intent(getActivity(), PhoneBookActivity.class));
            	break;
            case R.id.SytemPorfileLayout:
            	startActivity(new Intent(getActivity(), ChatSettingActivity.class));
            	break;
            case R.id.tellFriendLayout:
    		    // The shared message is the invite text, a space and the SHARELINK preference. It
    		    // goes through a system chooser titled with the inviteContacts string.
    		    String body = getResources().getString(R.string.invite_text) + " " + AppUtilities.getPrefString(ApplicationContext.getContext(),"SHARELINK");
    		    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
    	    	intent.setType("text/plain");
    	    	intent.putExtra(android.content.Intent.EXTRA_TEXT, body);
    	    	startActivity(Intent.createChooser(intent, getResources().getString(R.string.inviteContacts)));
            	break;
            case R.id.ContactUsLayout:
            	// The same address is used as the subject, the CC and the recipient. The text is
            	// empty, and the chooser is given no title.
            	String email = "support@appsite.example";
    		    Intent emailIntent = new Intent(Intent.ACTION_SEND);
    		    emailIntent.setType("message/rfc822");
    		    emailIntent.putExtra(Intent.EXTRA_SUBJECT, email);
    		    emailIntent.putExtra(Intent.EXTRA_CC, email);
    		    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
    		    emailIntent.putExtra(Intent.EXTRA_TEXT, "");
    		    startActivity(Intent.createChooser(emailIntent, null));
        		break;
            case R.id.FaqLayout:
            	   // This opens the support page in whatever app handles ACTION_VIEW for that URL.
            	   startActivity(new Intent(Intent.ACTION_VIEW, Uri
           			        .parse("http://www.appsite.example/support")));
           	break;
            case R.id.AboutLayout:
            	startActivity(new Intent(getActivity(), AboutActivity.class));
            	break;
            case R.id.privacyPolicyLayout:
            	startActivity(new Intent(Intent.ACTION_VIEW, Uri
         			    .parse("http://www.appsite.example/privacy")));
        		
         	break;
            case R.id.LegalLayout:
            	startActivity(new Intent(getActivity(), LegalActivity.class));
            	break;
            case R.id.termsLayout:
            	startActivity(new Intent(Intent.ACTION_VIEW, Uri
           		      .parse("http://www.appsite.example/terms")));
           		      	
            	break;
            case R.id.badWordLayout:
            	// Unlike the FAQ, privacy and terms rows, which open in an outside viewer, the
            	// bad-words page loads inside the app's WebViewActivity. It is passed through the
            	// URL extra.
            	final Intent sd = new Intent(getActivity(), WebViewActivity.class);
                sd.putExtra("URL", "http://request.appsite.example/badwords.aspx");
                startActivity(sd);
            	break;
     }
	}
}
