package com.tormeria.whozcallinggdirectory.chat;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

/**
 * Chat settings: whether Enter sends (ENTER_IS_SEND), the chat tone (CHAT_TONE), both read from
 * the default shared preferences with default true, and the message text size in sp (FONT_SIZE,
 * "" for the layout's own size).
 */
public class ChatSettingActivity extends SherlockActivity implements CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener
{
	private SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_setting);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayOptions(16);
		View actionView = getLayoutInflater().inflate(R.layout.action_bar_with_back, null);
		((TextView) actionView.findViewById(R.id.actionBarTitle)).setText(R.string.chat_settings);
		((ImageButton) actionView.findViewById(R.id.backButton)).setOnClickListener(new BackButtonListener(this));
		getSupportActionBar().setCustomView(actionView);

		CheckBox enterIsSend = (CheckBox) findViewById(R.id.chat_setting_enter_is_send);
		enterIsSend.setChecked(prefs.getBoolean("ENTER_IS_SEND", true));
		enterIsSend.setOnCheckedChangeListener(this);
		CheckBox chatTone = (CheckBox) findViewById(R.id.chat_setting_tone);
		chatTone.setChecked(prefs.getBoolean("CHAT_TONE", true));
		chatTone.setOnCheckedChangeListener(this);

		RadioGroup fontSize = (RadioGroup) findViewById(R.id.chat_setting_font_size);
		String size = AppUtilities.getPrefString(this, "FONT_SIZE");
		if (size.equals("14"))
			fontSize.check(R.id.chat_setting_font_small);
		else if (size.equals("22"))
			fontSize.check(R.id.chat_setting_font_large);
		else
			fontSize.check(R.id.chat_setting_font_medium);
		fontSize.setOnCheckedChangeListener(this);

		findViewById(R.id.chat_setting_done).setOnClickListener(new SettingsBackListener(this));
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked)
	{
		String key = button.getId() == R.id.chat_setting_tone ? "CHAT_TONE" : "ENTER_IS_SEND";
		prefs.edit().putBoolean(key, checked).commit();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		String size = "";
		if (checkedId == R.id.chat_setting_font_small)
			size = "14";
		else if (checkedId == R.id.chat_setting_font_large)
			size = "22";
		AppUtilities.savePref(this, size, "FONT_SIZE");
	}
}
