package tx.ui;

import android.graphics.Canvas;

/**
 * 可渲染接口。
 * 
 */
public interface Renderable {

	/**
	 * 在画布上渲染当前帧，返回是否仍需要调用本方法。
	 * 
	 * @param canvas
	 *            要渲染的画布
	 * @return 是否仍需要调用本方法
	 */
	public boolean render(Canvas canvas);

	/** 获取尺寸，单位：像素 */
	public int getSize();
}
