/*
 * Shows an upgrade dialog in one of two forms chosen from UpdateManager's mProgress: a
 * release-note dialog with an update button, or a download dialog with a percentage bar and
 * cancel, background or redownload buttons. The download form registers itself as an UpdateManager
 * listener, and onDestroy unregisters it. onUpdateEvent posts each event through handler, so
 * progress updates and dialog rebuilds run on the thread that made the handler. A retained
 * companion fragment carries the permission callback across activity recreation.
 */
package app.chat.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.util.UpgradeUtil;

import app.core.AppContextHolder;
import app.chat.update.UpdateManager;
import app.ui.base.BaseFragment;
import app.ui.base.MessageDialog;
import app.ui.dialog2.AlertDialog2;
import app.ui.dialog2.AlertParams;
import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;
import us.zoom.androidlib.util.NetworkUtil;
import us.zoom.androidlib.util.StringUtil;

/** 升级弹窗 */
public class UpgradeDialogFragment extends MessageDialog implements UpdateManager.UpdateListener {

  /**
   * Holds the most recently constructed dialog; onDestroy of any instance resets it to null.
   */
  public static UpgradeDialogFragment instance;

  /**
   * Assigned only when the download layout is built, so it stays null in the release-note form;
   * onUpdateEvent uses that null to tell the forms apart.
   */
  public ProgressBar progressBar;

  /**
   * Created in onCreateDialog's download branch and again in onStart; every update event is posted
   * through it.
   */
  public Handler handler;

  public UpgradeDialogFragment() {
    super();
    setCancelable(true);
    instance = this;
  }

  /**
   * Invoked by the update button instead of upgrading when storage permission is not granted.
   */
  public interface PermissionCallback {
    void requestPermission();
  }

  public PermissionCallback permissionCallback;

  /**
   * The callback is kept only in a field, not in the bundle, so a dialog recreated by the
   * framework starts without it and gets it back from RetainedStateFragment in onCreate.
   */
  public static UpgradeDialogFragment newInstance(String str, String str2, PermissionCallback permissionCallback) {
    UpgradeDialogFragment upgradeDialogFragment = new UpgradeDialogFragment();
    upgradeDialogFragment.permissionCallback = permissionCallback;
    Bundle bundle = new Bundle();
    bundle.putString("version", str);
    bundle.putString("note", str2);
    upgradeDialogFragment.setArguments(bundle);
    return upgradeDialogFragment;
  }

  /**
   * Headless fragment kept across configuration changes, used to carry the PermissionCallback past
   * activity recreation.
   */
  public static class RetainedStateFragment extends BaseFragment {
    public PermissionCallback callback;

    public RetainedStateFragment() {
      // 设置fragment保留, 这样当configuration改变的时候, activity的结构被摧毁重建时, 这个fragment对象不需要重建
      setRetainInstance(true);
    }
  }


  public RetainedStateFragment retainedFragment;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Looks up an existing holder by its class-name tag; the host must be a ZMActivity or these
    // casts throw ClassCastException.
    retainedFragment = retainedFragment == null
        ? (RetainedStateFragment) ((ZMActivity) getContext()).getSupportFragmentManager().findFragmentByTag(RetainedStateFragment.class.getName())
        : retainedFragment;
    // On first creation this dialog's callback is stored in a new holder. After recreation, the
    // holder that is found supplies the callback that newInstance set originally.
    if(retainedFragment == null) {
      retainedFragment = new RetainedStateFragment();
      retainedFragment.callback = this.permissionCallback;
      ((ZMActivity) getContext()).getSupportFragmentManager().beginTransaction().add(retainedFragment, RetainedStateFragment.class.getName()).commit();
    } else if (retainedFragment.callback != null) {
      permissionCallback = retainedFragment.callback;
    }
  }

  public View contentView = null;

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Without an activity there is nothing to inflate or build on, so an empty dialog is returned.
    Context context = getActivity();
    if (context == null) {
      return createEmptyDialog();
    }
    AlertDialog2 dialog;
    // mProgress == 1 selects the release-note form; any other value selects the download form.
    if (UpdateManager.getInstance(context).mProgress == 1) {
      View view = LayoutInflater.from(getActivity()).inflate(R.layout.zm_new_version, null, false);
      TextView txtNote = view.findViewById(R.id.txtNote);
      Bundle arguments = getArguments();
      String note = "";
      if (arguments != null) {
        note = arguments.getString("note");
      }
      // Bundle.getString returns null for a missing key, so note is normalized to empty before
      // setText and the visibility check.
      if (note == null) {
        note = "";
      }
      txtNote.setText(note);
      AlertDialog2.Builder builder = new AlertDialog2.Builder(context);
      builder.setTitle2(R.string.zm_title_new_version_ready);
      AlertParams params = builder.params;
      params.customView = view;
      params.mode = 5;  // 自定义dialog内容
      params.customViewEnabled = false;
      // Cancel has no action of its own in this form.
      builder.setNegativeButton(R.string.zm_btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
          });
      builder.setPositiveButton(R.string.zm_btn_update, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              ZMActivity activity = (ZMActivity) getActivity();
              if (activity == null)
                return;
              // When NetworkUtil.f rejects the activity, only a toast is shown and no upgrade or
              // permission request follows.
              if (!NetworkUtil.f(activity)) {
                FragmentActivity tmpActivity = getActivity();
                if (tmpActivity != null) {
                  Toast.makeText(tmpActivity, R.string.zm_msg_disconnected_try_again, Toast.LENGTH_LONG).show();
                }
              } else {
                // Below API 23 and from API 33 the upgrade starts directly; in between, a missing
                // grant hands over to the callback.
                if (isStoragePermissionGranted()) {
                  UpgradeUtil.upgrade(activity);
                } else {
                  if (permissionCallback != null) {
                    permissionCallback.requestPermission();
                  }
                }
              }
            }
          });
      // updateContent applies the same check, so both paths hide the note view alike.
      if (StringUtil.m(note)) {
        view.setVisibility(View.GONE);
      }
      contentView = view;
      dialog = builder.create();
    } else {
      View view = LayoutInflater.from(context).inflate(R.layout.zm_version_download, null, false);
      progressBar = view.findViewById(R.id.down_pre);
      long progress = UpdateManager.getInstance(context).downloadedBytes;
      long max = UpdateManager.getInstance(context).totalBytes;
      // The percentage is computed in long before the int cast, so the product cannot overflow
      // int. For example, 512 of 2048 bytes gives 512*100/2048 = 25. The max > 0 test avoids
      // division by zero, and every other case starts at 0.
      if (UpdateManager.getInstance(context).mProgress == 2 && max > 0) {
        progressBar.setProgress((int) (progress * 100 / max));
      } else {
          progressBar.setProgress(0);
      }

      int status;
      AlertDialog2.Builder builder;
      // mProgress == 3 gives a title-only failure dialog without the custom view, so progressBar
      // is assigned but never shown.
      if (UpdateManager.getInstance(getActivity()).mProgress == 3) {
        status = R.string.zm_download_failed_82691;
        builder = new AlertDialog2.Builder(getActivity());
        builder.setTitle2(status);
      } else {
        status = R.string.zm_downloading;
        progressBar.setMax(100);
        builder = new AlertDialog2.Builder(getActivity());
        builder.setTitle2(status);
        AlertParams params = builder.params;
        params.customView = view;
        params.mode = 5;
        params.customViewEnabled = false;
      }
      builder.setNegativeButton(R.string.zm_btn_cancel, cancelListener);
      // The positive button follows the chosen title: downloading gets background, failure gets
      // redownload.
      if (status == R.string.zm_downloading) {
        builder.setPositiveButton(R.string.zm_btn_download_in_background, backgroundListener);
      } else if (status == R.string.zm_download_failed_82691) {
        builder.setPositiveButton(R.string.zm_btn_redownload, retryListener);
      }
      UpdateManager updateManager = UpdateManager.getInstance(getActivity());
      handler = new Handler();
      // Adding under the manager's monitor matches the synchronized removal in onDestroy.
      synchronized (updateManager) {
        updateManager.listeners.add(this);
      }
      dialog = builder.create();
    }
    // Taps outside never dismiss, while setCancelable(true) from the constructor keeps the dialog
    // cancelable otherwise.
    dialog.setCanceledOnTouchOutside(false);
    return dialog;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    instance = null;
    ContextWrapper activity = this.getActivity();
    // Falls back to AppContextHolder when the fragment is already detached, so removal still runs.
    UpdateManager updateManager = UpdateManager.getInstance(activity == null ? AppContextHolder.getInstance() : activity);
    synchronized (updateManager) {
      updateManager.listeners.remove(this);
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // Recreated on each start, including the release-note form, where onCreateDialog creates none.
    handler = new Handler();
  }

  /**
   * API levels 23 through 32 are the only ones that ask PackageManager at runtime.
   */
  private boolean isStoragePermissionGranted() {
    // From API 33 it is never granted; the package goes to the app's own folder, which needs none.
    if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 33) {
      return checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    } else { //permission is automatically granted on sdk<23 upon installation
      return true;
    }
  }

  /**
   * 将新的版本号和更新说明放到此dialog上
   * @param version 版本号
   * @param note 更新说明
   */
  public void updateContent(String version, String note) {
    // Writing into the arguments bundle lets a later onCreateDialog, such as one after recreation,
    // read the new note.
    Bundle arguments = getArguments();
    if (arguments != null) {
      arguments.putString("version", version);
      arguments.putString("note", note);

    }
    // contentView为null时不更新界面
    if(contentView != null) {
      // contentView is set only in the release-note form, so the download form receives only the
      // updated arguments.
      TextView txtNote = contentView.findViewById(R.id.txtNote);
      if (txtNote != null) {
        txtNote.setText(note);
      }
      contentView.setVisibility(StringUtil.m(note) ? View.GONE : View.VISIBLE);
    }
  }

  /**
   * Cancels the current download before checking NetworkUtil.f. If that check fails, the dialog
   * stays open with a toast; otherwise upgradeByUrl runs and the dialog is dismissed.
   */
  public DialogInterface.OnClickListener retryListener = new DialogInterface.OnClickListener() {

    @Override
    public void onClick(DialogInterface dialog, int which) {
      ZMActivity activity = (ZMActivity) getActivity();
      if (activity == null)
        return;
      UpdateManager.getInstance(activity).cancelDownload(activity);
      if (!NetworkUtil.f(activity)) {
        FragmentActivity tmpActivity = getActivity();
        if (tmpActivity != null) {
          Toast.makeText(tmpActivity, R.string.zm_msg_disconnected_try_again, Toast.LENGTH_LONG).show();
        }
        return;
      }
      UpgradeUtil.upgradeByUrl(activity);
      dialog.dismiss();
    }
  };


  /**
   * Cancels the download through UpdateManager; if no activity is attached, nothing is cancelled.
   */
  public DialogInterface.OnClickListener cancelListener =
      new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            FragmentActivity activity = getActivity();
            if (activity == null)
                return;
          UpdateManager.getInstance(activity).cancelDownload(activity);
        }
      };


  /**
   * Unlike cancelListener, this never calls cancelDownload.
   */
  public DialogInterface.OnClickListener backgroundListener =
      new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
      };

  @Override
  public void onUpdateEvent(int event, int value1, int value2) {
    // Every event is handed to handler's thread before any view is touched.
    handler.post(new Runnable() {
      @Override
      public void run() {
        // Event 1 rebuilds the dialog through ShowDialogAction.
        if (event == 1) {
          getNonNullEventTaskManagerOrThrowException().d(null, new ShowDialogAction(UpgradeDialogFragment.this), false);
        } else if (event == 4) {
          // A progress event while the release-note form is shown has no bar to move, so it
          // triggers the same rebuild to reach the download form.
          if (progressBar == null) {
            getNonNullEventTaskManagerOrThrowException().d(null, new ShowDialogAction(UpgradeDialogFragment.this), false);
            return;
          }
          FragmentActivity activity = getActivity();
          if (activity == null)
            return;
          long progress = UpdateManager.getInstance(activity).downloadedBytes;
          long max = UpdateManager.getInstance(activity).totalBytes;
          // Only positive counts update the bar, so a zero total keeps the last percentage shown.
          if (progress > 0 && max > 0)
            progressBar.setProgress((int) (progress * 100 / max));
        } else if (event == 5){
          // Event 5 queues an action that dismisses this dialog once it runs on the element.
          getNonNullEventTaskManagerOrThrowException().d(null, new EventAction() {
            @Override
            public void run(IUIElement element) {
              ((UpgradeDialogFragment)element).dismiss();
            }
          }, false);
        }
      }
    });
  }
}
