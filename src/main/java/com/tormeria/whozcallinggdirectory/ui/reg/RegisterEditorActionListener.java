/*
 * Runs the same check, report and submit sequence as RegisterAcceptListener when the keyboard's
 * Done action fires in the number field. The report is tagged
 * "RegistrationActivity-IME_ACTION_DONE" so it can be told apart from the button path.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.ui.AppConstants;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

import org.json.JSONObject;

final class RegisterEditorActionListener implements
        TextView.OnEditorActionListener {
    final NabzEnterNumber owner;

    RegisterEditorActionListener(NabzEnterNumber NabzEnterNumber) {
        this.owner = NabzEnterNumber;
    }

    public final boolean onEditorAction(TextView paramTextView,
            int paramInt, KeyEvent paramKeyEvent) {
        // Only Done is handled; any other action returns false so the framework applies its
        // default handling.
        if (paramInt == EditorInfo.IME_ACTION_DONE) {
            // Trimmed for the blank test but not for the length test. For example, "     " is
            // rejected as blank, while " 12345" passes with 6 characters.
            if (this.owner.numberEditText.getText().toString().trim().equals(""))
                Toast.makeText(NabzEnterNumber.context, this.owner.getResources()
                        .getString(R.string.validNumber), 1).show();
            else if (this.owner.numberEditText.length() < 6)
                Toast.makeText(NabzEnterNumber.context, this.owner.getResources()
                        .getString(R.string.validNumber), 1).show();
            else {
                JSONObject jsonObject = new JSONObject();
                try {
                    // Report fields match RegisterAcceptListener key for key, so the two paths
                    // stay comparable.
                    jsonObject.put("MCC", AppUtilities.getPrefString(
                            NabzEnterNumber.context, "MCC"));
                    jsonObject.put("MNC", AppUtilities.getPrefString(
                            NabzEnterNumber.context, "MNC"));
                    jsonObject.put("HANDSET", AppConstants.handsetType);
                    jsonObject.put("MO", this.owner.numberEditText.getText().toString());
                    jsonObject.put("IMEI", AppUtilities.deviceImei((Context) NabzEnterNumber.context));
                    jsonObject.put("IMSI",
                            AppUtilities.imsiOrRegistered(NabzEnterNumber.context));

                    AppUtilities.sendReportB("CUSTOM", jsonObject,
                            "RegistrationActivity-IME_ACTION_DONE");
                } catch (Exception localException) {
                    localException.printStackTrace();
                }
                // Runs after the report whether it succeeded or not. Any change to validation here
                // must be mirrored in RegisterAcceptListener.
                this.owner.submitNumber();
            }
            // Done is consumed even when validation failed, so the default Done handling is
            // suppressed and the toast is the only feedback.
            return true;
        }
        return false;
    }
}
