package com.alririx.lawyerapp;

import android.app.ApplicationPackageManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.provider.DocumentsContract;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Host set-up (robolectric.properties): a phone has the system's document providers (its shared
 * storage, downloads and media), whose documents the system's file picker hands back. Robolectric's
 * device has none, so such a document was not known as one and a file picked from the phone's
 * storage could not be read. They are declared here as a phone has them, and the downloads one
 * answers for the files it hands back (its "raw:" documents); the rest is Robolectric's shadow as
 * it is.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class ShadowStockDocumentsPackageManager extends ShadowApplicationPackageManager {

    private static final String[][] STOCK_DOCUMENTS = {
            {"com.android.externalstorage", "com.android.externalstorage.documents"},
            {"com.android.providers.downloads", "com.android.providers.downloads.documents"},
            {"com.android.providers.media", "com.android.providers.media.documents"}};

    @Implementation
    @Override
    protected List<ResolveInfo> queryIntentContentProviders(Intent intent, int flags) {
        List<ResolveInfo> found = new ArrayList<>(super.queryIntentContentProviders(intent, flags));
        if (DocumentsContract.PROVIDER_INTERFACE.equals(intent.getAction())) {
            Robolectric.setupContentProvider(Downloads.class, STOCK_DOCUMENTS[1][1]);
            for (String[] stock : STOCK_DOCUMENTS) {
                ResolveInfo info = new ResolveInfo();
                info.providerInfo = new ProviderInfo();
                info.providerInfo.packageName = stock[0];
                info.providerInfo.authority = stock[1];
                found.add(info);
            }
        }
        return found;
    }

    /** The downloads' documents: a file of the Download folder, by its path ("raw:<path>"). */
    public static class Downloads extends ContentProvider {

        private static File file(Uri uri) {
            String id = DocumentsContract.getDocumentId(uri);
            return id.startsWith("raw:") ? new File(id.substring(4)) : null;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            File file = file(uri);
            if (file == null || !file.exists()) {
                return null;
            }
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[]{file.getName(), file.length()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            File file = file(uri);
            if (file == null) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
