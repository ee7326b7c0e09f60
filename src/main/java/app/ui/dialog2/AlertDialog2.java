/*
 * Builds an alert-style dialog from an AlertParams object that either the Builder or the Context
 * constructor fills. onCreate reads those params once. It inflates zm_alert_layout, then sets up
 * the title, icon, buttons and one kind of content: nothing, message text, an adapter list, a
 * question list or a custom view. All three buttons share one click listener. It sends a copy of
 * the clicked button's stored Message to ButtonHandler, which calls the matching DialogInterface
 * listener, and then queues a dismiss on the same handler. Views and button messages exist only
 * after onCreate, so setButton before showing only changes params.
 */
package app.ui.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alririx.lawyerapp.R;

import java.lang.ref.WeakReference;

import us.zoom.androidlib.util.UIUtil;

public class AlertDialog2 extends Dialog implements DialogInterface {
   public TextView messageText;
   public TextView titleView;
   public LinearLayout contentPanel;
   public LinearLayout topPanel;
   public LayoutInflater inflater;
   public ScrollView scrollView;
   public LinearLayout buttonPanel;
   public Button positiveButton;
   public FrameLayout customPanel;
   /**
    * Stored per button by setButtonMessage during onCreate; a null message means a click on that
    * button only dismisses the dialog.
    */
   public Message positiveMessage;
   public Button negativeButton;
   public Message negativeMessage;
   public Button neutralButton;
   public Message neutralMessage;
   public View bottomGap;
   public ImageView iconView;
   public View.OnClickListener defaultButtonClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
         AlertDialog2 dialog = AlertDialog2.this;
         Message message;
         if (view == dialog.positiveButton && dialog.positiveMessage != null) {
            // Message.obtain(Message) sends a copy, because a sent Message is recycled after
            // dispatch; the stored original stays usable for the next click.
            message = Message.obtain(dialog.positiveMessage);
         } else if (view == dialog.negativeButton && dialog.negativeMessage != null) {
            message = Message.obtain(dialog.negativeMessage);
         } else if (view == dialog.neutralButton && dialog.neutralMessage != null) {
            message = Message.obtain(dialog.neutralMessage);
         } else {
            message = null;
         }

         if (message != null) {
            message.sendToTarget();
         }

         // What 1 is ButtonHandler's dismiss code. Messages built by setButtonMessage target this
         // same handler and are queued first, so their listener runs before the dismiss.
         AlertDialog2.this.handler.obtainMessage(1, AlertDialog2.this).sendToTarget();
      }
   };
   /**
    * Shared with the Builder that created the dialog, not copied, so params changed before
    * onCreate still take effect.
    */
   public AlertParams params;
   public Context context;
   /**
    * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
    * constructs the dialog.
    */
   public Handler handler;

   public AlertDialog2(AlertParams params, int themeResId) {
      super(params.context, themeResId);
      this.params = params;
      this.context = params.context;
      this.handler = new ButtonHandler(this);
   }

   /**
    * Starts from fresh params with mode 0 and no texts, so unless more is set, onCreate shows no
    * title, no content and no buttons.
    */
   public AlertDialog2(Context context) {
      super(context, R.style.ZMDialog_Material);
      this.params = new AlertParams(context);
      this.context = context;
      this.handler = new ButtonHandler(this);
   }

   /**
    * Depth-first search that returns at the first view reporting itself as a text editor; children
    * are visited from last to first, which changes only the order, not the result.
    */
   public static boolean containsTextEditor(View view) {
      if (view.onCheckIsTextEditor()) {
         return true;
      }
      if (!(view instanceof ViewGroup)) {
         return false;
      }
      ViewGroup group = (ViewGroup) view;
      int childCount = group.getChildCount();

      while (childCount > 0) {
         --childCount;
         if (containsTextEditor(group.getChildAt(childCount))) {
            return true;
         }
      }

      return false;
   }

   /**
    * Used when there is no message text: it hides the text, detaches the scroll view from
    * contentPanel and hides the panel itself.
    */
   public final void hideContent() {
      this.messageText.setVisibility(View.GONE);
      this.scrollView.setVisibility(View.GONE);
      this.contentPanel.removeView(this.scrollView);
      this.contentPanel.setVisibility(View.GONE);
   }

   /**
    * whichButton uses the DialogInterface codes: -1 positive, -2 negative, -3 neutral; any other
    * value throws.
    */
   public final void setButtonMessage(int whichButton, DialogInterface.OnClickListener listener, Message message) {
      // A listener with no ready-made message is wrapped in a Message whose what is the button
      // code and whose obj is the listener, which ButtonHandler unpacks. If both are null, the
      // slot is cleared.
      if (message == null && listener != null) {
         message = this.handler.obtainMessage(whichButton, listener);
      }

      switch (whichButton) {
      case -3:
         this.neutralMessage = message;
         break;
      case -2:
         this.negativeMessage = message;
         break;
      case -1:
         this.positiveMessage = message;
         break;
      default:
         throw new IllegalArgumentException("Button does not exist");
      }
   }

   /**
    * Returns null for unknown codes, and for every button until onCreate has looked the views up.
    */
   public Button getButton(int whichButton) {
      Button button;
      switch (whichButton) {
      case -3:
         button = this.neutralButton;
         break;
      case -2:
         button = this.negativeButton;
         break;
      case -1:
         button = this.positiveButton;
         break;
      default:
         button = null;
      }

      return button;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // 1 is Window.FEATURE_NO_TITLE, which has to be requested before setContentView.
      this.getWindow().requestFeature(1);
      View customView = this.params.customView;
      // This flag inverts the window's input-method focusability; leaving it clear when the custom
      // view holds an editor lets that editor use the soft keyboard.
      if (customView == null || !containsTextEditor(customView)) {
         this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
      }

      this.setContentView(R.layout.zm_alert_layout);
      this.customPanel = (FrameLayout) this.findViewById(R.id.customPanel);
      this.inflater = (LayoutInflater) this.params.context.getSystemService("layout_inflater");
      this.contentPanel = (LinearLayout) this.findViewById(R.id.contentPanel);
      this.scrollView = (ScrollView) this.findViewById(R.id.scrollView);
      this.buttonPanel = (LinearLayout) this.findViewById(R.id.buttonPanel);
      this.topPanel = (LinearLayout) this.findViewById(R.id.topPanel);
      ListView listView = null;
      // A title without a message is shown as the message instead.
      if (this.params.mode == 0 && !TextUtils.isEmpty(this.params.title) && TextUtils.isEmpty(this.params.message)) {
         String title = this.params.title;
         this.params.title = null;
         this.params.setMessage(title);
      }

      // Checked after the title-to-message swap above, so a lone title arrives here as null and
      // hides the top panel.
      if (this.params.title == null) {
         this.topPanel.setVisibility(View.GONE);
         View customTitle = this.params.customTitle;
         if (customTitle != null) {
            LinearLayout customTopPanel = (LinearLayout) this.findViewById(R.id.customTopPanel);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The content panel then drops its left,
            // top and right padding but keeps its bottom padding.
            customTopPanel.addView(customTitle, new LinearLayout.LayoutParams(-1, -2));
            customTopPanel.setVisibility(View.VISIBLE);
            this.contentPanel.setPadding(0, 0, 0, this.contentPanel.getPaddingBottom());
         }
      } else {
         this.titleView = (TextView) this.findViewById(R.id.alertTitle);
         this.titleView.setText(this.params.title);
      }

      AlertParams.Padding padding = this.params.padding;
      if (padding != null) {
         this.contentPanel.setPadding(padding.left, padding.top, padding.right, padding.bottom);
      }

      this.messageText = (TextView) this.findViewById(R.id.alertdialogmsg);
      this.bottomGap = this.findViewById(R.id.customPanelBottomGap);
      this.iconView = (ImageView) this.findViewById(R.id.alertIcon);
      // Manufacturer names that contain the checked substring, in any case, get the app's own
      // alert drawable; all others get the platform one.
      String manufacturer = Build.MANUFACTURER;
      int iconResId;
      if (manufacturer != null && manufacturer.toLowerCase().contains("blu")) {
         iconResId = R.drawable.ic_dialog_alert;
      } else {
         iconResId = android.R.drawable.ic_dialog_alert;
      }

      this.iconView.setImageResource(iconResId);
      // The two layouts order the buttons differently: the vertical one stacks positive, neutral
      // and negative in V1 to V3, while the horizontal one uses button1 to button3 for positive,
      // negative and neutral.
      if (this.params.buttonsVertical) {
         this.findViewById(R.id.buttonPanelHorizontal).setVisibility(View.GONE);
         this.findViewById(R.id.buttonPanelVertical).setVisibility(View.VISIBLE);
         this.positiveButton = (Button) this.findViewById(R.id.buttonV1);
         this.neutralButton = (Button) this.findViewById(R.id.buttonV2);
         this.negativeButton = (Button) this.findViewById(R.id.buttonV3);
      } else {
         this.positiveButton = (Button) this.findViewById(R.id.button1);
         this.negativeButton = (Button) this.findViewById(R.id.button2);
         this.neutralButton = (Button) this.findViewById(R.id.button3);
      }

      // Bit mask of the buttons that are shown.
      int visibleButtons;
      // Each button gets the shared listener whether it is shown or not; an empty or null text
      // hides it.
      this.positiveButton.setOnClickListener(this.defaultButtonClickListener);
      if (TextUtils.isEmpty(this.params.positiveText)) {
         this.positiveButton.setVisibility(View.GONE);
         visibleButtons = 0;
      } else {
         this.positiveButton.setText(this.params.positiveText);
         this.positiveButton.setVisibility(View.VISIBLE);
         visibleButtons = 1;
      }

      this.negativeButton.setOnClickListener(this.defaultButtonClickListener);
      if (TextUtils.isEmpty(this.params.negativeText)) {
         this.negativeButton.setVisibility(View.GONE);
      } else {
         this.negativeButton.setText(this.params.negativeText);
         this.negativeButton.setVisibility(View.VISIBLE);
         visibleButtons |= 2;
      }

      this.neutralButton.setOnClickListener(this.defaultButtonClickListener);
      if (TextUtils.isEmpty(this.params.neutralText)) {
         this.neutralButton.setVisibility(View.GONE);
      } else {
         this.neutralButton.setText(this.params.neutralText);
         this.neutralButton.setVisibility(View.VISIBLE);
         visibleButtons |= 4;
      }

      // For example, with only a negative text, visibleButtons is 2, the panel stays and only the
      // negative message is stored. A message is stored whenever a text is non-null, even an empty
      // one that left the button hidden.
      if (visibleButtons != 0) {
         if (this.params.positiveText != null) {
            this.setButtonMessage(-1, this.params.positiveListener, (Message) null);
         }

         if (this.params.negativeText != null) {
            this.setButtonMessage(-2, this.params.negativeListener, (Message) null);
         }

         if (this.params.neutralText != null) {
            this.setButtonMessage(-3, this.params.neutralListener, (Message) null);
         }

         // In the horizontal layout only, a scan from the end removes the right margin of the last
         // visible child of buttonPanel; earlier buttons keep theirs.
         if (!this.params.buttonsVertical) {
            for (int index = this.buttonPanel.getChildCount() - 1; index >= 0; --index) {
               View child = this.buttonPanel.getChildAt(index);
               if (child.getVisibility() == View.VISIBLE) {
                  ((LinearLayout.LayoutParams) child.getLayoutParams()).rightMargin = 0;
                  break;
               }
            }
         }
      } else {
         // No button has text, so the whole panel is hidden and no button messages are stored.
         this.buttonPanel.setVisibility(View.GONE);
      }

      this.scrollView.setFocusable(false);
      switch (this.params.mode) {
      case 0:
         this.hideContent();
         break;
      case 1:
         if (this.params.message != null) {
            this.messageText.setText(this.params.message);
            if (this.params.title == null) {
               // With no title, the message gets 20 dp of top padding, converted to pixels, and a
               // medium text style.
               this.messageText.setPadding(0, UIUtil.dip2px(this.context, 20.0F), 0, 0);
               this.messageText.setTextAppearance(this.context, R.style.ZMTextView_Medium_DialogMsg);
            }
            // The icon is hidden for every message dialog, with or without a title.
            this.iconView.setVisibility(View.GONE);
         } else {
            this.hideContent();
         }
         break;
      case 2:
      case 3:
         this.messageText.setVisibility(View.GONE);
         this.scrollView.setVisibility(View.GONE);
         this.contentPanel.removeView(this.scrollView);
         // With the field null, onKeyDown and onKeyUp skip the scroll view in list dialogs.
         this.scrollView = null;
         ListView list = (ListView) this.inflater.inflate(R.layout.zm_select_dialog, (ViewGroup) null);
         ListAdapter adapter = this.params.adapter;
         setupList: {
            // Mode 3 with no adapter builds a QuestionAdapter from items, starting with
            // checkedItem selected; a supplied adapter is used as it is in either list mode.
            if (adapter == null && this.params.mode == 3) {
               QuestionAdapter questionAdapter = new QuestionAdapter(this.params.items, this.params.context);
               questionAdapter.selectedItem = this.params.checkedItem;
               list.setAdapter(questionAdapter);
            } else if (adapter != null) {
               list.setAdapter(adapter);
            } else if (this.params.mode == 1) {
               break setupList;
            }

            // Row taps go to ListItemClickListener, which reports the position and then, depending
            // on the mode, updates the selection or dismisses.
            list.setOnItemClickListener(new ListItemClickListener(this, list));
            // dividerHeight defaults to 0, so dividers are collapsed unless it is set negative,
            // which keeps the list's own divider height.
            if (this.params.dividerHeight >= 0) {
               list.setDividerHeight(this.params.dividerHeight);
            }
            listView = list;
         }

         // The list fills contentPanel, and contentPanel gets height 0 with weight 1 so that it
         // takes the leftover height of its parent.
         this.contentPanel.addView(listView, new LinearLayout.LayoutParams(-1, -1));
         this.contentPanel.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1.0F));
         this.bottomGap.setVisibility(View.GONE);
         // A titled list dialog shows its title in the separate option title view and drops the
         // top panel's padding.
         if (this.params.title != null) {
            this.titleView.setVisibility(View.GONE);
            TextView optionTitle = (TextView) this.findViewById(R.id.alertOptionTitle);
            optionTitle.setText(this.params.title);
            optionTitle.setVisibility(View.VISIBLE);
            this.topPanel.setPadding(0, 0, 0, 0);
         }
         break;
      // The message area is hidden and params.customView fills the customView frame; 0 and 8 are
      // VISIBLE and GONE for the bottom gap.
      case 5:
         this.hideContent();
         this.customPanel.setVisibility(View.VISIBLE);
         FrameLayout customViewContainer = (FrameLayout) this.findViewById(R.id.customView);
         boolean customViewEnabled = this.params.customViewEnabled;
         this.bottomGap.setVisibility(!this.params.hideBottomGap ? 0 : 8);
         customViewContainer.addView(this.params.customView, new ViewGroup.LayoutParams(-1, -1));
         break;
      }

      // Calls the superclass directly, since params.cancelable is already the source and the
      // override would only write it back.
      super.setCancelable(this.params.cancelable);
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // The scroll view gets each key event first, so navigation keys scroll a long message; keys
      // it does not take, and all keys in list dialogs, fall through to the default handling.
      return this.scrollView != null && this.scrollView.executeKeyEvent(event) ? true : super.onKeyDown(keyCode, event);
   }

   @Override
   public boolean onKeyUp(int keyCode, KeyEvent event) {
      return this.scrollView != null && this.scrollView.executeKeyEvent(event) ? true : super.onKeyUp(keyCode, event);
   }

   /**
    * Only writes params, which onCreate reads once, so it must run before the dialog is first
    * shown to affect a button. text must be non-null.
    */
   public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
      switch (whichButton) {
      case -3:
         this.params.neutralText = text.toString();
         this.params.neutralListener = listener;
         break;
      case -2:
         this.params.negativeText = text.toString();
         this.params.negativeListener = listener;
         break;
      case -1:
         this.params.positiveText = text.toString();
         this.params.positiveListener = listener;
         break;
      default:
         throw new IllegalArgumentException("Button does not exist");
      }

   }

   @Override
   public void setCancelable(boolean cancelable) {
      this.params.cancelable = cancelable;
      super.setCancelable(cancelable);
   }

   @Override
   public void setTitle(CharSequence title) {
      // title must be non-null. Before onCreate only params change; after it, the shown title view
      // is updated as well.
      this.params.title = title.toString();
      if (this.titleView != null) {
         this.titleView.setText(title);
      }

   }

   /**
    * Fills one AlertParams and hands that same object to the dialog in create; each setter returns
    * the builder for chaining.
    */
   public static class Builder {
      public AlertParams params;

      public Builder(Context context) {
         this.params = new AlertParams(context);
      }

      public AlertDialog2 create() {
         AlertDialog2 dialog = new AlertDialog2(this.params, this.params.themeResId);
         this.params.dialog = dialog;
         dialog.setCancelable(this.params.cancelable);
         return dialog;
      }

      /**
       * A resource id of 0 or less clears the message, which turns mode 1 back into 0 but leaves
       * list or custom modes as they are.
       */
      public AlertDialog2.Builder setMessage(int resId) {
         if (resId > 0) {
            this.params.mode = 1;
            this.params.setMessage(this.params.context.getString(resId));
         } else {
            this.params.setMessage((String) null);
         }

         return this;
      }

      public AlertDialog2.Builder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
         this.params.negativeText = this.params.context.getString(resId);
         this.params.negativeListener = listener;
         return this;
      }

      public AlertDialog2.Builder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
         this.params.positiveListener = listener;
         this.params.positiveText = this.params.context.getString(resId);
         return this;
      }

      /**
       * A list dialog: the listener gets the picked row's position, then the dialog closes.
       */
      public AlertDialog2.Builder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
         this.params.mode = 2;
         this.params.adapter = adapter;
         this.params.cancelListener = listener;
         return this;
      }

      /**
       * An id of 0 or less clears the title, which hides the top panel in onCreate.
       */
      public AlertDialog2.Builder setTitle2(int resId) {
         if (resId > 0) {
            this.params.title = this.params.context.getString(resId);
         } else {
            this.params.title = null;
         }

         return this;
      }
   }

   /**
    * The dialog is held only through a WeakReference, so a listener may receive null once the
    * dialog has been collected.
    */
   public static final class ButtonHandler extends Handler {
      public WeakReference<DialogInterface> dialogRef;

      public ButtonHandler(DialogInterface dialog) {
         this.dialogRef = new WeakReference<>(dialog);
      }

      @Override
      public void handleMessage(Message message) {
         // For -1 to -3, obj is the listener stored by setButtonMessage and what is passed on as
         // the button code; for 1, obj is the dialog to dismiss.
         switch (message.what) {
         case -3:
         case -2:
         case -1:
            ((DialogInterface.OnClickListener) message.obj).onClick(this.dialogRef.get(), message.what);
            break;
         case 1:
            ((DialogInterface) message.obj).dismiss();
            break;
         default:
            break;
         }

      }
   }
}
