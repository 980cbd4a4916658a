/*
 * Flips whether the map draws every marker or only those whose node kind is above 0, and relabels
 * the toggle button to match.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

class ToggleListListener implements Action
{
   final ConvoyView convoyView;

   ToggleListListener(ConvoyView view)
   {
      convoyView = view;
   }

   @Override
   public void run(Event event)
   {
      convoyView.showAllConvoys = !convoyView.showAllConvoys;
      // The label shows the string for the state now in effect. ConvoyBackground.draw reads the
      // flag on its next pass.
      if(convoyView.showAllConvoys)
      {
         convoyView.toggleButton.setText(GameEngine.getInstance().getString2(R.string.wxol_convoy_view_13_text));
      }
      else
      {
         convoyView.toggleButton.setText(GameEngine.getInstance().getString2(R.string.wxol_convoy_view_14_text));
      }
   }
}
