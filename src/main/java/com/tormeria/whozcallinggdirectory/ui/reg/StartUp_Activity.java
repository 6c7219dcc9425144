/*
 * Runs the welcome walkthrough: a ViewPager filled by WelcomePagerAdapter, a CirclePageIndicator
 * tracking it, and skip, next and accept labels that each pass this activity to their own
 * listener. pager, pagerAdapter, the labels and pageIndex, which starts at 0, are package-visible
 * so those listeners can reach them.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.adapters.WelcomePagerAdapter;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;
import com.viewpagerindicator.CirclePageIndicator;

public class StartUp_Activity extends SherlockFragmentActivity {

	ViewPager pager;
	private CirclePageIndicator indicator;
	WelcomePagerAdapter pagerAdapter;
	TextView skipLabel, nextLabel, acceptButton;
	private Typeface regularFont, boldFont, numberFont, lightFont;

	int pageIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start_up_);
		// Fonts go crosswise to the field names; only boldFont, which holds the regular face, is
		// applied here.
		regularFont = FontLoader.getLightFont(this);
		lightFont = FontLoader.getSemiboldFont(this);
		boldFont = FontLoader.getRegularFont(this);
		numberFont = FontLoader.getBoldFont(this);

		pager = (ViewPager) findViewById(R.id.pager);
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		acceptButton = (TextView) findViewById(R.id.acceptandContinue);
		acceptButton.setTypeface(boldFont); 

		pagerAdapter = new WelcomePagerAdapter(getSupportFragmentManager(), this);

		pager.setAdapter(pagerAdapter);

		indicator.setViewPager(pager);

		skipLabel = (TextView) findViewById(R.id.labelSkip);
		nextLabel = (TextView) findViewById(R.id.labelNext);

		skipLabel.setOnClickListener(new LastPageClickListener(this));
		nextLabel.setOnClickListener(new NextPageClickListener(this));
		acceptButton.setOnClickListener(new DisclaimerClickListener(this));
		// The listener is set on the indicator, not the pager, because setViewPager makes the
		// indicator the pager's page listener and the indicator forwards page events on.
		indicator.setOnPageChangeListener(new StartUpPageChangeListener(this)); 
	}

}
