/*
 * Handles 0x4417 replies by decoding the body into a new reward list and rebuilding the panel's
 * rows; other opcodes are ignored.
 */
package tx.ui;

class RewardEventHandler implements Action
{
	final RewardPanel panel;
	RewardEventHandler(RewardPanel panel)
	{
		this.panel=panel;
	}

	@Override
	public void run(Event event)
	{
		Packet packet=((ReceivedPacket)event).packet;
		switch(packet.getOpcode())
		{
		case 0x4417:
			panel.rewardList=new ModuleDescriptor();
			packet.readBody(panel.rewardList);
			panel.refreshRewards();
			break;
		}
	}

}
