/*
 * Builds the single table that maps incoming network events to their handlers.
 * GameEngine.initialize installs INSTANCE as the Stage input handler, so received packets, status
 * changes and errors are dispatched through these bindings. Packet events are bound by their short
 * id with bindEventAction, while connection status and error codes are first encoded by
 * StatusPacket or ErrorPacket and bound with bindAction. Each handler is constructed once here and
 * reused for every matching event; the shown handlers take the registry but do not keep it.
 */
package com.game.app;

import tx.ui.ActionBinder;
import tx.ui.ErrorPacket;
import tx.ui.StatusPacket;

/**
 * 数据包处理器注册表
 * 统一注册和管理所有网络事件处理器
 */
final class PacketHandlerRegistry extends ActionBinder {
	/**
	 * Created when the class is first loaded, which is when every handler below is built.
	 */
	static final PacketHandlerRegistry INSTANCE = new PacketHandlerRegistry();

	private PacketHandlerRegistry() {
		super();

		// The world reset handler clears state, re-reads player data and then fires
		// GameEngine.loginCallback.
		bindEventAction((short) 0x2002, new WorldResetHandler(this));
		bindEventAction((short) 0x2006, new PlayerUpdateHandler(this));
		bindEventAction((short) 0x2034, new TaskListHandler(this));
		bindEventAction((short) 0x2035, new ModuleUpdateHandler(this));
		bindEventAction((short) 0x2043, new RoleCreateHandler(this));
		bindEventAction((short) 0x2042, new MailHandler(this));
		bindEventAction((short) 0x7001, new ItemUseHandler(this));
		bindEventAction((short) 0x7000, new ChatHandler(this));
		bindEventAction((short) 0x7002, new GuildHandler(this));
		bindEventAction((short) 0x1002, new AccountLoginHandler(this));
		// Status 1 leads to the disconnect message and status 2 to the connect-fail message; both
		// stop the session and reset the engine.
		bindAction(StatusPacket.encodeStatus((byte) 1), new DisconnectHandler(this));
		bindAction(StatusPacket.encodeStatus((byte) 2), new ConnectFailHandler(this));
		// Logout clears the stage and in-game state without touching the session.
		bindEventAction((short) 0x1006, new LogoutHandler(this));
		bindEventAction((short) 0x7007, new ServerTimeHandler(this));
		// Error 0x1001 shows a plain dialog and error 0x1000 an NPC dialog, both with the
		// cannot-connect text.
		bindAction(ErrorPacket.encodeError((short) 0x1001), new ConnectErrorHandler(this));
		bindAction(ErrorPacket.encodeError((short) 0x1000), new ConnectErrorDialogHandler(this));
		// These two events both feed DataSyncManager, one through setPlayer and one through
		// applyPlayerUpdate.
		bindEventAction((short) 0x2050, new InfoRequestHandler(this));
		bindEventAction((short) 0x2051, new StatusRequestHandler(this));
		bindEventAction((short) 0x3400, new PlayerDataHandler(this));
		bindEventAction((short) 0x3401, new PanelDataHandler(this));
		bindEventAction((short) 0x2027, new ShopDataHandler(this));
		bindEventAction((short) 0x2030, new ShopItemAddHandler(this));
		bindEventAction((short) 0x2031, new ShopItemsHandler(this));
		bindEventAction((short) 0x2060, new GameStateHandler(this));
		bindEventAction((short) 0x2061, new FunctionDataHandler(this));
		bindEventAction((short) 0x2062, new FlagSettingsHandler(this));
		bindEventAction((short) 0x2063, new FunctionUpdateHandler(this));
		bindEventAction((short) 0x7004, new ResultCodeHandler(this));
		bindEventAction((short) 0x5002, new ChatMessageHandler(this));
		bindEventAction((short) 0x4014, new HuntDataHandler(this));
		bindEventAction((short) 0x401A, new HuntUpdateHandler(this));
		bindEventAction((short) 0x4016, new HuntRetryHandler(this));
		bindEventAction((short) 0x4018, new HuntSyncHandler(this));
		bindEventAction((short) 0x7005, new AvatarListHandler(this));
		bindEventAction((short) 0x7006, new RewardListHandler(this));
		bindEventAction((short) 0x206D, new SitSeatHandler(this));
		bindEventAction((short) 0x312A, new SessionInitHandler(this));
		bindEventAction((short) 0x3000, new ResourceSyncHandler(this));
		bindEventAction((short) 0x207B, new PlayerDataHandler2(this));
		bindEventAction((short) 0x207C, new ProfileUpdateHandler(this));
		bindEventAction((short) 0x312B, new StatusUpdateHandler(this));
		bindEventAction((short) 0x3302, new ConfigQueryHandler(this));
		bindEventAction((short) 0x3303, new ConfigUpdateHandler(this));
		bindEventAction((short) 0x3304, new ConfigFetchHandler(this));
		bindEventAction((short) 0x3305, new ConfigDumpHandler(this));
		bindEventAction((short) 0x3309, new ConfigApplyHandler(this));
		bindEventAction((short) 0x2084, new ServerListQueryHandler(this));
		bindEventAction((short) 0x2085, new ServerSelectHandler(this));
		bindEventAction((short) 0x7008, new LoginHandler(this));
		bindEventAction((short) 0x3601, new TaskHandler(this));
		bindEventAction((short) 0x20B0, new RechargeHandler(this));
		bindEventAction((short) 0x20B3, new BackToLoginHandler(this));
	}
}
