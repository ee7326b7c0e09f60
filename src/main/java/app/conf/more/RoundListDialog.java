/*
 * Shows a rounded dialog with a title, an optional subtitle, a close button and a list. Callers
 * set title, subtitle, adapter and listener before the dialog is created, because onCreate reads
 * them once to fill the views. Picking a row reports its position and dismisses the dialog, while
 * the close button and any cancel report onCancel. The window width is set to 90% of the screen
 * width.
 */
package app.conf.more;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alririx.lawyerapp.R;

import us.zoom.androidlib.util.StringUtil;

//圆形列表
public class RoundListDialog extends Dialog {

    public TextView closeButton;
    public TextView titleView;
    public TextView subtitleView;
    public ListView listView;

    public ListItemAdapter adapter;

    public CharSequence title;
    public CharSequence subtitle;

    public ItemClickListener listener;

    public RoundListDialog(@NonNull Context context) {
        super(context, R.style.ZMDialog_Material_RoundRect_BigCorners);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must come before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.zm_big_round_list_dialog);

        titleView = findViewById(R.id.tv_title);
        subtitleView = findViewById(R.id.tv_subtitle);
        closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }

                // dismiss does not fire the cancel listener, so onCancel is reported once, here.
                dismiss();
            }
        });

        listView = findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemSelected(position);
                }

                dismiss();
            }
        });

        // Handles cancels such as the back key, which do not pass through the close button.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(listener != null){
                    listener.onCancel();
                }
            }
        });

        titleView.setText(title);
        if (subtitle == null) {
            subtitleView.setVisibility(View.GONE);
        } else {
            subtitleView.setText(subtitle);
            // The accessibility description is built by splitting the subtitle into single
            // characters and passing them to StringUtil.c with ",".
            subtitleView.setContentDescription(StringUtil.c(subtitle.toString().split(""), ","));
            subtitleView.setVisibility(View.VISIBLE);
        }

        // The adapter is read only here, so assigning the field after onCreate leaves the list
        // empty.
        if (adapter != null) {
            listView.setAdapter(adapter);
        }

        // 宽度设为屏幕宽度的90%
        Window dialogWindow = getWindow();
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // For example, a screen 1080 pixels wide gives a dialog 972 pixels wide.
        params.width = (int) (metrics.widthPixels * 0.9);
        dialogWindow.setAttributes(params);
    }

    /**
     * Keeps a copy because onCreate writes title into the custom titleView; a call after onCreate
     * only updates the field.
     */
    @Override
    public void setTitle(@Nullable CharSequence title) {
        super.setTitle(title);

        this.title = title;
    }

    /**
     * Callbacks for a chosen row position, or for the dialog closing without a choice.
     */
    public interface ItemClickListener {
        void onItemSelected(int position);
        void onCancel();
    }
}
