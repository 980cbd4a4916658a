package tx.ui;

/**
 * Match info opener, providing the information for the selection the user made
 *
 */
class MatchInfoOpener implements Action
{
	final GuildMatchScreen.GroupPanel group;

	
	MatchInfoOpener(GuildMatchScreen.GroupPanel group) {
		this.group = group;
	}
	
	
	@Override
	public void run(Event event)
	{
		MatchInfoPanel.instance.setData(group.selected);
		MatchInfoPanel.instance.refresh();
		MatchInfoPanel.instance.setKeepAttachedAndSync(true);
		
		event.markDone();
	}
}
