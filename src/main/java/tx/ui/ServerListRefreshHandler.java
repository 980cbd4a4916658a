/*
 * Fills the class-select dialog's name input with the title decoded from a received packet's
 * ItemData2 body; the event is left unmarked.
 */
package tx.ui;

class ServerListRefreshHandler implements Action {
	final ClassSelectDialog dialog;

  ServerListRefreshHandler(ClassSelectDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void run(Event event) {
    Packet packet = ((ReceivedPacket) event).packet;
    ItemData2 itemData2 = new ItemData2();
    packet.readBody(itemData2);
    this.dialog.nameInput.setText(itemData2.getTitle());
  }
}
