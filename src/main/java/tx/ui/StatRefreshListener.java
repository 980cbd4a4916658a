/*
 * Updates one of the two stat labels when the player's resources change. The view binds this to
 * resource ids 0x1000 and 0x1001, which match cases 4096 and 4097.
 */
package tx.ui;

class StatRefreshListener implements Action
{
   final ConvoyView convoyView;

   StatRefreshListener(ConvoyView view)
   {
      convoyView = view;
   }

   @Override
   public void run(Event event)
   {
      IconRef resourceRef = (IconRef)event;
      EntityDefinition player = PlayerState.INSTANCE.getPlayerData();
      
      switch (resourceRef.value)
      {
         // 4097 updates the label from the player's getCount(), the same value refreshView shows
         // there.
         case 4097 :
            convoyView.attackRateText.setText(HeadPanel.formatCount(player.getCount()));
            break;
         // 4096 updates the other label from getSize(), matching refreshView.
         case 4096 :
            convoyView.defenseRateText.setText(HeadPanel.formatCount(player.getSize()));
            break;
         default :
            break;
      }
   }
}
