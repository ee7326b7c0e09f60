/*
 * Click listener whose onClick body is empty, so a dialog button wired to it runs no code of its
 * own.
 */
package app.chat.dialog;

import android.content.DialogInterface;

public class NoOpDialogClickListener implements DialogInterface.OnClickListener {

	public NoOpDialogClickListener(IMAddrBookFragment fragment) {
		
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}

}
