package com.tormeria.whozcallinggdirectory.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.tormeria.whozcallinggdirectory.Host;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.ui.reg.NabzEnterNumber;
import com.tormeria.whozcallinggdirectory.ui.reg.NoIMSIActivity;
import com.tormeria.whozcallinggdirectory.ui.reg.StartUp_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The first screens, each started from the launcher as the start does. */
@RunWith(RobolectricTestRunner.class)
public class FirstScreensTest {

	@Test
	public void phoneWithoutSimOpensTheNoSimScreenAndExitCloses() {
		Host.phone(null);
		Activity splash = Host.launch();
		Host.idle(1500);
		Activity noSim = Host.follow(splash);
		assertTrue(noSim instanceof NoIMSIActivity);
		noSim.findViewById(R.id.exit).performClick();
		assertTrue(noSim.isFinishing());
	}

	@Test
	public void newPhoneWalksTheWelcomePagesAndAcceptsTheDisclaimer() {
		Host.phone(Host.IMSI);
		Activity splash = Host.launch();
		Host.idle(1500);
		Activity welcome = Host.follow(splash);
		assertTrue(welcome instanceof StartUp_Activity);
		ViewPager pager = (ViewPager) welcome.findViewById(R.id.pager);
		welcome.findViewById(R.id.labelNext).performClick();
		assertEquals(1, pager.getCurrentItem());
		welcome.findViewById(R.id.labelSkip).performClick();
		assertEquals(pager.getAdapter().getCount() - 1, pager.getCurrentItem());
		welcome.findViewById(R.id.acceptandContinue).performClick();
		assertEquals("1", Host.pref("STEP_REG_DISCLAIMER"));
		Intent next = Host.nextStarted();
		assertEquals(NabzEnterNumber.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void maintenanceFlagOpensTheMaintenanceScreenUntilFourTries() {
		Host.phone(Host.IMSI);
		Host.noServer();
		Host.pref("is_in_maintenance", "1");
		Host.pref("maintenance_retry_counter", "0");
		Activity splash = Host.launch();
		assertEquals(ServerUnderMaintenanceActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
		assertTrue(splash.isFinishing());

		Host.pref("maintenance_retry_counter", "4");
		Activity again = Host.launch();
		Host.idle(1500);
		assertEquals("0", Host.pref("is_in_maintenance"));
		assertEquals(StartUp_Activity.class, Host.follow(again).getClass());
	}
}
