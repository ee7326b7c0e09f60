/*
 * Dialog click listener that sets flag a on the FingerprintOption instance and calls its c method;
 * it does nothing when b() returns null or a is already true.
 */
package app.core;

import android.content.DialogInterface;

import com.belrozo.videobox.FingerprintOption;
import com.belrozo.videobox.IMActivity;

public class FingerprintEnableListener implements DialogInterface.OnClickListener {
    public FingerprintEnableListener(IMActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        FingerprintOption option = FingerprintOption.b();
        if (option != null && !option.a) {
            option.a = true;
            option.c();
        }
    }
}
