/*
 * Base for screens with a sliding side menu: it sets the title from the resource id given to its
 * constructor, puts the menu_frame layout behind the content, and styles the SlidingMenu and the
 * action bar home button.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.tormeria.whozcallinggdirectory.R;

public class BaseActivity extends SlidingFragmentActivity {

	protected ListFragment menuFragment;

	private int titleRes;

	public BaseActivity(int titleRes) {
		this.titleRes = titleRes;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(titleRes);
		setBehindContentView(R.layout.menu_frame);
		// On first creation a new LeftMenuFragment is added. After recreation the fragment manager
		// has already restored it, so the existing one is looked up instead of adding a duplicate.
		if (savedInstanceState == null) {
			FragmentTransaction t = this.getSupportFragmentManager()
					.beginTransaction();
			menuFragment = new LeftMenuFragment();
			t.replace(R.id.menu_frame, menuFragment);
			t.commit();
		} else {
			menuFragment = (ListFragment) this.getSupportFragmentManager()
					.findFragmentById(R.id.menu_frame);
		}
		SlidingMenu menu = getSlidingMenu();
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.35f);
		menu.setBackgroundColor(getResources().getColor(R.color.gray_light));
		menu.setTouchModeAbove(1);
		getSupportActionBar().setHomeButtonEnabled(true);
	}
}
