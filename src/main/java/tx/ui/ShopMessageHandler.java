/*
 * One action handles all three shop opcodes that ShopWindow binds, decoding each body into a fresh
 * ArrayBundle. Opcode 8231 stores the bundle as the shop data and refreshes both tabs through
 * onFinish. Opcode 8240 patches one entry of the second tab through addItem, and 8241 replaces the
 * second tab's list through setItems. Any other opcode is ignored.
 */
package tx.ui;

class ShopMessageHandler implements Action {
    final ShopWindow shop;

    ShopMessageHandler(ShopWindow shop) {
        this.shop = shop;
    }

    public void run(Event event) {
        ReceivedPacket packet = (ReceivedPacket) event;
        switch (packet.packet.getOpcode()) {
            case 8231:
                shop.shopData = new ArrayBundle();
                packet.packet.readBody(shop.shopData);
                shop.onFinish();
                break;
            case 8240: {
                ArrayBundle data = new ArrayBundle();
                packet.packet.readBody(data);
                shop.addItem(data);
                break;
            }
            case 8241: {
                ArrayBundle data = new ArrayBundle();
                packet.packet.readBody(data);
                shop.setItems(data);
                break;
            }
        }
    }
}
