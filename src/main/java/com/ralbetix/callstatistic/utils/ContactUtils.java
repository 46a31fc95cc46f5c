/*
 * Resolves the phone numbers of call log entries to contacts through the Android contacts provider
 * and groups the entries by the contact found. mapLogsToContacts first collects the distinct
 * numbers and looks each one up through getContactsByPhoneNumbers and getContactByPhoneNumber. It
 * then files every entry under its contact. A number with no match gets a contact from
 * Contact.invalidContact instead of null. Each lookup is a synchronous ContentResolver query on
 * the calling thread.
 */
package com.ralbetix.callstatistic.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.Maps;
import com.ralbetix.callstatistic.model.CallLogEntry;
import com.ralbetix.callstatistic.model.Contact;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * Class that incapsulates all logic necessary for contacts search
 */

public final class ContactUtils {

    private ContactUtils() {
        //do no instantiate
    }

    /**
     * create map of contacts:list of call logs
     */
    @NonNull
    public static Map<Contact, Collection<CallLogEntry>> mapLogsToContacts(
            @NonNull ContentResolver contentResolver,
            @NonNull Collection<CallLogEntry> callLogEntries) {

        // Deduplicating the numbers with toSet means one provider query per distinct number,
        // however many calls share it.
        Map<String, Contact> contactsMap = getContactsByPhoneNumbers(
                contentResolver,
                FluentIterable.from(callLogEntries)
                        .transform(CallLogEntry::getPhoneNumber)
                        .toSet());
        Map<Contact, Collection<CallLogEntry>> result = Maps.newHashMap();

        for (CallLogEntry callLogEntry : callLogEntries) {
            // Every number was looked up above, so this get always finds a contact. Entries with
            // different numbers share one list only when their contacts are equal by Contact's
            // equals and hashCode.
            Contact contact = contactsMap.get(callLogEntry.getPhoneNumber());

            // The first entry for a contact starts a new list, and later entries are appended,
            // keeping iteration order within each list.
            if (!result.containsKey(contact)) {
                Collection<CallLogEntry> logEntries = new ArrayList<>();
                logEntries.add(callLogEntry);
                result.put(contact, logEntries);
            } else {
                result.get(contact).add(callLogEntry);
            }
        }

        return result;
    }


    @NonNull
    public static Map<String, Contact> getContactsByPhoneNumbers(
            @NonNull ContentResolver resolver,
            @NonNull Set<String> phoneNumbers) {
        // Each given number becomes exactly one key, mapped to either a matched contact or an
        // invalid contact.
        Map<String, Contact> result = Maps.newHashMap();
        for (String phoneNumber : phoneNumbers) {
            result.put(phoneNumber, getContactByPhoneNumber(resolver, phoneNumber));
        }
        return result;
    }

    @NonNull
    public static Contact getContactByPhoneNumber(@NonNull ContentResolver resolver, @NonNull String phone_number) {
        // Encoding keeps characters such as '+', '#' or spaces from breaking the path appended to
        // the lookup URI.
        String encodedNumber = Uri.encode(phone_number);
        // try-with-resources closes the cursor on every path, including the early return; if query
        // returns null, Java skips the close.
        try (Cursor cursor = resolver.query(
                Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, encodedNumber),
                new String[]{
                        ContactsContract.PhoneLookup.DISPLAY_NAME,
                        ContactsContract.PhoneLookup._ID,
                        ContactsContract.PhoneLookup.PHOTO_ID
                },
                null,
                null,
                null)) {
            if (cursor != null) {
                // Only the first row is used when several contacts match the number.
                if (cursor.moveToFirst()) {
                    return createContactFromCursor(cursor);
                }
            }

            // Reached both when the query gives no cursor and when it finds no row.
            return Contact.invalidContact(phone_number);
        }
    }

    @NonNull
    private static Contact createContactFromCursor(@NonNull Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException for a column absent from the
        // query's projection, so these names must match that projection.
        int contactIdIndex = cursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID);
        int displayNameIndex = cursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup.DISPLAY_NAME);
        int photoIdIndex = cursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup.PHOTO_ID);

        long contactId = cursor.getLong(contactIdIndex);
        String displayName = cursor.getString(displayNameIndex);
        long imageId = cursor.getLong(photoIdIndex);
        Uri imageUri = null;
        // A photo id of zero or less leaves imageUri null, so the contact carries no image.
        if (imageId > 0) {
            imageUri = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, imageId);
        }

        return Contact.associatedContact(contactId, displayName, imageUri);
    }

    @NonNull
    public static Intent intentToViewContact(@NonNull Contact contact) {
        // Throws IllegalArgumentException for a contact that is not associated, since the view URI
        // is built from the contact's id.
        Preconditions.checkArgument(contact.isAssociatedContact());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contact.getId()));
        return intent;
    }

}
