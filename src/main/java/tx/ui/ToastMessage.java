/*
 * Shows a short message centred on the stage a third of the way down, with a dark outline, for a
 * set number of milliseconds. show skips null and empty text and adds the toast to the top effect
 * layer. render reports true once the time has passed.
 */
package tx.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public final class ToastMessage implements Renderable {
  private String message = null;
  private Paint fillPaint;
  private Paint strokePaint;
  private long expireAt = 0;
  
  private ToastMessage(String msg, int duration) {
    message = msg;
    expireAt = System.currentTimeMillis() + duration;
    
    fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    fillPaint.setTextSize(22);
    fillPaint.setColor(Color.WHITE);
    fillPaint.setStyle(Paint.Style.FILL);
    
    strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setTextSize(22);
    strokePaint.setColor(0xFF044106);
    strokePaint.setStrokeWidth(4);
  }
  
  public static final void show(String msg, int duration) {
    if(msg != null && msg.length() > 0) {
      Stage.getInstance()
          .addToLayer(new ToastMessage(msg, duration), EffectLayer.Priority.top);
    }
  }
  
  @Override
  public int getSize() {
    return 0;
  }
  
  @Override
  public boolean render(Canvas canvas) {
    if(canvas != null) {
      Rect stageRect = Stage.getInstance().getBounds();
      int posY = stageRect.top + stageRect.height() / 3;
      
      int msgWidth;
      Rect textRect = new Rect();
      // Measured with the stroke paint: a bounds width of 200 on a stage centred at 640 puts the
      // text start at 540.
      strokePaint.getTextBounds(message, 0, message.length(), textRect);
      msgWidth = textRect.width();
      int posX = stageRect.centerX() - (msgWidth >> 1);
      // The stroke is drawn first and the white fill on top, leaving only an outline around the
      // text.
      canvas.drawText(message, posX, posY, strokePaint);
      canvas.drawText(message, posX, posY, fillPaint);
    }
    // Expiry is checked even when the canvas is null, so the toast still ends on time.
    return System.currentTimeMillis() > expireAt ? true : false;
  }
  
}
