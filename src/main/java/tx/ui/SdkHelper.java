/*
 * Static bridge between the game and the QuickSDK. It initialises the SDK, registers the notifiers
 * that bring SDK results back into the game, reports role data and starts payments. submitRoleInfo
 * and startPayment build the role data the same way, from the player state and the main screen's
 * server status. userId and token are set by a successful account switch, and flushLogin sends
 * them later.
 */
package tx.ui;

import android.app.Activity;
import android.os.Message;

import com.game.app.DialogManager;
import com.game.app.GameEngine;
import com.obvatro.yxzol.WxTianXunActivity;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class SdkHelper {
	public static final SdkHelper INSTANCE = new SdkHelper();

	/**
	 * Held from an account switch until the next flushLogin. flushLogin and a successful logout
	 * clear userId, but the token is left as is.
	 */
	static String userId = null;
	static String token = null;

	public static void initSdk() {
		Sdk.getInstance().init((Activity) GameEngine.getInstance().getContext(), "", "");
	}

	/**
	 * Role data is posted to the activity's handler as message what 100, with arg1 set to
	 * roleCreate, so the SDK call runs on that handler's thread.
	 */
	public static void submitRoleInfo(int roleCreate) {
		int grade;
		int serverId;
		String serverName;
		String roleName;
		EntityDefinition playerData = PlayerState.INSTANCE.getPlayerData();
		PlayerProfile playerProfile = PlayerProfile.getInstance();
		serverId = MainScreen.getInstance().getStatus();
		serverName = MainScreen.getInstance().getStatusText();
		// The server id is raised to at least 1, so a status of 0 is reported as 1.
		if (serverId < 1) {
			serverId = 1;
		}
		// Without records, the role name is left empty and the level is 1. Otherwise both come
		// from the first record.
		if (playerData.getRecords() == null) {
			roleName = "";
			grade = 1;
		} else {
			roleName = (playerData.getRecords()[0].getTitle());
			grade = playerData.getRecords()[0].getWeight();
		}
		GameRoleInfo info = new GameRoleInfo();
		info.setServerID("" + serverId); 
		info.setServerName("" + serverName); 
		info.setGameRoleName("" + roleName); 
		info.setGameRoleID("" + playerProfile.getLevel());
		info.setGameBalance("" + playerData.getCount());
		// The VIP level is the text 0 followed by the player's level, so level 3 gives 03.
		// startPayment uses 4 instead, which gives 43.
		info.setVipLevel(0 + "" + playerData.getLevel());
		info.setGameUserLevel("" + grade);
		info.setPartyName("" + playerData.getName());
		info.setRoleCreateTime("");
		info.setPartyId("0" + playerData.getWeight());
		info.setGameRoleGender("");
		info.setGameRolePower("0");
		info.setPartyRoleId("0");
		info.setPartyRoleName("");
		info.setProfessionId("");
		info.setProfession("");
		info.setFriendlist("");
		Message msg=new Message();
		msg.arg1=roleCreate;
		msg.what=100;
		msg.obj=info;
		WxTianXunActivity.handler.sendMessage(msg);
	}

	/**
	 * price is the recharge amount. The order count is price times 200, so 10 gives 2000, and the
	 * order amount is price itself.
	 */
	public static void startPayment(String extra, String orderId, int price) {
		int grade;
		int serverId;
		String serverName;
		String roleName;
		EntityDefinition playerData = PlayerState.INSTANCE.getPlayerData();
		PlayerProfile playerProfile = PlayerProfile.getInstance();
		serverId = MainScreen.getInstance().getStatus();
		serverName = MainScreen.getInstance().getStatusText();
		if (serverId < 1) {
			serverId = 1;
		}
		if (playerData.getRecords() == null) {
			roleName = "";
			grade = 1;
		} else {
			roleName = (playerData.getRecords()[0].getTitle());
			grade = playerData.getRecords()[0].getWeight();
		}
		GameRoleInfo info = new GameRoleInfo();
		info.setServerID("" + serverId);
		info.setServerName("" + serverName);
		info.setGameRoleName("" + roleName);
		info.setGameRoleID("" + playerProfile.getLevel());
		info.setGameUserLevel("" + grade);
		info.setVipLevel(4 + "" + playerData.getLevel());
		info.setGameBalance("" + playerData.getCount());
		info.setPartyName("" + playerData.getName());

		OrderInfo order = new OrderInfo();
		order.setCpOrderID(orderId);
		order.setGoodsName("");
		order.setCount(price * 200);
		order.setAmount(price);
		order.setGoodsID("1");
		order.setExtrasParams(extra);
		Payment.getInstance().pay((Activity) GameEngine.getInstance().getContext(), order, info);
	}

	/**
	 * Each SDK result reaches the game only through the notifier set here.
	 */
	public static void registerNotifiers() {
		QuickSDK.getInstance().setInitNotifier(new SdkInitNotifier());
		QuickSDK.getInstance().setLoginNotifier(new SdkLoginNotifier());
		QuickSDK.getInstance().setLogoutNotifier(new SdkLogoutNotifier());
		QuickSDK.getInstance().setSwitchAccountNotifier(new SdkSwitchAccountNotifier());
		QuickSDK.getInstance().setPayNotifier(new SdkPayNotifier());
		QuickSDK.getInstance().setExitNotifier(new SdkExitNotifier());
	}

	/**
	 * Sends the login saved by an account switch once, then clears userId so that later calls do
	 * nothing until the next switch.
	 */
	public static void flushLogin() {
		if(userId != null ) {
			LoginScreen.sendLogin(userId, token, ""+Extend.getInstance().getChannelType());
			userId = null;
		}
	}

	public static void login2() {
		User.getInstance().login((Activity)GameEngine.getInstance().getContext());
	}

	public static void logout2() {
	    User.getInstance().logout((Activity)GameEngine.getInstance().getContext());
	}

	/**
	 * Exits the SDK and then the engine right away, without waiting for SdkExitNotifier.
	 */
	public static void exitGame() {
	    Sdk.getInstance().exit((Activity)GameEngine.getInstance().getContext());
	    GameEngine.getInstance().exit();
	}

	/**
	 * Always consumes the back key. If the SDK shows its own exit dialog, the SDK exit is called
	 * and SdkExitNotifier ends the game on success. Otherwise the game's own exit dialog opens.
	 */
	public static boolean handleBackKey() {
		if(QuickSDK.getInstance().isShowExitDialog()) {
			Sdk.getInstance().exit((Activity) GameEngine.getInstance().getContext());
		} else {
			DialogManager.showExitDialog();
		}
		return true;
	}

}
