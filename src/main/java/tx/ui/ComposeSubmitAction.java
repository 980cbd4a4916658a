/*
 * Submits a compose request for the popup's current item. It first closes the tip popup. It logs a
 * message and stops if the item has no style or no empty slot is free. Otherwise it sends opcode
 * 8211 and clears the item's style.
 */
package tx.ui;

import android.util.Log;

import com.game.app.GameEngine;
import com.game.app.R;

class ComposeSubmitAction implements Action {

	ComposeSubmitAction(ComposePopup composePopup) {
		this.owner = composePopup;
	}

	@Override
	public void run(Event event) {
		TipPopup.getInstance().detach2();
		if(owner.current.getStyle()==null) {
			Log.e(getClass().getName(), GameEngine.getInstance().getString2(R.string.wxol_role_role_29_text));
		} else {
			// Nothing is sent while the bag has no empty slot to take the item.
			if(PlayerState.INSTANCE.getPlayerData().countEmptySecondItems()==0) {
				Log.e(getClass().getName(), GameEngine.getInstance().getString2(R.string.wxol_role_role_30_text));
			} else {
				// The request carries the equipped item's getPrice value as span and the popup
				// item's size as top offset, so getCurrentItem must not return null here.
				ItemData2 curretWeapon = EquipmentManager.instance.getCurrentItem();
				LineData msg = new LineData();
				msg.setLeftOffset((byte)3);
				msg.setSpan(curretWeapon.getPrice());
				msg.setTopOffset(owner.current.getSize());
				msg.addFlags(31);
				Packet pkt = Packet.createWithOpcode((short)8211);
				pkt.writeBody(msg);
				GameEngine.getInstance().getSession().send(pkt);
				
				// Because the style is cleared here, a second press on the same item takes the
				// no-style branch instead of sending again.
				owner.current.setStyle((StyleData)null);
			}
		}
	}

	private final ComposePopup owner;

}
