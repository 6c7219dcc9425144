/*
 * Shows the server-maintenance screen with a retry button, plus a close button that appears only
 * from the fourth visit. The visit count is the "maintenance_retry_counter" preference plus one,
 * and it decides both whether the close button shows and what the back key does. When the splash
 * screen opens it, MaintenanceCheckTask starts at once.
 */
package com.tormeria.whozcallinggdirectory.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;

public class ServerUnderMaintenanceActivity extends SherlockActivity {
	Context context;
	Activity activity;

	private TextView titleView;
	private TextView maintenanceView;
	int retryCount = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_maintenance);
		context = this;
		activity = this;
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		View customNav = getLayoutInflater().inflate(R.layout.action_bar_maintenance, null);
		titleView = (TextView)customNav.findViewById(R.id.actionBarTitle);
		getSupportActionBar().setCustomView(customNav);

		titleView.setTypeface(FontLoader.getLightFont(this));
		titleView.setText(getResources().getString(R.string.warning));

		maintenanceView = (TextView) findViewById(R.id.maintenanceText);
		maintenanceView.setTypeface(FontLoader.getSemiboldFont(this));
		findViewById(R.id.retryMaintenance).setOnClickListener(new MaintenanceRetryListener(this));
		// The incremented count isn't written back here. For example, a stored 2 becomes 3 and the
		// close button stays hidden, while a stored 3 becomes 4 and the button shows.
		retryCount = AppUtilities.getPrefInt(context, "maintenance_retry_counter");
		retryCount = retryCount+1;
		if(retryCount < 4)
			findViewById(R.id.closeButton).setVisibility(View.GONE);
		else
			findViewById(R.id.closeButton).setVisibility(View.VISIBLE);
		findViewById(R.id.closeButton).setOnClickListener(new MaintenanceCloseListener(this));
		
		Bundle fromSplash = getIntent().getExtras();
		// A launch without extras leaves fromSplash null; the resulting exception is caught and
		// printed rather than ending onCreate.
		try{
			String fser = fromSplash.getString("FROMSPLASH");
			if(fser != null && fser.equals("1")){
				new MaintenanceCheckTask(this).execute();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	@Override
	public void onBackPressed() {
		// Before the fourth visit, back launches ExitActivity in a new, cleared task, so the whole
		// app closes instead of returning to an earlier screen.
		if(retryCount >= 4)
			super.onBackPressed();
		else{
			Intent intent = new Intent(this, ExitActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
			        Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
		}
	}
	
	
	
	
}
