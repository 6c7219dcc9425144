/*
 * Fragment that only inflates the fragment_chat_user layout and adds no behavior of its own;
 * newInstance is a plain no-argument factory and onActivityCreated just calls the superclass.
 */
package com.tormeria.whozcallinggdirectory.ui.result;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.tormeria.whozcallinggdirectory.R;

public final class ChatUserFragment extends SherlockFragment
{
    public static ChatUserFragment newInstance()
    {
        ChatUserFragment f = new ChatUserFragment();
        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_chat_user,
                container, false);

        return view;
    }
}
