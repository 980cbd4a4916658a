/*
 * Draws straight lines along chosen edges of the host bounds in one color and stroke width. The
 * edges are chosen by bit flags: 1 left, 2 top, 4 right, 8 bottom.
 */
package tx.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class Border extends LayoutItem {

	/** 所对着的边的情况（顺时针方向按位存储：左上右下：1/2/4/8） */
	private byte sides;

	private int color;
	private int strokeWidth;

	/**创建一个白色边框，线宽为2，只绘制上边和下边*/
	public Border(){
		// 10 is 2 | 8, the top and bottom flags.
		this(Color.WHITE, 2, 10);
	}
	
	public Border(int color, int strokeWidth, int sides) {
		// draw reads only the four low bits.
		this.sides = (byte) sides;
		this.color = color;
		this.strokeWidth = strokeWidth;
	}

	@Override
	public void draw(Canvas canvas, Widget host) {
		Rect rect = host.getBounds();
		Paint paint = new Paint();
		paint.setColor(color);
		paint.setStrokeWidth(strokeWidth);
		if((sides & 0x01) != 0)
			canvas.drawLine(rect.left, rect.top, rect.left, rect.bottom, paint);
		if((sides & 0x02) != 0)
			canvas.drawLine(rect.left, rect.top, rect.right, rect.top, paint);
		if((sides & 0x04) != 0)
			canvas.drawLine(rect.right, rect.top, rect.right, rect.bottom, paint);
		if((sides & 0x08) != 0)
			canvas.drawLine(rect.left, rect.bottom, rect.right, rect.bottom, paint);
	}

}
