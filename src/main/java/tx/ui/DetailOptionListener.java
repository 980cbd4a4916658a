/*
 * Action for the first NPC dialog option: passes the dialog target's code to
 * EquipmentManager.equip, hides the dialog and marks the event done.
 */
package tx.ui;

class DetailOptionListener implements Action
{
   final NpcDialog3 owner;
   DetailOptionListener(NpcDialog3 owner)
   {
      this.owner = owner;
   }

   @Override
   public void run(Event e)
   {
      EquipmentManager.equip(owner.target.getCode());
      owner.hide();
      e.markDone();
   }

}
