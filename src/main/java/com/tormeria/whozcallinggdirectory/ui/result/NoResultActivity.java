/*
 * Shows a fixed no-result screen under a custom action bar that holds a warning title and a close
 * button wired to NoResultBackListener. Fonts are applied from FontLoader. The page text comes
 * from the layout, and nothing is read from the intent.
 */
package com.tormeria.whozcallinggdirectory.ui.result;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;

public class NoResultActivity extends SherlockActivity {
	
	private TextView titleView;
	private ImageButton closeButton;
	private TextView textView;
	private Activity activity;

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_no_result);
        this.activity = this;
        
        this.getSupportActionBar().setDisplayShowCustomEnabled(true);
        // setDisplayOptions replaces every display flag with DISPLAY_SHOW_CUSTOM alone, so the
        // default title and icon are hidden and only the custom view shows.
        this.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        
        // Inflated with a null parent, so the root's layout parameters are dropped and the action
        // bar applies its own.
        final View actionbarlayout = this.getLayoutInflater().inflate(R.layout.action_bar_warning, null);
        this.titleView = (TextView)actionbarlayout.findViewById(R.id.actionBarTitle);
        this.closeButton = (ImageButton)actionbarlayout.findViewById(R.id.closeButton);
        this.getSupportActionBar().setCustomView(actionbarlayout);

        // The close button lives in the action bar view inflated above, not in the activity
        // layout, so it is looked up there.
        this.closeButton.setOnClickListener(new NoResultBackListener(this));
        
        this.titleView.setTypeface(FontLoader.getLightFont(this));
        this.titleView.setText(this.getResources().getString(R.string.warning));
        
        this.textView = (TextView)this.findViewById(R.id.text);
        this.textView.setTypeface(FontLoader.getRegularFont(this.activity));
        
    }



}
