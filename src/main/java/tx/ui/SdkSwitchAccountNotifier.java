/*
 * On a successful account switch, it stores the new user id and token for SdkHelper.flushLogin to
 * send later, then disconnects the session and resets the engine. Cancel and failure do nothing.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.SwitchAccountNotifier;

class SdkSwitchAccountNotifier implements SwitchAccountNotifier {
    @Override
    public void onCancel() {

    }

    @Override
    public void onFailed(String error, String msg) {

    }

    @Override
    public void onSuccess(final UserInfo userInfo) {
    	SdkHelper.userId = userInfo.getUID();
    	SdkHelper.token = userInfo.getToken();
    	GameEngine.getInstance().getSession().disconnect();
    	GameEngine.getInstance().reset();
    }
}
