/*
 * After a successful SDK logout, it clears any saved switch user, disconnects the server session
 * and resets the engine. A failed logout is ignored.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.quicksdk.notifier.LogoutNotifier;

class SdkLogoutNotifier implements LogoutNotifier {
    @Override
    public void onSuccess() {
    	SdkHelper.userId = null;
    	GameEngine.getInstance().getSession().disconnect();
    	GameEngine.getInstance().reset();
    }

    @Override
    public void onFailed(String error, String msg) {

    }
}
