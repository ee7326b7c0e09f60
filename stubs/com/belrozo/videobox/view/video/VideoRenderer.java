// Stands in for the meeting SDK's GL video renderer (com.belrozo.videobox.view.video.VideoRenderer), which no registry serves.
package com.belrozo.videobox.view.video;

import android.view.View;

import javax.microedition.khronos.opengles.GL10;

/**
 * The renderer of the meeting's video view. There is no GL surface: the view that hosts it calls
 * the surface callbacks, which hand on to the hooks f (created), e (size), d (frame) and h
 * (released). It keeps its frame rate and whether it was released.
 */
public class VideoRenderer {

    public final View renderView;
    /** e: the frame rate was set; f: a surface size arrived. */
    public boolean e, f;
    public float frameRate;
    public boolean released;
    /** Releases the renderer on the GL thread. */
    public final Runnable i = new Runnable() {
        @Override
        public void run() {
            released = true;
        }
    };

    public VideoRenderer(View renderView) {
        this.renderView = renderView;
    }

    public void f() {
    }

    public void e(int width, int height) {
    }

    public void d(GL10 gl, VideoRenderer renderer) {
    }

    public void h() {
    }

    public void j(float frameRate) {
        this.frameRate = frameRate;
        e = true;
    }

    /** Runs the task on the GL thread, which here is the caller's. */
    public void glRun(Runnable task) {
        task.run();
    }

    public void onSurfaceCreated() {
        f();
    }

    public void onSurfaceChanged(int width, int height) {
        e(width, height);
    }

    public void onDrawFrame() {
        d(null, this);
    }

    public void release() {
        h();
    }
}
