/*
 * Confirm action for the optional-update dialog: opens the given package URL and leaves the game
 * running, unlike UpdateAndEnterHandler.
 */
package tx.ui;

import com.game.app.GameEngine;

class SkipUpdateHandler implements Action {
  final VersionCheckHandler owner;
  private final String url;

  SkipUpdateHandler(VersionCheckHandler owner, String url) {
    this.owner = owner;
    this.url = url;
  }

  @Override
  public void run(Event event) {
    GameEngine.getInstance().openUrl(this.url);
  }
}
