/*
 * Stores email entries in one SQLite table, each keyed by a text id, with the logo as PNG bytes,
 * name, subtitle, link, an integer position and a selection flag held as text. getInstance hands
 * out one shared helper. insertRow encodes the logo through getBitmapAsByteArray and replaces any
 * row with the same id. fetchAll and fetchAllSelectedList read rows back by column index and
 * decode the blob into a Bitmap. Selection is matched against the string "true", while the two
 * update methods write whatever string the caller passes.
 */
package com.example.allemailaccess.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.example.allemailaccess.model.EmailList;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class AllEmailAccessHelper extends SQLiteOpenHelper {

    /**
     * File name and schema version given to SQLiteOpenHelper; with version 1, onCreate runs only
     * when the database file does not exist yet.
     */
    private final static String DB_NAME = "AllEmailAccessdb.db";
    private static final int DB_VERSION = 1;

    private static final String TABLE_NAME = "all_email_Details";
    private static final String KEY_UNIQUE_ID = "_unique_id";
    private static final String KEY_LOGO = "_logo_url";
    private static final String KEY_EMAIL_NAME = "_email_name";
    private static final String KEY_EAMIL_SUB_TITLE = "_email_subname";
    private static final String KEY_EMAIL_LINK = "_email_link";
    private static final String KEY_EMAIL_POSITION = "_email_position_priority";
    private static final String KEY_IS_EMAIL_SELECTED = "_email_selection";


    /**
     * Lazily created instance shared by every getInstance caller; the Context from the first call
     * is the one kept.
     */
    private static AllEmailAccessHelper allEmailAccessHelper;
    private Context context;
    /**
     * The column order here fixes the indices 0 to 6 that both fetch methods read from "SELECT *",
     * so reordering these columns changes what each index returns.
     */
    private static final String createTable = "CREATE TABLE " + TABLE_NAME + " ("
            + KEY_UNIQUE_ID + " TEXT PRIMARY KEY,"
            + KEY_LOGO + " BLOB,"
            + KEY_EMAIL_NAME + " TEXT,"
            + KEY_EAMIL_SUB_TITLE + " TEXT,"
            + KEY_EMAIL_LINK + " TEXT,"
            + KEY_EMAIL_POSITION + " INTEGER,"
            + KEY_IS_EMAIL_SELECTED + " TEXT)";
    /**
     * Exact text the selection column must hold for a row to count as selected in
     * fetchAllSelectedList and isDatabaseItemSelected.
     */
    String selected = "true";

    /**
     * Private, so instances come only through getInstance.
     */
    private AllEmailAccessHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    /**
     * Creates the helper on the first call and returns that same object on every later call.
     */
    public static AllEmailAccessHelper getInstance(Context context) {
        if (allEmailAccessHelper == null) {
            allEmailAccessHelper = new AllEmailAccessHelper(context);
        }
        return allEmailAccessHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(createTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    /**
     * A null entry is ignored; otherwise exactly one row is written.
     */
    public void insertRow(EmailList emailDetails) {
        if (emailDetails == null) return;
        SQLiteDatabase dbInsert = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        byte[] emailBitmap = getBitmapAsByteArray(emailDetails.emailLogo);
        values.put(KEY_UNIQUE_ID, emailDetails.uniqueId);
        values.put(KEY_LOGO, emailBitmap);
        values.put(KEY_EMAIL_NAME, emailDetails.emailName);
        values.put(KEY_EAMIL_SUB_TITLE, emailDetails.emailSubName);
        values.put(KEY_EMAIL_LINK, emailDetails.emailLink);
        values.put(KEY_EMAIL_POSITION, emailDetails.emailPosition);
        values.put(KEY_IS_EMAIL_SELECTED, emailDetails.emailSelected);

        // Inserting Row
        dbInsert.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Builds one EmailList per stored row; an empty table gives an empty list.
     */
    public ArrayList<EmailList> fetchAll() {
        ArrayList<EmailList> emailListList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_NAME;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                // Index 1 is the logo blob, decoded back into a Bitmap; the other indices follow
                // the table's column order: 0 id, 2 to 4 texts, 5 position, 6 flag.
                byte[] bytes = cursor.getBlob(1);
                Bitmap emailBitmaps = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                EmailList emailList = new EmailList(cursor.getString(0), emailBitmaps,
                        cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getInt(5),
                        cursor.getString(6));
                emailListList.add(emailList);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return emailListList;
    }

    public ArrayList<EmailList> fetchAllSelectedList() {
        ArrayList<EmailList> emailListList = new ArrayList<>();
        // The flag value is bound through "?" instead of being written into the SQL text.
        String selectQuery = "SELECT  * FROM " + TABLE_NAME + " WHERE " + KEY_IS_EMAIL_SELECTED + "=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{selected});
        if (cursor.moveToFirst()) {
            do {
                byte[] bytes = cursor.getBlob(1);
                Bitmap emailBitmaps = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                EmailList emailList = new EmailList(cursor.getString(0), emailBitmaps,
                        cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getInt(5),
                        cursor.getString(6));
                emailListList.add(emailList);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return emailListList;
    }

    /**
     * Changes only the flag of the row whose id matches; an unknown id updates nothing.
     */
    public void updateSelectedColoumn(String uuId, String selectedStatus) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_IS_EMAIL_SELECTED, selectedStatus);
        database.update(TABLE_NAME, values, KEY_UNIQUE_ID + "=?", new String[]{uuId});
    }

    /**
     * One ContentValues is reused; each pass overwrites its single key, so each update writes only
     * that entry's own flag to the row with its id.
     */
    public void updateSelectionColoumn(ArrayList<EmailList> emailArraylist) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        for (EmailList list : emailArraylist) {
            values.put(KEY_IS_EMAIL_SELECTED, list.emailSelected);
            database.update(TABLE_NAME, values, KEY_UNIQUE_ID + "=?", new String[]{list.uniqueId});
        }

    }

    /**
     * Returns true as soon as at least one row's flag equals "true", judged from the cursor's row
     * count.
     */
    public boolean isDatabaseItemSelected() {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        String selectQuery = "SELECT  * FROM " + TABLE_NAME + " WHERE " + KEY_IS_EMAIL_SELECTED + "=?";
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{selected});
        Log.d("AllEmailAccessHelper", "Test isDatabaseItemSelected.." + cursor.getCount());
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    public byte[] getBitmapAsByteArray(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 0 does not reduce image quality.
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, outputStream);
        return outputStream.toByteArray();
    }
}
