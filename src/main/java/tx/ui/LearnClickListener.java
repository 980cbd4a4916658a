/*
 * Learn action bound to a SkillRow's main button. It resets the row's skill flags to 4, writes the
 * skill into a 0x3453 packet, sends the packet over the session and marks the event done.
 */
package tx.ui;

import com.game.app.GameEngine;

class LearnClickListener implements Action
{
	final SkillWindow.SkillRow owner;

	LearnClickListener(SkillWindow.SkillRow owner)
	{
		this.owner = owner;
	}

	@Override
	public void run(Event event)
	{
		Packet learnRequest = Packet.createWithOpcode((short) 0x3453);
		owner.skill.clearFlags();
		owner.skill.addFlags(4);
		learnRequest.writeBody(owner.skill);
		GameEngine.getInstance().getSession().send(learnRequest);
		event.markDone();
	}
}
