/*
 * Lets the user pick a status and hands it back to the calling activity. The list shows the saved
 * texts from the database first, followed by six built-in strings, each tagged with a type.
 * StatusListAdapter and StatusEditorActionListener both get this activity, so a tapped row or a
 * typed text can set selectedStatus and selectionType and then call returnResult.
 */
package com.tormeria.whozcallinggdirectory.ui.profile;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;
import com.tormeria.whozcallinggdirectory.model.NameCount;
import com.tormeria.whozcallinggdirectory.utilities.FontUtils;

import java.util.ArrayList;

public class SelectStatusActivity extends ListActivity {

	ArrayList<String> statusTexts;
	ArrayList<String> defaultStatuses;
	ArrayList<NameCount> statusItems;
	StatusListAdapter adapter;
	EditText statusInput;
	com.tormeria.whozcallinggdirectory.database.DatabaseHelper database;
	Activity activity;
	private TextView statusLabel;
	String selectedStatus;
	int selectionType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to run before setContentView, or Android throws when the feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_select__status_);
		activity = this;

		statusInput = (EditText) findViewById(R.id.status_text);
		statusLabel=(TextView)findViewById(R.id.status_label);
		statusLabel.setTypeface(FontUtils.getLabelTypeface(activity));
		statusInput.setTypeface(FontUtils.getInputTypeface(activity));
		defaultStatuses = new ArrayList<String>();
		statusItems = new ArrayList<NameCount>();

		// The "no status" string is the first built-in entry, so it follows directly after the
		// saved statuses.
		defaultStatuses.add(getResources().getString(R.string.nostatus));
		defaultStatuses.add(getResources().getString(R.string.Available));
		defaultStatuses.add(getResources().getString(R.string.Busy));
		defaultStatuses.add(getResources().getString(R.string.AtWork));
		defaultStatuses
				.add(getResources().getString(R.string.batteryAbtToDie));
		defaultStatuses.add(getResources().getString(R.string.InaMeeting));

		database = DatabaseHelper.getInstance();
		statusTexts = database.getStatusTexts();
		// saved statuses are type 2, built-in ones type 1
		for (int i = 0; i < statusTexts.size(); i++) {
			// Saved texts keep the order the database returns them in.
			NameCount nameCount = new NameCount(statusTexts.get(i), 2);
			statusItems.add(nameCount);
		}

		for (int i = 0; i < defaultStatuses.size(); i++) {
			NameCount nameCount = new NameCount(defaultStatuses.get(i), 1);
			statusItems.add(nameCount);
		}

		// The adapter receives this activity twice along with the combined list, and the list's
		// order is the order shown on screen.
		adapter = new StatusListAdapter(SelectStatusActivity.this, this,
				statusItems);
		this.setListAdapter(adapter);

		statusInput.setOnEditorActionListener(new StatusEditorActionListener(
				this));
	}

	/**
	 * selectedStatus and selectionType are set by the list and editor listeners before this call.
	 */
	public final void returnResult() {
		// The caller reads the status under "STATUS" and its type under "STATUSTYPE" from the
		// bundle stored as "DATA".
		Intent returnIntent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("STATUS", selectedStatus);
		bundle.putInt("STATUSTYPE", selectionType);
		returnIntent.putExtra("DATA", bundle);
		// setResult must come before finish for the result to reach the caller.
		setResult(RESULT_OK, returnIntent);
		activity.finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
