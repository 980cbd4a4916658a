/*
 * Close button action: detaches the member list popup and consumes the event.
 */
package tx.ui;

class MemberListCloseListener implements Action {
    final GuildMemberListPanel panel;

    MemberListCloseListener(GuildMemberListPanel panel) {
        super();
        this.panel = panel;
    }
	
	@Override
	public void run(Event ev) {
		this.panel.detach2();
		ev.markDone();
	}
}
