/*
 * Moves the solid highlight to the slot carried by the SkillRef and records it. The old frame is
 * reset before selectedSlot changes, because afterwards it could no longer be found. The value
 * must be 0 to 3.
 */
package tx.ui;

import com.game.app.R;

class SelectSlotAction implements Action {
	final ForgePanel3 owner;

	SelectSlotAction(ForgePanel3 panel) {
		this.owner = panel;
	}

	@Override
	public void run(Event event) {
		SkillRef ref = (SkillRef) event;
		this.owner.slotFrames[this.owner.selectedSlot]
				.setBackdrop(ConditionalDrawable.create(R.drawable.select_hollow));
		short index = ref.value;
		this.owner.slotFrames[index].setBackdrop(ConditionalDrawable
				.create(R.drawable.select_solid));
		this.owner.selectedSlot = (byte) index;
	}
}
