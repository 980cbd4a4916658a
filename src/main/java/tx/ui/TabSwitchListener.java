/*
 * Rebuilds the record log when the selected tab changes: tab 0 lists every stored BattleResult,
 * tab 1 only those whose id or round equals the player's sequence.
 */
package tx.ui;

import java.util.concurrent.CopyOnWriteArrayList;

class TabSwitchListener implements Action
{
  final CampfightPanel screen;

  TabSwitchListener(CampfightPanel screen)
  {
    this.screen = screen;
  }

  @Override
  public void run(Event event)
  {
    // Only the first selected index is read; reselecting the tab already in lastTab leaves the log
    // as it is.
    byte selected = this.screen.tabSwitch.updateHandlerFlags()[0];
    if (this.screen.lastTab != selected)
    {
      this.screen.chatLog.removeAllChildren();
      // The labels are rebuilt from records, so clearing recordLabels here keeps it matching what
      // chatLog shows.
      this.screen.recordLabels.clear();

      switch (selected)
      {
      case 0:
        for (BattleResult result : (CopyOnWriteArrayList<BattleResult>) this.screen.records)
        {
          RichTextLabel entry = new RichTextLabel(result.toString(), -1, 18);
          entry.setPercentWidth(98);
          entry.setWrapHeight(true);
          entry.setPadding(5, 5, 0, 0);
          entry.setHorizontalAlign(HAlign.Center);
          entry.setBackdrop(new Border(-8954564, 1, 8));

          this.screen.chatLog.addChild2(entry);
          this.screen.recordLabels.add(entry);
        }
        break;
      case 1:
        EntityDefinition player = PlayerState.INSTANCE.getPlayerData();

        // only records the player took part in
        for (BattleResult result : (CopyOnWriteArrayList<BattleResult>) this.screen.records)
        {
          // For example, with a player sequence of 7, a result with id 7 or round 7 is listed.
          if (result.getId() == player.getSequence() || result.getRound() == player.getSequence())
          {
            RichTextLabel entry = new RichTextLabel(result.toString(), -1, 18);
            entry.setPercentWidth(98);
            entry.setWrapHeight(true);
            entry.setPadding(5, 0, 0, 0);
            entry.setHorizontalAlign(HAlign.Center);
            entry.setBackdrop(new Border(-8954564, 1, 8));

            this.screen.chatLog.addChild2(entry);
            this.screen.recordLabels.add(entry);
          }
        }
        break;
      }

      this.screen.lastTab = selected;
      this.screen.chatLog.refreshPages();
    }
  }

}
