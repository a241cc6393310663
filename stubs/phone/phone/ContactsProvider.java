/*
 * Stand-in for the phone's contacts provider (authority com.android.contacts), which Robolectric
 * lacks. Keeps raw contacts and their data rows in memory: inserts of raw contacts and of data rows
 * (with back references, through ContentProvider.applyBatch), and a query of Contacts.CONTENT_URI
 * that gives each raw contact's DISPLAY_NAME from its StructuredName row.
 */
package phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import java.util.ArrayList;
import java.util.List;

public class ContactsProvider extends ContentProvider {

    private static final int RAW_CONTACTS = 1, DATA = 2, CONTACTS = 3;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(ContactsContract.AUTHORITY, "raw_contacts", RAW_CONTACTS);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data", DATA);
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
    }

    private final List<ContentValues> rawContacts = new ArrayList<>();
    private final List<ContentValues> data = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        switch (MATCHER.match(uri)) {
            case RAW_CONTACTS:
                rawContacts.add(new ContentValues(values));
                return ContentUris.withAppendedId(uri, rawContacts.size());
            case DATA:
                long rawContactId = values.getAsLong(ContactsContract.Data.RAW_CONTACT_ID);
                if (rawContactId < 1 || rawContactId > rawContacts.size())
                    throw new IllegalArgumentException("no raw contact " + rawContactId);
                data.add(new ContentValues(values));
                return ContentUris.withAppendedId(uri, data.size());
            default:
                throw new IllegalArgumentException("unsupported " + uri);
        }
    }

    /**
     * Unlike the real provider, this ignores projection, selection and sort order; each raw
     * contact is one contact with the same id, and DISPLAY_NAME is taken from its last
     * StructuredName row, or null if it has none.
     */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                     String sortOrder) {
        if (MATCHER.match(uri) != CONTACTS)
            throw new IllegalArgumentException("unsupported " + uri);
        MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME});
        for (long id = 1; id <= rawContacts.size(); id++) {
            String name = null;
            for (ContentValues row : data) {
                if (row.getAsLong(ContactsContract.Data.RAW_CONTACT_ID) == id
                        && StructuredName.CONTENT_ITEM_TYPE.equals(row.getAsString(ContactsContract.Data.MIMETYPE)))
                    name = row.getAsString(StructuredName.DISPLAY_NAME);
            }
            cursor.addRow(new Object[]{id, name});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Delete and update throw here; the real provider supports both.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
