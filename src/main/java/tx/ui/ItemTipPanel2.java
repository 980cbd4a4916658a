/*
 * Shows RoleInfoPanel.instance as a tip beside a role cell. The tip is treated as a 360 by 360 box
 * offset 10 pixels from the touch, and it is pulled back inside BattleHud when it would overflow.
 */
package tx.ui;

public class ItemTipPanel2 extends BaseAction{
  private PayItemInfo item;

  public ItemTipPanel2(Widget target) {
    super(target);
  }

  @Override
  public void run(Event self) {
    // setItem must have been called first; a null item shows nothing.
    if (item != null) {
      RoleInfoPanel.instance.setRole(item);
      LayoutPacket event = (LayoutPacket) self;
      TipPopup.getInstance().setMargin(10, 10, 10, 10);
      if ((event.posY + 10 + 360) > BattleHud.instance.getHeight2()) {
        // For example, with HUD width 800 and posX 500, 500 + 370 = 870 > 800, so the tip goes to
        // x = 800 - 380 = 420.
        if ((event.posX + 10 + 360) > BattleHud.instance.getWidth2()) {
          TipPopup.getInstance().showNearScreen(RoleInfoPanel.instance, BattleHud.instance.getWidth2() - 360-20,     BattleHud.instance.getHeight2() - 30 - 360);
        }
        else {
          TipPopup.getInstance().showNearScreen(RoleInfoPanel.instance, event.posX + 10,     BattleHud.instance.getHeight2() - 30 - 360);
        }
      }
      else if ((event.posX + 10 + 360) > BattleHud.instance.getWidth2()) {
        TipPopup.getInstance().showNearScreen(RoleInfoPanel.instance, BattleHud.instance.getWidth2() - 360 - 20,
            event.posY + 10);
      }
      else {
        TipPopup.getInstance().showNearScreen(RoleInfoPanel.instance, event.posX + 10, event.posY + 10);
      }
    }
    self.markDone();
  }

  public void setItem(PayItemInfo item) {
    this.item = item;
  }

}
