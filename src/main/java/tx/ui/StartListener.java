/*
 * Handles the start button. While convoyState's kind is below 100 it sends a bodiless opcode 16642
 * packet. At 100 or above it disables the button and shows wxol_campfight_20_text in the tooltip
 * placed over the button. With no convoyState it only marks the event done.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

class StartListener implements Action {
    final ConvoyDialog host;

    StartListener(ConvoyDialog d) {
        host = d;
    }

    @Override
    public void run(Event e) {
        if (host.convoyState != null) {
            if (host.convoyState.getKind() < 100) {
                Packet packet = Packet
                        .createWithOpcode((short) 16642);
                GameEngine.getInstance().getSession().
                        send(packet);
            } else {
                host.startButton.setEnabled2(false);
                host.tooltip
                        .setBounds(host
                                   .startButton.getContentBounds());
                host.tooltip
                        .addMessage(GameEngine.getInstance().
                                    getString2(R.string.
                                               wxol_campfight_20_text));
            }
        }
        e.markDone();
    }
}
