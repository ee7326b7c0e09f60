/*
 * Application object of the app: in the main process alone it restores a cached logged-in user,
 * registers form-validation annotations and starts the meeting SDK. Analytics and push start only
 * once the user agreement has been accepted. It registers itself on the default EventBus and
 * handles login, logout, push-bind, privacy-authorization and version-check events, sharing state
 * through the static AppGlobal fields and instance. The version check posts a NewVersionEvent with
 * the server's answer, and downloadUpdate fetches the new package under a progress dialog and
 * hands it to the system installer only if it belongs to this same app.
 */
package com.alririx.lawyerapp.application;

import app.conf.listener.AuthCallback;
import app.conf.listener.SdkConfig;
import app.core.base.device.util.DeviceUtil;
import app.core.base.json.JsonBuilder;
import app.core.base.push.AppNotificationBuilder;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.core.content.FileProvider;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.future.download.DownloadFuture;
import com.android.agnetty.utils.LogUtil;
import com.android.agnetty.utils.PrefUtil;
import com.android.agnetty.utils.StorageUtil;
import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushNotificationBuilder;
import com.mobsandgeeks.saripaar.Validator;
import com.alririx.lawyerapp.R;
import com.alririx.lawyerapp.future.HttpFormFuture;
import com.alririx.lawyerapp.pojo.AppGlobal;
import com.alririx.lawyerapp.pojo.NewVersionInfo;
import com.alririx.lawyerapp.pojo.User;
import com.alririx.lawyerapp.pojo.event.BaiDuPushBindEvent;
import com.alririx.lawyerapp.pojo.event.LoginEvent;
import com.alririx.lawyerapp.pojo.event.LogoutEvent;
import com.alririx.lawyerapp.pojo.event.NewVersionEvent;
import com.alririx.lawyerapp.pojo.event.PrivacyAuthorizationEvent;
import com.alririx.lawyerapp.pojo.event.RequestCheckVersion;
import com.alririx.lawyerapp.pojo.http.AppRequest;
import com.alririx.lawyerapp.pojo.http.AppResponse;
import com.alririx.lawyerapp.ui.validation.OptionalEmail;
import com.alririx.lawyerapp.ui.validation.OptionalPhone;
import com.alririx.lawyerapp.ui.validation.Phone;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AppApplication extends Application{

    //下载最新版本
    public void downloadUpdate(final Context context, NewVersionInfo newVersionInfo){

        // The dialog cannot be dismissed by back or by an outside touch, so only finishing,
        // failing, or the cancel button added below for Levels above zero can close it.
        final ProgressDialog progressDialog = new ProgressDialog(context); // 进度条，在下载的时候实时更新进度
        progressDialog.setTitle("软件版本更新");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        // Keeps the text after the last separator and cuts any query, e.g. a Url ending in
        // "/dl/app.apk?v=3" gives "app.apk?v=3" and then "app.apk".
        String fileName = newVersionInfo.Url.substring(newVersionInfo.Url.lastIndexOf(File.separator)+1);
        int indx = fileName.indexOf("?");
        if (indx >-1){
            fileName = fileName.substring(0,indx);
        }
        // Characters not allowed in file names become underscores, e.g. "a:b.apk" becomes
        // "a_b.apk", so the name can be used under the storage directory.
        fileName = fileName.replace("\\", "_").replace("/", "_").replace(":", "_").replace("*", "_").replace("?", "_").replace("\"", "_").replace("<", "_").replace(">", "_").replace("|", "_");
        final String filePath = StorageUtil.getFilePath(context, fileName);

        // The listener callbacks drive the dialog: progress updates its bar, while completion and
        // exception both close it.
        final DownloadFuture future = new DownloadFuture.Builder(context).setUrl(newVersionInfo.Url).setDownloadMode(0).setPath(filePath).setListener(new AgnettyFutureListener() {

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                closeProgress(context, progressDialog);
            }

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                File file = new File(filePath);

                // The installer is offered only for an existing, non-empty file whose package name
                // matches this app's; in any other case the dialog simply closes.
                if (context != null && file.exists() && file.isFile() && file.length() > 0 && isPackageUpdate(context, file)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    Uri fileUri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        fileUri = FileProvider.getUriForFile(context, "com.alririx.lawyerapp.fileprovider", file);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        fileUri = Uri.fromFile(file);
                    }
                    intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
                    context.startActivity(intent);
                }
                closeProgress(context, progressDialog);
            }

            @Override
            public void onProgress(AgnettyResult result) {
                int progress = result.getProgress();
                // The reported progress goes straight into the dialog, whose maximum is left at
                // its default of 100.
                progressDialog.setProgress(progress);
            }
        }).create();
        // The download starts before the dialog is shown, so callbacks can arrive while it is
        // still being set up.
        future.execute();

        // Cancelling stops the future as well as the dialog, so no half-finished file is handed to
        // the installer by onComplete.
        if (newVersionInfo.Levels>0) {
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getText(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    future.cancel();
                    dialog.cancel();
                }
            });
        }

        progressDialog.show();
    }

    /** A page turned or closed meanwhile took its progress with it (a phone throws on a second close). */
    private static void closeProgress(Context context, ProgressDialog progressDialog) {
        // A non-Activity context always gets its dialog cancelled; only an Activity that is
        // already destroyed is skipped.
        if (!(context instanceof android.app.Activity && ((android.app.Activity) context).isDestroyed())) {
            progressDialog.cancel();
        }
    }

    private boolean isPackageUpdate(Context context, File file) {
        // Reads the archive's manifest without installing it; the result is null when the file is
        // not a parsable package, which counts as no update.
        PackageInfo archiveInfo = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
        return archiveInfo != null && context.getPackageName().equals(archiveInfo.packageName);
    }

    public final void initPush(){
        Context context = getApplicationContext();
        // Stays null when the meta-data or the key is missing, and is then passed as such to
        // startWork.
        String baiduPushApiKey = null;

        // apikey存放于manifest文件的meta-data中
        try {
            PackageManager packageManager = getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = null;
            if (null != applicationInfo) {
                bundle = applicationInfo.metaData;
            }
            if (bundle != null) {
                baiduPushApiKey = bundle.getString("api_key");
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        PushManager.startWork(context, 0, baiduPushApiKey);

        // Push: 设置自定义的通知样式
        PushNotificationBuilder cBuilder = new AppNotificationBuilder();
        cBuilder.setStatusbarIcon(R.mipmap.notification_icon);// 设置通知栏图标
        cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);// 通知被点击后自动清除
        cBuilder.setNotificationDefaults(Notification.DEFAULT_ALL);// 使用系统默认的通知提示
        PushManager.setDefaultNotificationBuilder(getApplicationContext(), cBuilder);
    }

    /**
     * Set in onCreate and used by the version-check listener as the context for writing
     * preferences.
     */
    public static AppApplication instance;
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        int myPid = Process.myPid();//获取自身进程id
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

		String processName = null;
		// Looks up this process's name by its pid; if no entry matches, processName stays null and
		// none of the setup below runs.
		for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
			if (appProcess.pid == myPid) {
				processName = appProcess.processName;
				break;
			}
		}
        // Other processes of the app start this class too, so the bus registration and SDK setup
        // are limited to the process named after the package.
        if(processName != null&&processName.equals(getPackageName())){//根据自身的进程名来判断，只在主进程中初始化
            // Registration must come before the LoginEvent posted below, or this object's own
            // login handler would miss it.
            EventBus.getDefault().register(this);

            DisplayMetrics dm = new DisplayMetrics();
            dm = getApplicationContext().getResources().getDisplayMetrics();

            // Screen metrics are copied into static DeviceUtil fields for later use elsewhere.
            DeviceUtil.width = dm.widthPixels;
            DeviceUtil.height = dm.heightPixels;
            DeviceUtil.density = dm.density;
            DeviceUtil.scaledDensity = dm.scaledDensity;
            DeviceUtil.xdpi = dm.xdpi;
            DeviceUtil.ydpi = dm.ydpi;
            DeviceUtil.densityDpi = dm.densityDpi;

            String msg = "";
            msg = msg+"The absolute width:"+String.valueOf(DeviceUtil.width)+"pixels\n";
            msg = msg+"The absolute heightin:"+String.valueOf(DeviceUtil.height)+"pixels\n";
            msg = msg+"The logical density of the display.:"+String.valueOf(DeviceUtil.density)+"\n";
            msg = msg+"The logical density of the scaledisplay.:"+String.valueOf(DeviceUtil.scaledDensity)+"\n";

            // The user is cached as a JSON list whose first element is the current user; an empty
            // list throws on get(0) and, like unparsable JSON, clears the cache.
            String cache = PrefUtil.getString(this, "current_user_info_key2.0", null);
            if (!TextUtils.isEmpty(cache)) {
                LogUtil.d(cache);
                try {
                    List<User> list = JsonBuilder.parseList(cache, User.class);
                    AppGlobal.mUser = list.get(0);
                    EventBus.getDefault().post(new LoginEvent());
                } catch (Exception e) {
                    // 缓存的Json与应用内代码不兼容时
                    PrefUtil.putString(this, "current_user_info_key2.0", "");
                }
            }

            // validator
            Validator.registerAnnotation(OptionalEmail.class);
            // Custom rule annotations must be registered before Validator can process fields that
            // use them.
            Validator.registerAnnotation(OptionalPhone.class);
            Validator.registerAnnotation(Phone.class);

            // The meeting SDK authenticates the app's key and secret with its vendor.
            SdkConfig.getInstance().initialize(this, getString(R.string.meeting_sdk_key), getString(R.string.meeting_sdk_secret),
                    getString(R.string.meeting_sdk_domain), new AuthCallback() {
                        @Override
                        public void onAuthComplete(int result, int errorCode) {
                            LogUtil.i("meeting SDK auth: " + result + "/" + errorCode);
                        }
                    });

            // Without a stored acceptance, analytics and push wait for a PrivacyAuthorizationEvent
            // instead.
            boolean acceptance = PrefUtil.getBoolean(this, "user_agreement_flag_key3.0", false);
            if (acceptance) {
                initAnalytics();
            }
        }
    }

    @Subscribe
    public void onEvent(LogoutEvent event) {
        // Clearing the cached JSON as well keeps the next launch from restoring the logged-out
        // user.
        if (AppGlobal.mUser != null) {
            AppGlobal.mUser = null;

            PrefUtil.putString(this, "current_user_info_key2.0", "");
        }
    }

    /**
     * Static guard so analytics and push are set up at most once per process; the login handler
     * also reads it to decide whether push may be restarted.
     */
    public static boolean agreementAccepted = false;
    public final void initAnalytics() {
        // Later calls, from launch or from the privacy event, fall into the empty branch and do
        // nothing.
        if (agreementAccepted) {

        } else {
            agreementAccepted = true;
            /**
             * appkey和channel值从AndroidManifest.xml中读取
             */
            UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
            /**
             * 设置组件化的Log开关
             */
            UMConfigure.setLogEnabled(false);
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

            // 注册推送通道
            initPush();
        }
    }

    /**
     * 上传推送用户通道id
     */
    public final void uploadChannelId(){
        // Fire-and-forget: no listener is set, so the server's reply is not checked.
        AppRequest app = new AppRequest.Build("Lawyer/Push/ChannelID.ashx").addParam("ChannelID", AppGlobal.mBaiDuChannelId).create();
        new HttpFormFuture.Builder(this).setData(app).execute();
    }

    @Subscribe
    public void onEvent(BaiDuPushBindEvent event) {
        // With no user logged in, the bind is ignored; the LoginEvent handler uploads the id later
        // once both exist.
        if (AppGlobal.mUser == null) {
            return;
        }

        if (AppGlobal.mBaiDuChannelId != null){
            PushManager.listTags(getApplicationContext());
            LogUtil.d("listTags onEvent BaiDuPushBindEvent");
            uploadChannelId();
        }
    }

    @Subscribe
    public void onEvent(LoginEvent event) {
        if (AppGlobal.mUser == null) {
            return;
        }

        boolean flag = PushManager.isPushEnabled(getApplicationContext());
        // Push is restarted on login if it was stopped (only once the agreement was accepted), and
        // the channel id is sent only once a bind has produced one.
        if (!flag && agreementAccepted) {
            initPush();
        }

        // 用户推送通道id绑定
        if (AppGlobal.mBaiDuChannelId != null){
            uploadChannelId();
        }
    }

    @Subscribe
    public void onEvent(PrivacyAuthorizationEvent event) {
        // Repeated authorization events are harmless because initAnalytics runs its setup only the
        // first time.
        initAnalytics();
    }

    @Subscribe
    public void onEvent(RequestCheckVersion response) {
        String versionName = DeviceUtil.getVersionName(this);
        // Sends the installed version name; the server replies whether a newer one exists.
        AppRequest app = new AppRequest.Build("Pub/Version.ashx").addParam("Number", versionName).addParam("Type", "2").addParam("AppCode", "1").create();
        new HttpFormFuture.Builder(this).setData(app).setListener(new AgnettyFutureListener() {

            @Override
            public void onComplete(AgnettyResult result) {
                AppResponse app = (AppResponse) result.getAttach();
                // A missing response is reported the same way as a network exception: status 0
                // with the network error message.
                if (app == null) {
                    NewVersionEvent response = new NewVersionEvent(0, R.string.network_exception_message);
                    EventBus.getDefault().post(response);
                    return;
                }

                // Status 0 passes the server message on with no version info; status 1 stores the
                // new version number in preferences and attaches the parsed info to the event; any
                // other status posts nothing.
                if (app.Status == 0) {
                    NewVersionEvent response = new NewVersionEvent(app.Status, app.Message);
                    EventBus.getDefault().post(response);
                } else if (app.Status == 1) {
                    NewVersionInfo versionInfo = (NewVersionInfo) app.resultsToList(NewVersionInfo.class).get(0);

                    PrefUtil.putString(instance,"app_new_version_key",versionInfo.Number);

                    NewVersionEvent response = new NewVersionEvent(app.Status, app.Message);
                    response.versionInfo = versionInfo;
                    EventBus.getDefault().post(response);
                }
            }

            @Override
            public void onException(AgnettyResult result) {
                // Subscribers see a failed request as status 0 with the network error message,
                // with no version info attached.
                NewVersionEvent response = new NewVersionEvent(0, R.string.network_exception_message);
                EventBus.getDefault().post(response);
            }

            @Override
            public void onStart(AgnettyResult result) {

            }
        }).execute();
    }
}
