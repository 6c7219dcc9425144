/*
 * Submit handler for the suggestion form. When the text input is not blank, it reads which radio
 * button is checked and stores the text on the activity as either a company code or a name. It
 * then starts a SuggestionSubmitTask, which reads those activity fields. Blank or whitespace-only
 * input just shows a short toast.
 */
package com.tormeria.whozcallinggdirectory.ui.result;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.tormeria.whozcallinggdirectory.R;

final class SuggestionSubmitListener implements View.OnClickListener
{
    final NoResultFound_SuggestionActivity activity;
    private final RadioGroup group;
    private final EditText input;
    private final View view;

    SuggestionSubmitListener(NoResultFound_SuggestionActivity activity,
            EditText input, RadioGroup group, View view)
    {
        this.activity = activity;
        this.input = input;
        this.group = group;
        this.view = view;
    }

    @Override
    public void onClick(View v)
    {
        if (!input.getText().toString().trim().equals(""))
        {

            int selectedId = group.getCheckedRadioButtonId();
            // The checked button is found by id in the dialog view held in view, not in the
            // clicked button.
            activity.selectedRadio = (RadioButton) view
                    .findViewById(selectedId);

            // One field gets the text and the other gets "0". With the company button and input
            // "42", searchCode is "42" and searchName is "0"; any other button gives searchName
            // "42" and searchCode "0". The stored text is untrimmed.
            if (activity.selectedRadio.getText().equals(
                    activity.getResources().getString(R.string.company)))
            {
                activity.searchName = "0";
                activity.searchCode = input.getText().toString();
            }
            else
            {
                activity.searchName = input.getText().toString();
                activity.searchCode = "0";
            }

            // API 11 is Honeycomb; from there execute() runs tasks serially, so the thread pool
            // lets the submit run alongside other tasks.
            if (Build.VERSION.SDK_INT < 11)
            {
                new SuggestionSubmitTask(activity).execute(new Void[0]);
            }
            else
            {
                new SuggestionSubmitTask(activity).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }
        }
        else
        {
            Toast.makeText(activity.getApplicationContext(),
                    R.string.EnterNAME, Toast.LENGTH_SHORT).show();
        }

    }

}
