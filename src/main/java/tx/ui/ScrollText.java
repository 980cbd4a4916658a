/*
 * Draws a line of text at the given point and moves it up two pixels on each render call. Render
 * reports true from the 51st call onward, when the offset reaches 102.
 */
package tx.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

public class ScrollText implements Renderable {
  private String text = null;
  private int x;
  private int y;
  private Paint paint = null;
  private int offset = 0;
  
  public ScrollText(String text, int w, int h, int color, int size) {
    this.text = text;
    this.x = w;
    this.y = h;
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(color);
    paint.setTextSize(size);
  }
  
  @Override
  public int getSize() {
    return 0;
  }
  
  @Override
  public boolean render(Canvas canvas) {
    canvas.drawText(text, x, y - offset, paint);
    offset += 2;
    return offset > 100 ? true : false;
  }
}
