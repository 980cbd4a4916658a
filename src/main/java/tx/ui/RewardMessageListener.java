/*
 * Routes received packets to a RewardDialog by opcode: three opcodes rebuild its ModuleDescriptor
 * data and refresh it, and 17411 passes a NodeRecord3 to handleMessage.
 */
package tx.ui;

class RewardMessageListener
  implements Action
{
  final RewardDialog owner;

  RewardMessageListener(RewardDialog dialog)
  {
    this.owner = dialog;
  }

  @Override
  public void run(Event event)
  {
    Packet packet = ((ReceivedPacket)event).packet;
    // Opcodes not listed are ignored.
    switch (packet.getOpcode())
    {
    case 17409:
    case 17412:
    case 17414:
      this.owner.data = null;
      this.owner.data = new ModuleDescriptor();
      packet.readBody(this.owner.data);
      this.owner.refresh();
      break;
    case 17411:
      NodeRecord3 message = new NodeRecord3();
      packet.readBody(message);
      this.owner.handleMessage(message);
    }
  }
}
