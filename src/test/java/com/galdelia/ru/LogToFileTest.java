/*
 * Checks that LogHelper.outLogToFile writes nothing before startHost has run. Afterwards it
 * appends each message, in call order, to a single file inside a folder named by today's date
 * under the app's files folder "Log".
 */
package com.galdelia.ru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalritra.sdk.upay_inland.base.upaytopcore.LogHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J21. */
public class LogToFileTest extends SdkTestCase {

	@Test
	public void outLogToFileAppendsToTodaysFileOnceTheSdkHasItsApp() throws Exception {
		File log = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Log");
		LogHelper.outLogToFile("before init");
		assertFalse(log.exists());

		startHost();
		LogHelper.outLogToFile("first");
		LogHelper.outLogToFile("second");
		File[] files = new File(log, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date())).listFiles();
		assertEquals(1, files.length);
		String text = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
		// Each line is "upay####", any text, "========>" and the message. Because "." stops at a
		// newline, the two messages must sit on separate lines in this order.
		assertTrue(text, text.matches("upay####.*========>first\nupay####.*========>second\n"));
	}
}
