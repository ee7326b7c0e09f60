package com.alririx.lawyerapp;

import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * Host set-up (robolectric.properties): as on a phone, the shared storage is mounted and its public
 * folders (Pictures, ...) lie inside it. Robolectric's own Environment shadow gives its files no
 * storage state and puts the public folders outside it, so the picker's camera cell found no place
 * for a photo and did nothing. The rest is Robolectric's shadow as it is.
 */
@Implements(Environment.class)
public class ShadowMountedEnvironment extends ShadowEnvironment {

    @Implementation
    protected static File getExternalStoragePublicDirectory(String type) {
        return type == null ? getExternalStorageDirectory() : new File(getExternalStorageDirectory(), type);
    }

    @Implementation
    protected static String getExternalStorageState(File path) {
        String state = ShadowEnvironment.getExternalStorageState(path);
        return state == null && path.toPath().startsWith(getExternalStorageDirectory().toPath()) ? Environment.MEDIA_MOUNTED : state;
    }
}
