package tx.ui;

import android.graphics.Canvas;
import android.util.Log;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public final class EffectLayer extends Container {
	// Layer priorities
	public enum Priority {
		low, mid, top
	}

	// Fields
	private List effects;

	private static EffectLayer	lowLayer;
	private static EffectLayer	midLayer;
	private static EffectLayer	topLayer;

	// Constructors
	private EffectLayer(Priority priority, ContainerListener l) {
		setFullSize(true);
		setPercentSized(true);
		setFocusRequested(false);
		setLayoutListener(l);
		this.effects = new LinkedList();
	}

	/**
	 * Popups side by side on a layer (a window and the companions it keeps) each get the touch
	 * that the ones above them leave: a modal popup keeps the touch from the layers beneath, not
	 * from its neighbours.
	 */
	@Override
	public void handleMotionEvent(LayoutPacket payload) {
		boolean kept = false;
		Object[] popups = getChildren().toArray();
		for (int i = popups.length - 1; i >= 0 && payload.view == null; --i) {
			if (((Widget) popups[i]).isVisible()) {
				LayoutPacket probe = new LayoutPacket(payload.code, payload.posX, payload.posY, payload.padX, payload.padY);
				((Widget) popups[i]).handleMotionEvent(probe);
				payload.view = probe.view;
				kept |= probe.isDone();
			}
		}
		if (kept)
			payload.markDone();
	}

	/**
	 * One lazily created layer per priority, shared by all callers; only mid lays its children out
	 * in a centered row. A null priority fails the assert only when assertions are enabled;
	 * otherwise the switch throws NullPointerException.
	 */
	public static EffectLayer forPriority(Priority priority) {
		assert priority != null;
		switch (priority) {
		case low:
			if (lowLayer == null) {
				lowLayer = new EffectLayer(Priority.low,
						LayoutHelper.DEFAULT_LISTENER);
			}
			return lowLayer;
		case mid:
			if (midLayer == null) {
				midLayer = new EffectLayer(Priority.mid,
						FlowLayouts.rowCentered);
			}
			return midLayer;
		case top:
			if (topLayer == null) {
				topLayer = new EffectLayer(Priority.top,
						LayoutHelper.DEFAULT_LISTENER);
			}
			return topLayer;
		default:
			return null;
		}
	}

	// Public Methods
	/**
	 * Detaches every child popup of this layer that is not contained in the
	 * given list.
	 * <p>
	 * If the given list is <b>null</b> then all of the child popups are
	 * detached.
	 * 
	 * @param list
	 *            the popups to keep
	 */
	public void keepOnly(List list) {
		// null detaches every popup.
		if (list == null) {
			detachAll();
		} else {
			for (Iterator it = getChildren().iterator(); it.hasNext();) {
				Attachable s = (Attachable) it.next();
				if (!list.contains(s)) {
					s.detach2();
				}
			}
		}
	}

	public void clear() {
		detachAll();
	}

	public void detachAll() {
		for (Iterator i = getChildren().iterator(); i.hasNext();) {
			((Attachable) i.next()).detach2();
		}
	}

	// Package-access Methods
	void addPopup(Attachable popup) {
		addChild(popup);
	}

	void removePopup(Attachable popup) {
		removeChild(popup);
	}

	/**
	 * Adds an effect to the play list of this layer, inserted according to
	 * its {@link Renderable#getSize()} value.
	 * 
	 * @param effect
	 *            an actual effect to play
	 */
	public void playEffect(Renderable effect) {
		// Locking on effects, which drawEffects shares, keeps the list from changing
		// mid-iteration. The duplicate check runs only when assertions are enabled.
		synchronized (effects) {
			assert !effects.contains(effect) : Log.e(getClass().getName(),
					"重复播放了一个特效");
			for (ListIterator l = effects.listIterator(); l.hasNext();) {
				Renderable tmp = (Renderable) l.next();
				if (tmp.getSize() < effect.getSize()) {
					l.previous();
					l.add(effect);
					return;
				}
			}
			// Reached only when no queued effect has a smaller getSize().
			effects.add(effect); // 排序插入
		}
	}

	/** Renders all effects and removes those whose rendering has finished. */
	public final void drawEffects(Canvas g) {
		synchronized (effects) {
			for (ListIterator l = effects.listIterator(); l.hasNext();) {
				Renderable r = (Renderable) l.next();
				// render returns true when the effect is done. Removing through the iterator
				// avoids a concurrent modification error.
				if (r.render(g))
					l.remove();
			}
		}
	}
}
