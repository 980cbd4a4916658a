/*
 * Close button action: detaches the member menu and consumes the event.
 */
package tx.ui;

class MemberMenuCloseListener implements Action {
    final GuildMemberMenu menu;

    MemberMenuCloseListener(GuildMemberMenu menu) {
        super();
        this.menu = menu;
    }
	
	@Override
	public void run(Event ev) {
		this.menu.detach2();
		ev.markDone();
	}
}
