/*
 * Opens SdkConfig.spUrl through the engine and then exits the game; LoginScreen wires it to the
 * official-site download button.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.SdkConfig;

class EnterGameHandler implements Action {
	final LoginScreen owner;

  EnterGameHandler(LoginScreen screen) {
    owner = screen;
  }

  @Override
  public void run(Event event) {
    GameEngine.getInstance().openUrl(SdkConfig.spUrl);
    // Exit comes after openUrl, so the URL request is issued before the game ends.
    GameEngine.getInstance().exit();
    event.markDone();
  }
}
