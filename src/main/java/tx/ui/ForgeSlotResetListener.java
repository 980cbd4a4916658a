/*
 * Bound to the panel's refresh button: it takes the player's score as the selected id, clears the
 * cached name and calls forge(); a score of 0 or less only shows the dialog.
 */
package tx.ui;

class ForgeSlotResetListener implements Action {
    final ForgePanel4 forgePanel;

    ForgeSlotResetListener(ForgePanel4 forgePanel4) {
        forgePanel = forgePanel4;
    }

    @Override
    public void run(Event event) {
        forgePanel.selectedLevel = PlayerProfile.getInstance().getScore();
        forgePanel.selectedName = "";
        forgePanel.forge();
    }
}
