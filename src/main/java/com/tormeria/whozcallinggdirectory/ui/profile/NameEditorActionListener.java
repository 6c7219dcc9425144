/*
 * Handles the keyboard action on the profile name field: on Done it hides the soft keyboard and
 * keeps the typed name, or shows a toast when the field is blank.
 */
package com.tormeria.whozcallinggdirectory.ui.profile;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.tormeria.whozcallinggdirectory.R;

final class NameEditorActionListener implements OnEditorActionListener {

    final ProfileActivity activity;

    NameEditorActionListener(ProfileActivity parentActivity) {
        this.activity = parentActivity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean actionHandled = false;

        // 6 is EditorInfo.IME_ACTION_DONE; any other action returns false, so the field's default
        // handling still runs.
        if (actionId == 6) {
            InputMethodManager manager = (InputMethodManager) this.activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(this.activity.nameField.getWindowToken(), 0);

            // The trim serves only this check: "  Ana " passes and is stored with its spaces,
            // while "   " leaves displayName unchanged.
            if (this.activity.nameField.getText().toString().trim().length() > 0) {
                this.activity.displayName = this.activity.nameField.getText().toString();
            } else {
                Toast.makeText(this.activity.activity,
                        activity.getResources().getString(R.string.EnterNAME),
                        Toast.LENGTH_SHORT).show();
            }

            actionHandled = true;
        }

        return actionHandled;
    }
}
