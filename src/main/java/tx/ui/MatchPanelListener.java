package tx.ui;

/**
 * Handles setup for storing the match data, basically just parses the specific data packet
 */
class MatchPanelListener implements Action
{
	final GuildMatchScreen owner;
	
	MatchPanelListener(GuildMatchScreen owner) {
		this.owner = owner;
	}
	
	
	@Override
	public void run(Event event)
	{
		Packet inbound = ((ReceivedPacket) event).packet;
		
		switch (inbound.getOpcode())
		{
			case 14337:
				owner.matchData = new NamedItemsRecord();
				inbound.readBody(owner.matchData);
				owner.showMatches();
				break;
			default:
				break;
		}
	}
}
