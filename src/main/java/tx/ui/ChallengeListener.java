/*
 * Closes the options dialog, the arena rank dialog and the arena panel, then switches chat to a
 * channel keyed by the target's sequence and title.
 */
package tx.ui;

class ChallengeListener implements Action {
    final PlayerOptionsDialog dialog;

    ChallengeListener(PlayerOptionsDialog owner) {
        this.dialog = owner;
    }

    @Override
    public void run(Event e) {
        e.markDone();
        dialog.detach2();
        ArenaRankDialog.instance.detach2();
        ArenaPanel.instance.detach2();
        ChatPanel.INSTANCE.switchChannel(
                dialog.target.getSequence(),
                dialog.target.getRecords()[0].getTitle());
    }

}
