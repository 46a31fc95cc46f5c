/*
 * Stand-in for the phone's call log provider (authority call_log), which Robolectric does not have:
 * the calls table (_id, number, type, duration, date) in SQLite, answering the caller's own
 * projection, selection, arguments and sort order, and telling observers of every change.
 */
package phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.CallLog.Calls;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class CallLogContentProvider extends ContentProvider {
    private static final String TABLE = "calls";

    private SQLiteOpenHelper iDatabase;

    /**
     * Registers the provider for its authority, as the phone has it.
     */
    public static void install() {
        Robolectric.setupContentProvider(CallLogContentProvider.class, CallLog.AUTHORITY);
    }

    /**
     * Puts one call into the call log through the content resolver, as the phone's dialer does.
     */
    public static void addCall(String number, int type, long durationSeconds, long dateMillis) {
        ContentValues values = new ContentValues();
        values.put(Calls.NUMBER, number);
        values.put(Calls.TYPE, type);
        values.put(Calls.DURATION, durationSeconds);
        values.put(Calls.DATE, dateMillis);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Calls.CONTENT_URI, values);
    }

    @Override
    public boolean onCreate() {
        iDatabase = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (" + Calls._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + Calls.NUMBER + " TEXT, " + Calls.TYPE + " INTEGER, "
                        + Calls.DURATION + " INTEGER, " + Calls.DATE + " INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = iDatabase.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = iDatabase.getWritableDatabase().insert(TABLE, null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Calls are only added here");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Calls are only added here");
    }

    @Override
    public String getType(Uri uri) {
        return Calls.CONTENT_TYPE;
    }
}
