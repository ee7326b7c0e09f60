/*
 * Shows a floating toolbar over other apps while the user shares the screen, with optional
 * annotation drawing layered on top. The constructor builds up to four overlay windows through the
 * WindowManager: a full-screen annotation surface, a full-screen touch blocker, a colour and
 * line-width panel, and the draggable toolbar. release() removes whichever of these exist. Clicks
 * go through onClick, which changes the drawing tool, toggles annotation mode or opens the colour
 * panel, and then calls updateToolSelection to copy the view's current tool back into button
 * state. Toolbar placement is remembered per display resolution, and the colour panel is always
 * placed relative to the toolbar's window parameters.
 */
package app.conf.more;

import app.core.AppContextHolder;
import app.conf.annotation.AnnotationColors;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.provider.Settings;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alririx.lawyerapp.R;
import com.belrozo.annotate.AnnoToolType;
import com.belrozo.annotate.AnnotateView;
import com.belrozo.annotate.ZoomShareData;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.share.ColorSelectedImage;
import com.belrozo.videobox.share.ColorTable;
import com.belrozo.videobox.share.IColorChangedListener;
import com.belrozo.videobox.view.ToolbarButton;
import com.belrozo.videobox.view.ToolbarDragView;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import us.zoom.androidlib.util.CompatUtils;
import us.zoom.androidlib.util.OsUtil;
import us.zoom.androidlib.util.UIUtil;
import us.zoom.androidlib.util.UiModeUtil;

/**
 * 屏幕共享时的悬浮标注工具栏
 */
public class AnnotationToolbar implements View.OnClickListener, IColorChangedListener {
    /**
     * Application context taken from AppContextHolder; every overlay view is inflated with it, and
     * the window manager is looked up from it.
     */
    public final Context context;
    /**
     * Full-screen drawing overlay. It is null when annotation is off, when construction failed, or
     * after release(), which is why most methods check it first.
     */
    public AnnotateView annotateView;
    public ToolbarDragView toolbarView;
    public final WindowManager windowManager;
    /**
     * Kept as a field because updateColorPanelPosition rewrites its x, y and width on each call,
     * and puts it back on the panel after measuring.
     */
    public WindowManager.LayoutParams colorPanelParams;
    /**
     * Notified after annotation mode changes and when stop share is tapped; it may be null, so
     * each call site checks it.
     */
    public AnnotationToolbarListener listener;

    /**
     * Does nothing without a toolbar, when annotation is off, or when isAnnotating already matches
     * the request. This keeps repeated calls from choosing a new random colour or notifying the
     * listener again.
     */
    public void setAnnotationMode(boolean annotation) {
        if (null == toolbarView || annotationOff) {
            return;
        }

        if (annotation) {
            if (isAnnotating()) {
                return;
            }
            spotlightButton.setVisibility(View.VISIBLE);
            penButton.setVisibility(View.VISIBLE);
            highlightButton.setVisibility(View.VISIBLE);
            undoButton.setVisibility(View.VISIBLE);
            redoButton.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);
            colorIndicatorButton.setVisibility(View.VISIBLE);

            // Line, rectangle and oval tools are shown only on tablets. This changes the visible
            // button count, which updateToolbarPosition uses at the end of this method to
            // recompute the toolbar width.
            if (UIUtil.isTablet(context)) {
                autoLineButton.setVisibility(View.VISIBLE);
                rectangleButton.setVisibility(View.VISIBLE);
                ovalButton.setVisibility(View.VISIBLE);
            } else {
                autoLineButton.setVisibility(View.GONE);
                rectangleButton.setVisibility(View.GONE);
                ovalButton.setVisibility(View.GONE);
            }

            annotationButton.setText(R.string.zm_btn_stop_annotation);
            annotationButton.setBackgroundResource(R.drawable.zm_toolbar_stopannotation_bgcolor);

            annotateView.setEditModel(true);
            if (toolbarView != null && annotateView != null) {
                int endX = UIUtil.getDisplayWidth(annotateView.getContext());
                int endY = UIUtil.getDisplayHeight(annotateView.getContext());
                // When UiModeUtil.a(context) holds, the canvas matches the display. Otherwise it
                // is a square whose side is the longer dimension, so 1080 by 2340 gives 2340 by
                // 2340 and the canvas covers the screen in either orientation.
                if (UiModeUtil.a(context)) {
                    annotateView.initBackgroundCanvasSize(endX, endY);
                } else {
                    int screenMax = Math.max(endX, endY);
                    annotateView.initBackgroundCanvasSize(screenMax, screenMax);
                }
                // The starting colour is drawn from indices 0 to 8. If the table has fewer entries
                // than the drawn index, for example index 7 with five entries, ColorTable.a_5 is
                // used. AnnotationColors.defaultColor is used only when no colour table exists.
                SecureRandom secureRandom = new SecureRandom();
                int nextInt = secureRandom.nextInt(9);
                int defaultColor = AnnotationColors.defaultColor;
                if (colorTable != null) {
                    defaultColor = nextInt < colorTable.i.length ? colorTable.i[nextInt] : ColorTable.a_5;
                }

                annotateView.setToolColor(defaultColor);
                colorIndicator.setColor(defaultColor);

                annotateView.setVisibility(View.VISIBLE);
                if (display != null) {
                    // Passes 1, 0, 0 and half the display size, for example 540 and 960 on a 1080
                    // by 1920 display.
                    annotateView.setScaleAndOffsetValue(1, 0, 0, display.getWidth() / 2, display.getHeight() / 2);
                }

                // The annotation session is started only once. Later toggles just show the view
                // again, because only release() calls stopAnnotation.
                if (!annotateView.isAnnotateInit()) {
                    annotateView.setIsPresenter(true);
                    annotateView.startAnnotation(true);
                }
                updateToolSelection();
            }
            // Passing false lets attendees annotate while the presenter annotates.
            // setAttendeeAnnotationDisabled ignores this when the stored flag says attendee
            // annotation is disabled.
            setAttendeeAnnotationDisabled(false);
        } else {
            if (!isAnnotating()) {
                return;
            }

            spotlightButton.setVisibility(View.GONE);
            penButton.setVisibility(View.GONE);
            highlightButton.setVisibility(View.GONE);
            undoButton.setVisibility(View.GONE);
            redoButton.setVisibility(View.GONE);
            clearButton.setVisibility(View.GONE);
            autoLineButton.setVisibility(View.GONE);
            rectangleButton.setVisibility(View.GONE);
            ovalButton.setVisibility(View.GONE);
            colorIndicatorButton.setVisibility(View.GONE);

            annotationButton.setText(R.string.zm_btn_start_annotation);
            annotationButton.setBackgroundResource(R.drawable.zm_toolbar_annotation_bgcolor);

            // The view is hidden, not detached, so isAnnotating turns false through its visibility
            // check while the session stays initialised.
            annotateView.setVisibility(View.GONE);
            annotateView.setEditModel(false);
            setAttendeeAnnotationDisabled(true);
        }

        if (listener != null) {
            listener.onAnnotationChanged();
        }

        // The set of visible buttons has just changed, so the width and the clamped position must
        // be recomputed.
        updateToolbarPosition();
    }

    public boolean isAnnotating() {
        // Annotation mode is the view being attached to a window and VISIBLE; leaving the mode
        // sets it GONE, so visibility is the toggle state.
        return annotateView != null && annotateView.getParent() != null && annotateView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. After any button except the colour indicator, an open colour
        // panel is closed. Every click then refreshes tool selection and restores the normal
        // background.
        if (!annotationOff && (annotateView == null)) {
            return;
        }

        if (R.id.btnAnnotation == v.getId()) {
            boolean bAnnotating = isAnnotating();
            setAnnotationMode(!bAnnotating);
        } else if (R.id.btnSpotlight == v.getId()) {
            annotateView.setCurAnnoTool(AnnoToolType.ANNO_TOOL_TYPE_SPOTLIGHT);
        } else if (R.id.btnPen == v.getId()) {
            annotateView.setCurAnnoTool(AnnoToolType.ANNO_TOOL_TYPE_PEN);
        } else if (R.id.btnHighlight == v.getId()) {
            annotateView.setCurAnnoTool(AnnoToolType.ANNO_TOOL_TYPE_HIGHLIGHTER);
        } else if (R.id.btnAutoLine == v.getId()) {
            annotateView.setCurAnnoTool(AnnoToolType.ANNO_TOOL_TYPE_AUTO_LINE);
        } else if (R.id.btnRectangle == v.getId()) {
            annotateView.setCurAnnoTool(AnnoToolType.ANNO_TOOL_TYPE_AUTO_RECTANGLE);
        } else if (R.id.btnOval == v.getId()) {
            annotateView.setCurAnnoTool(AnnoToolType.ANNO_TOOL_TYPE_AUTO_ELLIPSE);
        } else if (R.id.btnText == v.getId()) {
            annotateView.setCurAnnoTool(AnnoToolType.ANNO_TOOL_TYPE_TEXTBOX);
        } else if (R.id.btnUndo == v.getId()) {
            annotateView.undo();
        } else if (R.id.btnRedo == v.getId()) {
            annotateView.redo();
        } else if (R.id.btnClear == v.getId()) {
            annotateView.eraserAll();
        } else if (R.id.btnColorIndicator == v.getId()) {
            // The panel and its full-screen touch blocker always open and close together. Opening
            // also places the panel next to the toolbar and syncs the seek bar to lineWidth.
            if (colorPanel != null && colorPanel.isShown()) {
                colorPanel.setVisibility(View.GONE);
                touchBlocker.setVisibility(View.GONE);
            } else {
                if (colorPanel != null) {
                    colorPanel.setVisibility(View.VISIBLE);
                }

                if (touchBlocker != null) {
                    touchBlocker.setVisibility(View.VISIBLE);
                }

                updateColorPanelPosition();
                refreshLineWidthView();
            }

        } else if (R.id.btnStopShare == v.getId()) {
            // Before the listener ends sharing, the session's attendee-annotation setting is set
            // back to the stored flag.
            disableAttendeeAnnotation();
            if (listener != null) {
                listener.onStopShare();
            }
        }
        if (R.id.btnColorIndicator != v.getId()) {
            if (colorPanel != null && colorPanel.isShown()) {
                colorPanel.setVisibility(View.GONE);
                touchBlocker.setVisibility(View.GONE);
            }
        }
        updateToolSelection();
        // A drag switches the toolbar to its drag background, so every click switches it back.
        toolbarBackground.setBackgroundResource(R.drawable.zm_screenshare_toolbar_bg_normal);
    }

    /**
     * Changes the session only when the share-data singleton's attendee-annotate-disable flag is
     * false. When that flag is true, the session setting is left as it is.
     */
    public final void setAttendeeAnnotationDisabled(boolean disable) {
        if (!ZoomShareData.getInstance().getAttendeeAnnotateDisable()) {
            ShareSessionMgr shareObj = ConfMgr.getInstance().getShareObj();
            if (null != shareObj) {
                shareObj.DisableAttendeeAnnotationForMySharedContent(disable);
            }
        }
    }

    /**
     * Writes the stored flag into the session. The constructor loads this flag from the session
     * itself.
     */
    public void disableAttendeeAnnotation() {
        ShareSessionMgr shareObj = ConfMgr.getInstance().getShareObj();
        if (null != shareObj) {
            shareObj.DisableAttendeeAnnotationForMySharedContent(ZoomShareData.getInstance().getAttendeeAnnotateDisable());
        }
    }

    /**
     * Window parameters of the toolbar. The drag listener and updateToolbarPosition change its x
     * and y, and updateColorPanelPosition reads them to place the panel.
     */
    public WindowManager.LayoutParams toolbarParams;
    /**
     * Default display obtained in the constructor. Its width and height are read afresh on each
     * use, so they follow rotation.
     */
    public Display display;

    /**
     * Returns TYPE_SYSTEM_ALERT when OsUtil.b() holds and overlay permission is granted, either by
     * the system check or by the app's own flag. Otherwise it returns TYPE_TOAST. The result goes
     * through CompatUtils.b, and all four overlay windows use it.
     */
    public final int getWindowType() {

        int type;
        if (OsUtil.b() && (Settings.canDrawOverlays(context) || AppContextHolder.getInstance().overlayPermissionGranted)) {
            type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        } else {
            type = WindowManager.LayoutParams.TYPE_TOAST;
        }

        return CompatUtils.b(type);
    }

    /**
     * Removes each overlay that exists, stopping the annotation session before its view is
     * removed. The fields are then nulled, so a second call removes nothing and the other methods'
     * null guards return early.
     */
    public void release() {
        if (windowManager != null) {
            if (toolbarView != null) {
                windowManager.removeView(toolbarView);
            }
            if (annotateView != null) {
                annotateView.stopAnnotation();
                windowManager.removeView(annotateView);
            }
            if (touchBlocker != null) {
                windowManager.removeView(touchBlocker);
            }
            if (colorPanel != null) {
                windowManager.removeView(colorPanel);
            }
        }
        annotateView = null;
        toolbarView = null;
        touchBlocker = null;
        colorPanel = null;
    }

    /**
     * Positions are keyed by "width:height", so "1080:1920" and "1920:1080" after a rotation each
     * keep their own spot.
     */
    public void updateToolbarPosition() {
        if (toolbarView == null) {
            return;
        }
        if (toolbarParams == null) {
            return;
        }

        updateToolbarWidth(toolbarParams);
        String resolution = display.getWidth() + ":" + display.getHeight();
        ToolbarPosition position = positionsBySize.get(resolution);
        if (position == null) {
            // A resolution seen for the first time starts at the bottom left. With height 1920, a
            // 150 px toolbar and margin 20, top is 1920 - 150 - 20 = 1750.
            position = new ToolbarPosition();
            position.left = buttonMargin;
            position.top = display.getHeight() - toolbarView.getHeight() - buttonMargin;
            positionsBySize.put(resolution, position);
        }
        // If the toolbar was dragged since the last save, the dragged spot is stored into the
        // entry being left before switching to the new one.
        if (currentPosition.dirty) {
            currentPosition.left = toolbarParams.x;
            currentPosition.top = toolbarParams.y;
        }

        currentPosition.dirty = false;
        currentPosition = position;
        toolbarParams.x = currentPosition.left;
        toolbarParams.y = currentPosition.top;
        // 防止屏幕旋转，工具栏显示不全
        if (toolbarParams.x + toolbarParams.width > display.getWidth()) {
            // For example, after rotating to a 1080 px wide display, x 800 with width 600 becomes
            // 480.
            toolbarParams.x = display.getWidth() - toolbarParams.width;
        }
        if (toolbarParams.y + toolbarView.getHeight() > display.getHeight()) {
            toolbarParams.y = display.getHeight() - toolbarView.getHeight();
        }
        windowManager.updateViewLayout(toolbarView, toolbarParams);
        // 同时调整颜色面板的位置
        updateColorPanelPosition();
    }

    public void showToolbar() {
        // initToolbar adds the toolbar hidden, so callers must call this to show it.
        if (toolbarView != null && toolbarView.getParent() != null) {
            toolbarView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Colour grid inside the panel; setAnnotationMode picks the random starting colour from its
     * array.
     */
    public ColorTable colorTable;
    public ColorSelectedImage colorIndicator;
    @SuppressLint("RtlHardcoded")
    public final void initColorPanel() {
        touchBlocker = new View(context);
        touchBlocker.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch outside the panel closes both views. Returning false leaves the event
                // unconsumed.
                if (colorPanel != null && touchBlocker != null) {
                    colorPanel.setVisibility(View.GONE);
                    touchBlocker.setVisibility(View.GONE);
                }
                return false;
            }
        });

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = getWindowType();
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        params.format = PixelFormat.RGBA_8888;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        windowManager.addView(touchBlocker, params);

        colorPanel = View.inflate(context, R.layout.zm_annocolorlayout, null);
        colorTable = (ColorTable) colorPanel.findViewById(R.id.colorTable);
        lineWidthText = (TextView) colorPanel.findViewById(R.id.txtLineWidth);
        colorTable.setOnColorChangedListener(this);
        lineWidthSeekBar = (SeekBar) colorPanel.findViewById(R.id.seekbar);
        // Progress goes into lineWidth at once, raised to at least 1 (0 becomes 1). It is applied
        // to the annotation view only when the thumb is released, not on every step.
        lineWidthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                annotateView.setToolWidth(lineWidth, true);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                lineWidth = progress;
                if (lineWidth <= 0) {
                    lineWidth = 1;
                }
                refreshLineWidthView();
            }
        });

        // The blocker starts hidden; only the colour indicator button shows it.
        touchBlocker.setVisibility(View.GONE);

        colorPanelParams = new WindowManager.LayoutParams();
        colorPanelParams.type = getWindowType();
        colorPanelParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN;

        colorPanelParams.format = PixelFormat.RGBA_8888;
        // Width and position are set later by updateColorPanelPosition, derived from the toolbar.
        colorPanelParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        windowManager.addView(colorPanel, colorPanelParams);
        // The panel starts closed: only its button opens it, and updateColorPanelPosition skips it.
        colorPanel.setVisibility(View.GONE);
    }

    /**
     * Current line width shared by the seek bar and the annotation view. It is seeded from the
     * view in initAnnotateView and updateToolSelection.
     */
    public int lineWidth = 2;
    public SeekBar lineWidthSeekBar;
    public TextView lineWidthText;

    /**
     * Works only while the panel is shown. setProgress may fire onProgressChanged, which writes
     * the same value back.
     */
    public final void refreshLineWidthView() {
        if (colorPanel == null || !colorPanel.isShown()) {
            return;
        }
        lineWidthSeekBar.setProgress(lineWidth);
        lineWidthText.setText(String.valueOf(lineWidth));
    }

    /**
     * True when the caller asks for it or the conference context reports annotation off. Then no
     * annotation view or colour panel is built, and the annotation buttons stay hidden.
     */
    public boolean annotationOff = false;
    /**
     * Upper bound on a single button's width, read from a dimension resource.
     */
    public final int maxButtonWidth;

    @SuppressLint("RtlHardcoded")
    public final void initToolbar() {
        toolbarView = (ToolbarDragView) View.inflate(context, R.layout.zm_share_toolbar, null);
        toolbarBackground = toolbarView.findViewById(R.id.toolbar_bg);
        annotationButton = (ToolbarButton) toolbarView.findViewById(R.id.btnAnnotation);
        stopShareButton = (ToolbarButton) toolbarView.findViewById(R.id.btnStopShare);
        spotlightButton = toolbarView.findViewById(R.id.btnSpotlight);
        penButton = toolbarView.findViewById(R.id.btnPen);
        highlightButton = toolbarView.findViewById(R.id.btnHighlight);
        autoLineButton = toolbarView.findViewById(R.id.btnAutoLine);
        rectangleButton = toolbarView.findViewById(R.id.btnRectangle);
        ovalButton = toolbarView.findViewById(R.id.btnOval);
        undoButton = toolbarView.findViewById(R.id.btnUndo);
        redoButton = toolbarView.findViewById(R.id.btnRedo);
        clearButton = toolbarView.findViewById(R.id.btnClear);
        colorIndicatorButton = toolbarView.findViewById(R.id.btnColorIndicator);
        colorIndicator = (ColorSelectedImage) toolbarView.findViewById(R.id.colorImage);

        if (annotationOff) {
            annotationButton.setVisibility(View.GONE);
            spotlightButton.setVisibility(View.GONE);
            penButton.setVisibility(View.GONE);
            highlightButton.setVisibility(View.GONE);
            autoLineButton.setVisibility(View.GONE);
            rectangleButton.setVisibility(View.GONE);
            ovalButton.setVisibility(View.GONE);
            undoButton.setVisibility(View.GONE);
            redoButton.setVisibility(View.GONE);
            clearButton.setVisibility(View.GONE);
            colorIndicatorButton.setVisibility(View.GONE);

            colorIndicator.setVisibility(View.GONE);
        }

        if (stopShareHidden) {
            stopShareButton.setVisibility(View.GONE);
        }

        toolbarParams = new WindowManager.LayoutParams();
        toolbarParams.type = getWindowType();

        toolbarParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        toolbarParams.format = PixelFormat.RGBA_8888;

        updateToolbarWidth(toolbarParams);

        toolbarParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        toolbarParams.gravity = Gravity.LEFT | Gravity.TOP;

        // A freshly inflated view has not been laid out, so its height is 0 and it is measured
        // instead.
        int toolbarHeight = toolbarView.getHeight();
        if (toolbarHeight == 0) {
            FrameLayout.LayoutParams rlp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            toolbarView.setLayoutParams(rlp);
            toolbarView.measure(toolbarParams.width, View.MeasureSpec.UNSPECIFIED);
            toolbarHeight = toolbarView.getMeasuredHeight();
        }

        // Also seeds currentPosition, the entry registered for the starting resolution.
        toolbarParams.x = buttonMargin;
        toolbarParams.y = display.getHeight() - toolbarHeight - buttonMargin;
        currentPosition.left = toolbarParams.x;
        currentPosition.top = toolbarParams.y;
        // 进窗动画采用系统的Animation.Toast
        toolbarParams.windowAnimations = android.R.style.Animation_Toast;

        toolbarView.findViewById(R.id.btnAnnotation).setOnClickListener(this);
        toolbarView.findViewById(R.id.btnSpotlight).setOnClickListener(this);
        toolbarView.findViewById(R.id.btnHighlight).setOnClickListener(this);
        toolbarView.findViewById(R.id.btnClear).setOnClickListener(this);
        toolbarView.findViewById(R.id.btnColorIndicator).setOnClickListener(this);
        toolbarView.findViewById(R.id.btnStopShare).setOnClickListener(this);

        toolbarView.findViewById(R.id.btnPen).setOnClickListener(this);
        toolbarView.findViewById(R.id.btnAutoLine).setOnClickListener(this);
        toolbarView.findViewById(R.id.btnRectangle).setOnClickListener(this);
        toolbarView.findViewById(R.id.btnOval).setOnClickListener(this);
        toolbarView.findViewById(R.id.btnUndo).setOnClickListener(this);
        toolbarView.findViewById(R.id.btnRedo).setOnClickListener(this);

        // Drags go to ToolbarDragListener, which moves the window inside the display.
        toolbarView.setGestureDetectorListener(new ToolbarDragListener());

        windowManager.addView(toolbarView, toolbarParams);
        // The window is attached but hidden; showToolbar reveals it.
        toolbarView.setVisibility(View.GONE);
    }

    /**
     * Counts the visible children of the button row that holds the annotation button. Using the
     * shorter display side keeps the width the same in both orientations. Example: short side
     * 1080, margin 20, 8 visible, max 150 gives (1080 - 80) / 8 = 125 and width 8 * 125 + 40 =
     * 1040. The result goes into toolbarParams.width.
     */
    public final void updateToolbarWidth(WindowManager.LayoutParams params)  {
        if (params == null) {
            return;
        }
        int screenWidth = Math.min(display.getWidth(), display.getHeight());
        ViewGroup toolbarUnit = (ViewGroup) annotationButton.getParent();
        int buttonNumber = 0;
        for (int i = 0; i < toolbarUnit.getChildCount(); i++) {
            if (toolbarUnit.getChildAt(i).getVisibility() == View.VISIBLE) {
                buttonNumber++;
            }
        }

        int buttonWidth = (screenWidth - buttonMargin * 4) / buttonNumber;
        if (buttonWidth > maxButtonWidth) {
            buttonWidth = maxButtonWidth;
        }

        toolbarParams.width = buttonNumber * buttonWidth + 2 * buttonMargin;
    }

    @SuppressLint("RtlHardcoded")
    public final void updateColorPanelPosition() {
        if (colorPanel == null || colorPanel.getVisibility() == View.GONE) {
            return;
        }

        int colorPanelHeight = colorPanel.getHeight();
        // Measured only while the height is still 0. The window parameters are then put back, so
        // updateViewLayout below gets WindowManager parameters.
        if (colorPanelHeight == 0) {
            FrameLayout.LayoutParams rlp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            colorPanel.setLayoutParams(rlp);
            colorPanel.measure(View.MeasureSpec.AT_MOST, View.MeasureSpec.UNSPECIFIED);
            colorPanelHeight = colorPanel.getMeasuredHeight();
            colorPanel.setLayoutParams(colorPanelParams);
        }

        int screenHeight = display.getHeight();
        int toolbarY = toolbarParams.y;
        colorPanelParams.x = toolbarParams.x + buttonMargin;
        colorPanelParams.width = toolbarParams.width - 2 * buttonMargin;

        int marginTop = UIUtil.dip2px(context, 2);
        colorPanelParams.gravity = Gravity.LEFT | Gravity.TOP;

        if (toolbarY > screenHeight / 2) {
            // Example: screen 1920, toolbar y 1750 > 960, panel 400, margin 20, marginTop 4 gives
            // y = 1750 - 400 + 20 - 4 = 1366.
            colorPanelParams.y = toolbarY - colorPanelHeight + buttonMargin - marginTop;// 面板显示到工具栏上方
        } else {
            colorPanelParams.y = toolbarY + toolbarView.getHeight() - buttonMargin + marginTop;// 面板显示到工具栏下方
        }

        colorPanel.setVisibility(View.VISIBLE);
        windowManager.updateViewLayout(colorPanel, colorPanelParams);
    }

    /**
     * When true, initToolbar hides the stop share button.
     */
    public boolean stopShareHidden = false;

    public interface AnnotationToolbarListener {

        void onAnnotationChanged();

        void onStopShare();
    }

    /**
     * display, buttonMargin and currentPosition must be set before the init methods, which read
     * them. If init throws, every view field is nulled so other methods' guards return early.
     */
    public AnnotationToolbar(AnnotationToolbarListener listener, boolean annotationOff, boolean stopShareHidden) {
        this.listener = listener;

        context = AppContextHolder.getInstance();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Resources resources = context.getResources();
        maxButtonWidth = (int) resources.getDimension(R.dimen.zm_share_toolbar_unit_maxWidth);
        // 取得当前屏幕信息
        if (windowManager != null) {
            display = windowManager.getDefaultDisplay();
        }

        buttonMargin = (int) resources.getDimension(R.dimen.zm_share_toolbar_margin);
        currentPosition = new ToolbarPosition();
        // Registers the starting entry under the current resolution, so the first
        // updateToolbarPosition finds it.
        positionsBySize.put(display.getWidth() + ":" + display.getHeight(), currentPosition);
        if (annotationOff) {
            this.annotationOff = true;
        } else {
            // A true annotationOff from the caller always wins. Otherwise the conference context
            // decides, and the value stays false when no context exists.
            CmmConfContext context = ConfMgr.getInstance().getConfContext();
            if (context != null) {
                this.annotationOff = context.isAnnoationOff();
            }
        }

        this.stopShareHidden = stopShareHidden;

        try {
            if (!this.annotationOff) {
                initAnnotateView();
                initColorPanel();
            }
            initToolbar();

            // Loads the session's current attendee-annotation setting into the share-data
            // singleton, and then disables attendee annotation while the toolbar starts.
            ShareSessionMgr shareObj = ConfMgr.getInstance().getShareObj();
            if (shareObj != null) {
                boolean attendeeAnnotationDisabled = shareObj.isAttendeeAnnotationDisabledForMySharedContent();
                ZoomShareData.getInstance().setAttendeeAnnotateDisable(attendeeAnnotationDisabled);
            }
            setAttendeeAnnotationDisabled(true);
        } catch (Exception e) {
            annotateView = null;
            toolbarView = null;
            touchBlocker = null;
            colorPanel = null;
        }
    }

    /**
     * Live colour changes are ignored; only a picked colour is applied.
     */
    @Override
    public void onColorChanged(View v, int color) {
    }

    @Override
    public void onColorPicked(View v, int color) {
        if (annotateView == null) {
            return;
        }

        annotateView.setToolColor(color);
        colorIndicator.setColor(color);
    }

    /**
     * Unlike the other windows, its parameters set no flags, so this window can take focus. That
     * lets the key listener receive Back.
     */
    public final void initAnnotateView() {
        annotateView = new AnnotateView(context);
        FrameLayout.LayoutParams rlp =new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        annotateView.setLayoutParams(rlp);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = getWindowType();
        params.format = PixelFormat.RGBA_8888;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        annotateView.setEnabled(true);
        lineWidth = annotateView.getCurrentWidth();

        annotateView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // On releasing Back, an open colour panel is closed first; otherwise annotation
                // mode is left. Returning false leaves the key unconsumed.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (colorPanel != null && touchBlocker != null && colorPanel.isShown() && touchBlocker.isShown()) {
                        colorPanel.setVisibility(View.GONE);
                        touchBlocker.setVisibility(View.GONE);
                    } else if (annotateView != null && annotateView.isShown()) {
                        setAnnotationMode(false);
                    }
                }
                return false;
            }
        });

        windowManager.addView(annotateView, params);
        annotateView.setVisibility(View.GONE);
        annotateView.setEnabled(true);
    }

    public final void updateToolSelection() {
        // Clears all tool buttons and selects the one matching the view's current tool. Tool types
        // without a case, such as text box, leave none selected. Afterwards lineWidth and the
        // colour indicator are synced from the view.
        if (annotationOff) {
            return;
        }
        if (toolbarView == null || annotateView == null) {
            return;
        }

        spotlightButton.setSelected(false);
        highlightButton.setSelected(false);
        penButton.setSelected(false);
        autoLineButton.setSelected(false);
        rectangleButton.setSelected(false);
        ovalButton.setSelected(false);
        undoButton.setSelected(false);
        redoButton.setSelected(false);

        switch (annotateView.getCurAnnoToolType()) {
            case ANNO_TOOL_TYPE_AUTO_ELLIPSE:
                ovalButton.setSelected(true);
                break;

            case ANNO_TOOL_TYPE_AUTO_RECTANGLE:
                rectangleButton.setSelected(true);
                break;
            case ANNO_TOOL_TYPE_AUTO_LINE:
                autoLineButton.setSelected(true);
                break;
            case ANNO_TOOL_TYPE_SPOTLIGHT:
                spotlightButton.setSelected(true);
                break;
            case ANNO_TOOL_TYPE_HIGHLIGHTER:
                highlightButton.setSelected(true);
                break;
            case ANNO_TOOL_TYPE_PEN:
                penButton.setSelected(true);
                break;
        }

        lineWidth = annotateView.getCurrentWidth();
        colorIndicator.setColor(annotateView.getCurrentColor());
    }

    public View autoLineButton;
    public View colorIndicatorButton;

    public View spotlightButton;
    public View highlightButton;
    public View penButton;
    public View ovalButton;
    public View rectangleButton;
    public View undoButton;
    public View redoButton;
    public View clearButton;
    public ToolbarButton annotationButton;
    public ToolbarButton stopShareButton;
    public View toolbarBackground;
    public View colorPanel;
    public View touchBlocker;

    /**
     * Margin around the toolbar and its buttons, read from a dimension resource. It is used in
     * width, position and colour panel calculations.
     */
    public final int buttonMargin;
    // 按屏幕尺寸保存工具栏位置
    public Map<String, ToolbarPosition> positionsBySize = new HashMap<>();

    /**
     * The positionsBySize entry for the resolution last applied. Drags change toolbarParams and
     * only mark this entry dirty.
     */
    public ToolbarPosition currentPosition;

    /**
     * Moves the toolbar by the change in raw screen coordinates. mx and my hold the last pointer
     * point, and -1 means none yet.
     */
    public class ToolbarDragListener extends ToolbarDragView.a_2 {
        public float mx = -1;
        public float my = -1;

        @Override
        public boolean onDown(MotionEvent e) {
            // Each touch starts a new drag.
            mx = -1;
            my = -1;
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (toolbarView == null || toolbarView.getParent() == null) {
                return true;
            }
            // An open colour panel would no longer line up with the moving toolbar, so it is
            // closed.
            if (colorPanel != null && colorPanel.isShown()) {
                colorPanel.setVisibility(View.GONE);
                touchBlocker.setVisibility(View.GONE);
            }

            toolbarBackground.setBackgroundResource(R.drawable.zm_screenshare_toolbar_bg_drag);
            if ((int) mx == -1 || (int) my == -1) {
                mx = e1.getRawX();
                my = e1.getRawY();
            }
            int dx = (int) (e2.getRawX() - mx);
            int dy = (int) (e2.getRawY() - my);

            mx = e2.getRawX();
            my = e2.getRawY();

            int w = toolbarView.getWidth();
            int h = toolbarView.getHeight();

            if (toolbarParams.x + dx < 0) {
                dx = 0 - toolbarParams.x;
            }
            if (toolbarParams.x + dx + w > display.getWidth()) {
                dx = display.getWidth() - toolbarParams.x - w;
            }

            if (toolbarParams.y + dy < 0) {
                dy = 0 - toolbarParams.y;
            }
            if (toolbarParams.y + dy + h > display.getHeight()) {
                dy = display.getHeight() - toolbarParams.y - h;
            }
            toolbarParams.y += dy;
            toolbarParams.x += dx;

            windowManager.updateViewLayout(toolbarView, toolbarParams);
            // Marks the entry dirty so the next updateToolbarPosition saves the dragged spot.
            currentPosition.dirty = true;

            return true;
        }
    }

	/**
	 * Saved toolbar window coordinates for one resolution. dirty means a drag moved the toolbar
	 * since the last save.
	 */
	public class ToolbarPosition {
        public int left;

        public int top;

        public boolean dirty;
    }
}
