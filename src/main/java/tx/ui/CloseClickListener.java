package tx.ui;

class CloseClickListener
  implements Action
{
  final RewardDialog owner;

  CloseClickListener(RewardDialog dialog)
  {
    this.owner = dialog;
  }

  @Override
  public void run(Event event)
  {
    // This opens Top10RankPanel.instance; the owning dialog stays attached.
    Top10RankPanel.instance.setKeepAttachedAndSync(true);
    event.markDone();
  }
}
