/*
 * Builds a map sprite from a Profile: the animation id, position and reward config list come from
 * the profile, and a badge drawn above the sprite reflects which sub-kinds the list holds.
 * applyUpdate merges server chunks (remove, modify, insert) into the list and then rebuilds the
 * badge. Drawing places the name and badge above the measured sprite height.
 */
package tx.ui;

import android.graphics.Canvas;

import java.util.ArrayList;

public class MapUnit extends Sprite {
	private FrameCursor badgeSprite;
	private ArrayList items = new ArrayList();
	private Profile data;

	public MapUnit(Profile d) {
		data = d;
		if (data != null) {
			frame = new FrameCursor(data.getLevel());
			posX = d.getPrice();
			posY = d.getCount();
			frame.reset(0, 0, null);
			frame.fillBuffer(0);
			// The height is the distance between entries 1 and 3 of the first frame's buffer; it
			// places the name and badge and sets the hit box.
			spriteHeight = Math.abs(frame.pixels[3] - frame.pixels[1]);
			if (data.hasGear()) {
				PayRewardConfig[] is = data.getGear().getItems();
				for (int i = 0; i < is.length; i++) {
					items.add(is[i]);
				}
			}
			refreshOverlay();
		}
	}

	private boolean hasItemType(byte type) {
		int size = items.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				if (((PayRewardConfig) items.get(i)).getSubKind() == type)
					return true;
			}
		}
		return false;
	}

	public ArrayList getItems() {
		return items;
	}

	public PayRewardConfig findItemById(short id) {
		int n = items.size();
		for (int i = 0; i < n; i++) {
			PayRewardConfig item = ((PayRewardConfig) items.get(i));
			if (item.getId() == id)
				return item;
		}
		return null;
	}

	@Override
	public void drawSprite(Canvas canvas, int rx, int ry) {
		int drawX = posX - rx;
		int drawY = posY - ry;
		if (frame != null) {
			frame.draw(canvas, drawX, drawY, 0, 0, null);
		}
		if (data != null && data.getName() != null) {
			TextPainter.drawOutlinedText(canvas, data.getName(), drawX, drawY - spriteHeight
					- 5, HAlign.Center, VAlign.Bottom, 0xff000000, 0xffffff00, 18);
		}
		if (badgeSprite != null) {
			badgeSprite.draw(canvas, drawX, drawY - spriteHeight - 25, 0, 0, null);
		}
	}
	public void applyUpdate(Chunk update) {
		if (update.hasIndices()) {
			data.setIds(update.getIndices());
		}
		if (update.hasBlobs()) {
			PayRewardConfigEntry[] gs = update.getBlobs();
			for (int i = 0; i < gs.length; i++) {
				// Value 2 removes the entry by id. Value 0 modifies the entry with the same id,
				// which must already be in the list. Value 1 inserts the child at the front.
				switch (gs[i].getValue()) {
				case 2:
					removeItem(gs[i].getChild());
					break;
				case 0:
					PayRewardConfig entry = gs[i].getChild();
					PayRewardConfig existing = findItemById(entry.getId());
					if (entry.hasSubKind()) {
						existing.setSubKind(entry.getSubKind());
						// An entry whose sub-kind becomes 2 is moved to the front of the list.
						if (existing.getSubKind() == 2) {
							removeItem(entry);
							items.add(0, existing);
						}
					}
					if (entry.hasIds())
						existing.setIds(entry.getIds());
					if (entry.hasTip())
						existing.setTip(entry.getTip());
					break;
				case 1:
					entry = gs[i].getChild();
					items.add(0, gs[i].getChild());
					Creature phoneBook = GameWorld.getInstance().getWorld();
					// The mission panel opens only when the world creature is within 15 px of this
					// unit on both axes and the new entry's sub-kind and kind are both 0.
					if (phoneBook.posX > posX-15 && phoneBook.posX < posX+15 && 
							phoneBook.posY > posY-15 && phoneBook.posY < posY+15
							&& entry.getSubKind() == 0 && entry.getKind() == 0) {
						if (MissionPanel2.instance.isShowing())
							MissionPanel2.instance.hide();
						MissionPanel2.instance.showMission(entry);
						MissionPanel2.instance.attach();
					}
					break;
				}
			}
			refreshOverlay();
		}
	}

	public void removeItem(PayRewardConfig item) {
		short id = item.getId();
		// Removes only the first entry with a matching id.
		for (int i = 0, n = items.size(); i < n; i++) {
			if (((PayRewardConfig) items.get(i)).getId() == id) {
				items.remove(i);
				break;
			}
		}
	}

	@Override
	public boolean hitTest(int x, int y, int ox, int oy) {
		int bx = posX - ox;
		int by = posY - oy;
		// The hit box is 40 px wide, centered on x, and runs from spriteHeight above the base to
		// 10 px below it. Example: posX 100 with ox 0 accepts x from 81 to 119.
		if (x > bx - 20 && x < bx + 20 && y > by - spriteHeight && y < by + 10)
			return true;
		else
			return false;
	}

	public Profile getData() {
		return data;
	}

	public void refreshOverlay() {
		badgeSprite = null;
		int spriteId = 0;
		// Later checks overwrite earlier ones, so sub-kind 2 beats 0, and 0 beats 1. A list with
		// kinds 1 and 2 gives sprite 152.
		if (hasItemType((byte) 1)) {
			spriteId = 154;
		}
		if (hasItemType((byte) 0)) {
			spriteId = 153;
		}
		if (hasItemType((byte) 2)) {
			spriteId = 152;
		}
		if (spriteId > 0) {
			badgeSprite = new FrameCursor(spriteId);
			badgeSprite.reset(0, 0, null);
		}
	}

	@Override
	public void update() {
		if (frame != null) {
			frame.advance(0);
			if (badgeSprite != null)
				badgeSprite.advance(0);
		}
	}
}
