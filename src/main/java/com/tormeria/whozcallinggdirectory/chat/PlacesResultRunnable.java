/*
 * Turns the nearby-places response and the reverse-geocoded address, both left in fields by the
 * background task, into map markers and list entries on the UI thread. A status of OK with results
 * fills the activity's place list, with the device's own location first and then one entry per
 * result, and installs a fresh adapter. Each named error status shows a matching alert. An
 * unrecognised status or a missing response is also reported as an analytics event.
 */
package com.tormeria.whozcallinggdirectory.chat;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mapv2.utils.Place;
import com.mapv2.utils.PlaceInfo;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

import org.json.JSONObject;

final class PlacesResultRunnable implements Runnable {
	final ReverseGeocodeTask task;

	PlacesResultRunnable(ReverseGeocodeTask reverseGeocodeTask) {
		task = reverseGeocodeTask;
	}

	@Override
	public final void run() {

		// A null response is handled as a location error in the last branch.
		if (task.activity.placesResponse != null) {
			String status = task.activity.placesResponse.status;
			if (status.equals("OK")) {
				if (task.activity.placesResponse.results != null) {

					// The task's pre-execute step cleared the list, so this entry lands at index
					// 0, labelled with the 'my location' text and with an empty icon. A tap on it
					// therefore asks to send the user's own position.
					task.activity.selectedPlace = new PlaceInfo(
							task.activity.lastLocation.getLatitude(),
							task.activity.lastLocation.getLongitude(),
							task.myLocationLabel, task.address, "");
					task.activity.places.add(task.activity.selectedPlace);
					for (Place p : task.activity.placesResponse.results) {

						MarkerOptions marker = new MarkerOptions()
								.position(
										new LatLng(p.geometry.location.lat,
												p.geometry.location.lng))
								.title(p.name);

						marker.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.location_icon));

						task.activity.map.addMarker(marker);

						PlaceInfo place = new PlaceInfo(
								p.geometry.location.lat,
								p.geometry.location.lng, p.name, p.vicinity,
								p.icon);
						task.activity.places.add(place);

					}
					// A new adapter is built over the filled list each time, replacing any
					// previous one.
					task.activity.placesLoader = new PlaceInfoAdapter(task.activity,
							task.activity.places);

					task.activity.placesListView
							.setAdapter(task.activity.placesLoader);
					task.activity.placesLoader.notifyDataSetChanged();
				}
			}

			else if (status.equals("ZERO_RESULTS")) {
				task.activity.alertHelper
						.showAlert(
								task.activity,
								"Near Places",
								"Sorry no places found. Try to change the types of places",
								false);
			}

			else if (status.equals("UNKNOWN_ERROR")) {
				task.activity.alertHelper.showAlert(task.activity,
						"Places Error",
						"Sorry unknown error occured.",
						false);
			}

			else if (status.equals("OVER_QUERY_LIMIT")) {
				task.activity.alertHelper
						.showAlert(
								task.activity,
								"Places Error",
								"Sorry query limit to google places is reached",
								false);
			}

			else if (status.equals("REQUEST_DENIED")) {
				task.activity.alertHelper.showAlert(task.activity,
						"Places Error",
						"Sorry error occured. Request is denied",
						false);
			}

			else if (status.equals("INVALID_REQUEST")) {
				task.activity.alertHelper
						.showAlert(
								task.activity,
								"Places Error",
								"Sorry error occured. Invalid Request",
								false);
			} else {
				// Only unrecognised statuses are reported as events; the named ones just show an
				// alert.
				AppUtilities.reportEvent("googlePlaces", new JSONObject(),
						"Places Error");
				task.activity.alertHelper.showAlert(task.activity,
						"Places Error",
						"Sorry error occured.", false);
			}

		} else {
			AppUtilities.reportEvent("googlePlaces", new JSONObject(),
					"Location Error");
			task.activity.alertHelper.showAlert(task.activity,
					"Location Error",
					"Sorry unknown error occured.", false);
		}

	}

}
