/*
 * Search screen fragment: the user types a name or number and picks a country, and a search task
 * is started for that query. onCreateView binds the views and may prefill the number and country
 * from the clipboard. onActivityCreated wires the keyboard, the country picker and the action bar
 * buttons, and onActivityResult takes the country picked in CountriesActivity. Package-level
 * fields such as searchText, countryCode, countryName and hostActivity are read directly by the
 * listener and receiver classes.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.network.NumberSearchTask;
import com.tormeria.whozcallinggdirectory.network.SearchTask;
import com.tormeria.whozcallinggdirectory.ui.reg.NabzEnterNumber;
import com.tormeria.whozcallinggdirectory.ui.result.SearchErrorActivity;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;
import com.tormeria.whozcallinggdirectory.utilities.NetworkUtils;

import java.util.Locale;
import java.util.regex.Pattern;

public final class SearchFragment extends SherlockFragment
{
	int pendingCount;
	public EditText searchText;
	private ImageView backgroundView;
	TextView searchButton;
	private ImageView searchIcon;
	Bundle resultData;
	SearchTask textSearchTask;
	NumberSearchTask phoneSearchTask;
	/**
	 * These start empty and are passed as they stand to every search task; onCreateView and
	 * onActivityResult overwrite them.
	 */
	String countryCode="";
	String countryName="";
	static String[] countryIsoCodes;
	public TextView countryText;
	int moreCount=0;
	/**
	 * Captured in onCreateView so the listeners and openSearchErrorActivity can reach the
	 * activity; it stays null until then.
	 */
	Activity hostActivity;
	
	private BroadcastReceiver captchaReceiver= new OpenCaptchaReceiver(this);

	@Override
	public void onPause() 
	{	
		// Balanced with onResume, so the receiver is only registered while the fragment is
		// resumed.
		getActivity().unregisterReceiver(captchaReceiver);
		super.onPause();
	}
	
	@Override
	public void onResume() 
	{
	
		IntentFilter filter=new IntentFilter();
		filter.addAction("open_captcha");
		filter.addAction("SET_EMPTY");
		// On API 33 and up, RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out; the flag does
		// not exist before that.
		if(Build.VERSION.SDK_INT>=33)
		getActivity().registerReceiver(captchaReceiver , filter, Context.RECEIVER_NOT_EXPORTED);
		else
		getActivity().registerReceiver(captchaReceiver , filter);
		
		super.onResume();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		
		searchText.setOnEditorActionListener(new SearchEditorActionListener(this));
		countryText.setOnClickListener(new CountryPickClickListener(this));
		
		ActionBar currentActionBar=getSherlockActivity().getSupportActionBar();
		currentActionBar.getCustomView().findViewById(R.id.search).setOnClickListener(new ActionBarSearchClickListener(this));
		currentActionBar.getCustomView().findViewById(R.id.closeButton).setOnClickListener(new ActionBarCloseClickListener(this, currentActionBar));
		
		currentActionBar.getCustomView().findViewById(R.id.chat).setVisibility(View.GONE);
		searchText.setTypeface(FontLoader.getLightFont(hostActivity));
		countryText.setTypeface(FontLoader.getLightFont(hostActivity));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View view= inflater.inflate(R.layout.fragment_search_text, container,false);
		backgroundView=(ImageView)view.findViewById(R.id.background);
		searchIcon=(ImageView)view.findViewById(R.id.icon_search);
		countryText=(TextView)view.findViewById(R.id.country_text);
		searchText=(EditText)view.findViewById(R.id.search_text);
		searchButton=(TextView)view.findViewById(R.id.search_Button);
		backgroundView=(ImageView)view.findViewById(R.id.background);
		hostActivity=getActivity();
		
		// Prefill the search with a number from the clipboard; otherwise load the country in the background
		ClipboardManager clipboard = (ClipboardManager)getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
		if(clipboard.getText()!=null)
		{
			String copiedNumber =clipboard.getText().toString();
			PhoneNumberUtil phoneUtil=PhoneNumberUtil.getInstance();
			
			TelephonyManager tm = (TelephonyManager) hostActivity.getSystemService(Context.TELEPHONY_SERVICE);
		    String countryISOCode= tm.getSimCountryIso();
			// The SIM country is mapped to its calling code and back to that code's main region,
			// so a Canadian SIM ("ca") gives code 1 and region "US". That region is then the
			// default for parsing numbers written without a plus.
			String simcardRegion =phoneUtil.getRegionCodeForCountryCode(phoneUtil.getCountryCodeForRegion(countryISOCode.toUpperCase(Locale.ENGLISH)));
			
			// A number is parsed only if it is possible for that region and made solely of digits,
			// with an optional leading minus. Anything else, such as text with a "+" or spaces,
			// starts CountryCodeLoader instead.
			if(phoneUtil.isPossibleNumber(copiedNumber,simcardRegion))
			{
				if(Pattern.matches("-?[0-9]+", copiedNumber)) 
				{

					
					try {
						    PhoneNumber phoneNumber = phoneUtil.parse(copiedNumber, simcardRegion);
							
							int isd=phoneNumber.getCountryCode();
							long nationNumber=phoneNumber.getNationalNumber();
							String regionCode =phoneUtil.getRegionCodeForCountryCode(isd);
							
							// Only the national part is shown in the search box, so the calling
							// code moves into countryCode and countryText.
							searchText.setText(nationNumber+"");
							
							countryIsoCodes=  NabzEnterNumber.regionCodes;
							// regionCodes and countryNames are parallel arrays. The loop has no
							// break, so the last match wins, and if nothing matches, countryName
							// keeps its earlier value.
							for(int i=0;i<countryIsoCodes.length;i++)
							{
								if(countryIsoCodes[i].equals(regionCode.toUpperCase(Locale.ENGLISH)))
								{		
									countryName=NabzEnterNumber.countryNames[i];
								}
							}
							countryCode=isd+"";
							countryText.setText(countryName+ " (" + isd+")");
							
					} 
					catch (NumberParseException e) 
					{
							// On a parse failure the search box and the country are left unchanged
							// and no loader is started.
							e.printStackTrace();
					}
					
				}
				else
				{
					if(Build.VERSION.SDK_INT>=11)
					new CountryCodeLoader(this, (byte) 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					else
					new CountryCodeLoader(this, (byte) 0).execute();	
				}
			}
			else
			{
				if(Build.VERSION.SDK_INT>=11)
				new CountryCodeLoader(this, (byte) 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				else
				new CountryCodeLoader(this, (byte) 0).execute();	
			}
		}
		else
		{
			if(Build.VERSION.SDK_INT>=11)
			new CountryCodeLoader(this, (byte) 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else
			new CountryCodeLoader(this, (byte) 0).execute();	
		}

		// The clipboard is emptied after every branch, so on the next onCreateView its empty text
		// is not a possible number and the loader path runs.
		clipboard.setText("");
	
		searchIcon.setOnClickListener(new SearchIconClickListener(this));
		searchButton.setOnClickListener(new SearchButtonClickListener(this));
		return view;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Code 90 is the country picker started by CountryPickClickListener. The "CODE" and "NAME"
		// from the returned "DATA" bundle replace the country, while a cancelled pick leaves it as
		// it was.
		if (resultCode == Activity.RESULT_OK && requestCode==90)
		{
			resultData = data.getBundleExtra("DATA");
			countryCode=resultData.getString("CODE");
			countryName=resultData.getString("NAME");
			searchText.requestFocus();
			countryText.setText(countryName + " ("+countryCode+")");
		}
	}
	
	/**
	 * Used when no network is available: it passes the query, moreCount, country name and code to
	 * SearchErrorActivity. Before onCreateView sets hostActivity it does nothing.
	 */
	final void openSearchErrorActivity()
	{
		if(hostActivity != null)
		{
			Bundle resultData = new  Bundle();
			
		    resultData.putString("SEARCH_TEXT", searchText.getText().toString());
	        resultData.putInt("MORE", moreCount);
		    resultData.putString("COUNTRY", countryName);
		    resultData.putString("CODE", countryCode);
	
		    Intent error=new Intent(hostActivity,SearchErrorActivity.class);
		    error.putExtra("DATA",resultData);
			startActivity(error);
			
		}
		
	}
	
	/**
	 * Called by the search icon, the search button and the action bar search. With no network it
	 * opens the error screen, and with empty or whitespace-only input it does nothing. Otherwise a
	 * query that AppUtilities.isDigits accepts after spaces are removed starts NumberSearchTask,
	 * and any other text goes unchanged to SearchTask.
	 */
	public void performSearch()
	{
		if(NetworkUtils.isNetworkAvailable(hostActivity))
		{
			if(!(searchText.getText().toString().trim().equals("")))
			{
				String searchTextValue=searchText.getText().toString().replace(" ", "");
				if(AppUtilities.isDigits(searchTextValue.trim()))
				{
					phoneSearchTask=new NumberSearchTask(hostActivity, searchTextValue, countryCode, 0,"", countryName,"");
					if(Build.VERSION.SDK_INT>=11)  
					phoneSearchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					else 
					phoneSearchTask.execute();
				}
				else
				{
					textSearchTask=new SearchTask(hostActivity, searchText.getText().toString(), countryCode, 0,"", countryName,"");
					if(Build.VERSION.SDK_INT>=11)  
					textSearchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					else 
					textSearchTask.execute();
				}
			
			}
		}
		else
		{
		   openSearchErrorActivity();
		}
		
		
	}
	
}
