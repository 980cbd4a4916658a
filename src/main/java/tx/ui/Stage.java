/*
 * Process-wide singleton owning three effect layers that setBounds keeps at the same bounds; it
 * draws them low, mid, then top so later layers paint over earlier ones, and routes input the
 * other way, top first, stopping at the first layer that marks the event done. It also tracks the
 * widget hit by the last motion event: setActiveView makes it draggable and demotes the former one
 * to previousView, dispatchDown sends drags up the active widget's parent chain and then sticks to
 * whichever accepted, and cancelActive ends that sequence.
 */
package tx.ui;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * 场景，有且仅有一个
 *
 */
public final class Stage {
	private static Stage INSTANCE = new Stage();

	private final Rect bounds;

	private ActionBinder inputHandler = null;

	private EffectLayer lowLayer = null;
	private EffectLayer midLayer = null;
	private EffectLayer topLayer = null;

	private Widget activeView = null;
	private Widget previousView = null;
	private Widget pendingView = null;
	/**
	 * True from the first dispatchDown until cancelActive; while set, drags skip the parent search
	 * and go straight to pendingView.
	 */
	private boolean dispatching = false;

	private Region2 region = Region2.cn;
	private DispatchMode dispatchMode = DispatchMode.explicit;

	private Stage() {
		bounds = new Rect();
		lowLayer = EffectLayer.forPriority(EffectLayer.Priority.low);
		midLayer = EffectLayer.forPriority(EffectLayer.Priority.mid);
		topLayer = EffectLayer.forPriority(EffectLayer.Priority.top);
	}

	public static Stage getInstance() {
		return INSTANCE;
	}

	public Region2 getRegion() {
		return region;
	}

	public void setBounds(int x, int y, int w, int h) {
		final int right = x + w;
		// Converts size to edges: (10, 20, 100, 50) gives right 110 and bottom 70.
		final int bottom = y + h;
		topLayer.setBounds(x, y, right, bottom);
		midLayer.setBounds(x, y, right, bottom);
		lowLayer.setBounds(x, y, right, bottom);
		bounds.set(x, y, right, bottom);
	}

	public final void draw(Canvas canvas) {
		lowLayer.draw(canvas);
		lowLayer.drawEffects(canvas);
		midLayer.draw(canvas);
		midLayer.drawEffects(canvas);
		topLayer.draw(canvas);
		topLayer.drawEffects(canvas);
	}

	/**
	 * 分发触摸事件，若事件被某处理器层消耗，其后的层则不再收到事件
	 */
	public void dispatchTouch(Event e) {
		try {
			// inputHandler sees the event before any layer; if it was never set the call throws
			// and the exception is only printed.
			inputHandler.dispatchEvent(e);
			if (!e.isDone()) {
				topLayer.handleEvent(e);
				if (!e.isDone()) {
					midLayer.handleEvent(e);
					if (!e.isDone()) {
						lowLayer.handleEvent(e);
						if (e.isDone()) {
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void dispatchKey(ViewPacket e) {
		try {
			topLayer.handlePointerEvent(e);
			if (!e.isDone()) {
				midLayer.handlePointerEvent(e);
				if (!e.isDone()) {
					lowLayer.handlePointerEvent(e);
					if (e.isDone()) {
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 分发事件给上一个窗口
	 */
	public void dispatchToPrevious(LayoutPacket e) {
		if (previousView != null) {
			if (previousView.isPercentSized()) {
				previousView.dispatchKey(e);
			}
		}
	}

	public void setActiveView(Widget target) {
		// The outgoing widget loses draggable, which TextLabel reads as its selected state.
		previousView = activeView;
		if (previousView != null) {
			previousView.setDraggable(false);
		}
		activeView = target;
		if (activeView != null) {
			activeView.setDraggable(true);
		}
	}

	/**
	 * Posts a local event (IconRef, ItemRef, BadgeRef...) the way network events go:
	 * dispatchTouch.
	 */
	public void postEvent(Event e) {
		dispatchTouch(e);
	}

	public void setInputHandler(ActionBinder inputHandler) {
		this.inputHandler = inputHandler;
	}

	public final void addToLayer(Renderable effect, EffectLayer.Priority p) {
		EffectLayer.forPriority(p).playEffect(effect);
	}

	public DispatchMode getDispatchMode() {
		return dispatchMode;
	}

	/**
	 *
	 * @param e 事件包
	 */
	public void dispatchBack(LayoutPacket e) {
		if (previousView != null) {
			if (previousView.isPercentSized()) {
				previousView.dispatchPrimary(e);
			}
		}
	}

	/**
	 * 取消上次点中的View
	 */
	public final void cancelActive(LayoutPacket e) {
		if (activeView != null) {
			// Only a percent-sized active widget is notified and cleared; the dispatching flag
			// resets either way.
			if (activeView.isPercentSized()) {
				activeView.dispatchHover(e);
				setActiveView(null);
				pendingView = null;
			}
		}
		dispatching = false;
	}

	public EffectLayer getMidLayer() {
		return midLayer;
	}

	public final void dispatchDown(LayoutPacket e) {
		if (!dispatching) {
			dispatching = true;
			Widget child = activeView;
			// Walks from the active widget toward the root until one consumes the drag, and
			// remembers that widget for the rest of the sequence.
			while (child != null) {
				child.dispatchDrag(e);
				if (e.isDone()) {
					pendingView = child;
					break;
				}
				child = child.getParent();
			}
		} else {
			if (pendingView != null)
				pendingView.dispatchDrag(e);
		}
	}

	public EffectLayer getLowLayer() {
		return lowLayer;
	}

	public void dispatchAll(LayoutPacket e) {
		try {
			topLayer.handleMotionEvent(e);
			if (e.isDone()) {
				// The first layer that consumes the event supplies the new active widget; if none
				// does, the active widget is cleared.
				setActiveView(e.view);
			} else {
				midLayer.handleMotionEvent(e);
				if (e.isDone()) {
					setActiveView(e.view);
				} else {
					lowLayer.handleMotionEvent(e);
					if (e.isDone()) {
						setActiveView(e.view);
					} else {
						setActiveView(null);
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void clearLayers() {
		topLayer.detachAll();
		midLayer.detachAll();
		lowLayer.detachAll();
	}

	public Rect getBounds() {
		return bounds;
	}

	public void update() {
		topLayer.markDirty();
		midLayer.markDirty();
		lowLayer.markDirty();
	}
}
