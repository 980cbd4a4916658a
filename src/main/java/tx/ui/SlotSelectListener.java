/*
 * When run with a focused slot in slotList, records its slotIndex as selectedIndex. It then sends
 * opcode 16648 with a Profile2 whose mode is that index and with flag 2 added. PacketHandler2
 * handles the 16649 reply.
 */
package tx.ui;

import com.game.app.GameEngine;

class SlotSelectListener implements Action {
    final ConvoyDialog host;

    SlotSelectListener(ConvoyDialog d) {
        host = d;
    }

    @Override
    public void run(Event e) {
        // Nothing is sent when no slot has focus.
        if (host.slotList.getFocusedComponent() != null) {
            ConvoyDialog.ForgeSlot slot = (ConvoyDialog.ForgeSlot) host.slotList.getFocusedComponent();
            host.selectedIndex = slot.slotIndex;
            EffectBar
                    .addEffect(
                            (short) 16648,
                            (short) 16649);
            Packet message = Packet
                    .createWithOpcode((short) 16648);
            Profile2 frame = new Profile2();
            frame.setMode(host.selectedIndex);
            frame.addFlags(2);
            message.writeBody(frame);
            GameEngine.getInstance().getSession().send(message);

        }
    }
}
