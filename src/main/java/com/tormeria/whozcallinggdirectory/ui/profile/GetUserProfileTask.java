/*
 * Background task that posts a profile lookup for one phone number to the API, copies the first
 * returned name entry into GetUserProfileActivity's fields, and inserts or updates the matching
 * conversation row in the local database. The constructor normalizes the number and shows either a
 * progress dialog or the inline progress bar. onPreExecute derives the country code, and
 * doInBackground builds the request and parses the reply. onPostExecute then either handles a
 * status reply (retry, registration or verification) or fills the activity's views from the fields
 * set in the background.
 */
package com.tormeria.whozcallinggdirectory.ui.profile;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;

import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;
import com.tormeria.whozcallinggdirectory.ui.AppConstants;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.HttpRequester;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Task to get user name and profile
 */
final class GetUserProfileTask extends AsyncTask
{
	/**
	 * These defaults stay in place when reading STATUSCODE fails, so the code checks in
	 * onPostExecute see -100 and match none of the known codes.
	 */
	private String statusCode = "-100", statusText = "Error",
			statusDescription = "Error", statusDescriptionAr = "Error",
			registrationCode, imei;
	private Context context;
	private HttpRequester serverRequest;
	/**
	 * Set just before the POST, and used as the prefix of the label in every status report.
	 */
	String requestUrl;
	/**
	 * True means the activity's progress bar is used instead of a dialog, and onPostExecute hides
	 * that bar again.
	 */
	boolean inlineProgress = false;
	/**
	 * requestParams is replaced by the parsed response only when the reply is valid JSON without a
	 * status code, and that is the one case that sends no report, so every report carries the
	 * request.
	 */
	private JSONObject requestParams, statusJson, nameEntry;
	private JSONArray namesArray;
	private String responseJson, searchNumber;
	/**
	 * Null when inlineProgress is true, which is why each dismiss is guarded.
	 */
	Dialog progressDialog;
	/**
	 * Shared with GetUserProfileActivity: the background thread writes the profile fields, and
	 * onPostExecute reads them back on the UI thread.
	 */
	final GetUserProfileActivity activity;

	@Override
	protected final Object doInBackground(final Object... params)
	{
		// Always returns null, because results travel through this task's fields and the
		// activity's fields instead.
		return requestProfile();
	}

	@Override
	protected final void onCancelled(final Object o)
	{
		super.onCancelled((Void) o);
		cancel(true);

		// The requester belongs to this task; a retry task builds its own in its constructor.
		if (serverRequest != null)
		{
			serverRequest.close();
		}
	}

	@Override
	protected final void onPostExecute(final Object o)
	{
		super.onPostExecute((Void) o);
		// There are three outcomes: a valid reply with a status code, a valid profile reply, or an
		// invalid reply that is only reported.
		if (AppUtilities.isValidJson(responseJson))
		{
			if (AppUtilities.hasStatusCode(responseJson))
			{
				// Set response json to parse
				String response = responseJson;

				try
				{
					// Parse status json node
					statusJson = new JSONObject(responseJson);
					statusCode = statusJson.getString("STATUSCODE");
					statusText = statusJson.getString("STATUS");
					statusDescription = statusJson
							.getString("STATUSDESCRIPTION");
					statusDescriptionAr = statusJson
							.getString("STATUSDESCRIPTIONAR");
				}
				catch (final JSONException e)
				{
					e.printStackTrace();
				}

				// handle the response, passing a new task for a retry
				if (statusCode.equals("-1313"))
				{
					// A fresh task with the same activity, number, context and progress mode is
					// passed on, because an AsyncTask instance can execute only once.
					GetUserProfileTask requestNew = new GetUserProfileTask(
							activity, searchNumber, context, inlineProgress);
					AppUtilities.handleServerResponse(
							activity.activity, responseJson,
							requestNew);
				}

				// to be executed if not registered
				else if (statusCode.equals("-1212"))
				{
					AppUtilities.showNotRegisteredDialog(activity.activity);
				}

				// to be executed if not verified
				else if (statusCode.equals("-1414"))
				{
					GetUserProfileTask requestNew = new GetUserProfileTask(
							activity, searchNumber, context, inlineProgress);
					AppUtilities.checkRegistration(activity.activity,
							requestNew);
				}

				// Send response status report
				AppUtilities.sendReport(requestUrl + "(GetUserProfileActivity)",
						requestParams, responseJson);

				// The dialog is dismissed after status handling for every code, including ones
				// matched by no branch.
				if (progressDialog != null)
				{
					progressDialog.dismiss();
				}
			}
			else
			{
				// This branch reads the fields doInBackground set; if NAMES was empty, they keep
				// the values the activity already held.
				activity.numberView.setText(searchNumber);

				// Both 0 and an empty string mean no status, so STATUS "0" shows the nostatus
				// string, while "Busy" is shown as is.
				if (activity.status.equals("0") || activity.status.equals(""))
				{
					activity.statusView.setText(activity.getResources().getString(
							R.string.nostatus));
				}
				else
				{
					activity.statusView.setText(activity.status);
				}
				activity.actionBarTitle.setText(activity.name);
				// The chat view shows only when ISCHAT is exactly the string 1; any other value,
				// null included, hides it.
				activity.chatView.setVisibility("1".equals(activity.isChat) ? View.VISIBLE : View.GONE);

				// A location of 0 clears the country text instead of displaying the digit.
				if (activity.location.equals("0"))
				{
					activity.countryView.setText("");
				}
				else
				{
					activity.countryView.setText(activity.location);
				}

				if (progressDialog != null)
				{
					progressDialog.dismiss();
				}
			}
		}
		else
		{
			// Send response failed status report
			AppUtilities.sendReport(requestUrl + "(GetUserProfileActivity)",
					requestParams, responseJson);

			if (progressDialog != null)
			{
				progressDialog.dismiss();
			}
		}

		// Runs whatever the reply was, so the inline bar is hidden once a non-cancelled task ends.
		if (inlineProgress)
		{
			activity.progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Creates and shows a dialog or changes a view, so the task must be built on the UI thread;
	 * the number is normalized here with the activity's context and again in onPreExecute with
	 * myCon.
	 */
	public GetUserProfileTask(final GetUserProfileActivity context,
			final String searchId, final Context myCon, final boolean isInline)
	{
		super();

		activity = context;

		searchNumber = AppUtilities.normalizeNumber(activity.activity, searchId);
		this.context = myCon;
		inlineProgress = isInline;

		// Initialize http utility object
		serverRequest = new HttpRequester();

		if (!isInline)
		{
			// Show progress dialog
			progressDialog = new Dialog(activity.activity,
					R.style.NewDialog);
			// Because the dialog is not cancelable, the listener below fires only when the dialog
			// is cancelled from code.
			progressDialog.setCancelable(false);
			progressDialog
					.setOnCancelListener(new GetUserProfileCancelListener(this));
			progressDialog.setContentView(R.layout.progressbar_view);
			progressDialog.show();
		}
		else
		{
			activity.progressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected final void onCancelled()
	{
		super.onCancelled();
		cancel(true);
		cancel(true);

		if (serverRequest != null)
		{
			serverRequest.close();
		}
	}

	@Override
	protected final void onPreExecute()
	{
		super.onPreExecute();

		// The country code is taken before the second normalization and is later sent as CODE.
		activity.registrationCode = AppUtilities.countryCodeOfNumber(context, searchNumber);
		searchNumber = AppUtilities.normalizeNumber(context, searchNumber);
	}

	/*
	 * Request profile from api
	 */
	private Void requestProfile()
	{
		// Initialize request json
		requestParams = new JSONObject();

		// Get device info
		imei = AppUtilities.deviceImei(context);
		// The IMSI_REG preference goes into this task's registrationCode and is sent as IMSI,
		// while the activity's registrationCode from onPreExecute is sent as CODE.
		registrationCode = AppUtilities.getPrefString(context, "IMSI_REG");

		// Add parameters to json object
		try
		{
			requestParams.put("KEY", "1");
			requestParams.put("MCC", AppUtilities.getPrefString(context, "MCC"));
			requestParams.put("MO", AppUtilities.getPrefString(context, "MO"));
			requestParams.put("SEARCH", searchNumber);
			requestParams.put("CONTACTAPPID", activity.contactAppId);
			requestParams.put("HANDSET", AppConstants.handsetType);
			requestParams.put("IMEI", imei);
			requestParams.put("CODE", activity.registrationCode);
			requestParams.put("IMSI", registrationCode);
			requestParams.put("VERSION", AppUtilities.appVersionName(context));
			requestParams.put("LONGITUDE",
					AppUtilities.getPrefString(context, "LONGITUDE"));
			requestParams.put("LATITUDE",
					AppUtilities.getPrefString(context, "LATITUDE"));
			requestParams.put("FORCALLERID", "0");
			requestParams.put("APPID", "1");

			// Make HTTP POST request to fetch profile
			requestUrl = AppConstants.apiUrl;

			// A blocking network call, which is why the request runs in doInBackground and not on
			// the UI thread.
			responseJson = serverRequest.post(requestUrl, requestParams);

			// Check if the response is valid
			if (!AppUtilities.isValidJson(responseJson)
					|| AppUtilities.hasStatusCode(responseJson))
			{
				// responseJson is left for onPostExecute, which reports invalid replies and
				// handles status replies; only plain profile replies are parsed below.
				return null;
			}
			requestParams = new JSONObject(responseJson);

			// Parse json data
			namesArray = requestParams.getJSONArray("NAMES");
			// Only the first entry is used; an empty array touches no activity field and no
			// conversation row.
			if (namesArray.length() > 0)
			{
				nameEntry = namesArray.getJSONObject(0);
				activity.name = nameEntry.getString("NAME");
				activity.isChat = nameEntry.getString("ISCHAT");
				activity.status = nameEntry.getString("STATUS");
				activity.imageUrl = nameEntry.getString("IMAGEURL");
				activity.thumbUrl = nameEntry.getString("THUMBURL");
				activity.mobile = nameEntry.getString("NUMBER");
				activity.xmppServer = nameEntry.getString("XMPPSERVER");
				activity.location = nameEntry.getString("LOCATION");
				nameEntry.optString("USERNAME");
				// optString yields an empty string when APPID is absent, whereas getString would
				// throw and end the parsing.
				String userAppId = nameEntry.optString("APPID");

				// NUMBER holds the international digits, so "15551234567" becomes "+15551234567".
				activity.mobile = AppUtilities.normalizeNumber(
						activity.getApplicationContext(), "+" + activity.mobile);

				// Stored in the row as a decimal string of epoch milliseconds.
				final long timeStamp = System.currentTimeMillis();

				// The lookup uses the activity's contactId, not the number just fetched.
				final Cursor convers = DatabaseHelper
						.searchConversationsById(activity.contactId);

				// check for existing chat
				if (convers.moveToNext())
				{
					String name = convers.getString(2);
					try
					{
						name = activity.name;
					}
					catch (final Exception e)
					{
						e.printStackTrace();
					}
					if (DatabaseHelper.updateConversation(convers.getLong(0),
							activity.contactId, name, "AndroiD", activity.thumbUrl,
							convers.getString(5), convers.getString(6),
							"" + timeStamp, "0", "chat_contact",
							convers.getString(10), activity.status,
							userAppId, activity.contactMo,
							activity.location))
					{
						activity.thumbUrl = activity.thumbUrl;

					}
				}
				else
				{
					DatabaseHelper
							.insertConversation(activity.contactId, activity.name,
									"AndroiD", activity.thumbUrl,
									activity.contactId, "", "" + timeStamp, "0",
									"chat_contact", "0", activity.status,
									userAppId, activity.contactMo,
									activity.location);
				}
				convers.close();

			}

		}
		catch (final JSONException e)
		{
			// Any missing required key, such as NAMES or NAME, lands here, and activity fields set
			// before the failing key keep their new values.
			e.printStackTrace();
		}

		return null;
	}
}
