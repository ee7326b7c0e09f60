package app.media.frame;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

/**
 * Renders raw video frames into the surface of a SurfaceView or a TextureView. It knows whether
 * its surface is there, how frames come (buffer type, pixel format, -1 until set) and how they are
 * fitted (the core's aspect model, mirroring and the view's aspect ratio).
 */
public class VideoRenderer implements SurfaceHolder.Callback, TextureView.SurfaceTextureListener {

    /** How frames are fitted into the view. */
    public static class Core {
        public int videoAspectModel;
        public boolean mirror;
        public float layoutAspectRatio;

        public void setVideoAspectModel(int videoAspectModel) {
            this.videoAspectModel = videoAspectModel;
        }

        public void setMirror(boolean mirror) {
            this.mirror = mirror;
        }

        public void setLayoutAspectRatio(float layoutAspectRatio) {
            this.layoutAspectRatio = layoutAspectRatio;
        }
    }

    public final String tag;
    public final Core core = new Core();
    public boolean surfaceAttached;
    public SurfaceView surfaceView;
    public SurfaceHolder.Callback surfaceCallback;
    public TextureView textureView;
    public TextureView.SurfaceTextureListener surfaceTextureListener;
    public int bufferType = -1;
    public int pixelFormat = -1;

    public VideoRenderer(String tag) {
        this.tag = tag;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceAttached = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceAttached = false;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        surfaceAttached = true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    /** The texture is released by its view once the renderer lets it go. */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        surfaceAttached = false;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
