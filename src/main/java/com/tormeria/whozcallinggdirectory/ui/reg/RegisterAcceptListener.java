/*
 * Validates the typed number when the accept button is pressed, reports the attempt, then hands
 * over to the owner's submitNumber. A blank or short entry only shows a toast and stops there.
 * Otherwise a JSON report is built and sent with the network codes, handset type, typed number and
 * device and subscriber identifiers. Submission goes ahead even if building or sending that report
 * throws.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.ui.AppConstants;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

import org.json.JSONObject;

final class RegisterAcceptListener implements View.OnClickListener {
    final NabzEnterNumber owner;

    RegisterAcceptListener(NabzEnterNumber enterNumberActivity) {
        owner = enterNumberActivity;
    }

    public final void onClick(View paramView) {
        // The blank check trims, so spaces alone count as empty. The length check below does not
        // trim, so " 12345", which is 6 characters, passes.
        if (this.owner.numberEditText.getText().toString().trim().equals(""))
            Toast.makeText(NabzEnterNumber.context, this.owner
                    .getResources().getString(R.string.validNumber), 1)
                    .show();
        else if (this.owner.numberEditText.length() < 6)
            Toast.makeText(NabzEnterNumber.context, this.owner
                    .getResources().getString(R.string.validNumber), 1)
                    .show();
        else {
            JSONObject localJSONObject = new JSONObject();
            try {
                // MCC and MNC come from stored preferences and are not read from the device at
                // this point.
                localJSONObject.put("MCC", AppUtilities.getPrefString(
                        NabzEnterNumber.context, "MCC"));
                localJSONObject.put("MNC", AppUtilities.getPrefString(
                        NabzEnterNumber.context, "MNC"));
                localJSONObject.put("HANDSET",
                        AppConstants.handsetType);
                // The number is reported exactly as typed, untrimmed.
                localJSONObject.put("MO", this.owner.numberEditText.getText()
                        .toString());
                localJSONObject.put("IMEI",
                        AppUtilities.deviceImei((Context) NabzEnterNumber.context));
                localJSONObject.put("IMSI",
                        AppUtilities.imsiOrRegistered(NabzEnterNumber.context));

                AppUtilities.sendReportB("CUSTOM", localJSONObject,
                        "RegistrationActivity-accept");
            } catch (Exception localException) {
                localException.printStackTrace();
            }
            // Reached whether or not the report step failed, because that failure is only printed.
            // Keep this validation in step with RegisterEditorActionListener.
            this.owner.submitNumber();
        }
    }
}
