/*
 * Handles the two packets SkillWindow registers for. 0x3451 carries a full ItemList that is loaded
 * into ItemManager, which is then flagged ready before the window's onFinish is rerun. 0x3452
 * carries a SlotList that is applied as an incremental update. Other opcodes are only marked done.
 */
package tx.ui;

class SkillPacketListener implements Action
{
	final SkillWindow owner;
	
	SkillPacketListener(SkillWindow owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run(Event event)
	{
		Packet skillPacket = ((ReceivedPacket) event).packet;
		switch (skillPacket.getOpcode())
		{
		case (short) 0x3451:
		{
			ItemList skillListPacket = new ItemList();
			skillPacket.readBody(skillListPacket);
			ItemManager.INSTANCE.loadAll(skillListPacket);
			// ready must be set before onFinish, because onFinish sends a fresh 0x3450 query
			// whenever ready is false.
			ItemManager.INSTANCE.ready = true;
			owner.onFinish();
			break;
		}
		case (short) 0x3452:
		{
			SlotList skillUpdatePacket = new SlotList();
			skillPacket.readBody(skillUpdatePacket);
			ItemManager.INSTANCE.applyUpdate(skillUpdatePacket);
			break;
		}
		}
		event.markDone();
	}
}
