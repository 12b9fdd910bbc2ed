/*
 * Runs one insert, update, delete and query round against two content providers through rows,
 * using both the table URI and single-row URIs. A cursor held open over the table counts change
 * notifications, and the final count pins how many writes notify. The returned row URI lets the
 * caller check a single-row query.
 */
package com.calvivio.dangzheng.fjjiaocheng;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.calvivio.dangzheng.dao.DZContentProvider;
import com.calvivio.dangzheng.fjjiaocheng.dao.HistoryContentProvider;

import org.junit.Test;

public class ProviderTest extends AppTestBase {

	@Test
	public void historyProviderByTableAndRowUri() {
		rows(HistoryContentProvider.HISTORY_URI, "keyword");
	}

	@Test
	public void businessProviderByTableAndRowUri() {
		Uri y = rows(DZContentProvider.RES_Collect_URI, "resName");
		Cursor c = app.getContentResolver().query(y, null, "resName = ?", new String[] { "none" }, null);
		// As with the row-URI update in rows, the row id picks the row although no value equals
		// none.
		assertEquals(1, c.getCount());
	}

	/** Leaves one row, "y", and returns its row URI. */
	private Uri rows(Uri table, String col) {
		ContentResolver cr = app.getContentResolver();
		final int[] changes = { 0 };
		// As a CursorLoader watches its cursor: the query's notification URI, then the writes' notifyChange.
		Cursor live = cr.query(table, null, null, null, null);
		live.registerContentObserver(new ContentObserver(null) {
			@Override
			public void onChange(boolean selfChange) {
				changes[0]++;
			}
		});
		// Insert returns table/id, and later row URIs count from that id. The test relies on the
		// bulk insert taking the next two ids, so a=id, b=id+1 and c=id+2.
		Uri a = cr.insert(table, values(col, "a"));
		assertEquals(table.getLastPathSegment(), a.getPathSegments().get(0));
		long id = Long.parseLong(a.getPathSegments().get(1));
		assertEquals(2, cr.bulkInsert(table, new ContentValues[] { values(col, "b"), values(col, "c") }));
		// With a row URI one row changes although no value equals none, so the id decides the row.
		// The same holds for the delete of b below.
		assertEquals(1, cr.update(a, values(col, "x"), col + " = ?", new String[] { "none" }));
		assertEquals(1, cr.update(table, values(col, "y"), col + " = ?", new String[] { "c" }));
		assertEquals(1, cr.delete(ContentUris.withAppendedId(table, id + 1), col + " = ?", new String[] { "none" }));
		assertEquals(1, cr.delete(table, col + " = ?", new String[] { "x" }));
		Cursor c = cr.query(table, null, null, null, null);
		c.moveToFirst();
		assertEquals(1, c.getCount());
		assertEquals("y", c.getString(c.getColumnIndex(col)));
		// Six notifications are expected for the six write calls above.
		assertEquals(6, changes[0]);
		live.close();
		// id+2 is row c, renamed to y and now the only row.
		return ContentUris.withAppendedId(table, id + 2);
	}

	private static ContentValues values(String col, String value) {
		ContentValues v = new ContentValues();
		v.put(col, value);
		return v;
	}
}
