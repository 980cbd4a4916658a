/*
 * Ends the game engine once the SDK reports a successful exit. A failed exit is ignored, and the
 * game keeps running.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.quicksdk.notifier.ExitNotifier;

class SdkExitNotifier implements ExitNotifier{
    @Override
    public void onSuccess() {
    	GameEngine.getInstance().exit();
    }

    @Override
    public void onFailed(String error, String msg) {
    }
}
