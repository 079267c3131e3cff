/*
 * Keeps one SQLite database: a helper creates six tables on first use and seeds the feedback
 * table, and instance methods insert, update, query and clear rows. A caller builds the adapter,
 * calls open to get the writable handle that every other method uses, and calls close when done.
 * Profile updates target the userprofile row with _id 1. City, locality and category rows live in
 * citysearch and in citysearch1, locsearch and catsearch, which the delete methods empty and the
 * insert methods refill. The get methods return cursors already moved onto their first row.
 */
package com.fentenex.migods;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBAdapter 
{
	/*Strings representing column names*/
	public static final String KEY_ROWID = "_id";
	public static final String KEY_NAME = "name";
	public static final String KEY_ALTNO = "contactno";
	public static final String KEY_CITY = "city";
	public static final String KEY_MOBNO = "mobileno";
	public static final String KEY_EMAIL = "email";
	public static final String KEY_SEARCH_CITY = "search_city";
	public static final String KEY_SEARCH_CITY1 = "search_city1";
	public static final String KEY_SEARCH_LOCALITY = "locality";
	public static final String KEY_SEARCH_LOCALITY1 = "local";
	public static final String KEY_SEARCH_CATEGORY = "category";
	public static final String KEY_SEARCH_CATEGORY1 = "categ";
	public static final String KEY_COUNCODE = "councode";
	public static final String KEY_CCODE = "ccode";
	public static final String KEY_CODE = "code";
	public static final String KEY_IMEI = "imei";
	public static final String KEY_FEED = "feedmsg";
	public static final String KEY_CAT_ID = "catid";
	public static final String KEY_PROMO = "promo";
	
	/**
	 * These names must match the table names written into the create statements below, which spell
	 * them out directly.
	 */
	private static final String DATABASE_TABLE1 = "userprofile";
	private static final String DATABASE_TABLE2 = "citysearch";
	private static final String DATABASE_TABLE3 = "citysearch1";
	private static final String DATABASE_TABLE4 = "locsearch";
	private static final String DATABASE_TABLE5 = "catsearch";
	private static final String DATABASE_TABLE6 = "feedtable";

	private static final String DATABASE_NAME = "MiGodsDB";
	/**
	 * Raising this value makes SQLiteOpenHelper call onUpgrade the next time an existing database
	 * is opened.
	 */
	private static final int DATABASE_VERSION = 1;	//used to upgrade database
	/*Create a table to store the user profile*/
	private static final String profile_create =
	      
	    "create table userprofile (_id integer primary key autoincrement, name text not null,city text not null,mobileno text not null, contactno text,email text,code text,imei text,promo text);";
	 /**
	  * Stores city, ccode, locality and category in one row, so locality and category lookups can
	  * filter on ccode and city; only search_city is not null.
	  */
	 private static final String search_city =
		      
	    "create table citysearch (_id integer primary key autoincrement, search_city text not null,ccode text,locality text,category text);";
	 
	 private static final String search_city1 =
		      
	    "create table citysearch1 (_id integer primary key autoincrement, councode text,search_city1 text);";
	 
	 private static final String loc_city =
		      
	    "create table locsearch (_id integer primary key autoincrement, councode text,search_city1 text,local text);";
	 
	 private static final String cat_city =
		      
	    "create table catsearch (_id integer primary key autoincrement, councode text,search_city1 text,local text,categ text);";
	 
	 private static final String feedtab_create =
		      
	    "create table feedtable(_id integer primary key autoincrement, feedmsg text);";
	 /**
	  * A single INSERT of six SELECTs joined by UNION ALL, which keeps every row, adds six
	  * messages with _id 1 to 6 in one statement.
	  */
	 private static final String feedtab_insert =
		"INSERT INTO feedtable (feedmsg) SELECT 'MiHelp is an excellent companion for me' UNION ALL SELECT 'MiHelp is very simple for me to use' UNION ALL SELECT 'I will recommend MiHelp' UNION ALL SELECT 'Can you please add more features' UNION ALL SELECT 'I had problems using MiHelp' UNION ALL SELECT 'Please contact me'";
	 
		/**
		 * Null until open runs, and every query, insert and delete method below reads it, so open
		 * must come first.
		 */
		private SQLiteDatabase db;
	
	private Context context = null;
	private DatabaseHelper DBHelper;

  	public DBAdapter(Context ctx) 
	{
    	this.context = ctx;
    	DBHelper = new DatabaseHelper(context);
    }
    private static class DatabaseHelper extends SQLiteOpenHelper
	{
		DatabaseHelper(Context context)
		{
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

        /**
         * Runs only when the database file does not exist yet; the seed insert must follow the
         * feedtable create because it writes into that table.
         */
        @Override
        public void onCreate(SQLiteDatabase db) 
		{
           db.execSQL(profile_create);
           db.execSQL(search_city);
           db.execSQL(search_city1);
           db.execSQL(loc_city);
           db.execSQL(cat_city);
			db.execSQL(feedtab_create);
			db.execSQL(feedtab_insert);
       }

        /**
         * Any exception from the drop or from re-running onCreate is printed and swallowed, so
         * onUpgrade itself never throws.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
		{
			try
			{
            Log.w("DBAdapter", "Upgrading database from version " + oldVersion 
                    + " to "
                    + newVersion + ", which will destroy all old data");
            db.execSQL("DROP TABLE IF EXISTS login ");
            onCreate(db);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
        }
    }    
    
    //---opens the database---
    public void open() throws SQLException 
    {
        // The first call creates the file and runs onCreate; a later call runs onUpgrade if
        // DATABASE_VERSION has grown.
        db = DBHelper.getWritableDatabase();
    }

    //---closes the database---    
    public void close() 
    {
        // This closes the shared handle, so open must run again before any further calls.
        DBHelper.close();
    }
   
     
    /**
     * IMEI is bound as a parameter rather than joined into the SQL; when no profile has that imei
     * the cursor has zero rows.
     */
    public Cursor profile_check(String IMEI) throws SQLException 
	{
    Cursor c = db.rawQuery("SELECT * FROM userprofile where imei =?",new String[] {IMEI});
			
			if (c != null) 
			{
				c.moveToFirst();
	       	}
	    return c;
    }
   
   
    /**
     * Reads the eight profile columns of every userprofile row, with identical rows merged by
     * DISTINCT; callers read the row the cursor is placed on.
     */
    public Cursor profile_get(long rowId) throws SQLException 
	{
        Cursor c = db.query(true, DATABASE_TABLE1, new String[] {KEY_NAME,KEY_MOBNO,KEY_ALTNO,KEY_CITY,KEY_EMAIL,KEY_CODE,KEY_IMEI,KEY_PROMO}, null, null, null,null,null, null);
			
      if (c != null) 
	   {
			c.moveToFirst();
       	}

        return c;

    }
  
    	
    /**
     * Returns the new row id, or -1 if the insert fails, for example when name, city or mobile is
     * null, since those columns are not null.
     */
    public long profilevalue_insert(String name, String city,String mobile,String alt,String email,String code,String imei,String promo) 
	{
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_NAME, name);
        initialValues.put(KEY_CITY, city);
		initialValues.put(KEY_MOBNO, mobile);
		initialValues.put(KEY_ALTNO, alt);
		initialValues.put(KEY_EMAIL, email);
		initialValues.put(KEY_CODE, code);
		initialValues.put(KEY_IMEI, imei);
		initialValues.put(KEY_PROMO, promo);
		
       return db.insert(DATABASE_TABLE1, null, initialValues);
    }
/**
 * Overwrites all eight columns of row _id 1, the first row inserted into a new table; returns the
 * number of rows changed, 0 if that row is absent.
 */
public long profilevalue_update(String name, String city,String mobile,String alt,String email,String code,String imei,String promo) 
	{
        ContentValues args = new ContentValues();
        args.put(KEY_NAME, name);
        args.put(KEY_CITY, city);
		args.put(KEY_MOBNO, mobile);
		args.put(KEY_ALTNO, alt);
		args.put(KEY_EMAIL, email);
		args.put(KEY_CODE, code);
		args.put(KEY_IMEI, imei);
		args.put(KEY_PROMO, promo);
       return db.update(DATABASE_TABLE1, args, "_id=" + "1", null);
    }


/**
 * Changes only the code column of row _id 1 and leaves the other profile fields untouched.
 */
public long codevalue_update(String code) 
{
 ContentValues initialValues = new ContentValues();
   
	initialValues.put(KEY_CODE, code);
       return db.update(DATABASE_TABLE1, initialValues, "_id=" + "1", null);
    }

public Cursor city_get(String ccode) throws SQLException 
{
       
	// Returns distinct search_city values from rows whose ccode is the literal 'GODS', sorted by
	// city name.
	Cursor c = db.query(true, DATABASE_TABLE2, new String[] {KEY_SEARCH_CITY}, KEY_CCODE +" ='GODS'", null, null,null,KEY_SEARCH_CITY, null);
			
      if (c != null) 
	   {
			// A new cursor sits before row 0, so moveToNext lands on row 0 just as moveToFirst
			// would; on an empty result it returns false.
			c.moveToNext();
       	}
        return c;

    }
public Cursor city_get1() throws SQLException 
{
       
	// Lists every distinct city in citysearch1 alphabetically, with no country filter.
	Cursor c = db.query(true, DATABASE_TABLE3, new String[] {KEY_SEARCH_CITY1}, null, null, null,null,KEY_SEARCH_CITY1, null);
			
      if (c != null) 
	   {
			c.moveToNext();
       	}
        return c;

    }

public Cursor loc_get(String ccode,String city) throws SQLException 
{
       
	// String.valueOf turns a null ccode or city into the text "null", so such a call matches only
	// rows storing that word, never SQL NULL.
	Cursor c = db.rawQuery("SELECT DISTINCT "+KEY_SEARCH_LOCALITY+" FROM "+DATABASE_TABLE2+" where "+KEY_CCODE+" =? AND "+KEY_SEARCH_CITY+"=?",new String[] {String.valueOf(ccode), String.valueOf(city)});

			
      if (c != null) 
	   {
			c.moveToNext();
       	}
        return c;

    }

public Cursor loc_get1(String city) throws SQLException 
{
       
	// Filters on city alone, so one city name stored under two councode values returns the
	// localities of both.
	Cursor c = db.rawQuery("SELECT DISTINCT "+KEY_SEARCH_LOCALITY1+" FROM "+DATABASE_TABLE4+" where "+KEY_SEARCH_CITY1+"=?",new String[] {String.valueOf(city)});

			
      if (c != null) 
	   {
			c.moveToNext();
       	}
        return c;

    }
public Cursor cat_get(String ccode,String city) throws SQLException 
{
       
	// Same filter as loc_get but returns categories, so a category found in several localities of
	// the city appears once.
	Cursor c = db.rawQuery("SELECT DISTINCT "+KEY_SEARCH_CATEGORY+" FROM "+DATABASE_TABLE2+" where "+KEY_CCODE+" =? AND "+KEY_SEARCH_CITY+"=?",new String[] {String.valueOf(ccode), String.valueOf(city)});

			
      if (c != null) 
	   {
			c.moveToNext();
       	}
        return c;

    }
public Cursor cat_get1(String loc) throws SQLException 
{
       
	// Matches on locality only, so equal locality names in different cities merge their
	// categories.
	Cursor c = db.rawQuery("SELECT DISTINCT "+KEY_SEARCH_CATEGORY1+" FROM "+DATABASE_TABLE5+" where "+KEY_SEARCH_LOCALITY1+"=?",new String[] {String.valueOf(loc)});

			
      if (c != null) 
	   {
			c.moveToNext();
       	}
        return c;

    }
public Cursor feed_get() 
{
       
	// Returns _id with each message, without DISTINCT or ORDER BY.
	Cursor c = db.rawQuery("SELECT "+ KEY_ROWID +"," +KEY_FEED+" FROM "+DATABASE_TABLE6,null);

			
      if (c != null) 
	   {
			c.moveToFirst();
       	}
        return c;

    }
public Cursor catloc_get(String ccode,String city,String loc) throws SQLException 
{
       
	// Narrows cat_get by locality, bound third to match the third placeholder.
	Cursor c = db.rawQuery("SELECT DISTINCT "+KEY_SEARCH_CATEGORY+" FROM "+DATABASE_TABLE2+" where "+KEY_CCODE+" =? AND "+KEY_SEARCH_CITY+"=?"+" AND "+KEY_SEARCH_LOCALITY+"=?",new String[] {String.valueOf(ccode), String.valueOf(city), String.valueOf(loc)});

			
      if (c != null) 
	   {
			c.moveToNext();
       	}
        return c;

    }

// the DELETE statements run when the cursor is first moved
public Cursor searchcity_delete() throws SQLException 
{
	// Removes every citysearch row; the returned cursor is already closed.
	Cursor c = db.rawQuery("Delete from "+ DATABASE_TABLE2,null);
	if(c !=null)
	{
		c.moveToFirst();
        c.close();
	}
	return c;
       
   }
public Cursor searchcity_delete1() throws SQLException 
{
	// Empties citysearch1 in the same way.
	Cursor c = db.rawQuery("Delete from "+ DATABASE_TABLE3,null);
	if(c !=null)
	{
		c.moveToFirst();
        c.close();
	}
	return c;
       
   }
public Cursor searchlocality_delete2() throws SQLException 
{
	// Empties locsearch in the same way.
	Cursor c = db.rawQuery("Delete from "+ DATABASE_TABLE4,null);
	if(c !=null)
	{
		c.moveToFirst();
        c.close();
	}
	return c;
        
    }
public Cursor searchlocality_delete3() throws SQLException 
{
	// Empties catsearch in the same way.
	Cursor c = db.rawQuery("Delete from "+ DATABASE_TABLE5,null);
	if(c !=null)
	{
		c.moveToFirst();
        c.close();
	}
	return c;
        
    }    
public long searchcity_insert(String city,String ccode,String locality,String category) 
{
       ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_SEARCH_CITY, city);
		initialValues.put(KEY_CCODE, ccode);
		initialValues.put(KEY_SEARCH_LOCALITY, locality);
		initialValues.put(KEY_SEARCH_CATEGORY, category);
		
       // Returns the row id, or -1 when city is null, because search_city is not null.
       return db.insert(DATABASE_TABLE2, null, initialValues);
    }
public long searchcity_insert1(String councode,String city) 
{
       ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_COUNCODE, councode);
		initialValues.put(KEY_SEARCH_CITY1, city);
		
       // Duplicates are stored, since the table has no unique key; city_get1 merges them with
       // DISTINCT.
       return db.insert(DATABASE_TABLE3, null, initialValues);
    }
public long loc_insert(String councode,String city,String locality) 
{
       ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_COUNCODE, councode);
		initialValues.put(KEY_SEARCH_CITY1, city);
		initialValues.put(KEY_SEARCH_LOCALITY1, locality);
		
       // loc_get1 later matches on the city stored here.
       return db.insert(DATABASE_TABLE4, null, initialValues);
    }
public long cat_insert(String councode,String city,String locality,String category) 
{
       ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_COUNCODE, councode);
		initialValues.put(KEY_SEARCH_CITY1, city);
		initialValues.put(KEY_SEARCH_LOCALITY1, locality);
		initialValues.put(KEY_SEARCH_CATEGORY1, category);
		
       // cat_get1 later matches on the locality stored here.
       return db.insert(DATABASE_TABLE5, null, initialValues);
    }

}
