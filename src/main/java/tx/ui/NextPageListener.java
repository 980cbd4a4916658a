/*
 * Advances RewardDialog2 to its next section and redraws it; on the last section it clears
 * pageActive and closes the dialog instead.
 */
package tx.ui;

class NextPageListener implements Action
{
	@Override
	public void run(Event event)
	{
		if (owner.pageIndex < owner.rewardData.getSections().length - 1)
		{
			owner.pageIndex++;
			owner.refresh();
		}
		else
		{
			RewardDialog2.pageActive = false;
			owner.detach2();
		}
		event.markDone();
	}

	NextPageListener(RewardDialog2 rewarddialog2)
	{
		owner = rewarddialog2;
	}

	final RewardDialog2 owner;
}
