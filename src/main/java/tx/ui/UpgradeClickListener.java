/*
 * Upgrade action bound to a SkillRow's second button. It performs the same flag reset to 4 and
 * skill write as the learn action but uses opcode 0x3454, then sends the packet over the session
 * and marks the event done.
 */
package tx.ui;

import com.game.app.GameEngine;

class UpgradeClickListener implements Action
{
	final SkillWindow.SkillRow owner;

	UpgradeClickListener(SkillWindow.SkillRow owner)
	{
		this.owner = owner;
	}

	@Override
	public void run(Event event)
	{
		Packet learnRequest = Packet.createWithOpcode((short) 0x3454);
		owner.skill.clearFlags();
		owner.skill.addFlags(4);
		learnRequest.writeBody(owner.skill);
		GameEngine.getInstance().getSession().send(learnRequest);
		event.markDone();
	}
}
