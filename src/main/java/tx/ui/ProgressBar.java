/*
 * A widget that draws a horizontal bar from a fill drawable, a frame drawable and optional
 * "progress / max" text. The inner drawable set as the backdrop reads the bar's max, progress and
 * text flag on every draw. The setters therefore take effect at the next draw without any further
 * call, and max defaults to 100.
 */
package tx.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import com.game.app.R;

public final class ProgressBar extends Widget {
   private ProgressBar.ProgressDrawable drawer;
   private int max;
   private int progress;
   private boolean showText;

   public ProgressBar() {
      this(100);
   }

   public ProgressBar(int max) {
      // The drawer must exist before the resource setters run below, because they write into it.
      this.drawer = this.new ProgressDrawable();
      this.setBackdrop(this.drawer);
      this.max = max;
      this.setFrameResource(R.drawable.ui_progress_xml);
      this.setFillResource(R.drawable.ui_progress_inside_xml);
   }

   public final void setFillDrawable(Drawable drawable) {
      this.drawer.fillDrawable = drawable;
   }

   public final void setFillResource(int resId) {
      this.setFillDrawable(DrawableLoader.loadDrawable(resId));
   }

   public final void setFrameDrawable(Drawable drawable) {
      this.drawer.frameDrawable = drawable;
   }

   public final void setFrameResource(int resId) {
      this.setFrameDrawable(DrawableLoader.loadDrawable(resId));
   }

   public final void setMax(int max) {
      this.max = max;
   }

   public final void setProgress(int progress) {
      this.progress = progress;
   }

   public final void setShowText(boolean showText) {
      this.showText = showText;
   }

   private class ProgressDrawable extends LayoutItem {
      private Drawable fillDrawable = null;
      private Drawable frameDrawable = null;

      @Override
      public final void draw(Canvas canvas, Widget widget) {
         Rect bounds = widget.getContentBounds();
         Rect area = new Rect(bounds);
         if(this.fillDrawable != null) {
            // The fill width is progress over max times the content width, computed in double and
            // truncated: progress 30, max 120 and width 200 give 50 pixels. A width of zero or
            // less draws no fill. Values are not clamped, so progress above max gives a width past
            // the right edge.
            int fillWidth = (int)((double)ProgressBar.this.progress / (double)ProgressBar.this.max * (double)bounds.width());
            if(fillWidth > 0) {
               canvas.save();
               area.right = bounds.left + fillWidth;
               // The fill drawable gets the full bounds but is clipped to the fill width, so it is
               // cut off rather than squeezed. Save and restore keep the clip from affecting the
               // frame and the text.
               canvas.clipRect(area, Region.Op.INTERSECT);
               this.fillDrawable.setBounds(bounds);
               this.fillDrawable.draw(canvas);
               canvas.restore();
            }
         }

         if(this.frameDrawable != null) {
            this.frameDrawable.setBounds(bounds);
            this.frameDrawable.draw(canvas);
         }

         if(ProgressBar.this.showText) {
            Paint paint = new Paint(1);
            paint.setColor(-1);
            paint.setTextSize(18.0F);
            StringBuilder builder = new StringBuilder(String.valueOf(ProgressBar.this.progress));
            String separator = " / " + ProgressBar.this.max;
            String text = builder.append(separator).toString();
            // the text bounds are measured into area, which is reused for centering
            paint.getTextBounds(text, 0, text.length(), area);
            // The shift applies to the whole sum, because + and - bind tighter than >>. x centers
            // the text's width, and y adds the text's height so the baseline sits half a text
            // height below the middle. With bounds 0 to 200 and text 60 wide, x is 70.
            int x = bounds.left + bounds.right - area.right + area.left >> 1;
            int y = bounds.top + bounds.bottom + area.bottom - area.top >> 1;
            canvas.drawText(text, (float)x, (float)y, paint);
         }

      }
   }
}
