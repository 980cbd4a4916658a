package tx.ui;

import com.game.app.GameEngine;

public class MemberSelectHandler implements Action {
    private Attribute member;
    private GuildReviewPanel callback;

    public MemberSelectHandler(Attribute att, GuildReviewPanel panel) {
        super();
        this.member = att;
        this.callback = panel;
    }
	
	@Override
	public void run(Event rawEvent) {
		// Sends the applicant's serial (price field, flag 1), then drops the applicant from the
		// review panel without waiting for a reply.
		Packet _packet = Packet.createWithOpcode((short) 12553);
		ItemData2 _req = new ItemData2();
		_req.setPrice(this.member.getSerial());
		_req.addFlags(1);
		_packet.writeBody(_req);
		GameEngine.getInstance().getSession().send(_packet);
		this.callback.removeApplicant(this.member);
		rawEvent.markDone();
	}
}
