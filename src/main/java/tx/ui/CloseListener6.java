/*
 * Detaches the shared RewardPanel singleton on click and marks the event done.
 */
package tx.ui;

class CloseListener6 implements Action
{
	final RewardPanel panel;
	
	CloseListener6(RewardPanel panel)
	{
		this.panel=panel;
	}
	@Override
	public void run(Event event)
	{
		RewardPanel.INSTANCE.detach2();
		event.markDone();
	}

}
