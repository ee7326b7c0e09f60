/*
 * An Android TextureView that keeps its rendering state in a VideoRenderer, one per instance. The
 * constructor stores this view and listener in the renderer, then makes the renderer the view's
 * SurfaceTextureListener, so texture events go to the renderer. Setters pass aspect, mirror and
 * layout settings to the renderer's core, or store buffer type and pixel format codes that the
 * getters return, and those getters throw while a code is still -1.
 */
package us.zoom.internal.videoio;

import common.qa.QaUtils;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import java.util.Objects;

import app.media.frame.BufferType;
import app.media.frame.ImageFormat;
import app.media.frame.VideoRenderer;

public class ZoomTextureViewRender extends TextureView implements TextureView.SurfaceTextureListener {
	public static final String TAG = ZoomSurfaceViewRender.class.getSimpleName();
	public VideoRenderer renderer;
	public ZoomTextureViewRender(Context context, AttributeSet attrs) {
		super(context, attrs);
		renderer = new VideoRenderer(TAG);
		QaUtils.checkState();
		if (renderer.surfaceAttached) {
			throw new IllegalStateException("Only one egl surface allowed");
		} else {
			renderer.textureView = this;
			renderer.surfaceTextureListener = this;
			setSurfaceTextureListener(renderer);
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
		// A value of -1 means setBufferType has not been called yet.
		if (this.renderer.bufferType == -1) {
			throw new IllegalArgumentException("Buffer type is not set");
		} else {
			return renderer.bufferType;
		}
	}

	public int getPixelFormat() {
		// A value of -1 means setPixelFormat has not been called yet.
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

	/**
	 * The view sends its texture events to the renderer, so these bodies run only when something
	 * calls them on this object directly.
	 */
	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {

	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
		// Under the TextureView listener contract, returning false means the SurfaceTexture is not
		// released automatically, and its owner must release it.
		return false;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		QaUtils.checkState();
		// The ratio is width over height as floats: a 1080 by 1920 layout gives 0.5625. A zero
		// height yields Infinity or NaN, not an exception.
		setLayoutAspectRatio(1.0F * (right - left) / (1.0F * (bottom - top)));
	}
}
