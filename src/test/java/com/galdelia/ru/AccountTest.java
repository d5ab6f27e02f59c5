/*
 * Drives the login screen and the session after it under Robolectric, using helpers inherited from
 * SdkTestCase such as startHost, awaitMessage and await. Each test acts on real views or the
 * host's lifecycle, then waits for a numbered Unity message (2 for login, 3 for logout) or a
 * server event. logIn registers an account, submits the form on the screen the bridge opened and
 * confirms message 2 before the test goes on. openLoginScreen must follow startHost, because it
 * takes the host's next started activity.
 */
package com.galdelia.ru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.upay.statistics.DataStatics;
import com.android.upay.util.CacheZone;
import com.android.upay.util.Constants;
import com.android.upay.util.CusRes;
import com.android.upay.util.UQUtils;
import com.android.upay.view.user.LoginUQActivity;
import com.android.upay.view.user.RecoverPwActivity;
import com.android.upay.widget.FloatView;
import com.brarotra.platform.taiqi.TQPlatformBridge;
import com.gamevendor.server.VendorServer;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The session the login screen opens: J3 login, J6 logout, J11 float window, J12 session statistics. */
public class AccountTest extends SdkTestCase {

	@Test
	public void loginScreenLogsTheServerUserIn() throws Exception {
		String id = logIn();
		// ext1 and the uid inside ext are both the channel id "20001" followed by the server id,
		// so an id of "5" reads "200015".
		JSONObject login = message(2);
		assertEquals("20001" + id, login.getString("ext1"));
		assertEquals("20001" + id, new JSONObject(login.getString("ext")).getString("uid"));
	}

	@Test
	public void badInputAndWrongPasswordKeepTheScreenAndLeavingItFails() throws Exception {
		VendorServer.registerAccount("player01", "secret123");
		startHost();
		ActivityController<LoginUQActivity> screen = openLoginScreen();
		// The password "12345678" is rejected before any request is sent: the server records no
		// parameters for its login path.
		submit(screen.get(), "player01", "12345678");
		assertTrue(VendorServer.lastParams("oauth/loginForOAuth.json").isEmpty());
		submit(screen.get(), "player01", "wrong1234");
		// A wrong password shows this toast and leaves the screen open, and no message 2 is sent
		// yet.
		await(() -> "Wrong user name or password".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.get().isFinishing());
		assertNull(message(2));
		// Tearing the screen down without a login sends message 2 with re false.
		screen.pause().stop().destroy();
		assertFalse(awaitMessage(2).getBoolean("re"));
	}

	@Test
	public void logoutReportsTheSessionAndTellsUnity() throws Exception {
		logIn();
		// Logout sends message 3 with re true, the server receives event "13", and
		// CacheZone.isLogin becomes false.
		TQPlatformBridge.logout();
		assertTrue(awaitMessage(3).getBoolean("re"));
		await(() -> VendorServer.hasEvent("13"));
		assertFalse(CacheZone.isLogin);
	}

	@Test
	public void floatWindowAfterLoginOpensTheUserCentre() throws Exception {
		logIn();
		// A pause and resume after login shows the float window, which the test takes as the last
		// view added to the window manager.
		hostController.pause().resume();
		List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(host.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE))).getViews();
		FloatView floatView = (FloatView) views.get(views.size() - 1);
		floatView.findViewWithTag("uq_btn_person_right").performClick();
		Intent page = shadowOf(host).getNextStartedActivity();
		assertEquals(Constants.URL_HTML_URL_PSERSION, page.getStringExtra("url"));
		RecoverPwActivity centre = Robolectric.buildActivity(RecoverPwActivity.class, page).setup().get();
		assertEquals("User centre", ((TextView) centre.findViewById(
				CusRes.getIns().getRestViewID("uq_navigation_title"))).getText().toString());
		assertEquals(Constants.URL_HTML_URL_PSERSION, shadowOf((WebView) centre.findViewById(
				CusRes.getIns().getRestViewID("uq_webview"))).getLastLoadedUrl());
	}

	@Test
	public void floatButtonFollowsAHorizontalDrag() throws Exception {
		logIn();
		hostController.pause().resume();
		List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(host.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE))).getViews();
		FloatView floatView = (FloatView) views.get(views.size() - 1);
		View button = floatView.getChildAt(1);
		// Trace: down at x 60, move to 160, record x, then move to 200. The window must move by
		// the 40 pixels between the two moves, so the check doesn't depend on where the first move
		// placed it.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 60, 200, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 160, 200, 0));
		int first = floatView.getWmParams().x;
		button.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 200, 200, 0));
		assertEquals(first + 40, floatView.getWmParams().x);
	}

	@Test
	public void accountPictureStaysInTheAppsOwnFolder() {
		Context app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// With external storage mounted, saveShot must write exactly one file under
		// files/DCIM/Camera and must create no DCIM folder on external storage.
		UQUtils.saveShot(app, "player01", "secret123");
		File[] saved = new File(app.getFilesDir(), "DCIM/Camera").listFiles();
		assertEquals(1, saved == null ? 0 : saved.length);
		assertFalse(new File(Environment.getExternalStorageDirectory(), "DCIM").exists());
	}

	@Test
	public void toastFromAWorkerThreadShowsAndLetsTheThreadEnd() throws Exception {
		Thread worker = new Thread(() -> UQUtils.showToast(RuntimeEnvironment.getApplication(), "Saved"));
		// As a daemon thread, the worker can't keep the JVM alive if it hangs. join waits up to 5
		// s, and then the thread must have ended.
		worker.setDaemon(true);
		worker.start();
		worker.join(5000);
		assertFalse(worker.isAlive());
		// Runs the main looper so the toast posted from the worker is shown.
		idle();
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void orderInfoKeepsEmptyValuesAndEqualsSigns() {
		// Pairs split on "&" and then at the first "=": "c=x=y" keeps "x=y", "b=" gives "", and
		// "d" without "=" maps to "". The TreeMap sorts the keys so the string is fixed.
		assertEquals("{a=1, b=, c=x=y, d=}",
				new TreeMap<String, String>(UQUtils.convertToMap("a=1&b=&c=x=y&d", "&")).toString());
	}

	@Test
	public void sessionEventsOnLongPauseReturnAndEndButNotOnQuickReturn() throws Exception {
		logIn();
		// Timeline: a 10 s pause then resume counts as quick, so closeEvent is still false 31 s
		// later. A 31 s pause sends event "11", resuming sends "12", and stopping and destroying
		// the host sends "14".
		hostController.pause();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		hostController.resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertFalse(DataStatics.closeEvent);
		hostController.pause();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		await(() -> VendorServer.hasEvent("11"));
		hostController.resume();
		await(() -> VendorServer.hasEvent("12"));
		hostController.pause().stop().destroy();
		await(() -> VendorServer.hasEvent("14"));
	}

	/** Logs in through the screen the bridge opened after init; the server's id of the user. */
	private String logIn() throws Exception {
		// Returns the server's id so that callers can check the prefixed ids in message 2.
		String id = VendorServer.registerAccount("player01", "secret123");
		startHost();
		LoginUQActivity screen = openLoginScreen().get();
		submit(screen, "player01", "secret123");
		assertTrue(awaitMessage(2).getBoolean("re"));
		// A successful login closes the screen.
		assertTrue(screen.isFinishing());
		return id;
	}

	/** The screen the bridge's login (after init) opened over the host. */
	private ActivityController<LoginUQActivity> openLoginScreen() {
		Intent intent = shadowOf(host).getNextStartedActivity();
		// Fails fast if the bridge started some other activity.
		assertEquals(LoginUQActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(LoginUQActivity.class, intent).setup();
	}

	private void submit(LoginUQActivity screen, String name, String password) {
		((EditText) screen.findViewById(CusRes.getIns().getRestViewID("uq_login_username"))).setText(name);
		((EditText) screen.findViewById(CusRes.getIns().getRestViewID("uq_login_password"))).setText(password);
		screen.findViewById(CusRes.getIns().getRestViewID("uq_login_btn")).performClick();
		// Runs the main looper so the work the click posted has finished before the caller checks.
		idle();
	}
}
