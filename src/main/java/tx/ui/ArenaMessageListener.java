/*
 * Refreshes two arena labels when a bound message arrives: value 4103 rewrites the challenge count
 * with the player's depth, and value 4104 rewrites the wins line with the rank. Any other value
 * does nothing.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

class ArenaMessageListener implements Action {
    final ArenaPanel owner;

    ArenaMessageListener(ArenaPanel arenaPanel) {
        this.owner = arenaPanel;
    }

    @Override
    public void run(Event event) {
        EntityDefinition data = PlayerState.INSTANCE.getPlayerData();
        switch (event.value) {
            case 4103:
                this.owner.challengeCountLabel.setText(new StringBuilder(String.valueOf(GameEngine.getInstance().getString2(R.string.wxol_jjc_9_text))).append(data.getDepth()).toString());
                return;
            case 4104:
                // This is the same two-segment markup that refreshAll builds for this label.
                this.owner.winsLabel.setText(" @{#FFFFFFFF|" + GameEngine.getInstance().getString2(R.string.wxol_jjc_2_text) + "}@{#fffeaa64|" + data.getRank() + "}");
                return;
            default:
                return;
        }
    }
}
