/*
 * Handles RoleSelectPanel's replies. Opcode 8277 carries a PayItemGroups that replaces roleGroup
 * and triggers a rebuild, and 8279 carries one role whose cell is removed. Other opcodes are
 * ignored.
 */
package tx.ui;

class RoleSelectListener implements Action {
	final RoleSelectPanel owner;

	RoleSelectListener(RoleSelectPanel owner) {
		this.owner = owner;
	}

	@Override
	public void run(Event self) {
		ReceivedPacket event = (ReceivedPacket) self;
		switch (event.packet.getOpcode()) {
			case 8277:
				this.owner.roleGroup = new PayItemGroups();
				event.packet.readBody(this.owner.roleGroup);
				this.owner.onFinish();
				break;
			case 8279:
				PayItemInfo role = new PayItemInfo();
				event.packet.readBody(role);
				this.owner.removeRole(role);
		}
		self.markDone();
	}
}
