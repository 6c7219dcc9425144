/*
 * Shows two switches for automatic photo syncing and address syncing. Each switch is loaded from a
 * stored preference and watched by its own listener class. onCreate sets up the custom action bar
 * with a back button, binds the views and sets each switch to checked only when its preference
 * holds "1". It then attaches the listeners.
 */
package com.tormeria.whozcallinggdirectory.ui.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;

import de.ankri.views.Switch;

public class AdvancedSettingActivity extends SherlockActivity {

    Activity activity;
    private TextView actionBarTitle;
    private ImageButton backButton;
    private TextView advancedTitle;
    private TextView syncPhotoText, syncAddressText;
    private Switch syncPhotoSwitch, syncAddressSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_advanced);
        this.activity = this;

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayOptions(16);
        View actionView = getLayoutInflater().inflate(R.layout.action_bar_with_back, null);

        actionBarTitle = (TextView) actionView.findViewById(R.id.actionBarTitle);

        backButton = (ImageButton) actionView.findViewById(R.id.backButton);
        backButton.setOnClickListener(new AdvancedBackListener(AdvancedSettingActivity.this));

        getSupportActionBar().setCustomView(actionView);

        actionBarTitle.setTypeface(FontLoader.getLightFont(this));

        actionBarTitle.setText(getResources().getString(R.string.Advanced));

        // bind the view reference to variables
        advancedTitle = (TextView) findViewById(R.id.Advanced);
        syncPhotoText = (TextView) findViewById(R.id.SyncPhoto);
        syncAddressText = (TextView) findViewById(R.id.SyncAdress);
        syncPhotoSwitch = (Switch) findViewById(R.id.SyncPhotoSwitch);
        syncAddressSwitch = (Switch) findViewById(R.id.SyncAdressSwitch);

        // The section header shows the Advanced string upper-cased; toUpperCase without an
        // argument uses the default locale.
        advancedTitle.setText(getResources().getString(R.string.Advanced).toUpperCase());

        // A stored "1" turns the switch on; any other value leaves it off. The address switch
        // below follows the same rule with its own key.
        if (AppUtilities.getPrefString(this, "auto_sync_photo").equals("1")) {
            syncPhotoSwitch.setChecked(true);
        }
        else {
            syncPhotoSwitch.setChecked(false);
        }

        if (AppUtilities.getPrefString(this, "auto_sync_addresses").equals("1")) {
            syncAddressSwitch.setChecked(true);
        }
        else {
            syncAddressSwitch.setChecked(false);
        }
        advancedTitle.setTypeface(FontLoader.getRegularFont(this));
        // The listeners are attached only after the initial setChecked calls, so loading the
        // stored state does not fire them; each listener receives this activity.
        syncPhotoSwitch.setOnCheckedChangeListener(new AutoSyncPhotoListener(AdvancedSettingActivity.this));

        syncAddressSwitch.setOnCheckedChangeListener(new AutoSyncAddressListener(AdvancedSettingActivity.this));
    }
}
