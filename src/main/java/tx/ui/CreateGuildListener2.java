/*
 * Touch action that opens the shared create-guild dialog and marks the touch event handled.
 */
package tx.ui;

class CreateGuildListener2 implements Action {
   final GuildListScreen screen;

   CreateGuildListener2(GuildListScreen screen) {
      this.screen = screen;
   }

   @Override
   public void run(Event event) {
      CreateGuildDialog.instance.show();
      event.markDone();
   }
}
