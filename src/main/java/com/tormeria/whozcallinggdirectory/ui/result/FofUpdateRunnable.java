/*
 * SelectFofTask posts this runnable when a reply has no status code. It hands the raw reply to the
 * fragment's loadFromJson, then switches the screen between an empty state and the list, depending
 * on how many items loadFromJson produced. Every view is reached through task.fragment, so it must
 * run on the main thread once the fragment's views exist.
 */
package com.tormeria.whozcallinggdirectory.ui.result;

import android.view.View;

import com.tormeria.whozcallinggdirectory.R;

final class FofUpdateRunnable implements Runnable
{
    final SelectFofTask task;

    FofUpdateRunnable(SelectFofTask task)
    {
        this.task = task;
    }

    @Override
    public final void run()
    {
        task.fragment.progressBar.setVisibility(View.GONE);
        if (task.fragment.progressBar != null)
        {
            task.fragment.progressBar.setVisibility(View.GONE);
        }
        task.fragment.loadFromJson(task.response);

        // With zero items the logo and the no_fof text show and the list and its header hide; with
        // one or more the reverse holds, and both branches hide the refresh button.
        if (task.fragment.items.size() == 0)
        {
            task.fragment.logoView.setVisibility(View.VISIBLE);
            task.fragment.refreshText.setVisibility(View.VISIBLE);
            task.fragment.refreshText.setText(task.fragment.getResources().getString(R.string.no_fof));
            task.fragment.fofText.setVisibility(View.GONE);
            task.fragment.listView.setVisibility(View.GONE);
            if (task.fragment.refreshButton != null)
            {
                task.fragment.refreshButton.setVisibility(View.GONE);
            }
        }
        else
        {
            task.fragment.logoView.setVisibility(View.GONE);
            task.fragment.refreshText.setVisibility(View.GONE);
            task.fragment.fofText.setVisibility(View.VISIBLE);
            task.fragment.listView.setVisibility(View.VISIBLE);
            if (task.fragment.refreshButton != null)
            {
                task.fragment.refreshButton.setVisibility(View.GONE);
            }
        }
    }

}
