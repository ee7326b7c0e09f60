// Stands in for the meeting SDK's annotation engine view (com.belrozo.annotate.AnnotateView), which no registry serves.
package com.belrozo.annotate;

import android.content.Context;
import android.view.View;

/**
 * The annotation surface over a share. The stand-in keeps the chosen tool, colour, width and
 * whether annotation started; it draws nothing, so undo, redo and clear have
 * no strokes to act on.
 */
public class AnnotateView extends View {

    private AnnoToolType tool = AnnoToolType.ANNO_TOOL_TYPE_PEN;
    private int color;
    private int width = 2;
    private boolean started;

    public AnnotateView(Context context) {
        super(context);
    }

    public void setEditModel(boolean editing) {
    }

    public void initBackgroundCanvasSize(int width, int height) {
    }

    public void setScaleAndOffsetValue(float scale, float dx, float dy, float pivotX, float pivotY) {
    }

    public void setToolColor(int color) {
        this.color = color;
    }

    public int getCurrentColor() {
        return color;
    }

    public void setToolWidth(int width, boolean apply) {
        this.width = width;
    }

    public int getCurrentWidth() {
        return width;
    }

    public void setCurAnnoTool(AnnoToolType tool) {
        this.tool = tool;
    }

    public AnnoToolType getCurAnnoToolType() {
        return tool;
    }

    public boolean isAnnotateInit() {
        return started;
    }

    public void setIsPresenter(boolean presenter) {
    }

    public void startAnnotation(boolean presenter) {
        started = true;
    }

    public void stopAnnotation() {
        started = false;
    }

    public void undo() {
    }

    public void redo() {
    }

    public void eraserAll() {
    }
}
