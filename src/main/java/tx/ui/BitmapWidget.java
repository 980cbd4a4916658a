/*
 * Wraps one bitmap as a map widget sized to at least the camera's width and height, and draws it
 * either stretched into the camera view or shifted by the camera offset.
 */
package tx.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;

class BitmapWidget extends MapWidget {

   private Bitmap bitmap = null;
   
   BitmapWidget(short id,Bitmap bitmap) {
      super(id);
      this.bitmap = bitmap;
      width  = (short)bitmap.getWidth();
      if(width<Camera.INSTANCE.width)
    	  width = Camera.INSTANCE.width;
      height = (short)bitmap.getHeight();
      if(height<Camera.INSTANCE.height)
    	  height = Camera.INSTANCE.height;
   }

   public void draw(Canvas g) {
    final Camera cam = Camera.INSTANCE;
    if(bitmap != null){
    	// Only the width is compared: a bitmap narrower than the camera is scaled into viewRect,
    	// otherwise it is drawn at minus the camera offset and clipped to the view.
    	if(cam.width > bitmap.getWidth())
    		g.drawBitmap(bitmap, null,cam.viewRect, null);
    	else{
    	    g.save();
	        g.clipRect(cam.viewRect);
	        g.drawBitmap(bitmap, 0-cam.offsetX, 0-cam.offsetY, null);
	        g.restore();
    	}
    }
   }

   public void release() {
      bitmap = null;
   }
}
