/*
 * Stores country details in a local SQLite table and reads them back as CountryDetail objects. The
 * helper creates the table on first open. When DB_VERSION rises, it drops and recreates the table,
 * so all stored rows are lost on every upgrade. addCountrylist writes one row per list entry.
 * getCountryList and getAllCountryList run SELECT * and map cursor columns by position, which
 * depends on the column order in SQL_CREATE. The table has no unique constraint, so adding the
 * same list twice stores each country twice.
 */
package org.linphone.sqlitedb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.linphone.vonecall.model.CountryModel;
import org.linphone.vonecall.model.CountryModel.CountryDetail;

public class CountryListDB extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "Vonecall.db";
    /**
     * Raising this number makes onUpgrade run on the next open, which discards the table's
     * contents.
     */
    private static final int DB_VERSION = 3;
    public static final String TABLE_NAME = "country_list_table";
    public static SQLiteDatabase db = null;
    public static final String ID = "_id";
    public static final String COL_COUNTRY_ID = "countryId";
    public static final String COL_COUNTRY_NAME = "countryName";
    public static final String COL_COUNTRY_RATE = "countryRate";
    public static final String COL_COUNTRY_DESC = "countryDesc";
    public static final String COL_COUNTRY_CODE = "countryCode";
    public static final String COL_DATE = "countryDate";
    public static final String COL_COUNTRY_IMAGE = "countryImage";
    Context context;

    /**
     * Column order here fixes the cursor positions used by both readers: 0 is _id, then 1
     * countryId through 7 countryImage. Every data column is TEXT, so rates and dial codes are
     * kept as strings.
     */
    public static String SQL_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( " +
            ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            COL_COUNTRY_ID + " TEXT," + COL_COUNTRY_NAME + " TEXT," +
            COL_COUNTRY_RATE + " TEXT," + COL_COUNTRY_DESC + " TEXT," +
            COL_COUNTRY_CODE + " TEXT," + COL_DATE + " TEXT," + COL_COUNTRY_IMAGE + " TEXT" + ")";


    public CountryListDB(Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);
        this.context = context;

    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(SQL_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
        // The table is dropped instead of migrated, and oldVersion and newVersion are not
        // consulted. After any version change the table stays empty until addCountrylist fills it
        // again.
        db.execSQL(sql);
        onCreate(db);
    }

    /**
     * Inserts each entry as a new row outside any transaction, so each insert stands on its own.
     * SQLiteDatabase.insert returns -1 on a failed row instead of throwing, and the loop moves on.
     * An empty list opens and closes the database and writes nothing.
     */
    public void addCountrylist(List<CountryDetail> countryDetailList) {
        SQLiteDatabase db = this.getWritableDatabase();

        Log.e("vonecall", "country list size =" + countryDetailList.size());

        for (int i = 0; i < countryDetailList.size(); i++) {

            CountryDetail obj = countryDetailList.get(i);

            ContentValues contentValues = new ContentValues();
            contentValues.put(COL_COUNTRY_ID, obj.getCountryId());
            contentValues.put(COL_COUNTRY_NAME, obj.getCountryName());
            contentValues.put(COL_COUNTRY_RATE, obj.getRates());
            contentValues.put(COL_COUNTRY_DESC, obj.getCountryDescription());
            contentValues.put(COL_COUNTRY_CODE, obj.getDialCode());
            contentValues.put(COL_DATE, obj.getDate());
            contentValues.put(COL_COUNTRY_IMAGE, obj.getCountryImage());
            db.insert(TABLE_NAME, null, contentValues);

        }
        db.close();
    }

    public ArrayList<CountryDetail> getCountryList(String countrycode) {
        ArrayList<CountryDetail> countryList = new ArrayList<CountryDetail>();
        SQLiteDatabase db = this.getReadableDatabase();

        // SQLite column names are case-insensitive, so countrycode matches the countryCode column.
        // The value is bound as a parameter, and String.valueOf turns a null code into the text
        // "null".
        String sql = "SELECT * FROM " + TABLE_NAME + " where countrycode=?";

        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(countrycode)});
        // No matching row gives an empty list. CountryDetail is an inner class, so each row's
        // object is built through a fresh enclosing CountryModel.
        while (cursor.moveToNext()) {
            CountryDetail obj = new CountryModel().new CountryDetail();
            obj.setCountryId(cursor.getString(1));
            obj.setCountryName(cursor.getString(2));
            obj.setRates(cursor.getString(3));
            obj.setCountryDescription(cursor.getString(4));
            obj.setDialCode(cursor.getString(5));
            obj.setDate(cursor.getString(6));
            obj.setCountryImage(cursor.getString(7));
            countryList.add(obj);
        }
        cursor.close();
        return countryList;
    }

    public ArrayList<CountryDetail> getAllCountryList() {
        ArrayList<CountryDetail> countryList = new ArrayList<CountryDetail>();
        SQLiteDatabase db = this.getReadableDatabase();

        String sql = "SELECT * FROM " + TABLE_NAME;

        // Same mapping as getCountryList but without a filter, so an empty table returns an empty
        // list.
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            CountryDetail obj = new CountryModel().new CountryDetail();
            obj.setCountryId(cursor.getString(1));
            obj.setCountryName(cursor.getString(2));
            obj.setRates(cursor.getString(3));
            obj.setCountryDescription(cursor.getString(4));
            obj.setDialCode(cursor.getString(5));
            obj.setDate(cursor.getString(6));
            obj.setCountryImage(cursor.getString(7));
            countryList.add(obj);
        }
        cursor.close();
        return countryList;

    }
}
