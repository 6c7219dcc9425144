package com.tormeria.whozcallinggdirectory.ui.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AbsListView;

import com.tormeria.whozcallinggdirectory.Host;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** Searches from the main screen of a registered phone, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Test
	public void nameSearchListsTheKnownUserAndAnUnknownNameOpensNoResult() throws Exception {
		MainActivity main = SearchSetup.registeredMain();
		BackendServer.registerPhone("+96170222222", "Rania Haddad");
		Activity results = SearchSetup.search(main, "Rania");
		assertTrue(String.valueOf(results), results instanceof ResultActivity);
		AbsListView list = (AbsListView) results.findViewById(R.id.mGridView);
		System.out.println("TEXTS " + Host.texts(results));
		assertTrue(list.getAdapter().getCount() >= 1);

		Activity none = SearchSetup.search(main, "Nobody Known");
		assertEquals(NoResultActivity.class, none.getClass());
	}
}
