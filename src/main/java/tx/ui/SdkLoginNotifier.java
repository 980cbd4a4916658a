/*
 * Handles SDK login results. On success it shows a toast and sends the user id, token and channel
 * type to the server through LoginScreen. A failure shows a toast with the error, and a cancel
 * shows only a toast.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.quicksdk.Extend;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;

class SdkLoginNotifier implements LoginNotifier {
    @Override
    public void onSuccess(final UserInfo userInfo) {
    	GameEngine.showToast("");
        LoginScreen.sendLogin(userInfo.getUID(), userInfo.getToken(), ""+Extend.getInstance().getChannelType());
    }

    @Override
    public void onFailed(String error, final String msg) {
		GameEngine.showToast("login失败==mes=="+error);
    }

    @Override
    public void onCancel() {
    	GameEngine.showToast("");
    }
}
