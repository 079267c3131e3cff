/*
 * Opens a DBAdapter on the test application before each test and closes it after. Each test writes
 * rows through the insert methods and reads them back through the query methods. Query cursors are
 * read with column, which expects them to be on their first row already.
 */
package com.fentenex.migods;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The local tables. */
public class DBAdapterTest extends ScreenTestBase {
	DBAdapter db;

	@Before
	public void open() {
		db = new DBAdapter(app());
		db.open();
	}

	@After
	public void close() {
		db.close();
	}

	/** The first column of every row, from the row the query methods leave the cursor on. */
	private static List<String> column(Cursor c) {
		List<String> values = new ArrayList<String>();
		// Starts from the cursor's current row without calling moveToFirst, so an empty cursor
		// yields an empty list and a non-empty one must already sit on row 0.
		for (boolean on = c.getCount() > 0; on; on = c.moveToNext())
			values.add(c.getString(0));
		c.close();
		return values;
	}

	@Test
	public void citySearchKeepsDistinctGodsCitiesLocalitiesAndCategories() {
		db.searchcity_insert("Sirkazhi", "GODS", "Thiruvenkadu", "Budha (Mercury)");
		db.searchcity_insert("Sirkazhi", "GODS", "Thiruvenkadu", "Ketu");
		db.searchcity_insert("Karaikal", "GODS", "Thirunallar", "Sani (Saturn)");
		db.searchcity_insert("Chennai", "REGL", "Teynampet", "Branch office");
		// Chennai from the REGL row is absent, while both GODS cities come back once each in name
		// order, though Sirkazhi was inserted twice.
		assertEquals(List.of("Karaikal", "Sirkazhi"), column(db.city_get("REGL")));
		assertEquals(List.of("Thiruvenkadu"), column(db.loc_get("GODS", "Sirkazhi")));
		// Both categories of Sirkazhi come back, in name order.
		assertEquals(List.of("Budha (Mercury)", "Ketu"), column(db.cat_get("GODS", "Sirkazhi")));
		assertEquals(List.of("Sani (Saturn)"), column(db.catloc_get("GODS", "Karaikal", "Thirunallar")));
		db.searchcity_delete();
		// After searchcity_delete no GODS city is left.
		assertEquals(List.of(), column(db.city_get("GODS")));
	}

	@Test
	public void cityLocalityAndCategoryTablesExistAndEmpty() {
		db.searchcity_insert1("IND", "Chennai");
		db.loc_insert("IND", "Chennai", "Teynampet");
		db.cat_insert("IND", "Chennai", "Teynampet", "Branch office");
		// These tables are separate from the city search table, each with its own insert, query
		// and delete method.
		assertEquals(List.of("Chennai"), column(db.city_get1()));
		assertEquals(List.of("Teynampet"), column(db.loc_get1("Chennai")));
		assertEquals(List.of("Branch office"), column(db.cat_get1("Teynampet")));
		db.searchcity_delete1();
		db.searchlocality_delete2();
		db.searchlocality_delete3();
		assertEquals(List.of(), column(db.city_get1()));
		assertEquals(List.of(), column(db.loc_get1("Chennai")));
		assertEquals(List.of(), column(db.cat_get1("Teynampet")));
	}

	@Test
	public void profileAndFeedbackTables() {
		// The feedback table holds six rows before any test writes to it.
		assertEquals(6, db.feed_get().getCount());
		// codevalue_update returns the number of rows it changed: none before a profile exists,
		// one after.
		assertEquals(0, db.codevalue_update("REGL"));
		db.profilevalue_insert("Ravi", "Chennai", "9840000000", "", "", "GODS", "3500", "N");
		assertEquals(1, db.codevalue_update("KHAD"));
		Cursor profile = db.profile_check("3500");
		// profile_check leaves its cursor on the matching row, so the column is read without
		// moving it.
		assertEquals("KHAD", profile.getString(profile.getColumnIndex(DBAdapter.KEY_CODE)));
	}
}
