package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

class HarvestHandler implements Action {
    final GrowPane owner;

    HarvestHandler(GrowPane growPane) {
        super();
        this.owner = growPane;
    }

    @Override
    public void run(Event evt) {
        // Requires bind to have run. A non-positive seed code or a missing record shows a message
        // and sends nothing. Otherwise the planting cells are refreshed after sending.
        if (owner.selectedSeed.getCode() <= 0) {
            Dialogs.show(GameEngine.getInstance().getString2(R.string.wxol_grow_pane_12_text));
        } else if (owner.selectedFriend == null) {
            Dialogs.show(GameEngine.getInstance().getString2(R.string.wxol_grow_pane_13_text));
        } else {
            GameEngine.getInstance().getSession().send(Packet.createWithOpcode((short)14602));
            PlantingPane.INSTANCE.refreshCells();
            EffectBar.addEffect((short)14602, (short)14595);
        }
    }
}
