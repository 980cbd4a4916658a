/*
 * Second NPC menu option: switches ChatPanel to the dialog target's code and name, then hides the
 * dialog and marks the event done.
 */
package tx.ui;

class SecondOptionListener implements Action
{
   final NpcDialog3 owner;

   SecondOptionListener(NpcDialog3 owner)
   {
      this.owner = owner;
   }

   @Override
   public void run(Event e)
   {

      ChatPanel.INSTANCE.switchChannel(owner.target.getCode(), owner.target.getName());
      owner.hide();
      e.markDone();
   }
}
