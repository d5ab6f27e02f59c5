/*
 * Starts sharing from TQPlatformBridge or UQShareSDK on the host, builds the UQShareActivity
 * picker the host asked for, and clicks a channel in its grid; each channel then opens its own
 * screen or dialog. Bridge results reach Unity as act-8 messages whose "error" is 1 on success and
 * 0 on failure or cancel. The VK account and wall, the Facebook session and the server's share
 * switch decide which path is taken.
 */
package com.galdelia.ru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.share.interfaceUq.FbShare;
import com.android.uq.share.plugin.core.UQShareListener;
import com.android.uq.share.plugin.core.UQShareSDK;
import com.android.uq.share.plugin.core.dev.UQShareActivity;
import com.android.uq.share.plugin.vk.VKShareActivity;
import com.brarotra.platform.taiqi.TQPlatformBridge;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.LoginActivity;
import com.facebook.Session;
import com.gamevendor.server.VendorServer;
import com.vk.sdk.VKSdk;
import com.vk.sdk.dialogs.VKShareDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** J13-J15: the share picker and its VK and Facebook channels, started from the bridge. */
public class ShareTest extends SdkTestCase {
	/**
	 * Positions in the picker's channel grid, as clickChannel uses them.
	 */
	private static final int VK = 0, FACEBOOK = 1, TEST = 2;
	/**
	 * The message "Hi", then CRLF and the vendor server's share link; the Facebook preview and the
	 * test channel's result dialog both show this text.
	 */
	private static final String SHARED_TEXT = "Hi\r\nhttp://127.0.0.1:18923/share/link";

	@Test
	public void textShareOpensThePickerAndAChannelClosesIt() {
		startHost();
		TQPlatformBridge.shareToWechat("Hi");
		UQShareActivity picker = picker();
		clickChannel(picker, TEST);
		assertTrue(picker.isFinishing());
	}

	@Test
	public void imageSharedOnVkEndsInSuccess() throws Exception {
		// VK has a logged-in account, so VKShareActivity shows its confirm dialog.
		VKSdk.setAccount("42", "vk-token", "Ivan", "Petrov");
		startHost();
		TQPlatformBridge.shareImage(writePng(), "Hi");
		UQShareActivity picker = picker();
		clickChannel(picker, VK);
		VKShareActivity vk = start(picker, VKShareActivity.class);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// On VK the shared text gets " #Galdelia" appended.
		assertEquals("Hi #Galdelia", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// error 1 marks the VK post as a success, and the wall holds the one post.
		assertEquals(1, awaitMessage(8).getInt("error"));
		assertEquals(1, VKShareDialog.wall.size());
		assertTrue(vk.isFinishing() && picker.isFinishing());
	}

	@Test
	public void unreadableImageOrCancelledPickerEndsInFailure() throws Exception {
		startHost();
		// A missing file ends in failure at once, with no picker to click.
		TQPlatformBridge.shareImage("/no/such/file.png", "Hi");
		assertEquals(0, awaitMessage(8).getInt("error"));
		// Drops the first act-8 message, so the next awaitMessage waits for the one the cancel
		// sends.
		ShadowLog.clear();
		TQPlatformBridge.shareImage(writePng(), "Hi");
		UQShareActivity picker = picker();
		picker.findViewById(picker.getResources().getIdentifier("uq_share_container_top_cancel", "id",
				picker.getPackageName())).performClick();
		assertEquals(0, awaitMessage(8).getInt("error"));
		assertTrue(picker.isFinishing());
	}

	@Test
	public void facebookLogsInFirstAndHonoursTheRemoteSwitch() throws Exception {
		startHost();
		TQPlatformBridge.shareImage(writePng(), "Hi");
		UQShareActivity picker = picker();
		clickChannel(picker, FACEBOOK);
		// The picker closes itself before FbShare is built from its started intent.
		awaitFinishing(picker);
		FbShare fb = start(picker, FbShare.class);
		// With no session open, FbShare first starts Facebook's LoginActivity.
		Intent loginIntent = shadowOf(fb).getNextStartedActivity();
		assertEquals("com.facebook.LoginActivity", loginIntent.getComponent().getClassName());
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, loginIntent);
		// Gives the login activity fb's package as its caller, which a real start for result would
		// provide.
		shadowOf(login.get()).setCallingPackage(fb.getPackageName());
		login.setup();
		idle();
		assertTrue(login.get().isFinishing());
		// Hands the login's result code and intent back to FbShare as its activity result; this
		// login ends in the failure toast.
		shadowOf(fb).receiveResult(loginIntent, shadowOf(login.get()).getResultCode(),
				shadowOf(login.get()).getResultIntent());
		idle();
		assertEquals("Sharing to Facebook failed", ShadowToast.getTextOfLatestToast());
		assertTrue(fb.isFinishing());

		// With the server's share switch off, picking Facebook again shows the not-available
		// toast.
		VendorServer.setShareEnabled(false);
		TQPlatformBridge.shareImage(writePng(), "Hi");
		UQShareActivity second = picker();
		clickChannel(second, FACEBOOK);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "Sharing to Facebook is not available now".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void facebookPreviewPostsAndReportsTheFailure() throws Exception {
		startHost();
		// Opens a session that already holds publish_actions, so FbShare goes to its preview
		// dialog rather than to login.
		Session.openActiveSessionWithAccessToken(host, AccessToken.createFromExistingAccessToken("fb-token",
				null, null, AccessTokenSource.TEST_USER, Arrays.asList("publish_actions")), null);
		TQPlatformBridge.shareImage(writePng(), "Hi");
		UQShareActivity picker = picker();
		clickChannel(picker, FACEBOOK);
		awaitFinishing(picker);
		start(picker, FbShare.class);
		// The preview's parts are found by tag: the text, the image (its background holds the
		// picture) and the post button.
		View preview = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		assertEquals(SHARED_TEXT, ((TextView) preview.findViewWithTag("uq_share_content")).getText().toString());
		assertNotNull(preview.findViewWithTag("uq_share_image").getBackground());
		preview.findViewWithTag("uq_share_btn").performClick();
		// The post ends with error 0 sent to Unity.
		assertEquals(0, awaitMessage(8).getInt("error"));
	}

	@Test
	public void testChannelShowsThePictureThenReportsTheChosenResult() throws Exception {
		startHost();
		TQPlatformBridge.shareImage(writePng(), "Hi");
		clickChannel(picker(), TEST);
		AlertDialog image = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(((ImageView) shadowOf(image).getView()).getDrawable());
		// The picture dialog comes first; a second dialog with the shared text appears after one
		// second of looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(SHARED_TEXT, shadowOf(result).getMessage().toString());
		// The positive button reports success (1). After the log is cleared, the negative button
		// on the same dialog reports failure (0).
		result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(1, awaitMessage(8).getInt("error"));
		ShadowLog.clear();
		result.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(0, awaitMessage(8).getInt("error"));
	}

	@Test
	public void textShareWithAListenerHearsOfTheCancel() {
		startHost();
		final String[] heard = { null };
		UQShareSDK.getInstance().openUQShare(host, "Hi", new UQShareListener() {
			public void UQShareSuccess() { heard[0] = "success"; }
			public void UQShareFailed() { heard[0] = "failed"; }
			public void UQShareCanceled() { heard[0] = "cancelled"; }
		});
		UQShareActivity picker = picker();
		picker.findViewById(picker.getResources().getIdentifier("uq_share_container_top_cancel", "id",
				picker.getPackageName())).performClick();
		// Closing the picker with its cancel button reaches the listener as UQShareFailed, not
		// UQShareCanceled.
		assertEquals("failed", heard[0]);
	}

	@Test
	public void testChannelWithoutAListenerClosesOnEitherResult() {
		startHost();
		// Shares a bitmap through UQShareSDK with no listener; both buttons of the result dialog
		// must still be handled, leaving it closed.
		UQShareSDK.getInstance().openUQShare(host, "Hi", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		clickChannel(picker(), TEST);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
		result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		result.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(result.isShowing());
	}

	@Test
	public void facebookEndsWhenThePublishPermissionIsCancelled() throws Exception {
		startHost();
		// The session has only public_profile, so FbShare asks for publish permission through
		// LoginActivity.
		Session.openActiveSessionWithAccessToken(host, AccessToken.createFromExistingAccessToken("fb-token",
				null, null, AccessTokenSource.TEST_USER, Arrays.asList("public_profile")), null);
		TQPlatformBridge.shareImage(writePng(), "Hi");
		UQShareActivity picker = picker();
		clickChannel(picker, FACEBOOK);
		awaitFinishing(picker);
		FbShare fb = start(picker, FbShare.class);
		Intent permission = shadowOf(fb).getNextStartedActivity();
		assertEquals("com.facebook.LoginActivity", permission.getComponent().getClassName());
		// Clears the queue so the null check below sees only activities started after the cancel.
		shadowOf(fb).clearNextStartedActivities();
		shadowOf(fb).receiveResult(permission, Activity.RESULT_CANCELED, null);
		idle();
		// A cancelled permission request starts nothing more, and FbShare finishes.
		assertNull(shadowOf(fb).getNextStartedActivity());
		assertTrue(fb.isFinishing());
	}

	/** Builds the picker the host was asked to start. */
	private UQShareActivity picker() {
		// Runs posted main-thread work so the host's start of the picker is queued.
		idle();
		return start(host, UQShareActivity.class);
	}

	private void awaitFinishing(final Activity activity) {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		});
	}

	private <T extends Activity> T start(Activity from, Class<T> type) {
		// Takes the next intent that from started, asserts it targets type, and builds the
		// activity from it; the idle lets the activity's posted work run.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	private void clickChannel(Activity picker, int position) {
		GridView grid = (GridView) picker.findViewById(picker.getResources()
				.getIdentifier("uq_share_container_channel_gv", "id", picker.getPackageName()));
		// Creates the grid's item views so getChildAt can return the one at position; the click
		// passes the position as the id too.
		shadowOf(grid).populateItems();
		grid.performItemClick(grid.getChildAt(position), position, position);
		idle();
	}

	private String writePng() throws Exception {
		// A blank 8 by 8 ARGB PNG in a temp file; shareImage takes its path.
		File file = File.createTempFile("share", ".png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file.getPath();
	}
}
