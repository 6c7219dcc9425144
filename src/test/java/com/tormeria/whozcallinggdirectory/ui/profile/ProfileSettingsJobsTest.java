package com.tormeria.whozcallinggdirectory.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import com.tormeria.whozcallinggdirectory.Host;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;
import com.tormeria.whozcallinggdirectory.ui.main.MainActivity;
import com.tormeria.whozcallinggdirectory.ui.reg.StartUp_Activity;
import com.tormeria.whozcallinggdirectory.ui.settings.BlockedCallsActivity;
import com.tormeria.whozcallinggdirectory.ui.settings.BlockedChatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import backend.BackendStore;
import backend.Endpoint;
import backend.BackendRequest;

/** Own profile, other users' profiles, block lists and settings of a registered phone opened from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsJobsTest {

	private static final String CALLER = "+96170999888";
	private static final String FOREIGN_FRIEND = "+33612345678";

	@After
	public void restoreBackend() throws Exception {
		backend.BackendEndpoints.installDefaults();
	}

	private static Activity settingsRow(MainActivity main, int row) throws Exception {
		ProfilePhone.tapRow(main, R.string.Settings);
		return ProfilePhone.tap(main, row);
	}

	private static BackendStore.Phone me() {
		return BackendStore.find(ProfilePhone.MO);
	}

	@Test
	public void ownProfileSavesNameAndStatusAndClearsPhoto() throws Exception {
		MainActivity main = ProfilePhone.open();
		ListFragment menu = (ListFragment) main.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
		menu.getView().findViewById(R.id.profile_header).performClick();
		Host.idle(0);
		final ProfileActivity profile = (ProfileActivity) Host.follow(main);
		((EditText) profile.findViewById(R.id.profile_name)).setText("Me Again");
		((TextView) profile.findViewById(R.id.profile_status)).setText("Busy");
		ProfilePhone.tap(profile, R.id.actionBarText);
		ProfilePhone.waitFor("EditProfile", new Callable<Boolean>() {
			public Boolean call() {
				synchronized (BackendStore.LOCK) {
					return "Me Again".equals(me().name()) && "Busy".equals(me().field("STATUS")) && "Busy".equals(Host.pref("userStatus"));
				}
			}
		});
		assertEquals("Me Again", Host.pref("userName"));

		me().imageUrl = "http://127.0.0.1/pic.jpg";
		final ProfileActivity again = (ProfileActivity) Host.start(new Intent(Host.app(), ProfileActivity.class));
		// A gallery picture, picked and then removed, stays removed on Save.
		again.showPhotoChooser();
		ProfilePhone.tapInDialog(R.id.Gallery);
		File picture = new File(Host.app().getCacheDir(), "picked.jpg");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		Shadows.shadowOf(again).receiveResult(Shadows.shadowOf(again).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		again.hasProfilePicture = true;
		again.showPhotoChooser();
		ProfilePhone.tapInDialog(R.id.clearImage);
		if (ShadowDialog.getLatestDialog().findViewById(R.id.yes) != null)
			ProfilePhone.tapInDialog(R.id.yes);
		ProfilePhone.waitFor("ClearImage", new Callable<Boolean>() {
			public Boolean call() {
				return "0".equals(me().imageUrl) && !again.hasProfilePicture;
			}
		});
		ProfilePhone.tap(again, R.id.actionBarText);
		ProfilePhone.waitFor("Save", () -> again.isFinishing());
		assertEquals("0", me().imageUrl);
	}

	@Test
	public void otherUsersProfileShowsBackendNameAndBlocks() throws Exception {
		MainActivity main = ProfilePhone.open();
		BackendServer.registerPhone(FOREIGN_FRIEND, "Friend");
		Bundle data = new Bundle();
		data.putString("BUNDLE_CONTACT_NAME", FOREIGN_FRIEND);
		data.putString("BUNDLE_CONTACT_ID", BackendServer.usernameFor(FOREIGN_FRIEND) + "@" + BackendServer.xmppServer);
		data.putString("BUNDLE_CONTACT_APPID", "1");
		data.putString("BUNDLE_CONTACT_MO", FOREIGN_FRIEND.substring(1));
		data.putString("BUNDLE_CONTACT_LOCATION", "0");
		main.startActivity(new Intent(main, GetUserProfileActivity.class).putExtra("DATA", data));
		final GetUserProfileActivity profile = (GetUserProfileActivity) Host.follow(main);
		ProfilePhone.waitFor("SearchCallerIDEncrypted", new Callable<Boolean>() {
			public Boolean call() {
				return Host.texts(profile).contains("Friend");
			}
		});
		assertEquals(profile.getString(R.string.blockchat), ((TextView) profile.findViewById(R.id.block)).getText().toString());
		ProfilePhone.tap(profile, R.id.block);
		ProfilePhone.waitFor("Block", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return ProfilePhone.backendBlocks("chatBlocks", FOREIGN_FRIEND) && DatabaseHelper.getInstance().isBlockedUser(FOREIGN_FRIEND);
			}
		});
		assertEquals(profile.getString(R.string.unblockchat), ((TextView) profile.findViewById(R.id.block)).getText().toString());

		// Chat opens the stored conversation; after it, Send SMS still has the whole number.
		profile.findViewById(R.id.chat).performClick();
		Activity chat = Host.follow(profile);
		Host.idle(0);
		assertEquals(data.getString("BUNDLE_CONTACT_ID"), chat.getIntent().getStringExtra("BUNDLE_CONTACT_ID"));
		profile.findViewById(R.id.sendSms).performClick();
		assertEquals(FOREIGN_FRIEND, Shadows.shadowOf(profile).getNextStartedActivity().getStringExtra("address"));
	}

	@Test
	public void blockAndUnblockCallerAndChatUser() throws Exception {
		MainActivity main = ProfilePhone.open();
		ProfilePhone.tapRow(main, R.string.Settings);
		ProfilePhone.tap(main, R.id.blockedLayout);
		final BlockedCallsActivity calls = (BlockedCallsActivity) ProfilePhone.tap(main, R.id.Camera);
		ProfilePhone.tap(calls, R.id.btnAccept);
		AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
		add.getListView().performItemClick(null, 1, 1);
		Host.idle(0);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editText1)).setText(CALLER);
		ProfilePhone.tapInDialog(R.id.button1);
		ProfilePhone.waitFor("BlockCalls", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return ProfilePhone.backendBlocks("callBlocks", CALLER) && calls.getListView().getCount() == 1;
			}
		});
		assertTrue(DatabaseHelper.getInstance().isBlockedCallUser(CALLER));
		unblockFirstRow(calls.getListView());
		ProfilePhone.waitFor("UnblockCalls", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return !ProfilePhone.backendBlocks("callBlocks", CALLER) && !DatabaseHelper.getInstance().isBlockedCallUser(CALLER);
			}
		});

		ProfilePhone.leave(calls);
		DatabaseHelper.insertBlockedUser(FOREIGN_FRIEND, "Friend", "0", "0", "1");
		BackendServer.registerPhone(FOREIGN_FRIEND, "Friend");
		ProfilePhone.backendBlock("chatBlocks", FOREIGN_FRIEND);
		ProfilePhone.tap(main, R.id.blockedLayout);
		BlockedChatActivity chats = (BlockedChatActivity) ProfilePhone.tap(main, R.id.Gallery);
		unblockFirstRow(chats.getListView());
		ProfilePhone.waitFor("Unblock", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return !ProfilePhone.backendBlocks("chatBlocks", FOREIGN_FRIEND) && !DatabaseHelper.getInstance().isBlockedUser(FOREIGN_FRIEND);
			}
		});
	}

	private static void unblockFirstRow(ListView list) {
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Host.idle(0);
		ProfilePhone.tapInDialog(R.id.yes);
	}

	@Test
	public void settingsReachTheBackend() throws Exception {
		MainActivity main = ProfilePhone.open();
		Activity general = settingsRow(main, R.id.generalLayout);
		((Switch) general.findViewById(R.id.callerSwitch)).setChecked(false);
		ProfilePhone.tap(general, R.id.btnAccept);
		ProfilePhone.waitFor("ChangeSettings", new Callable<Boolean>() {
			public Boolean call() {
				return "0".equals(me().allowCallerId) && "0".equals(Host.pref("ALLOWCALLERID"));
			}
		});

		Activity privacy = settingsRow(main, R.id.privacyLayout);
		((Switch) privacy.findViewById(R.id.reminderSwitch)).setChecked(true);
		ProfilePhone.tap(privacy, R.id.actionBarText);
		ProfilePhone.waitFor("ChangeNumberPrivacy", new Callable<Boolean>() {
			public Boolean call() {
				return "1".equals(me().privacy);
			}
		});
	}

	@Test
	public void deactivateClearsThePhoneAndTheBackend() throws Exception {
		MainActivity main = ProfilePhone.open();
		Activity about = settingsRow(main, R.id.AboutLayout);
		ProfilePhone.tap(about, R.id.deactivateLayout);
		ProfilePhone.tapInDialog(R.id.yes);
		ProfilePhone.waitFor("DeactivateAccount", new Callable<Boolean>() {
			public Boolean call() {
				return !BackendServer.isRegistered(ProfilePhone.MO) && "".equals(Host.pref("MO"));
			}
		});
		assertEquals(StartUp_Activity.class.getName(), org.robolectric.Shadows.shadowOf(about).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void reportRowOnTheAboutScreenWritesToSupport() throws Exception {
		Activity about = settingsRow(ProfilePhone.open(), R.id.AboutLayout);
		about.findViewById(R.id.ReportBugLayout).performClick();
		Intent mail = (Intent) org.robolectric.Shadows.shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("support@appsite.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	@Test
	public void phoneTheServerForgotIsLoggedOut() throws Exception {
		ProfilePhone.open();
		BackendServer.reset();
		MainActivity main = ProfilePhone.openAgain();
		ProfilePhone.waitFor("CheckUpdates 100", new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
						&& Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(main.getString(R.string.NotRegistered));
			}
		});
		ShadowDialog.getLatestDialog().findViewById(R.id.okLayout).performClick();
		assertEquals("", Host.pref("MO"));
		assertEquals("0", Host.pref("step_reg_done"));
		assertEquals(StartUp_Activity.class.getName(), org.robolectric.Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void errorRepliesTheCodeBranchesOn() throws Exception {
		MainActivity main = ProfilePhone.open();
		// -9000: the new name is refused; the old one comes back in the prefs and the field.
		BackendServer.register("EditProfile", new Endpoint() {
			public String handle(BackendRequest r) {
				return "{\"STATUSCODE\":\"-9000\",\"STATUS\":\"Denied\",\"STATUSDESCRIPTION\":\"Name refused\",\"STATUSDESCRIPTIONAR\":\"Name refused\"}";
			}
		});
		final ProfileActivity profile = (ProfileActivity) Host.start(new Intent(main, ProfileActivity.class));
		((EditText) profile.findViewById(R.id.profile_name)).setText("Bad Name");
		ProfilePhone.tap(profile, R.id.actionBarText);
		ProfilePhone.waitFor("name refused", new Callable<Boolean>() {
			public Boolean call() {
				return "Me".equals(((EditText) profile.findViewById(R.id.profile_name)).getText().toString());
			}
		});
		assertEquals("Me", Host.pref("userName"));
		assertEquals("Me", me().name());

		// -1212 on a settings save: the phone is told it is not registered; nothing is saved.
		BackendStore.find(ProfilePhone.MO).registered = false;
		Activity general = settingsRow(main, R.id.generalLayout);
		((Switch) general.findViewById(R.id.callerSwitch)).setChecked(false);
		ProfilePhone.tap(general, R.id.btnAccept);
		ProfilePhone.waitFor("not registered", new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
						&& ShadowDialog.getLatestDialog().findViewById(R.id.dialogText) != null && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogText)).getText().toString().equals(Host.app().getString(R.string.NotRegistered));
			}
		});
		assertFalse("0".equals(Host.pref("ALLOWCALLERID")));
	}
}
