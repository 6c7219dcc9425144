package com.tormeria.whozcallinggdirectory.ui.reg;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The terms label on the second welcome page: opens the terms of use in the browser.
 */
final class EditNumberClickListener implements View.OnClickListener {
    final WelcomeFragment fragment;

    EditNumberClickListener(WelcomeFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.contactsapp.example/terms")));
    }
}
