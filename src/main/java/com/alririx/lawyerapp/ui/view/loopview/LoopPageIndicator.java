/*
 * Shows a centered horizontal row of ImageView dots, one per page, with one dot in a selected
 * image. setIndicatorData resizes the row to the page count, stores both image resources, then
 * calls setCurrentIndex to paint every dot. setCurrentIndex expects at least pageCount children to
 * exist, so setIndicatorData must run first.
 */
package com.alririx.lawyerapp.ui.view.loopview;

import app.meeting.start.DensityUtil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class LoopPageIndicator extends LinearLayout {

    public int pageCount = 0;
    public int currentIndex = 0;
    public int normalImageRes;
    public int selectedImageRes;
    public Context context;

    public LoopPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setIndicatorData(int currentIndex, int pageCount, int normalImageRes, int selectedImageRes) {

        // Resizing runs only when the count changes: going from 3 to 5 appends dots 3 and 4, and
        // going from 5 to 2 removes the last child three times.
        if(pageCount != this.pageCount){
            if(getChildCount() < pageCount){
                for(int i=getChildCount();i<pageCount;i++){
                    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
                    // 5dp on each side puts 10dp between adjacent dots.
                    params.leftMargin = DensityUtil.dpToPx(5.0F);
                    params.rightMargin = DensityUtil.dpToPx(5.0F);
                    ImageView imageView = new ImageView(context);
                    addView(imageView,params);
                }
            }else if(getChildCount() > pageCount){
                for(int i=getChildCount();i>pageCount;i--){
                    removeViewAt(i-1);
                }
            }
        }
        this.pageCount = pageCount;
        this.normalImageRes = normalImageRes;
        this.selectedImageRes = selectedImageRes;
        setCurrentIndex(currentIndex);
    }

    public void setCurrentIndex(int currentIndex){
        this.currentIndex = currentIndex;
        // An index outside 0 to pageCount-1 leaves every dot in the normal image.
        for(int i=0;i<pageCount;i++){
            ImageView imageView = (ImageView) getChildAt(i);
            if(i == this.currentIndex){
                imageView.setImageResource(selectedImageRes);
            }else{
                imageView.setImageResource(normalImageRes);
            }
        }
    }

}
