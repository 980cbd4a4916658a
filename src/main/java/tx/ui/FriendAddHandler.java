/*
 * Switches ChatPanel.INSTANCE to the panel's target id and name when targetId is nonzero, and
 * marks the event done either way.
 */
package tx.ui;

class FriendAddHandler implements Action {
    final PlayerInfoPanel owner;

    FriendAddHandler(PlayerInfoPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run(Event event) {
        if (owner.targetId != 0) {
            ChatPanel.INSTANCE.switchChannel(owner.targetId, owner.targetName);
        }
        event.markDone();
    }
}
