/*
 * Dialog click listener with an empty onClick, used as the OK handler of CmrTimeoutAction's alert.
 */
package app.core;

import android.content.DialogInterface;

import com.belrozo.videobox.ConfActivityNormal;

public class NoOpClickListener2 implements DialogInterface.OnClickListener {

    public NoOpClickListener2(ConfActivityNormal confActivityNormal) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
    }
}
