/*
 * Applies a server update for opcodes 0x3602, 0x3604 and 0x3605 to BossView. The packet body is
 * read into a GroupRecord, and each field that is present is written to its widget and often also
 * back into bossData, so a later refreshView agrees. Fields absent from the packet leave the view
 * untouched, and the event is marked done at the end.
 */
package tx.ui;

import android.graphics.Rect;

import com.game.app.GameEngine;
import com.game.app.R;

/**
 * State.
 */
class StateListener implements Action {

	final BossView owner;

	StateListener(BossView view) {
		this.owner = view;
	}

	/**
	 * An event has occurred.
	 */
	@Override
	public void run(Event event) {
		// The cast relies on the events bound in BossView carrying a received packet.
		Packet packet = ((ReceivedPacket) event).packet;

		GroupRecord data = new GroupRecord();
		packet.readBody(data);
		if (data.hasFlagged()) {
			owner.bossData.setEnabled(data.isFlagged());
			owner.descriptionLabel.setChecked(data.isFlagged());
		}
		if (data.hasLevel()) {
			owner.healthBar.setProgress(data.getLevel());
			// Level 0 means the boss is down, which makes the challenge button show its dialog
			// instead.
			owner.defeated = data.getLevel() == 0;
		}
		if (data.hasValues()) {
			if (owner.healthBar != null) {
				final int[] num = data.getValues();
				// One red floating number per value starts at the health bar's bottom-right
				// corner; the lock matches drawDecorations, which iterates and prunes the same
				// list.
				if (owner.healthBar.isPercentSized() && num != null) {
					Rect rectangle = owner.healthBar.getBounds();
					synchronized (owner.effects) {
						for (int i=0; i<num.length; i++) {
							owner.effects.add(new ScrollText(num[i] + "",
									rectangle.right,
									rectangle.bottom,
									0xFFFF0000, 22));
						}
					}
				}
			}
		}
		if (data.hasCount()) {
			owner.bossData.setWidth(data.getCount());
			owner.countdownLabel.setDuration(data.getCount());
			owner.hintText.setVisible(data.getCount() > 0);
		}
		if (data.hasLimit()) {
			owner.bossData.setPrimaryId(data.getLimit());
			owner.hpLabel.setDuration(data.getLimit());
		}
		if (data.hasWeight()) {
			// Example: weight 1250 shows as 12.5 in the stats header.
			float percent = data.getWeight() / 100.00f;

			owner.statsPanel.headerLabel.setText(
					GameEngine.getInstance().getString2(R.string.wxol_boss_8_text)
					+ percent
					+ GameEngine.getInstance().getString2(R.string.wxol_boss_9_text));
			owner.bossData.setHeight(data.getWeight());
		}
		if (data.hasMode()) {
			owner.levelLabel.setText(
					GameEngine.getInstance().getString2(R.string.wxol_boss_5_text)
					+ (data.getMode()) + "%");
			owner.bossData.setWidth(data.getMode());
		}
		if (data.hasRank()) {
			owner.bossData.setWidth(data.getRank());
			owner.powerLabel.setText(
					GameEngine.getInstance().getString2(R.string.wxol_boss_6_text)
					+ owner.bossData.getDepth()
					+ GameEngine.getInstance().getString2(R.string.wxol_boss_7_text));
		}
		// Ranking data makes the stats panel visible; refreshView hides it again on the next
		// refresh.
		if (data.hasItems()) {
			if (!owner.statsPanel.isVisible()) {
				owner.statsPanel.setVisible(true);
			}
			owner.statsPanel.updateRanking(data.getItems());
		}
		if (data.hasOffset()) {
			owner.rewardLabel.setDuration(data.getOffset());
			owner.bossData.setHeight(data.getOffset());
		}

		event.markDone();
	}
}
