/*
 * Applies meridian data to MeridianWindow2. The event's packet body is read into an Attribute2,
 * whose fields then fill the pledge panel, the progress slider, the header text and each attribute
 * value label.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

class MeridianDataListener implements Action {
    final MeridianWindow2 owner;

    MeridianDataListener(MeridianWindow2 owner) {
		super();
        this.owner = owner;
	}

	@Override
	public void run(Event event) {
        // The event must be a ReceivedPacket, or this cast throws ClassCastException.
        Packet packet = ((ReceivedPacket) event).packet;
        Attribute2 attribute = new Attribute2();
        packet.readBody(attribute);
        owner.pledgePanel.updateCells(attribute.getMode(), attribute.getNames());
        owner.pledgePanel.setHidden(attribute.isEnabled());
        owner.progressSlider.setMax(attribute.getHigh());
        owner.progressSlider.setProgress(attribute.getLow());
        // The header is the first string, then the rank, then the second string, all joined with
        // no separator.
        owner.headerLabel.setText(
            (new StringBuilder()).append(GameEngine.getInstance().getString2(R.string.wxol_meridians_9_text)).append(attribute.getRank())
                .append(GameEngine.getInstance().getString2(R.string.wxol_meridians_8_text)).toString());
        int[] values = attribute.getValues();
        // The loop is bounded by the labels, not by the values, so values must hold at least one
        // entry per attribute name (fourteen) or this throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < owner.attributeLabels.length; i++)
            owner.attributeLabels[i].setText((new StringBuilder()).append(values[i]).toString());

    }
}
