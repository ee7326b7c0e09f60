/*
 * Dialog button listener whose click does nothing; the constructor ignores the address book view
 * and keeps no state.
 */
package app.conf.more;

import android.content.DialogInterface;

import com.belrozo.videobox.view.IMAddrBookListView;

// Dialog button listener that does nothing
public class EmptyClickListener implements DialogInterface.OnClickListener
{
    public EmptyClickListener(IMAddrBookListView addressBook)
    {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
    }
}
