/*
 * Checks the Facebook channel's sign-out prompt in a Robolectric run: after the game activity
 * starts and login is initialised, signOut shows an alert whose message names the current profile,
 * whose positive button logs out through LoginManager and clears the profile, and whose message
 * falls back to a generic Facebook line once no profile is set.
 */
package com.dh.platform.channel.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.dh.platform.GameRun;
import com.facebook.Profile;
import com.renberex.xgame.XGameMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.Calls;

/**
 * The Facebook union's sign-out dialog names the signed-in user (or says Facebook) and its
 * log-out button signs out.
 */
@RunWith(RobolectricTestRunner.class)
public class SignOutDialogTest {

	@Test
	public void signOutDialogNamesUserAndLogsOut() {
		XGameMainActivity act = GameRun.start();
		DHPlatform2facebook facebook = DHPlatform2facebook.getInstance();
		facebook.initLogin(act, null);

		// The profile is set before signOut because the message reflects whatever profile is
		// current when signOut runs, as the second call below shows.
		Profile.setCurrentProfile(new Profile("Hikari"));
		facebook.signOut(act, null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Logged in as: Hikari", shadowOf(dialog).getMessage().toString());
		assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Drains the main looper so any work the click queued has run before the log-out call and
		// the cleared profile are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, Calls.find("facebook LoginManager.logOut").size());
		assertNull(Profile.getCurrentProfile());

		facebook.signOut(act, null);
		assertEquals("Logged in using Facebook", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
