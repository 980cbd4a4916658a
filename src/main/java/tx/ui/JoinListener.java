/*
 * Join action: sends opcode 0x3405 with a NodeRecord holding the panel's ownerId and flag 0x4. It
 * then closes the tip popup and any attached players panel, and makes ConvoyView the current
 * screen.
 */
package tx.ui;

import com.game.app.GameEngine;

class JoinListener implements Action
{
	final ConvoyInfoPanel panel;
	
	JoinListener(ConvoyInfoPanel panel)
	{
		this.panel=panel;
	}
	
	@Override
	public void run(Event event)
	{
		Packet packet=Packet.createWithOpcode((short)0x3405);
		NodeRecord info =new NodeRecord();
		info.setSize(panel.ownerId);
		info.addFlags(0x4);
		packet.writeBody(info);
		GameEngine.getInstance().getSession().send(packet);
		TipPopup.getInstance().detach2();
		if(ConvoyPlayersPanel.INSTANCE.isAttached())
			ConvoyPlayersPanel.INSTANCE.detach2();
		BattleDialog.currentScreen=ConvoyView.instance;
		event.markDone();
	}

}
