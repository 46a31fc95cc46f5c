/*
 * Stand-in for the phone's contacts provider (authority com.android.contacts), which Robolectric
 * does not have: only its phone lookup. phone_lookup/NUMBER answers display_name, _id and photo_id
 * of the contact with that number, and nothing for an unknown number.
 */
package phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ContactsContentProvider extends ContentProvider {
    private SQLiteOpenHelper iDatabase;

    /**
     * Registers the provider for its authority, as the phone has it.
     */
    public static void install() {
        Robolectric.setupContentProvider(ContactsContentProvider.class, ContactsContract.AUTHORITY);
    }

    /**
     * Adds a number to the contact of that name, making the contact on its first number.
     */
    public static void addContact(String name, String number, long photoId) {
        ContentValues values = new ContentValues();
        values.put(PhoneLookup.DISPLAY_NAME, name);
        values.put(PhoneLookup.NUMBER, number);
        values.put(PhoneLookup.PHOTO_ID, photoId);
        RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, values);
    }

    @Override
    public boolean onCreate() {
        iDatabase = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT UNIQUE, photo_id INTEGER)");
                db.execSQL("CREATE TABLE phones (contact_id INTEGER, number TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!uri.toString().startsWith(PhoneLookup.CONTENT_FILTER_URI.toString() + "/")) {
            throw new IllegalArgumentException("Only the phone lookup is served here: " + uri);
        }
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("contacts JOIN phones ON contacts._id = phones.contact_id");
        return builder.query(iDatabase.getReadableDatabase(), projection, "phones.number = ?",
                new String[]{uri.getLastPathSegment()}, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = iDatabase.getWritableDatabase();
        String name = values.getAsString(PhoneLookup.DISPLAY_NAME);
        ContentValues contact = new ContentValues();
        contact.put(PhoneLookup.DISPLAY_NAME, name);
        contact.put(PhoneLookup.PHOTO_ID, values.getAsLong(PhoneLookup.PHOTO_ID));
        db.insertWithOnConflict("contacts", null, contact, SQLiteDatabase.CONFLICT_IGNORE);
        long id = DatabaseUtils.longForQuery(db, "SELECT _id FROM contacts WHERE display_name = ?", new String[]{name});
        ContentValues phone = new ContentValues();
        phone.put("contact_id", id);
        phone.put("number", values.getAsString(PhoneLookup.NUMBER));
        db.insert("phones", null, phone);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Contacts are only added here");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Contacts are only added here");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
