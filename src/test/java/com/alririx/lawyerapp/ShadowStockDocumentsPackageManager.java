package com.alririx.lawyerapp;

import android.app.ApplicationPackageManager;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.provider.DocumentsContract;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Host set-up (robolectric.properties): a phone has the system's document providers (its shared
 * storage, downloads and media), whose documents the system's file picker hands back. Robolectric's
 * device has none, so such a document was not known as one and a file picked from the phone's
 * storage could not be read. They are declared here as a phone has them; the rest is Robolectric's
 * shadow as it is.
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
}
