/*
 * Handles the two packets SacrificePanel binds it to. 0x312d carries the full sacrifice state and
 * replaces the panel's sacrificeState. 0x312e carries an update that is merged into the existing
 * state. If no state exists yet, it asks for the full state instead of merging. Both data paths
 * end in panel.onFinish, which redraws from sacrificeState.
 */
package tx.ui;

class SacrificeListener implements Action {

    final SacrificePanel panel;
    
    SacrificeListener(SacrificePanel panel) {
        this.panel = panel;
    }

    @Override
    public void run(Event event) {
        // The cast holds because SacrificePanel registers this listener only through
        // ReceivedPacket.forOpcode bindings.
        ReceivedPacket dispatch = (ReceivedPacket)event;
        Packet packet = dispatch.packet;
        
        switch (packet.getOpcode()) {
            case 0x312e:
                // An update cannot be merged without a base state. This branch therefore sends the
                // full-state request and does not call onFinish.
                if (this.panel.sacrificeState == null) {
                    this.panel.requestSacrifice();
                } else {
                    SingleBlockRecord response = new SingleBlockRecord();
                    
                    packet.readBody(response);
                
                    // Each field is copied only when present in the update; absent fields keep
                    // their previous values.
                    if (response.hasMode()) {
                        this.panel.sacrificeState.setMode(response.getMode());
                    }
                    
                    if (response.hasOffset()) {
                        this.panel.sacrificeState.setOffset(response.getOffset());
                    }
                    
                    if (response.hasSize()) {
                        this.panel.sacrificeState.setSize(response.getSize());
                    }
                
                    // The new entry is put in front of three parallel arrays: entries, tags and
                    // values. Two existing entries become three, with the new one at index 0.
                    // Because onFinish shows the first five, the newest entry appears at the top.
                    if (response.hasEntry()) {
                        ItemData2 item = response.getEntry();
                        byte type = response.getTag();
                        int param = response.getIndex();

                        ItemData2[] entries = this.panel.sacrificeState.getEntries();
                        byte[] types = this.panel.sacrificeState.getPayload();
                        int[] params = this.panel.sacrificeState.getValues();

                        ItemData2[] expanded;
                        byte[] expand2;
                        int[] expand3;
                        
                        int index;
                        
                        // Whenever entries is non-null, types and params must be non-null and at
                        // least as long, since each is read at the same index.
                        if (entries != null) {
                            expanded = new ItemData2[entries.length + 1];
                            expand2 = new byte[entries.length + 1];
                            expand3 = new int[entries.length + 1];

                            expanded[0] = item;
                            expand2[0] = type;
                            expand3[0] = param;

                            index = 1;
                            while (index < expanded.length) {
                                expanded[index] = entries[index - 1];
                                expand2[index] = types[index - 1];
                                expand3[index] = params[index - 1];
                                index++;
                            }
                        } else {
                            expanded = new ItemData2[1];
                            expand2 = new byte[1];
                            expand3 = new int[1];

                            expanded[0] = item;
                            expand2[0] = type;
                            expand3[0] = param;
                        }

                        this.panel.sacrificeState.setEntries(expanded);
                        this.panel.sacrificeState.setPayload(expand2);
                        this.panel.sacrificeState.setValues(expand3);
                    }
                    this.panel.onFinish();
                }
                break;
            case 0x312d:
                // A full state discards everything merged so far, including earlier prepended
                // entries.
                this.panel.sacrificeState = new MultiBlockRecord();

                packet.readBody(this.panel.sacrificeState);

                this.panel.onFinish();
                break;
        }
    }
}
