/*
 * Keeps a small draggable overlay on screen during a SIP call, showing the current call's elapsed
 * time. Tapping the overlay reopens the in-call screen and ends the service. onCreate builds the
 * window parameters, adds the inflated view, wires click and drag handling and registers a call
 * listener. It then starts a once-per-second handler loop if the current call is active, on hold
 * or accepted. Listener status updates also start ticks, and call termination stops the service
 * once no calls remain. onDestroy removes the view and listener and cancels pending ticks.
 */
package com.belrozo.videobox.sip;

import app.meeting.session.state.AppSettingsStore;
import app.core.AppContextHolder;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.sip.server.CmmSIPCallItem;
import com.belrozo.videobox.sip.server.SIPCallEventListenerUI;
import com.belrozo.videobox.view.sip.SipInCallActivity;

import us.zoom.androidlib.util.OsUtil;
import us.zoom.androidlib.util.TimeUtil;
import us.zoom.androidlib.util.UIUtil;

public class FloatWindowService extends Service {

    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;

    public ImageView iconView;
    public RelativeLayout floatView;
    public TextView timeView;
    /**
     * Filled in onCreate; it stays -1 if the platform dimension is not found. In that case the
     * drag math adds 1 pixel instead of subtracting a bar height.
     */
    public int statusBarHeight = -1;


    public SIPCallEventListenerUI.a_2 callEventListener = new SIPCallEventListenerUI.b_2() {

        @Override
        public void OnCallStatusUpdate(String callID, int callStatus) {
            // Each listed status code schedules a tick one second later; other codes leave the
            // tick loop untouched.
            if ((callStatus == 27) ||
                    (callStatus == 30) ||
                    (callStatus == 31) ||
                    (callStatus == 28) ||
                    (callStatus == 26)) {
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        }

        @Override
        public void OnCallTerminate(String callId, int errorCode) {
            super.OnCallTerminate(callId, errorCode);

            // The service ends only when the store reports no remaining calls. stopSelf then
            // triggers onDestroy, which removes the overlay and listener.
            if (AppSettingsStore.getInstance().getCallCount() <= 0) {
                stopSelf();
            }
        }
    };

    /**
     * Created during service construction on the main thread, so ticks run on the main looper and
     * may touch views directly.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Message 1 is the only tick. It shows the formatted elapsed time when positive and a
            // blank otherwise, including when there is no current call. It always re-posts itself,
            // so the loop ends only through removeMessages in onDestroy.
            if (msg.what == 1) {
                long duration = 0;
                AppSettingsStore notification = AppSettingsStore.getInstance();
                CmmSIPCallItem currentCall = notification.getCallItemByCallID(notification.getCurrentCallID());
                if (currentCall == null) {
                    duration = 0;
                } else {
                    duration = notification.getCallElapsedTime(currentCall);
                }

                if (duration > 0) {
                    String durString = TimeUtil.i(duration);
                    timeView.setText(durString);
                } else {
                    timeView.setText("");
                }

                handler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Not sticky: if the process is killed, the system does not restart this service.
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        layoutParams = new WindowManager.LayoutParams();
        // The window type depends on OsUtil.c(). Either type draws above application windows.
        windowManager = (WindowManager) getApplication().getSystemService(WINDOW_SERVICE);
        //设置type.系统提示型窗口，一般都在应用程序窗口之上.
        layoutParams.type = us.zoom.androidlib.util.OsUtil.c() ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY :
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        //设置效果为背景透明.
        layoutParams.format = PixelFormat.RGBA_8888;
        //设置flags.不可聚焦及不可使用按钮对悬浮窗进行操控.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        //设置窗口初始停靠位置.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // With LEFT|TOP gravity, these coordinates place the window at the screen's top-left
        // corner until a drag moves it.
        layoutParams.x = 0;
        layoutParams.y = 0;

        //设置悬浮窗口长宽数据.
        layoutParams.width = UIUtil.dip2px(AppContextHolder.getContext(), 55);
        // The window is 55 by 80 dp, and the drag handler subtracts half of each (27.5 and 40 dp)
        // so the finger stays at the window's centre.
        layoutParams.height = UIUtil.dip2px(AppContextHolder.getContext(), 80);


        floatView = (RelativeLayout) LayoutInflater.from(getApplication()).inflate(R.layout.zm_sip_float_window, null);
        windowManager.addView(floatView, layoutParams);

        floatView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);


        //该函数会返回一个int值
        int result = -1;
        // getIdentifier returns 0 when the platform has no such dimension, leaving the result at
        // -1.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        //将该int值赋给statusBarHeight变量
        statusBarHeight = result;

        iconView = floatView.findViewById(R.id.imageButton1);
        timeView = floatView.findViewById(R.id.time);
        // A marquee scrolls only for a single-line view that is selected, so all three settings
        // are needed for long text to move.
        if (timeView != null) {
            timeView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            timeView.setSingleLine(true);
            timeView.setSelected(true);
            timeView.setFocusable(true);
            timeView.setFocusableInTouchMode(true);
        }

        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands off to SipInCallActivity.O0, then stops the service so onDestroy removes
                // the overlay.
                SipInCallActivity.O0(FloatWindowService.this);
                stopSelf();
            }
        });


        // Returning true consumes the event, which keeps the click listener from firing. Returning
        // false lets a tap reach it.
        floatView.setOnTouchListener(new View.OnTouchListener() {
            public long downTime = 0;
            public long upTime = 0;
            public boolean isDragging;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isDragging = false;
                    downTime = System.currentTimeMillis();
                    event.getRawX();
                    event.getRawY();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    isDragging = true;
                    // Example at density 2 with a 48 px status bar: a raw touch at (300, 500)
                    // gives x = 300 - 55 = 245 and y = 500 - 80 - 48 = 372.
                    layoutParams.x = (int) event.getRawX() - UIUtil.dip2px(AppContextHolder.getContext(), 27.5f);
                    layoutParams.y = (int) event.getRawY() - UIUtil.dip2px(AppContextHolder.getContext(), 40) - statusBarHeight;

                    windowManager.updateViewLayout(floatView, layoutParams);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    upTime = System.currentTimeMillis();
                    // On release only the press length counts. An 80 ms tap returns false and the
                    // click fires, even after moves. A 150 ms press returns true and suppresses
                    // the click, even without movement.
                    if (upTime - downTime > 100) isDragging = true;
                    else isDragging = false;
                }
                return isDragging;
            }
        });

        // The listener is registered before the current call is checked, so later status updates
        // can still start the ticks.
        AppSettingsStore.getInstance().addListener(callEventListener);
        AppSettingsStore callStore = AppSettingsStore.getInstance();

        CmmSIPCallItem currentCall = callStore.getCallItemByCallID(callStore.getCurrentCallID());

        // With no current call, or a call in another state, no tick starts here. The loop waits
        // for a matching status update.
        if (currentCall != null) {
            boolean isCalling = callStore.isInCall(currentCall) || callStore.isCallHolding(currentCall) ||
                    callStore.isCallAccepted(currentCall);
            if (isCalling) {
                handler.sendEmptyMessage(1);
            }
        }

    }

    @Override
    public void onDestroy() {
        if (iconView != null) {
            windowManager.removeView(floatView);
        }
        AppSettingsStore.getInstance().removeListener(callEventListener);
        // Removing pending ticks stops the self-reposting loop once the service is gone.
        handler.removeMessages(1);
        super.onDestroy();
    }


}
