/*
 * Background request that posts the user's stored MCC and MO, together with the requested number,
 * code and paging value, to the "SelectFofNb" endpoint, then decides on the main thread what to do
 * with the reply. A reply without a status code counts as data and reaches FofUserFragment through
 * FofUpdateRunnable. Status -1313 or -1414 builds a fresh task with the same arguments and passes
 * it to AppUtilities, and -1212 shows the not-registered dialog. Any other code, an empty body,
 * the literal "error" or invalid JSON is reported with sendReportA and announced with an
 * "ACTION_ERROR" broadcast.
 */
package com.tormeria.whozcallinggdirectory.ui.result;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;

import com.tormeria.whozcallinggdirectory.ui.AppConstants;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.HttpRequester;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public final class SelectFofTask extends AsyncTask<Void, Void, Void>
{
    private JSONObject params;
    private Activity activity;
    /**
     * Starts empty, so a run that never reaches the post, for example after a JSONException while
     * building params, ends in the empty-response error branch.
     */
    String response = "";
    private String code;
    /**
     * Created in the constructor, so the onCancelled overrides can close it.
     */
    private HttpRequester client;
    String url;
    /**
     * Sent as "MORE" and copied unchanged into any replacement task.
     */
    int more = 0;
    String requestedMo;
    final FofUserFragment fragment;

    @Override
    protected final Void doInBackground(Void... arg0)
    {
        return requestFofNumbers();
    }

    @Override
    protected final void onCancelled(Void result)
    {
        // onCancelled(Result) exists only from API 11; the no-argument overload further down
        // repeats the same steps for older releases.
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

        // Checks run in order: empty body, literal "error", invalid JSON, then status code. Each
        // failure gets the same report-and-broadcast handling.
        if (!response.equals(""))
        {
            if (!response.equals("error"))
            {
                if (AppUtilities.isValidJson(response))
                {
                    if (AppUtilities.hasStatusCode(response))
                    {
                        // Defaults to empty, so a status field that cannot be read falls through
                        // to the generic error branch.
                        String statusCode = "";
                        try
                        {
                            JSONObject obj = new JSONObject(response);
                            statusCode = obj.getString("STATUSCODE");

                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }

                        if (statusCode.equals("-1313"))
                        {
                            // The replacement copies fragment, activity, code, requested number
                            // and more, because an AsyncTask instance can execute only once.
                            SelectFofTask attempt = new SelectFofTask(fragment, activity, code, requestedMo,
                                    more);
                            AppUtilities.handleServerResponse(activity, response, attempt);
                        }
                        else if (statusCode.equals("-1212"))
                        {
                            AppUtilities.showNotRegisteredDialog(activity);
                        }
                        else if (statusCode.equals("-1414"))
                        {
                            SelectFofTask attempt = new SelectFofTask(fragment, activity, code, requestedMo,
                                    more);
                            AppUtilities.checkRegistration(activity, attempt);
                        }
                        else
                        {
                            // An unrecognized status code is reported with the request URL and
                            // params, and "ACTION_ERROR" tells listeners the fetch failed.
                            AppUtilities.sendReportA(url, params, response);
                            Intent intent = new Intent("ACTION_ERROR");
                            activity.sendBroadcast(intent);
                        }

                    }
                    else
                    {
                        // onPostExecute already runs on the main thread; posting delays the view
                        // update until the next pass of the message queue.
                        Handler handler = new Handler();
                        handler.post(new FofUpdateRunnable(SelectFofTask.this));
                    }

                }
                else
                {
                    AppUtilities.sendReportA(url, params, response);
                    Intent intent = new Intent("ACTION_ERROR");
                    activity.sendBroadcast(intent);
                }
            }
            else
            {
                AppUtilities.sendReportA(url, params, response);
                Intent intent = new Intent("ACTION_ERROR");
                activity.sendBroadcast(intent);
            }
        }
        else
        {
            AppUtilities.sendReportA(url, params, response);
            Intent intent = new Intent("ACTION_ERROR");
            activity.sendBroadcast(intent);
        }
    }

    public SelectFofTask(FofUserFragment fragment, Activity activity, String code, String requestedMo, int more)
    {
        super();
        this.fragment = fragment;
        this.activity = activity;
        this.code = code;
        this.more = more;
        this.requestedMo = requestedMo;
        client = new HttpRequester();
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
    }

    private Void requestFofNumbers()
    {
        // A new params object is built on each run and kept in the field, so onPostExecute can put
        // it in error reports.
        params = new JSONObject();
        try
        {
            params.put("MCC", AppUtilities.getPrefString(activity, "MCC"));
            params.put("MO", AppUtilities.getPrefString(activity, "MO"));
            params.put("REQUESTEDMO", requestedMo);
            params.put("CODE", code);
            params.put("MORE", more);
            // APPID and NEWFOF go out as the string "1", while MORE goes out as a number.
            params.put("APPID", "1");
            params.put("HANDSET", AppConstants.handsetType);
            params.put("NEWFOF", "1");
            url = AppConstants.securityUrl + "SelectFofNb";
            // post blocks this background thread until the server replies; its result becomes
            // response, which onPostExecute compares with "" and "error".
            response = client.post(url, params);

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return null;
    }

}
