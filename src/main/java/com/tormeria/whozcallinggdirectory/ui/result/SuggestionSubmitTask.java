/*
 * Sends a suggestion to the "InsertNewNumbers" endpoint while a non-cancelable progress dialog is
 * shown, then acts on the reply's status code on the main thread. onPreExecute creates the HTTP
 * client and the dialog, submitNumber posts device and registration details with the activity's
 * searchCode, searchName, number and code, and onPostExecute dismisses the dialog before reading
 * the reply. Status "1" thanks the user and finishes the screen, "-1900" shows the server's
 * description, "-1313" and "-1414" hand a fresh task to AppUtilities, and "-1212" shows the
 * not-registered dialog. Other failures show an error toast, file a report, or both.
 */
package com.tormeria.whozcallinggdirectory.ui.result;

import android.app.Dialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.ui.AppConstants;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.HttpRequester;

import org.json.JSONException;
import org.json.JSONObject;

final class SuggestionSubmitTask extends AsyncTask<Void, Void, Void>
{
    final NoResultFound_SuggestionActivity activity;
    /**
     * Starts empty and stays empty if submitNumber fails, because that method swallows every
     * exception.
     */
    String response = "";
    Dialog dialog;
    String url;
    private JSONObject params;
    /**
     * Created in onPreExecute, not the constructor, so it stays null until the task executes; the
     * onCancelled overrides check for that.
     */
    private HttpRequester client;
    private String statusCode = null;
    private String statusDescription = "";

    @Override
    protected final Void doInBackground(Void... arg0)
    {
        return submitNumber();
    }

    @Override
    protected final void onCancelled(Void result)
    {
        super.onCancelled(result);
        this.cancel(true);
        if (client != null)
        {
            client.close();
        }
    }

    @Override
    protected final void onPostExecute(Void result)
    {
        super.onPostExecute(result);

        // The dialog is dismissed before any branch, so it never outlives the request, whatever
        // the outcome.
        if (dialog != null)
        {
            dialog.dismiss();
        }
        // Unlike SelectFofTask, an empty response is not tested here; only the literal "error"
        // skips the JSON checks.
        if (!response.equals("error"))
        {
            if (AppUtilities.isValidJson(response))
            {
                // Valid JSON without a status code does nothing beyond the dismissed dialog: no
                // toast and no report.
                if (AppUtilities.hasStatusCode(response))
                {
                    JSONObject obj =null;
                    try
                    {
                         obj = new JSONObject(response);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    // optString returns "" instead of throwing when a key is absent, so an empty
                    // status falls to the final else with an error toast and a report.
                    statusCode = obj.optString("STATUSCODE");
                    // Read up front but shown only in the "-1900" branch.
                    statusDescription = obj.optString("STATUSDESCRIPTION");
                    if (statusCode != null)
                    {

                        // On "1" the suggestion dialog closes, a thanks toast shows, and the
                        // screen held in activity.activity finishes.
                        if (statusCode.equals("1"))
                        {
                            if (activity.suggestDialog != null)
                            {
                                activity.suggestDialog.cancel();
                            }
                            Toast.makeText(activity.activity,
                                    R.string.thanks_message,
                                    Toast.LENGTH_LONG).show();
                            activity.activity.finish();
                        }
                        else if (statusCode.equals("-1900"))
                        {
                            if (activity.suggestDialog != null)
                            {
                                activity.suggestDialog.cancel();
                            }
                            Toast.makeText(activity.activity,
                                    statusDescription, Toast.LENGTH_LONG)
                                    .show();
                            AppUtilities.sendReportA(url, params, response);
                        }
                        else if (statusCode.equals("-1313"))
                        {

                            // A new task is needed because an AsyncTask runs only once; it reads
                            // the activity fields again, so the retry sends their current values.
                            SuggestionSubmitTask attempt = new SuggestionSubmitTask(
                                    activity);
                            AppUtilities.handleServerResponse(activity.activity, response,
                                    attempt);

                        }

                        else if (statusCode.equals("-1212"))
                        {
                            AppUtilities.showNotRegisteredDialog(activity.activity);
                        }
                        else if (statusCode.equals("-1414"))
                        {
                            SuggestionSubmitTask attempt = new SuggestionSubmitTask(
                                    activity);
                            AppUtilities.checkRegistration(activity.activity, attempt);
                        }
                        else
                        {
                            Toast.makeText(activity.activity,
                                    R.string.ErrorLabel, Toast.LENGTH_LONG)
                                    .show();
                            AppUtilities.sendReportA(url, params, response);

                        }

                    }
                    else
                    {
                        // status code is null thats we need to log a bug
                        AppUtilities.sendReportA(url, params, response);

                    }

                }

            }
            else
            {
                // Invalid JSON gets both an error toast and a report carrying the URL, params and
                // raw reply.
                Toast.makeText(activity.activity, R.string.ErrorLabel,
                        Toast.LENGTH_LONG).show();
                AppUtilities.sendReportA(url, params, response);
            }
        }
        else
        {
            // The literal "error" reply skips parsing and goes straight to report and toast.
            AppUtilities.sendReportA(url, params, response);
            Toast.makeText(activity.activity, R.string.ErrorLabel,
                    Toast.LENGTH_LONG).show();
        }
    }

    SuggestionSubmitTask(NoResultFound_SuggestionActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    protected final void onCancelled()
    {
        super.onCancelled();
        this.cancel(true);
        if (client != null)
        {
            client.close();
        }
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        client = new HttpRequester();
        // The dialog uses the progressbar_view layout. setCancelable(false) blocks the back
        // button, so the cancel listener fires only when code calls cancel() on the dialog.
        dialog = new Dialog(activity.activity, R.style.NewDialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new SuggestionDialogCancelListener(this));
        dialog.setContentView(activity.activity.getLayoutInflater().inflate(
                R.layout.progressbar_view, null));
        dialog.show();
    }

    private Void submitNumber()
    {
        params = new JSONObject();
        try
        {
            // Combines stored preferences (MO, MCC, MNC, IMSI_REG), device data such as version
            // and IMEI, and the four activity fields that SuggestionSubmitListener fills or the
            // activity holds.
            params.put("MO", AppUtilities.getPrefString(activity.activity, "MO"));
            params.put("MCC", AppUtilities.getPrefString(activity.activity, "MCC"));
            params.put("MNC", AppUtilities.getPrefString(activity.activity, "MNC"));
            params.put("HANDSET", AppConstants.handsetType);
            params.put("VERSION", AppUtilities.appVersionName(activity.activity));
            params.put("APPID", "1");
            params.put("IMEI", AppUtilities.deviceImei(activity.activity));
            params.put("IMSI", AppUtilities.getPrefString(activity.activity,
                    "IMSI_REG"));

            // When the task is started from SuggestionSubmitListener, one of COMPANY and NAME is
            // always "0".
            params.put("COMPANY", activity.searchCode);
            params.put("NAME", activity.searchName);
            params.put("NUMBER", activity.number);
            params.put("CODE", activity.code);

            url = AppConstants.securityUrl + "InsertNewNumbers";
            // Any exception while building or posting is swallowed, which leaves response at its
            // earlier value, normally "".
            response = client.post(url, params);

        }
        catch (Exception e)
        {
        }
        return null;
    }

}
