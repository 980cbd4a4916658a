/*
 * Handles a press on a label: while the label is enabled and an item is set, it checks the
 * computed requirement against the player data, then sends the item in a packet and calls
 * setEnabled2(false) on the label.
 */
package tx.ui;

import com.game.app.GameEngine;

public class ForgeAction extends BaseAction {
	private StyleData item;

	public ForgeAction(Widget target) {
		super(target);
	}

	@Override
	public void run(Event event) {
		TextLabel label = (TextLabel)target;
		
		if(label.getEnabled() && item != null){
			int attrLevelNeeded = StatGrowth.calculateStat(item);
			if(attrLevelNeeded > 0){
				EntityDefinition player = PlayerState.INSTANCE.getPlayerData();
				if(attrLevelNeeded <= player.getSize() && item.getBorder().getLevel() < player.getRecords()[0].getWeight()){
					item.clearFlags();
					item.addFlags(1);
					Packet packet = Packet.createWithOpcode((short) 8229);
					packet.writeBody(item);
					GameEngine.getInstance().getSession().sendPacket(packet);
					label.setEnabled2(false);
				}
			}
		}
		
		// Marked done on every path.
		event.markDone();
	}

	public void setItem(StyleData item) {
		this.item = item;
	}
}
