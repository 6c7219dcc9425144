/*
 * Loads nearby places and a street address for the activity's last known location off the UI
 * thread, then hands both to PlacesResultRunnable. Pre-execute clears the place list and shows a
 * blocking progress dialog. The background step writes placesResponse and address, and
 * post-execute dismisses the dialog and posts the handler. lookupAddress returns null on every
 * path, so all results travel through fields.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.app.ProgressDialog;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.text.Html;

import com.mapv2.utils.PlacesFetcher;
import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.R;

import java.util.List;
import java.util.Locale;

final class ReverseGeocodeTask extends AsyncTask {
	Geocoder geocoder;
	final ShareLocationActivity activity;
	/**
	 * Starts as a single space, so the two lines "1 Main St" and "Springfield" build " 1 Main St
	 * Springfield ".
	 */
	String address = " ";
	String myLocationLabel;

	@Override
	protected final Object doInBackground(Object[] paramVarArgs) {
		return lookupAddress();
	}

	@Override
	protected final void onPostExecute(Object result) {
		activity.progressDialog.dismiss();
		try {
			// onPostExecute already runs on the UI thread, so runOnUiThread runs the handler at
			// once.
			activity.runOnUiThread(new PlacesResultRunnable(this));
		} catch (Exception localException) {
		}
	}

	ReverseGeocodeTask(ShareLocationActivity activity) {
		super();
		this.activity = activity;
		myLocationLabel = activity.getString(R.string.myLocation);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		geocoder = new Geocoder(ApplicationContext.getContext(),
				Locale.getDefault());
		activity.places.clear();
		activity.progressDialog = new ProgressDialog(
				activity);
		activity.progressDialog.setMessage(Html.fromHtml("<b>"
				+ activity.getString(R.string.search)
				+ "</b><br/>"
				+ activity.getString(R.string.Loading_Places)));
		activity.progressDialog.setIndeterminate(false);
		// The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
		activity.progressDialog.setCancelable(false);
		activity.progressDialog.show();
	}

	private String lookupAddress() {
		try {
			activity.placeInfo = new PlacesFetcher();
			if (activity.lastLocation != null) {
				activity.placesResponse = activity.placeInfo.fetchPlaces(
						activity.lastLocation.getLatitude(),
						activity.lastLocation.getLongitude());

				// Only one geocoder match is requested. An empty list makes get(0) throw; the
				// catch below logs the exception and leaves address at its initial value.
				List<Address> list = geocoder.getFromLocation(
						activity.lastLocation.getLatitude(),
						activity.lastLocation.getLongitude(), 1);
				if (list != null) {
					Address localAddress = list.get(0);
					// Lines are appended for i from 0 to max inclusive, so a single-line address
					// (max index 0) counts too; with no lines address stays " ".
					if (localAddress.getMaxAddressLineIndex() >= 0) {
						int i = 0;
						for (;;) {
							if (i > localAddress.getMaxAddressLineIndex())
								return null;
							this.address = (this.address
									+ localAddress.getAddressLine(i) + " ");
							i += 1;
						}
					}

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
}
