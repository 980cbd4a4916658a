package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

class CardSubmitHandler implements Action {
    CardSubmitHandler(CardRewardDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run(Event event) {
        String content = owner.cardInput.getText();
        // Only exactly 17 ASCII digits are sent. Anything else, including empty text, shows a
        // toast and sends nothing.
        if (!content.matches("^[0-9]{17}$")) {
            GameEngine.showToast(GameEngine.getInstance().getString(R.string.wxol_wrong_card_text));
        } else {
            NameByteRecord card = new NameByteRecord();
            card.setName(content);
            card.addFlags(1);
            Packet request = Packet.createWithOpcode((short) 16413);
            request.writeBody(card);
            GameEngine.getInstance().getSession().send(request);
        }
    }

    final CardRewardDialog owner;
}
