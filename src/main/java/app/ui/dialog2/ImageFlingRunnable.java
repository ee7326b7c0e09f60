/*
 * Runs one step of a fling on a TouchImageView, and does nothing while the view's h flag is set.
 * Once f.computeScrollOffset reports progress, it reads the current x and y from f, clamps each
 * into the view's bounds l, stores them in b and c, and redraws. While neither axis was clamped,
 * it posts a new instance through g to run 40 ms later. When either axis hits an edge, it calls
 * h(0) and posts nothing more.
 */
package app.ui.dialog2;

import android.graphics.Rect;

import us.zoom.androidlib.widget.TouchImageView;

public class ImageFlingRunnable implements Runnable {
   public final TouchImageView imageView;

   public ImageFlingRunnable(TouchImageView view) {
      this.imageView = view;
   }

   @Override
   public void run() {
      TouchImageView view = this.imageView;
      if (!view.h) {
         Rect bounds = view.l;
         boolean continueFling = false;
         if (bounds != null && view.k != null && view.f.computeScrollOffset()) {
            // Clamp the scrolled position so the image never leaves the view bounds.
            float x = view.f.getCurrX();
            view.b = x;
            boolean bEdgeXSpringBack;
            if (x > 0.0F) {
               view.b = 0.0F;
               bEdgeXSpringBack = true;
            } else {
               // x is kept within l.width() minus a*k.a and 0. For example, width 100, product 300
               // and x -250 give -250+300 = 50, which is less than 100, so b becomes 100-300 =
               // -200.
               float scaledWidth = (float) (view.a * view.k.a);
               if (!(x + scaledWidth < view.l.width())) {
                  bEdgeXSpringBack = false;
               } else {
                  view.b = view.l.width() - scaledWidth;
                  bEdgeXSpringBack = true;
               }
            }

            float y = view.f.getCurrY();
            view.c = y;
            boolean bEdgeYSpringBack;
            if (y > 0.0F) {
               view.c = 0.0F;
               bEdgeYSpringBack = true;
            } else {
               // Same clamp on the vertical axis, using l.height() and a*k.b.
               float scaledHeight = (float) (view.a * view.k.b);
               if (!(y + scaledHeight < view.l.height())) {
                  bEdgeYSpringBack = false;
               } else {
                  view.c = view.l.height() - scaledHeight;
                  bEdgeYSpringBack = true;
               }
            }

            view.invalidate();
            boolean bBottomPosition = bEdgeXSpringBack || bEdgeYSpringBack;
            if (bBottomPosition) {
               view.h(0);
            }

            // Keep flinging until an edge has been reached.
            continueFling = !bBottomPosition;
         }

         if (continueFling) {
            TouchImageView target = this.imageView;
            target.g.postDelayed(new ImageFlingRunnable(target), 40L);
         }
      }
   }
}
