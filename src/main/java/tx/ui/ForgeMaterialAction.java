/*
 * Action that checks whether the selected item's border mask allows the chosen recipe option and,
 * if it does, starts the empty effect and sends a packet carrying a new style built from the item.
 * When no item or style is selected it only marks the event done.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

class ForgeMaterialAction implements Action{
    final ForgeDialog3.ForgePanel state;
    
    ForgeMaterialAction(ForgeDialog3.ForgePanel state){
        this.state = state;
    }
    
    @Override
    public void run(Event event) {
        boolean pass = true;
        if (state.selectedItem != null && state.selectedItem.getStyle() != null) {
            final Texture brdTex = state.selectedItem.getStyle().getBorder();
            final byte sel = state.recipeSelector.getSelectedIndices()[0];
            
            final byte[] mask = brdTex.getMaskBytes();
            // A missing or empty mask allows only option 0, a one-byte mask rejects option 2, and
            // longer masks accept any option; for example, option 1 with a null mask shows the
            // forge_16 hint and sends nothing.
            if (mask != null && mask.length > 0) {
                if (mask.length == 1 && sel == 2) {
                    GameEngine.showToast(GameEngine.getInstance().getString2(R.string.wxol_forge_15_text)+ForgeDialog3.firstHints[sel]);
                    pass = false;
                }
            } else if (sel > 0) {
                GameEngine.showToast(GameEngine.getInstance().getString2(R.string.wxol_forge_16_text)+ForgeDialog3.firstHints[sel]);
                pass = false;
            }
            
            if (pass) {
                EffectBar.addEmptyEffect();
                final StyleData newStyle = new StyleData();
                // The new style keeps the item's time and takes the chosen option as its color.
                newStyle.setTime(state.selectedItem.getStyle().getTime());
                newStyle.setColor(sel);
                newStyle.addFlags(17);
                // send the request built from the selected item to the server
                final Packet pk = Packet.createWithOpcode((short) 8339);
                pk.writeBody(newStyle);
                GameEngine.getInstance().getSession().send(pk);
            }
        }
        event.markDone();
    }
}
