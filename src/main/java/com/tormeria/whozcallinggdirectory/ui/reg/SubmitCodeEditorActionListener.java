/*
 * Lets the keyboard's Done action submit the code input through verifyPin, the same way the submit
 * button does.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SubmitCodeEditorActionListener
            implements android.widget.TextView.OnEditorActionListener
{

    @Override
    public final boolean onEditorAction(TextView textview, int actionId, KeyEvent keyevent)
    {
        if (actionId == EditorInfo.IME_ACTION_DONE)
            activity.verifyPin(activity.codeInput.getText().toString());
        // Returning false marks the action as not consumed, so the editor's default handling still
        // runs.
        return false;
    }

    SubmitCodeEditorActionListener(NabzSendingSmsActivity activity)
    {
        this.activity = activity;
    }

    final NabzSendingSmsActivity activity;
}
