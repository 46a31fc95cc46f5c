/*
 * Stand-in for the phone's contacts provider (authority com.android.contacts), which Robolectric
 * does not have: its phone lookup and contact photos. phone_lookup/NUMBER answers display_name, _id
 * and photo_id of the contact with a number that the phone calls equal to the asked one, however
 * either is written (narrowed on the caller id min match, then PhoneNumberUtils.compare), and nothing
 * for an unknown number. data/PHOTO_ID serves that photo's image, read-only.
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
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Keeps contacts, their numbers and their photos in an in-memory SQLite database (the helper is
 * given a null name), in three tables linked by contact id and photo id. addContact sends its row
 * through the content resolver to insert, which reuses a contact that has the same display name.
 * query first narrows the phone rows by min match, then keeps those that pass
 * PhoneNumberUtils.compare, and joins them to their contacts. openFile copies a photo blob to a
 * temporary file and returns a read-only descriptor for it.
 */
public class ContactsContentProvider extends ContentProvider {
    private SQLiteOpenHelper iDatabase;

    /**
     * Registers the provider for its authority, as the phone has it.
     */
    public static void install() {
        Robolectric.setupContentProvider(ContactsContentProvider.class, ContactsContract.AUTHORITY);
    }

    /**
     * Adds a number to the contact of that name, making the contact on its first number with the
     * photo's image, or with photo id 0 when the photo is null.
     */
    public static void addContact(String name, String number, byte[] photo) {
        ContentValues values = new ContentValues();
        values.put(PhoneLookup.DISPLAY_NAME, name);
        values.put(PhoneLookup.NUMBER, number);
        values.put(Photo.PHOTO, photo);
        RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, values);
    }

    @Override
    public boolean onCreate() {
        iDatabase = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT UNIQUE, photo_id INTEGER)");
                db.execSQL("CREATE TABLE phones (contact_id INTEGER, number TEXT, min_match TEXT)");
                db.execSQL("CREATE TABLE photos (_id INTEGER PRIMARY KEY, image BLOB)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Unlike the phone's contacts provider, which answers many other URIs, any query other
        // than a phone lookup throws here, and the caller's selection and selection arguments are
        // ignored.
        if (!isUnder(PhoneLookup.CONTENT_FILTER_URI, uri)) {
            throw new IllegalArgumentException("Only the phone lookup is served here: " + uri);
        }
        SQLiteDatabase db = iDatabase.getReadableDatabase();
        String number = uri.getLastPathSegment();
        List<String> matches = new ArrayList<>();
        try (Cursor candidates = db.query("phones", new String[]{"rowid", "number"}, "min_match = ?",
                new String[]{PhoneNumberUtils.toCallerIDMinMatch(number)}, null, null, null)) {
            while (candidates.moveToNext()) {
                if (PhoneNumberUtils.compare(getContext(), candidates.getString(1), number)) {
                    matches.add(candidates.getString(0));
                }
            }
        }
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("contacts JOIN phones ON contacts._id = phones.contact_id");
        return builder.query(db, projection, "phones.rowid IN (" + TextUtils.join(", ", Collections.nCopies(matches.size(), "?")) + ")",
                matches.toArray(new String[0]), null, null, sortOrder);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (!mode.equals("r")) {
            throw new FileNotFoundException("Photos are served read-only: " + uri);
        }
        try {
            File file = File.createTempFile("photo", null, getContext().getCacheDir());
            Files.write(file.toPath(), photo(uri));
            ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            file.delete();
            return descriptor;
        } catch (IOException e) {
            throw new FileNotFoundException(e.toString());
        }
    }

    /**
     * The image of a photo at data/PHOTO_ID.
     */
    private byte[] photo(Uri uri) throws FileNotFoundException {
        if (!isUnder(ContactsContract.Data.CONTENT_URI, uri)) {
            throw new FileNotFoundException("Only photos are served as files here: " + uri);
        }
        try (Cursor cursor = iDatabase.getReadableDatabase().query("photos", new String[]{"image"}, "_id = ?",
                new String[]{uri.getLastPathSegment()}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                throw new FileNotFoundException("No photo at " + uri);
            }
            return cursor.getBlob(0);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = iDatabase.getWritableDatabase();
        String name = values.getAsString(PhoneLookup.DISPLAY_NAME);
        long id = DatabaseUtils.longForQuery(db, "SELECT COALESCE(MAX(_id), 0) FROM contacts WHERE display_name = ?", new String[]{name});
        if (id == 0) {
            ContentValues contact = new ContentValues();
            contact.put(PhoneLookup.DISPLAY_NAME, name);
            contact.put(PhoneLookup.PHOTO_ID, 0);
            byte[] photo = values.getAsByteArray(Photo.PHOTO);
            if (photo != null) {
                ContentValues image = new ContentValues();
                image.put("image", photo);
                contact.put(PhoneLookup.PHOTO_ID, db.insert("photos", null, image));
            }
            id = db.insert("contacts", null, contact);
        }
        String number = values.getAsString(PhoneLookup.NUMBER);
        ContentValues phone = new ContentValues();
        phone.put("contact_id", id);
        phone.put("number", number);
        phone.put("min_match", PhoneNumberUtils.toCallerIDMinMatch(number));
        db.insert("phones", null, phone);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updates and deletes always throw here, whereas the phone's provider lets contacts be
        // changed and removed.
        throw new UnsupportedOperationException("Contacts are only added here");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Contacts are only added here");
    }

    /**
     * A photo row's type, as the phone gives it: not an image type, so ImageView reads the photo
     * through openInputStream.
     */
    @Override
    public String getType(Uri uri) {
        return isUnder(ContactsContract.Data.CONTENT_URI, uri) ? Photo.CONTENT_ITEM_TYPE : null;
    }

    private static boolean isUnder(Uri parent, Uri uri) {
        return uri.toString().startsWith(parent.toString() + "/");
    }
}
