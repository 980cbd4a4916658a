/*
 * Sends one join request, 8307, per click, and only while the button is enabled, camp data is
 * loaded and the camp is not locked.
 */
package tx.ui;

import com.game.app.GameEngine;

class JoinClickListener implements Action
{
  final CampfightPanel screen;

  JoinClickListener(CampfightPanel screen)
  {
    this.screen = screen;
  }

  @Override
  public void run(Event event)
  {
    if (this.screen.joinButton.getEnabled() && this.screen.campState != null && !this.screen.campState.isLocked())
    {
      EffectBar.addEffect((short) 8307, (short) 8308);

      Packet join = Packet.createWithOpcode((short) 8307);
      GameEngine.getInstance().getSession().send(join);

      // Disabling blocks repeat clicks until an 8308 locked field or refreshStats re-enables the
      // button.
      this.screen.joinButton.setEnabled2(false);
    }

    event.markDone();
  }
}
