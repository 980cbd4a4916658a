/*
 * Click action for a skill card's learn button. Only while the button is enabled does it send the
 * card's skill, with flags reset to 1, in an opcode 8227 packet. It then calls setSlotsSelected,
 * which disables every card's learn button until a refresh recomputes them. The event is always
 * marked done.
 */
package tx.ui;

import com.game.app.GameEngine;

class SkillLearnListener implements Action {
	final SkillWindow2.SkillSlot slot;

	SkillLearnListener(SkillWindow2.SkillSlot slot) {
		this.slot = slot;
	}

	public void run(Event event) {
		if (slot.learnButton.isEnabled2() ) {
			Packet requestPacket = Packet.createWithOpcode((short) 8227);
			slot.skill.clearFlags();
			slot.skill.addFlags(1);
			requestPacket.writeBody(slot.skill);
			GameEngine.getInstance().getSession().send(requestPacket);
			SkillWindow2.INSTANCE.setSlotsSelected(false);
		}
		event.markDone();
	}
}
