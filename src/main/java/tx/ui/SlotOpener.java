package tx.ui;

/**
 * Handles viewing of information from clicking the join button in a match
 *
 */
class SlotOpener implements Action
{
	final GuildMatchScreen.SlotPanel slot;

	
	SlotOpener(GuildMatchScreen.SlotPanel slot) {
		this.slot = slot;
	}
	
	
	@Override
	public void run(Event event)
	{
		MatchInfoPanel.instance.setData(slot.member);
		MatchInfoPanel.instance.refresh();
		MatchInfoPanel.instance.setKeepAttachedAndSync(true);
		
		event.markDone();
	}
}
