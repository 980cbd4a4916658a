/*
 * Confirm action for the required-update dialog: opens the package URL from the version reply,
 * then exits the game.
 */
package tx.ui;

import com.game.app.GameEngine;

class UpdateAndEnterHandler implements Action {
  final VersionCheckHandler owner;
  private final String url;

  UpdateAndEnterHandler(VersionCheckHandler owner, String url) {
    this.owner = owner;
    this.url = url;
  }

  @Override
  public void run(Event event) {
    GameEngine.getInstance().openUrl(this.url);
    GameEngine.getInstance().exit();
  }
}
