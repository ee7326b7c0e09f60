package app.chat.dialog;

import android.app.Dialog;

import k.a.a.b.h_2;

/** A fragment that keeps the dialog it shows over itself (a waiting or progress dialog) while it is open. */
public class DialogHost extends h_2 {
    public Dialog dialog;
}
