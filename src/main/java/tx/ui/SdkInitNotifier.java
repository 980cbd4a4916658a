/*
 * Reports SDK initialisation success or failure only with a toast. Neither path changes game
 * state.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.quicksdk.notifier.InitNotifier;

class SdkInitNotifier implements InitNotifier{
    @Override
    public void onSuccess() {
    	GameEngine.showToast("");
    }

    @Override
    public void onFailed(String error, String msg) {
    	GameEngine.showToast("");
    }
}
