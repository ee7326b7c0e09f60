/*
 * An Android SurfaceView that keeps its rendering state in a VideoRenderer, one per instance. The
 * constructor stores this view in the renderer and registers the renderer with the surface holder,
 * so holder events reach the renderer rather than this class's empty callbacks. Setters pass
 * aspect, mirror and layout settings to the renderer's core, or store buffer type and pixel format
 * codes for the getters to return.
 */
package us.zoom.internal.videoio;

import common.qa.QaUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Objects;

import app.media.frame.BufferType;
import app.media.frame.ImageFormat;
import app.media.frame.VideoRenderer;

public class ZoomSurfaceViewRender extends SurfaceView implements SurfaceHolder.Callback {
	public static final String TAG = ZoomSurfaceViewRender.class.getSimpleName();
	public VideoRenderer renderer;
	public ZoomSurfaceViewRender(Context context, AttributeSet attrs) {
		super(context, attrs);
		renderer = new VideoRenderer(TAG);
		QaUtils.checkState();
		// The renderer was created on the line above, so this throws only if VideoRenderer begins
		// with surfaceAttached already set.
		if (renderer.surfaceAttached) {
			throw new IllegalStateException("Only one egl surface allowed");
		} else {
			renderer.surfaceView = this;
			renderer.surfaceCallback = this;
			getHolder().addCallback(renderer);
		}
	}

	public void setVideoAspectModel(int videoAspectModel) {
		renderer.core.setVideoAspectModel(videoAspectModel);
	}

	public void setMirror(boolean mirror) {
		renderer.core.setMirror(mirror);
	}

	public void setBufferType(BufferType bufferType) {
		renderer.bufferType = bufferType.value;
	}

	public void setPixelFormat(ImageFormat pixelFormat) {
		renderer.pixelFormat = pixelFormat.value;
	}

	public int getBufferType() {
		// A stored code of -1 counts as unset, so setBufferType must be called before this, or it
		// throws.
		if (this.renderer.bufferType == -1) {
			throw new IllegalArgumentException("Buffer type is not set");
		} else {
			return renderer.bufferType;
		}
	}

	public int getPixelFormat() {
		// This follows the same -1 rule as the buffer type, so setPixelFormat must run first.
		if (this.renderer.pixelFormat == -1) {
			throw new IllegalArgumentException("Pixel format is not set");
		} else {
			return renderer.pixelFormat;
		}
	}

	public long getEGLContextHandle() {
		Objects.requireNonNull(renderer.core);
		// no EGL context handle is available, so this always fails
		throw new NullPointerException();
	}

	public void setLayoutAspectRatio(float layoutAspectRatio) {
		renderer.core.setLayoutAspectRatio(layoutAspectRatio);
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		QaUtils.checkState();
		// The ratio is width over height as floats: left 0, right 1920, top 0 and bottom 1080 give
		// 1.778. A zero height gives Infinity, or NaN if the width is also zero, because float
		// division does not throw.
		setLayoutAspectRatio(1.0F * (right - left) / (1.0F * (bottom - top)));
	}
}
