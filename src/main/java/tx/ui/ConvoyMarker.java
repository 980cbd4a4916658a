/*
 * Places a convoy icon for drawing. The constructor picks the icon by convoy kind and a random y
 * in [204,375). computeX sets x from the kind's remaining distance divided by its refresh
 * interval. draw paints the icon at (x,y).
 */
package tx.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

/**
 * 运送标记
 */
public class ConvoyMarker
{
	final static short[] xRange   ={204,375};
	private static Random random  =new Random(System.currentTimeMillis());
	Bitmap icon;
	NodeRecord convoy;
	int x;
	int y;
	int width;
	int height;
	boolean active;
	
	ConvoyMarker(NodeRecord vs)
	{
		convoy=vs;
		icon  =ImageCache.getUiImage(vs.getKind()+301);
		y=random.nextInt(xRange[1]-xRange[0])+xRange[0];
		computeX();
		width =icon.getWidth();
		height=icon.getHeight();
	}
	
	void computeX()
	{
		int dis=0;
		short speed=ConvoyView.refreshIntervals[convoy.getKind()];
		switch(convoy.getKind())
		{
		case 0:
			dis=600000;
			break;
		case 1:
			dis=900000;
			break;
		case 2:
		case 3:
			dis=1200000;
			break;
		case 4:
			dis=1500000;
			break;
		}
		// Example: kind 0, count 300000 and interval 1000 give x=(600000-300000)/1000=300. Kinds
		// outside 0–4 keep dis at 0, so x becomes negative.
		x=(dis-convoy.getCount())/speed;
	}
	
	void draw(Canvas canvas,Paint paint)
	{
		canvas.drawBitmap(icon,x,y,paint);
	}
}
