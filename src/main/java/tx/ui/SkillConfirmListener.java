/*
 * Quit button action for BattleHud. When the button is enabled and the current map's mode is not
 * 0, it sends the map record with its flags reset to 2 on opcode 12304, disables the button so a
 * second click sends nothing, and attaches the loading screen with a random tip and progress 0 of
 * 9. The event is marked done in every case.
 */
package tx.ui;

import com.game.app.GameEngine;

class SkillConfirmListener implements Action
{
  final BattleHud owner;
  
  SkillConfirmListener(BattleHud owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void run(Event e)
  {
    if ((owner.quitButton).getEnabled())
    {
      StyleRecord data = GameWorld.currentMap;
      
      if ((data).getMode() != 0)
      {
        Packet packet = Packet.createWithOpcode((short)12304);
        (data).clearFlags();
        (data).addFlags(2);
        (packet).write(data);
        (GameEngine.getInstance().getSession()).send(packet);
        
        (owner.quitButton).setEnabled2(false);
        
        LoadingScreen.INSTANCE.showRandomTip();
        
        LoadingScreen.INSTANCE.showLoadProgress(0, 9, 0, 0);
        
        (LoadingScreen.INSTANCE).attach();
      }
    }
    (e).markDone();
  }
}
