/*
 * Sends forge request 8328 when submit is enabled and a material is chosen, and shows a toast when
 * submit is enabled but no material is chosen. The request carries both getPrice values and
 * pairMode as the locked flag, and the effect it starts is cleared by the confirm or cancel
 * handler.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

class SubmitForgeAction implements Action {

	SubmitForgeAction(ForgePanel2 forgePanel2) {
		this.owner = forgePanel2;
	}

	@Override
	public void run(Event event) {
		if (owner.submitButton.getEnabled()) {
			if (owner.material == null) {
				GameEngine.showToast(GameEngine.getInstance().getString2(R.string.wxol_role_role_19_text));
			} else {
				EffectBar.addEmptyEffect();
				Packet pkt = Packet.createWithOpcode((short)8328);
				ItemData2 forgeReq = new ItemData2();
				forgeReq.setPrice(owner.ownItem.getPrice());
				forgeReq.setCost(owner.material.getPrice());
				forgeReq.setLocked(owner.pairMode);
				forgeReq.addFlags(268435521);
				pkt.writeBody(forgeReq);
				GameEngine.getInstance().getSession().send(pkt);
			}
		}
		event.markDone();
		
	}

	private final ForgePanel2 owner;

}
