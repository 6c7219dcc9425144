/*
 * Shows a map centred on the device's last known location and a list of places to attach to a
 * chat. onCreate checks connectivity and Google Play services, enables the map's location layer
 * and connects a LocationClient. The client calls back onConnected, which moves the camera, starts
 * ReverseGeocodeTask and wires the list's click handler, or it calls onConnectionFailed, which
 * shows an alert. The action-bar item with id 0 rebuilds and reconnects the client. onDestroy
 * disconnects the client.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.mapv2.utils.ConnectionChecker;
import com.mapv2.utils.DialogHelper;
import com.mapv2.utils.PlaceInfo;
import com.mapv2.utils.PlacesFetcher;
import com.mapv2.utils.PlacesList;
import com.tormeria.whozcallinggdirectory.R;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class ShareLocationActivity extends SherlockFragmentActivity
		implements GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener,
		LocationListener,
		GoogleMap.OnMarkerClickListener {
	PlacesFetcher placeInfo;
	public PlaceInfoAdapter placesLoader;
	public GoogleMap map;

	ProgressDialog progressDialog;
	ListView placesListView;
	ConnectionChecker connectionChecker;
	ArrayList<PlaceInfo> places = new ArrayList<PlaceInfo>();
	public static MenuItem attachMenuItem;
	PlaceInfo selectedPlace;
	/**
	 * Refreshed from ConnectionChecker in onCreate and again each time the menu item is used.
	 */
	Boolean hasInternet = Boolean.valueOf(false);
	DialogHelper alertHelper = new DialogHelper();
	CameraUpdate cameraUpdate;
	Location lastLocation;
	PlacesList placesResponse;
	// Stores the current instantiation of the location client in this object
	private LocationClient locationClient;

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		// Any exception during setup is only printed. The layout stays up without a map client.
		try {
			setContentView(R.layout.activity_location);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			this.placesListView = ((ListView) findViewById(R.id.placesList));
			this.connectionChecker = new ConnectionChecker(getApplicationContext());
			this.hasInternet = this.connectionChecker.isConnected();
			if (!this.hasInternet) {
				this.alertHelper.showAlert(this,
						getString(R.string.internet_cnx_error),
						getString(R.string.please_connect_internet), false);
			} else {
				int resultCode = GooglePlayServicesUtil
						.isGooglePlayServicesAvailable(this);

				// If Google Play services is available
				if (ConnectionResult.SUCCESS == resultCode) {
					Log.d("Location Updates",
							"Google Play services is available.");
					SupportMapFragment fragment = (SupportMapFragment) this
							.getSupportFragmentManager().findFragmentById(
									R.id.map);
					// If getMap returns null, the next line throws, and the catch block below ends
					// setup.
					this.map = fragment.getMap();
					this.map.setMyLocationEnabled(true);
					/*
					 * Create a new location client, using the enclosing class
					 * to handle callbacks.
					 */
					locationClient = new LocationClient(this, this, this);
					// Connection is asynchronous. The result arrives later in onConnected or in
					// onConnectionFailed.
					locationClient.connect();
				} else {
					// Log the error
					Log.d("GooglePlayServices",
							"Google Play services was not available for some reason");
					this.alertHelper.showAlert(this,
							getString(R.string.internet_cnx_error),
							getString(R.string.please_connect_internet), false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu paramMenu) {

		// Item id 0 is the value that onOptionsItemSelected matches to reconnect.
		attachMenuItem = paramMenu.add(0, 0, 0,
				getResources().getString(R.string.attach));
		attachMenuItem.setIcon(R.drawable.ic_refresh);
		attachMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(paramMenu);
	}

	@Override
	public void onConnectionFailed(ConnectionResult paramConnectionResult) {
		this.alertHelper.showAlert(this, "Connection", "failed to connect",
				false);
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false keeps the map's default marker click behaviour.
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem paramMenuItem) {
		boolean result;
		switch (paramMenuItem.getItemId()) {
		default:
			result = false;
			break;
		case android.R.id.home:
			result = true;
			// 0 is Activity.RESULT_CANCELED, so the caller receives no place.
			setResult(0, new Intent());
			finish();
			break;
		case 0:
			try {
				this.connectionChecker = new ConnectionChecker(getApplicationContext());
				this.hasInternet = this.connectionChecker.isConnected();

				if (!this.hasInternet) {
					this.alertHelper.showAlert(this,
							getString(R.string.internet_cnx_error),
							getString(R.string.please_connect_internet), false);
				} else {
					int resultCode = GooglePlayServicesUtil
							.isGooglePlayServicesAvailable(this);

					// If Google Play services is available
					if (ConnectionResult.SUCCESS == resultCode) {
						Log.d("Location Updates",
								"Google Play services is available.");

						/*
						 * Create a new location client, using the enclosing
						 * class to handle callbacks.
						 */
						if (locationClient != null) {
							locationClient.disconnect();
						}
						locationClient = new LocationClient(this, this, this);
						locationClient.connect();
					} else {
						// Log the error
						Log.d("GooglePlayServices",
								"Google Play services was not available for some reason");
						this.alertHelper.showAlert(this,
								getString(R.string.internet_cnx_error),
								getString(R.string.please_connect_internet),
								false);
					}
				}
			} catch (Exception exception) {
			}
			// Returns true even when the reconnect threw, because the catch block above swallows
			// the error.
			result = true;
			break;
		}
		return result;
	}

	@Override
	public void onConnected(Bundle dataBundle) {
		try {
			// getLastLocation can return null. The next line then throws, and the empty catch
			// leaves the camera unmoved, starts no task and sets no list listener.
			lastLocation = locationClient.getLastLocation();
			// Zoom level 17 is a street-level view.
			cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(lastLocation
					.getLatitude(), lastLocation.getLongitude()), 17.0F);
			this.map.animateCamera(this.cameraUpdate);

			// From Honeycomb on, plain execute runs tasks one at a time, so the thread pool lets
			// this task run alongside other AsyncTasks.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				new ReverseGeocodeTask(this).execute();
			} else {
				new ReverseGeocodeTask(this).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
			}
			// Set only after a location has been read, so the list does not respond to taps before
			// then.
			this.placesListView
					.setOnItemClickListener(new LocationItemClickListener(this));
		} catch (Exception e) {
		}

	}

	@Override
	protected void onDestroy() {
		if (locationClient != null) {
			locationClient.disconnect();
		}
		// The field is static and outlives the activity, so it is cleared here to drop the menu
		// item of a destroyed instance.
		attachMenuItem = null;
		super.onDestroy();
	}

	@Override
	public void onDisconnected() {
		Log.d("Connection", "Disconnected");
	}

	/**
	 * Left empty: the camera moves only from the location read in onConnected.
	 */
	@Override
	public void onLocationChanged(Location paramLocation) {
	}
}
