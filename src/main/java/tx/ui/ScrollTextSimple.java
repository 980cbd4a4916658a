/*
 * Draws text that rises one pixel per render call, green at size 18 unless other values are given.
 */
package tx.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

public class ScrollTextSimple implements Renderable {
  private String text = null;
  private int x;
  private int y;
  
  private Paint paint = null;
  private int offset = 0;
  
  public ScrollTextSimple(String text, int w, int h) {
    this(text, w, h, 0xff00ff00, 18);
  }
  
  public ScrollTextSimple(String text, int w, int h, int color, int size) {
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
    // Compares the offset before incrementing, so the first call returns false at offset 0 and
    // true first comes on the 102nd call, when the old offset is 101.
    return offset++ > 100 ? true : false;
  }
}
