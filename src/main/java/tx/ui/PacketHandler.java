/*
 * Dispatches received packets by opcode. Building updates go to the matching MapUnit and refresh
 * an open NPC dialog that shows the same code. Battle and reward bodies go to their screens, and
 * scene item lists go to the sprite manager. Requests built locally under four opcodes are sent to
 * the session.
 */
package tx.ui;

import com.game.app.GameEngine;

class PacketHandler implements Action {
	final GameWorld owner;

	PacketHandler(GameWorld owner) {
		this.owner = owner;
	}

	@Override
	public void run(Event event) {
		ReceivedPacket response = (ReceivedPacket) event;
		switch (response.packet.getOpcode()) {
		case 12297:
			Chunk data = new Chunk();
			response.packet.readBody(data);
			short spriteId = data.getKind();
			MapUnit sprite = owner.findBuilding(spriteId);
			if (sprite != null) {
				sprite.applyUpdate(data);
			}
			if (NpcDialog.instance.isShowing() && sprite != null
					&& NpcDialog.instance.getData().getData().getCode() == sprite.getData()
							.getCode()) {
				NpcDialog.instance.setDataOnly(sprite);
				NpcDialog.instance.refreshRewards();
				NpcDialog.instance.refreshSkills();
				NpcDialog.instance.resizeToContent();
			}
			break;
		case 24578:
			Hero response2 = new Hero();
			response.packet.readBody(response2);
			BattleHud.instance.tryEnterBattle(response2);
			break;
		case 24580:
			ItemRecord6 data2 = new ItemRecord6();
			response.packet.readBody(data2);
			RewardDialog4.INSTANCE.setReward(data2);
			break;
		case 12296:
			// While loading, scene item packets are dropped but still marked done.
			if (LoadingScreen.INSTANCE.isLoading()) {
				event.markDone();
				return;
			}
			if (GameWorld.currentMap.getMode() == 0 || GameWorld.currentMap.getMode() == 3) {
				StyleRecord data3 = new StyleRecord();
				response.packet.readBody(data3);
				EntityDefinition[] items = data3.getTexts();
				owner.dispatchItems(items);
			}
			break;
		// Requests built locally, such as those from GameWorld and PositionReporter, arrive here
		// wrapped as received packets and are sent on unchanged.
		case 12295:
		case 12291:
		case 24577:
		case 8224:
			GameEngine.getInstance().getSession().send(response.packet);
			break;
		default:
			break;
		}
		event.markDone();
	}
}
