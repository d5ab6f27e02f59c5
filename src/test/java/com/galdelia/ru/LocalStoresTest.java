/*
 * Checks the two local database stores. Inserting the same user id into DbTool twice leaves one
 * row holding the newer data, and PaymentData.del removes every row of a transId, duplicates
 * included.
 */
package com.galdelia.ru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.upay.db.DbTool;
import com.android.upay.db.PaymentData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J22. */
public class LocalStoresTest extends SdkTestCase {
	private final Context context = RuntimeEnvironment.getApplication();
	private final String[] user = { "100001" };

	@Test
	public void dbToolKeepsOneRowPerUser() {
		DbTool.insterUserData(context, "{\"id\":\"100001\",\"username\":\"guest100001\",\"userType\":\"1\"}", "t1");
		awaitToken("t1");
		// The second insert of the same id replaces the row, which gains the source field and the
		// token t2.
		DbTool.insterUserData(context, "{\"id\":\"100001\",\"username\":\"guest100001\",\"userType\":\"1\",\"source\":\"device\"}", "t2");
		awaitToken("t2");
		List<HashMap<String, String>> rows = DbTool.queryUserInfor(context, "userId=?", user);
		assertEquals(1, rows.size());
		assertEquals("device", rows.get(0).get("source"));

		DbTool.deleteUserRecoder(context, "userId=?", user);
		assertTrue(DbTool.queryUserInfor(context, null, null).isEmpty());
	}

	@Test
	public void paymentDataDelRemovesEveryRowOfATransId() {
		PaymentData orders = PaymentData.getInstace(context);
		// Duplicate T1 rows are allowed, and del must remove both of them.
		orders.insert("T1", "s1", "e1");
		orders.insert("T1", "s1", "e1");
		orders.insert("T2", "s2", "e2");
		assertEquals(3, orders.queryData().size());

		orders.del("T1");
		ArrayList<HashMap<String, String>> left = orders.queryData();
		assertEquals(1, left.size());
		assertEquals("T2", left.get(0).get("transId"));
		assertEquals("s2", left.get(0).get("signedData"));
		assertEquals("e2", left.get(0).get("encryptedData"));
	}

	/** insterUserData writes on its own thread. */
	private void awaitToken(final String token) {
		// Polls until the row carries the given token, because a count alone would also pass with
		// the old row still in place.
		await(new Callable<Boolean>() {
			public Boolean call() {
				for (HashMap<String, String> row : DbTool.queryUserInfor(context, "userId=?", user)) {
					if (token.equals(row.get("accessToken"))) {
						return true;
					}
				}
				return false;
			}
		});
	}
}
