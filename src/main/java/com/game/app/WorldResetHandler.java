/*
 * Handles the server's world reset. It clears player, config, chat, map, guild, loading and item
 * state, then reads the packet body into the existing player definition, marks the player ready
 * and sets the default packet size from that definition.
 */
package com.game.app;

import tx.ui.Action;
import tx.ui.ChatBar;
import tx.ui.ChatPanel;
import tx.ui.ConfigData;
import tx.ui.DataSyncManager;
import tx.ui.EntityDefinition;
import tx.ui.Event;
import tx.ui.GameWorld;
import tx.ui.GuildViewPanel;
import tx.ui.ItemManager;
import tx.ui.LoadingScreen;
import tx.ui.MasterScreen;
import tx.ui.Packet;
import tx.ui.PlayerState;
import tx.ui.ReceivedPacket;

class WorldResetHandler implements Action {
	
	WorldResetHandler(PacketHandlerRegistry registry) {
	}

	/**
	 * 服务器通知重置数据
	 */
	@Override
	public void run(Event event) {
		Packet packet = ((ReceivedPacket) event).packet;
		
		//清空数据
		DataSyncManager.INSTANCE.clearPlayer();	
		ConfigData.instance = null;		
		MasterScreen.items.clear();
		ChatBar.INSTANCE.clearMessages();
		ChatPanel.INSTANCE.reset();
		GameWorld.currentMap = null;
		GuildViewPanel.INSTANCE.setGuild(null);
		LoadingScreen.INSTANCE.resetLoad();
		ItemManager.INSTANCE.ready = false;
		
		// The body is read into the object PlayerState already holds; the default size has to be
		// taken after readBody because it comes from the sequence just read.
		EntityDefinition definition = PlayerState.INSTANCE.getPlayerData();
		packet.readBody(definition);
		PlayerState.INSTANCE.setReady(true);
		Packet.setDefaultSize(definition.getSequence());
		
		// The login callback runs only once the player is marked ready.
		if (GameEngine.loginCallback != null) {
			GameEngine.loginCallback.run(null);
		} 
		event.markDone();
	}

}
