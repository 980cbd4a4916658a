/*
 * Handles packets bound by ResultPanel. For opcode 13063 it reads a string list and appends it to
 * the panel. Any other opcode is ignored, and the event is marked done in every case.
 */
package tx.ui;

class ResultListener implements Action {
  final ResultPanel panel;

  ResultListener(ResultPanel panel) {
    this.panel = panel;
  }

  @Override
  public void run(Event event) {
    ReceivedPacket receivedEvent = (ReceivedPacket) event;
    Packet packet = receivedEvent.packet;
    switch (packet.getOpcode()) {
      case 13063: {
        RewardStringList messageList = new RewardStringList();
        packet.readBody(messageList);
        panel.setMessages(messageList.getValues());
      }
    }
    event.markDone();
  }
}
