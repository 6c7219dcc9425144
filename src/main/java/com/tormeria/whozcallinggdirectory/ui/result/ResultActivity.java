/*
 * Shows server search results as a list and grows it page by page. onCreate parses the JSON from
 * the launch intent. An OK result for request 1001 starts a SearchTask for another page.
 * parseResults is public and appends rows, keeping a LOADMORE placeholder last when the server
 * reports more. On back, the newest matching rows are saved to search history in one transaction.
 * A ResultReceiver is registered in onResume and unregistered in onDestroy.
 */
package com.tormeria.whozcallinggdirectory.ui.result;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.adapters.ResultAdapter;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;
import com.tormeria.whozcallinggdirectory.model.CallerProfile;
import com.tormeria.whozcallinggdirectory.network.SearchTask;
import com.tormeria.whozcallinggdirectory.utilities.AppUtils;
import com.tormeria.whozcallinggdirectory.utilities.FontUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ResultActivity extends SherlockActivity {

	/**
	 * Guards onBackPressed against re-entry while a press is being handled; it is set back to true
	 * once the press completes.
	 */
	private boolean canHandleBack = true;

	// View var
	private TextView actionBarTitle;
	private TextView emptyView;
	private ImageButton backButton;

	// Object var
	ArrayList<CallerProfile> results;
	/**
	 * Page of the last request; 0 makes parseResults create a new adapter, any other value only
	 * refreshes it.
	 */
	int pageIndex = 0;
	int pendingCount = 0;
	AbsListView listView;
	String searchValue, countryCode, pendingNumber, searchCountry;
	/**
	 * Last ISMORE value read. It is not reset between parseResults calls, so an earlier "1"
	 * remains unless a later response carries another value.
	 */
	String moreFlag = "";
	Bundle resultData;
	String searchKeyword = "";

	// Instance of the result adapter
	ResultAdapter resultAdapter;

	DatabaseHelper historyDatabase;
	SearchTask searchTask;
	Activity activity;

	@Override
	protected void onPause() {
		
		super.onPause();
	}
	
	/**
	 * Registered in onResume for the update_favorites_results and open_captcha actions.
	 */
	private BroadcastReceiver updateReceiver = new ResultReceiver(this);

	@Override
	protected void onDestroy() {
		unregisterReceiver(updateReceiver);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only an OK result with request code 1001 starts a search. The returned DATA bundle
		// supplies country code, keyword, page and search country.
		if (resultCode == Activity.RESULT_OK && requestCode == 1001) {

			resultData = data.getBundleExtra("DATA");
			countryCode = resultData.getString("country_code");
			searchKeyword = resultData.getString("search_value");
			// Example: a returned more of 2 sets pageIndex to 2, so the next parseResults
			// refreshes the existing adapter instead of replacing it.
			pageIndex = resultData.getInt("more");
			searchCountry = resultData.getString("search_country");

			searchTask = new SearchTask(activity, searchKeyword, countryCode, pageIndex, "", searchCountry, "");
			if (Build.VERSION.SDK_INT >= 11) {
				searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}

			else {
				searchTask.execute();
			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter openFilter = new IntentFilter();
		openFilter.addAction("update_favorites_results");
		openFilter.addAction("open_captcha");
		registerReceiver(updateReceiver, openFilter);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result);
		activity = this;
		// Setup the custom action bar
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		final View customNav = getLayoutInflater().inflate(R.layout.action_bar_with_back, null);

		actionBarTitle = (TextView) customNav.findViewById(R.id.actionBarTitle);
		backButton = (ImageButton) customNav.findViewById(R.id.backButton);
		backButton.setOnClickListener(new BackClickListener(this));
		actionBarTitle.setTypeface(FontUtils.getTitleTypeface(activity));
		actionBarTitle.setText(getResources().getString(R.string.searchResult));

		getSupportActionBar().setCustomView(customNav);

		historyDatabase = DatabaseHelper.getInstance();

		listView = (AbsListView) findViewById(R.id.mGridView);
		emptyView = (TextView) findViewById(R.id.emptyView);

		// Get the result
		Bundle thisBundle = getIntent().getExtras();
		// Raw server response; the value "0" means no results.
		String dataFromWeb = thisBundle.getString("datafromweb");
		searchValue = thisBundle.getString("searchvalue");
		countryCode = thisBundle.getString("countrycode");
		searchCountry = thisBundle.getString("search_country");
		results = new ArrayList<CallerProfile>();
		// Parse the JSON results into the list
		parseResults(dataFromWeb);

		listView.setOnItemClickListener(new ResultItemClickListener(this));

	}

	@Override
	public void onBackPressed() {
		if (canHandleBack) {
			canHandleBack = false;
			// A back press while a search is running only cancels it and keeps the screen open; a
			// later press saves history and leaves.
			if ((searchTask != null) && (searchTask.getStatus() == AsyncTask.Status.RUNNING)) {
				searchTask.cancel(true);
			} else {

				// Lower bound of the save loop. Example: with 10 results, arraySize is 4, so
				// indexes 9 down to 4 are visited.
				int arraySize = 0;
				if (results.size() > 6) {
					arraySize = results.size() - 6;
				}
				// Save the latest results into the history
				try {

					historyDatabase.beginTransaction();
					for (int i = results.size() - 1; i >= arraySize; i--) {
						// A row is saved only when its address is non-empty and getBirthday()
						// returns "1" or "2".
						if (!results.get(i).address.equals("") && (results.get(i).getBirthday().equals("1") || results.get(i).getBirthday().equals("2"))) {
							String longitude = "0";
							String latitude = "0";
							// Non-empty LONGITUDE and LATITUDE preferences replace the "0"
							// defaults.
							if (!AppUtils.getPreference(getBaseContext(), "LONGITUDE").equals("")) {
								longitude = AppUtils.getPreference(getBaseContext(), "LONGITUDE");
							}
							if (!AppUtils.getPreference(getBaseContext(), "LATITUDE").equals("")) {
								latitude = AppUtils.getPreference(getBaseContext(), "LATITUDE");
							}
							// Adds the "0" address exclusion on top of the empty check above.
							if (!results.get(i).address.equals("0") && !results.get(i).address.equals(""))
								historyDatabase.insertSearchHistory(results.get(i).city, results.get(i).address, results.get(i).latitude, results.get(i).phone, results.get(i).country,
										results.get(i).longitude, results.get(i).getStatus(), results.get(i).zip, AppUtils.getCurrentDate(), countryCode, searchCountry, "0",
										results.get(i).getPhoto(), "0", longitude, latitude, results.get(i).getSecret());
						}
					}
					// Reached only when the whole loop completes without an exception;
					// endTransaction in the finally block runs in every case.
					historyDatabase.setTransactionSuccessful();

				} catch (Exception e) {
					// The transaction is ended in the finally block
				} finally {
					historyDatabase.endTransaction();
				}
				// The activity leaves only after the history write has been attempted.
				super.onBackPressed();

			}
			canHandleBack = true;
		}
	}

	/**
	 * Merges one server response into results. FIRST carries ISMORE flags, with the last one read
	 * winning, and SECOND carries the rows. A trailing LOADMORE entry is removed before new rows
	 * are appended and re-added when moreFlag is "1", so the placeholder stays last. Example: page
	 * 0 with 5 rows and ISMORE "1" gives 6 entries, the sixth being LOADMORE.
	 */
	public final void parseResults(String resultString) {
		try {
			// A response of "0" adds no rows and shows the empty view with the noresult text.
			if (!resultString.equals("0")) {
				JSONObject jsonResult;

				jsonResult = new JSONObject(resultString);
				JSONArray secondArray = jsonResult.getJSONArray("SECOND");
				JSONArray firstArray = jsonResult.getJSONArray("FIRST");
				for (int i = 0; i < firstArray.length(); i++) {
					try {
						JSONObject object = (JSONObject) firstArray.get(i);
						// Each FIRST element overwrites moreFlag; an element that fails is printed
						// and skipped.
						String isMoreFlag = object.get("ISMORE").toString();
						moreFlag = isMoreFlag;
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				// Drop the previous last entry (the load-more placeholder)
				if (results.size() > 0) {
					if (results.get(results.size() - 1).name.equals("LOADMORE")) {
						results.remove(results.size() - 1);
					}
				}

				for (int i = 0; i < secondArray.length(); i++) {
					JSONObject object = (JSONObject) secondArray.get(i);

					// Retrieve individual fields from the JSON object
					String name = object.get("NAME").toString();
					String phone = object.get("NUMBER").toString();
					// A number other than "0" or empty gets a leading "+", e.g. "441234" becomes
					// "+441234".
					if (!phone.equals("0") && !phone.equals("")) {
						phone = "+" + phone;
					}
					String thumbUrl = object.get("THUMBURL").toString();
					String imageUrl = object.get("IMAGEURL").toString();
					String status = object.get("STATUS").toString();
					String isChat = object.get("ISCHAT").toString();
					String xmppServer = object.get("XMPPSERVER").toString();
					// getString throws JSONException when a key is absent, ending the parse in the
					// outer catch; rows added before that point remain. The optString keys default
					// to an empty string instead.
					String premium = object.getString("REDUNDANCY").toString();
					String appId = object.getString("SHOW");
					String deprecated = object.getString("PREMIUM");
					String username = object.getString("USERNAME");
					String id = object.getString("APPID");
					String country = object.optString("LOCATION");
					String table = object.optString("TABLENAME");
					String itemId = object.optString("ID");
					// A STATUS of "0" is stored as an empty string.
					if (status.equals("0")) {
						status = "";
					}
					results.add(new CallerProfile("0", phone, name, xmppServer, status, imageUrl, thumbUrl, username, isChat, AppUtils.getCurrentDate(), countryCode, country, "0",
							premium, appId, deprecated, 0, "0", id, table, itemId));
				}

			} else {
				emptyView.setText(activity.getResources().getString(R.string.noresult));
				emptyView.setVisibility(View.VISIBLE);
			}
		} catch (JSONException jE) {
			jE.printStackTrace();
		}

		// Runs after a JSON error or an empty response too, so the placeholder depends only on
		// moreFlag.
		if (moreFlag.equals("1")) {
			results.add(new CallerProfile("LOADMORE", "LOADMORE", "LOADMORE", "LOADMORE", "LOADMORE", "LOADMORE", "LOADMORE", "LOADMORE", "LOADMORE", "LOADMORE",
					"LOADMORE", "LOADMORE", "LOADMORE", "LOADMORE", "LOADMORE", "LOADMORE", 1, "0", "LOADMORE", "LOADMORE", "LOADMORE"));
		}

		// pageIndex 0 installs a new adapter over results. Other pages only call
		// notifyDataSetChanged, and nothing happens if no adapter exists yet.
		if (pageIndex == 0) {
			resultAdapter = new ResultAdapter(activity, results);
			listView.setAdapter(resultAdapter);
		} else if (resultAdapter != null) {
			resultAdapter.notifyDataSetChanged();
		}

	}

}
