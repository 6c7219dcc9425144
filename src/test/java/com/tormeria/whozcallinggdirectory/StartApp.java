package com.tormeria.whozcallinggdirectory;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app from its launcher under Robolectric, on a phone with a SIM, against the local backend
 * and XMPP replacements; follows each activity the app starts and, for each screen, prints its texts and saves a PNG under
 * target/screens. Run by the README's start command; not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Host.phone(Host.IMSI);
		Host.backend();
		Host.xmpp();
		Activity screen = Host.launch();
		for (int i = 0; screen != null && i < 10; i++) {
			Host.idle(2000);
			String name = i + "-" + screen.getClass().getSimpleName();
			System.out.println("== " + name + " " + Host.screenshot(screen, name));
			for (String text : Host.texts(screen))
				System.out.println("   " + text);
			screen = Host.follow(screen);
		}
	}
}
