/*
 * A modal window on the mid effect layer that records child nodes and finisher nodes in lists
 * created on first add, so either list stays null until then. Attaching runs onStart once per
 * instance, narrows the mid layer to the children and then runs onFinish on every attach.
 * Detaching detaches each finisher that is still attached.
 */
package tx.ui;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ContainerNode extends ThemeWindow {
	private List children2 = null;
	private List finishers = null;
	private boolean started = false;
	protected final Action handler = new ContainerUpdateListener(this);

	public ContainerNode() {
		this(3);
	}

	public ContainerNode(int width) {
		super(width);
		setPriority(EffectLayer.Priority.mid); //map to mid layer
		setMarginXY(8, 0);
		setModal(true);
	}

	protected void onStart() {

	}

	protected void onFinish() {

	}

	//add child display

	public final void addChild(ContainerNode node) {
		assert (null != node);
		if (null == children2) {
			children2 = new LinkedList();
		}
		children2.add(node);
	}

	//add finisher
	public final void addFinisher(ContainerNode node) {
		assert (null != node);

		if (null == finishers) {
			finishers = new LinkedList();
		}
		finishers.add(node);
	}

	@Override
	public boolean canAttach() {
		// started is never reset, so onStart runs only on the first attach, even after later
		// detach and reattach.
		if (!started) {
			started = true;
			onStart();
		}
		EffectLayer el = EffectLayer
				.forPriority(EffectLayer.Priority.mid);
		el.keepOnly(children2);

		onFinish();

		return true;
	}

	@Override
	public boolean canDetach() {
		if ((finishers != null)) {
			Iterator it = finishers.iterator();
			while (it.hasNext()) {
				Attachable node = (Attachable) it.next();
				if (node.isAttached()) {
					node.detach2();
				}
			}
		}
		return true;
	}
}
