package com.bj.syy.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.bj.syy.dao.DBOpenHelper;

/**
 * 告警缓存表t_contact的ContentProvider，每次修改通知URI_CONTACTS
 */
public class GJContentProvider extends ContentProvider {

    public static final String AUTHORITY = "com.bj.syy.provider";
    public static final Uri URI_CONTACTS = Uri.parse("content://" + AUTHORITY + "/contact");
    private static final String TABLE = "t_contact";
    private DBOpenHelper openHelper;

    @Override
    public boolean onCreate() {
        // Only the helper is created here; the database itself opens on the first
        // getReadableDatabase or getWritableDatabase call.
        openHelper = new DBOpenHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return openHelper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = openHelper.getWritableDatabase().insert(TABLE, null, values);
        notifyChange();
        return Uri.withAppendedPath(URI_CONTACTS, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = openHelper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
        notifyChange();
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = openHelper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
        notifyChange();
        return count;
    }

    private void notifyChange() {
        // A null observer argument means no observer is skipped, so every observer of the URI is
        // told.
        getContext().getContentResolver().notifyChange(URI_CONTACTS, null);
    }
}
