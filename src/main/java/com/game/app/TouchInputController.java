/*
 * Turns Android touch events on a view into LayoutPackets sent to the Stage. Every coordinate is
 * multiplied by scaleX or scaleY, set through setScale, and rounded to the nearest integer.
 * onTouch drops all input while any engine flag is set, then feeds the GestureDetector. The
 * detector's callbacks send typed packets: 0 for a confirmed single tap, 1 for down, 2 for single
 * tap up, 3 for scroll with deltas, and 5 for double tap. Actions the detector does not consume
 * are handled directly, using lastX and lastY.
 */
package com.game.app;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import tx.ui.LayoutPacket;
import tx.ui.Stage;

/**
 * TouchInputController handles touch input conversion
 */
public class TouchInputController implements GestureDetector.OnDoubleTapListener,
		GestureDetector.OnGestureListener, View.OnTouchListener {

	private Stage inputSender;
	private float scaleX;
	private float scaleY;
	private int lastX;
	private int lastY;

	/**
	 * Lazy singleton with no synchronization. The first getInstance call must come after
	 * GameEngine has a context, because the constructor builds the GestureDetector from it.
	 */
	private static TouchInputController instance = null;
	private GestureDetector gestureDetector = null;

	private TouchInputController() {
		inputSender = Stage.getInstance();
		scaleX = 1.0f;
		scaleY = 1.0f;
		gestureDetector = new GestureDetector(GameEngine.getInstance()
				.getContext(), this);
		gestureDetector.setOnDoubleTapListener(this);
	}

	public static TouchInputController getInstance() {
		if (instance == null) {
			instance = new TouchInputController();
		}
		return instance;
	}

	public void setScale(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		// For example, with scaleX 0.5, x 100.4 gives 50.2 + 0.5 = 50.7, which truncates to 50,
		// and x 101 gives 50.5 + 0.5 = 51.
		int finalX1 = (int) (e.getX() * this.scaleX + 0.5);
		int finalY1 = (int) (e.getY() * this.scaleY + 0.5);
		this.inputSender.dispatchToPrevious(new LayoutPacket((byte) 5, finalX1,
				finalY1));
		return true;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		int finalX2 = (int) (e.getX() * this.scaleX + 0.5);
		int finalY2 = (int) (e.getY() * this.scaleY + 0.5);
		this.inputSender.dispatchAll(new LayoutPacket((byte) 1, finalX2,
				finalY2));
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Returning false tells the detector the fling was not handled.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		int finalX = (int) (e2.getX() * this.scaleX + 0.5);
		int finalY = (int) (e2.getY() * this.scaleY + 0.5);
		// GestureDetector reports distance as previous minus current position, so negating it
		// gives the direction of movement. A finger moving right by 10 px has distanceX of -10,
		// which is sent as +10.
		this.inputSender.dispatchDown(new LayoutPacket((byte) 3, finalX,
				finalY, (int) -distanceX, (int) -distanceY));
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		int finalX4 = (int) (e.getX() * this.scaleX + 0.5);
		int finalY4 = (int) (e.getY() * this.scaleY + 0.5);
		this.inputSender.dispatchBack(new LayoutPacket((byte) 0, finalX4,
				finalY4));
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		int finalX3 = (int) (e.getX() * this.scaleX + 0.5);
		int finalY3 = (int) (e.getY() * this.scaleY + 0.5);
		this.inputSender.cancelActive(new LayoutPacket((byte) 2, finalX3,
				finalY3));
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int finalX = (int) (event.getX() * this.scaleX + 0.5);
		int finalY = (int) (event.getY() * this.scaleY + 0.5);
		// Any set flag, such as bit 1 from NetworkStateReceiver, rejects the whole event before
		// the detector sees it.
		if (GameEngine.getInstance().getFlags() != 0) {
			return false;
		}
		// When the detector consumes the event, only the last position is recorded and the manual
		// handling below is skipped.
		if (this.gestureDetector.onTouchEvent(event)) {
			this.lastX = finalX;
			this.lastY = finalY;
			return true;
		}
		switch (event.getAction()) {
		// An up the detector did not consume still sends a type 2 packet, so the Stage sees the
		// touch end.
		case MotionEvent.ACTION_UP:
			this.inputSender.cancelActive(new LayoutPacket((byte) 2, finalX,
					finalY));
			break;
		case MotionEvent.ACTION_MOVE:
			int dX = finalX - this.lastX;
			int dY = finalY - this.lastY;
			// A move with no change since the last position returns without doing anything more.
			if (dX == 0 && dY == 0) {
				return true;
			}
			break;
		}
		this.lastX = finalX;
		this.lastY = finalY;
		return true;
	}
}
