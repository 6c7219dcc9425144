/*
 * Editor action listener for SelectStatusActivity's status input that acts only on the Done key.
 * Text of 1 to 200 characters hides the keyboard, is saved to the database if it is new, and is
 * returned as a typed status. Any other length shows an error toast and finishes the activity with
 * RESULT_CANCELED.
 */
package com.tormeria.whozcallinggdirectory.ui.profile;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;

/*
 * Status input handler
 */
final class StatusEditorActionListener implements TextView.OnEditorActionListener
{
	final SelectStatusActivity activity;

	StatusEditorActionListener(final SelectStatusActivity context)
	{
		activity = context;
	}

	@Override
	public final boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event)
	{
		if (actionId == EditorInfo.IME_ACTION_DONE) {

			// Bounds check: 200 characters passes, while 201 characters or an empty input fails.
			if (activity.statusInput.getText().toString().length() <= 200
					&& activity.statusInput.getText().toString().length() > 0)
			{
				// hide keyboard
				final InputMethodManager imm = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(activity.statusInput.getWindowToken(),
						0);

				activity.selectedStatus = activity.statusInput.getText().toString();
				// selectionType 2 marks a typed status, while StatusSelectClickListener uses 1 for
				// a row picked from the list.
				activity.selectionType = 2;

				// save status
				if (!activity.database.hasStatus(activity.selectedStatus))
				{
					// save status in db
					DatabaseHelper.insertStatus(activity.statusInput.getText()
							.toString());
				}

				activity.returnResult();

				// Returning false does not consume the action, so the editor may still run its
				// default handling.
				return false;
			}
			else
			{
				Toast.makeText(activity.activity,
						activity.getResources().getString(R.string.StatusError),
						Toast.LENGTH_SHORT).show();
				activity.setResult(Activity.RESULT_CANCELED);
				activity.finish();
			}
		}
		return false;
	}
}
