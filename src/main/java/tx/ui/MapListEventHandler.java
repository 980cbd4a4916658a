/*
 * Packet listener bound by MapListDialog. For opcode 12292 it reads a GroupRecord3, stores it on
 * the dialog and rebuilds the grid through onFinish; it ignores other opcodes.
 */
package tx.ui;

class MapListEventHandler implements Action {
    final MapListDialog owner;

    MapListEventHandler(MapListDialog o) {
        owner = o;
    }

    @Override
    public void run(Event e) {
        ReceivedPacket pe = (ReceivedPacket) e;
        switch (pe.packet.getOpcode()) {
            case 12292:
                GroupRecord3 map = new GroupRecord3();
                pe.packet.readBody(map);
                owner.setMapList(map);
                owner.onFinish();
                break;
        }
    }
}
