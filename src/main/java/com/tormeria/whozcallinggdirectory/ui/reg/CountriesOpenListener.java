/*
 * Opens the country picker for registration: a click starts CountriesActivity from the owning
 * NabzEnterNumber with the extra "location" set to "REGISTRATION", and any failure to start it is
 * only printed.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class CountriesOpenListener implements View.OnClickListener {
    final NabzEnterNumber owner;

    CountriesOpenListener(NabzEnterNumber owner) {
        this.owner = owner;
    }

    public final void onClick(View paramView) {
        try {
            Bundle b = new Bundle();
            // The value is the same mode name that CountriesPickListener checks for.
            b.putString("location", "REGISTRATION");

            Intent intent = new Intent(this.owner.getBaseContext(),
                    CountriesActivity.class);
            intent.putExtras(b);
            this.owner.startActivity(intent);
        } catch (Exception paramView2) {
            paramView2.printStackTrace();
        }
    }
}
