/*
 * A two-button confirmation dialog with a title, a message and a confirm label that can be
 * changed. Callers set title, message, buttonText and listener before the dialog is first shown,
 * because onCreate copies the texts into the views only once. The cancel button calls onCancel and
 * then cancel(), and the confirm button calls onConfirm and then dismiss().
 */
package app.sip.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alririx.lawyerapp.R;

public class SipConfirmDialog extends Dialog {
    public TextView titleView;
    public TextView messageView;
    public TextView cancelButton;
    public Button confirmButton;
    public ConfirmDialogListener listener;   // 跟两个点击对应
    public CharSequence title;
    public CharSequence message;
    public CharSequence buttonText;

    @Override
    public void setTitle(@Nullable CharSequence title) {
        this.title = title;
    }

    public interface ConfirmDialogListener {
        void onConfirm();
        void onCancel();
    }

    public SipConfirmDialog(@NonNull Context context) {
        super(context, R.style.ZMDialog_Material_RoundRect_BigCorners);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // The standard title bar is dropped before the content view is set, as
        // requestWindowFeature requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.zm_sip_confirm_dialog);
        // With cancelable off, neither the back button nor a touch outside closes the dialog, so
        // only the two buttons end it.
        setCancelable(false);
        cancelButton = findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                // cancel() also fires any OnCancelListener on the dialog before it dismisses,
                // which the confirm path does not do.
                cancel();
            }
        });
        confirmButton = findViewById(R.id.btnStartMeeting);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });

        titleView = findViewById(R.id.title);
                // Null or empty texts keep the layout's default strings.
                if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        messageView = findViewById(R.id.message);

        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        if (!TextUtils.isEmpty(buttonText)) {
            confirmButton.setText(buttonText);
        }

        if (window != null) {
            Resources resources = getContext().getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Width is 90% of the screen width, so 1080 px gives 972 px. The height stays as the
            // window attributes already set it.
            lp.width = (int)(dm.widthPixels * 0.9);
            window.setAttributes(lp);
        }

    }
}
