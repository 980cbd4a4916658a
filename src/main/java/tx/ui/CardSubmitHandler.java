/*
 * Checks the card number typed into whichever dialog owns this handler; exactly 17 digits is
 * wrapped in a NameByteRecord with flag 1 and sent as opcode 16413, anything else shows a
 * localized error toast.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

class CardSubmitHandler implements Action {
	final RewardCenter owner;
	// CardRewardDialog's card-number tab submits through this handler too.
	final CardRewardDialog cardOwner;

	CardSubmitHandler(RewardCenter dialog) {
		this.owner = dialog;
		this.cardOwner = null;
	}

	CardSubmitHandler(CardRewardDialog owner) {
		this.owner = null;
		this.cardOwner = owner;
	}

	@Override
	public void run(Event action) {
		// Exactly one owner is non-null, set by whichever constructor was used; the RewardCenter
		// owner is checked first.
		String cardid = (owner != null ? owner.cardInput : cardOwner.cardInput).getText();
		boolean valid = cardid.matches("^[0-9]{17}$");
		if (!valid) {
			String prompt = GameEngine.getInstance().getString(R.string.wxol_wrong_card_text);
			GameEngine.showToast(prompt);
		} else {
			NameByteRecord cardrequest = new NameByteRecord();
			cardrequest.setName(cardid);
			cardrequest.addFlags(1);
			Packet p = Packet.createWithOpcode((short) 16413);
			p.writeBody(cardrequest);
			GameEngine.getInstance().getSession().send(p);
		}
	}
}
