// Stands in for the meeting SDK's e-mail/SMS chooser (us.zoom.androidlib.app.ZMSendMessageFragment), which no registry serves.
package us.zoom.androidlib.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.alririx.lawyerapp.R;

/**
 * Asks whether to send a text by e-mail (subject, body and an optional attachment) or by SMS,
 * and hands it to the device's mail or messaging app.
 */
public class ZMSendMessageFragment extends DialogFragment {

    public static void s0(Context context, FragmentManager fm, String email, String phoneNumber, String subject,
                          String emailText, String smsText, String attachment, String title, int requestCode) {
        Bundle args = new Bundle();
        args.putString("email", email);
        args.putString("phoneNumber", phoneNumber);
        args.putString("subject", subject);
        args.putString("emailText", emailText);
        args.putString("smsText", smsText);
        args.putString("attachment", attachment);
        args.putString("title", title);
        ZMSendMessageFragment fragment = new ZMSendMessageFragment();
        fragment.setArguments(args);
        fragment.show(fm, ZMSendMessageFragment.class.getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        CharSequence[] ways = {getString(R.string.zm_lbl_send_by_email), getString(R.string.zm_lbl_send_by_sms)};
        return new AlertDialog.Builder(requireContext())
                .setTitle(args.getString("title"))
                .setItems(ways, (dialog, which) -> startActivity(which == 0 ? emailIntent(requireContext(), args) : smsIntent(args)))
                .create();
    }

    private static Intent emailIntent(Context context, Bundle args) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        if (args.getString("email") != null) {
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{args.getString("email")});
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, args.getString("subject"));
        intent.putExtra(Intent.EXTRA_TEXT, args.getString("emailText"));
        if (args.getString("attachment") != null) {
            // The mail app can't read a file:// path in our storage (Android 7+ refuses to send one): share it by FileProvider.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.alririx.lawyerapp.fileprovider",
                    new java.io.File(Uri.parse(args.getString("attachment")).getPath())));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return intent;
    }

    private static Intent smsIntent(Bundle args) {
        String to = args.getString("phoneNumber");
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (to == null ? "" : to)));
        intent.putExtra("sms_body", args.getString("smsText"));
        return intent;
    }
}
