package tx.ui;

class ConfirmClickListener
  implements Action
{
  final RewardDialog owner;

  ConfirmClickListener(RewardDialog dialog)
  {
    this.owner = dialog;
  }

  @Override
  public void run(Event event)
  {
    // The dialog is detached first, then RankPanel is shown.
    this.owner.detach2();
    RankPanel.instance.setKeepAttachedAndSync(true);
    event.markDone();
  }
}
