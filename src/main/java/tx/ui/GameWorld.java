/*
 * Keeps one lazily created world screen that acts only while the static state is 0: it draws the
 * scene, the sprites and a transition animation, turns touches into movement of the viewed
 * creature, and watches for that creature stepping onto a hit cell. Entering a cell builds a
 * request with the current map size and that cell's code, then routes it through the PacketHandler
 * held here, which sends it to the session. PositionReporter, PositionSyncListener and
 * PacketHandler read this object's view, pending target and current map. Floating texts queue
 * above the view and are released one at a time as they rise.
 */
package tx.ui;

import android.graphics.Canvas;

import com.game.app.GameEngine;

import java.util.ArrayList;

public final class GameWorld extends LayoutItem implements Action {
	/**
	 * Static, so setState on the instance changes it for all code; reset, draw and run do their
	 * work only when it is 0.
	 */
	public static byte state;
	public static boolean enabled = true;
	public static StyleRecord currentMap;

	public static Timer2 sceneCache;
	public Creature view;
	public int pendingTarget;
	public int pendingIndex;
	public LabelRecord2 pendingMove;
	private FrameCursor transitionSprite;
	private byte transitionFrame;
	private static GameWorld instance;
	/**
	 * FloatingText entries, oldest first; the draw pass releases each one only after the one
	 * before it has risen far enough.
	 */
	public ArrayList floatingTexts = new ArrayList();
	private short selectedId = 0;
	int scrollOffset = 0;
	/**
	 * Objects that stay on the low layer when a hit cell is entered; everything else on that layer
	 * is dropped.
	 */
	public ArrayList pendingObjects = new ArrayList();
	public Action positionSync = new PositionSyncListener(this);
	public Action packetHandler = new PacketHandler(this);

	private GameWorld() {
	}

	void dispatchItems(EntityDefinition[] items) {
		SpriteManager.INSTANCE.applyUpdates(items);
	}

	public static GameWorld getInstance() {
		if (instance == null)
			instance = new GameWorld();
		return instance;
	}

	@Override
	public void reset() {
		super.reset();
		// Hit flags act as a latch: once a cell fires, the flag is set to 1 so that standing on
		// the cell does not send again. The flag returns to 0 only after the view leaves every
		// cell, that is, when hitTest returns -1.
		if (state == 0) {
			SpriteManager.INSTANCE.updateSprites();
			if (view != null) {
				GameScene.INSTANCE.onTouch(view.getX(), view.getY(), view.getFacing());
				if (!EffectBar.isShown()) {
					if (view.getHitFlags() == 0) {
						byte grid = GameScene.INSTANCE.getRenderer().hitTest(view.getX(),
								view.getY());
						if (grid > -1) {
							Stage.getInstance().getMidLayer().clear();
							Stage.getInstance().getLowLayer().keepOnly(
									getInstance().pendingObjects);
							MapListDialog.INSTANCE.attach();
							EffectBar.addEffect((short) 12291, (short) 12292);
							Packet request = Packet.createWithOpcode((short) 12291);
							GroupRecord3 data = new GroupRecord3();
							data.setRank(currentMap.getSize());
							// grid indexes the current map's code array, so the renderer's cells
							// must line up with that array.
							data.setLevel(currentMap.getCodes()[grid]);
							data.addFlags(5);
							request.writeBody(data);
							ReceivedPacket response = new ReceivedPacket(request);
							getInstance().packetHandler.run(response);
							view.setHitFlags((byte) 1);
						}
					} else if (GameScene.INSTANCE.getRenderer().hitTest(view.getX(),
							view.getY()) == -1) {
						view.setHitFlags((byte) 0);
					}
				}
			}
		}
	}

	public void setState(byte state) {
		this.state = state;
	}

	public void setScrollOffset(int i) {
		scrollOffset = i;
	}

	/**
	 * x and y are stored as the widget's width and height.
	 */
	public void setPosition(int x, int y) {
		width = x;
		height = y;
	}

	private class FloatingText {
		String text;
		int y;
		boolean shown;

		FloatingText(String msg, int dy) {
			text = msg;
			// A text starts half a sprite height above the given y, which is the view's posY.
			y = dy - view.spriteHeight / 2;
		}
	}

	public void drawFloatingTexts(Canvas canvas, int x) {
		// Removes texts that have reached the limit, which is 60 px above the top of the sprite
		// (posY - spriteHeight - 60). Example: posY 400 and spriteHeight 80 give a limit of 260.
		for (int i = floatingTexts.size() - 1; i >= 0; i--) {
			FloatingText msg = (FloatingText) floatingTexts.get(i);
			if (msg.y <= view.posY - view.spriteHeight - 60) {
				msg.y -= 5;
				floatingTexts.remove(i);
			}
		}
		int n = floatingTexts.size();
		// A shown text rises 3 px per draw until it reaches the limit. The next text is shown once
		// the gap exceeds 25 px. The first text is marked shown in one call and drawn from the
		// next call on.
		for (int i = 0; i < n; i++) {
			FloatingText msg = (FloatingText) floatingTexts.get(i);
			if (msg.shown) {
				if (msg.y > view.posY - view.spriteHeight - 60)
					msg.y -= 3;
				if (i < n - 1) {
					FloatingText msg2 = (FloatingText) floatingTexts.get(i + 1);
					if (!msg2.shown && msg2.y - msg.y > 25)
						msg2.shown = true;
				}
				TextPainter.drawOutlinedText(canvas, msg.text, x, msg.y, HAlign.Center,
						VAlign.Top, 0xff000000, 0xffff4e00, 20);
			} else {
				if (i == 0)
					msg.shown = true;
			}
		}
	}

	@Override
	public void draw(Canvas canvas, Widget widget) {
		if (state == 0) {
			GameScene.INSTANCE.draw(canvas);
			SpriteManager.INSTANCE.draw(canvas);
			if (transitionSprite != null) {
				transitionSprite.draw(canvas, GameEngine.getInstance().getScreenWidth() - 150,
						GameEngine.getInstance().getScreenHeight() / 2, 0, 0, null);
				transitionSprite.advance(0);
				// Counts the draws that land on the final frame; after 15 of them,
				// showTransition(false) releases the sprite.
				if (transitionFrame < 15) {
					if (transitionSprite.frameIndex == transitionSprite.getFrameCount() - 1) {
						transitionFrame++;
					}
				} else {
					showTransition(false);
				}
			}
		}
	}

	public void addFloatingText(String msg) {
		if (BattleHud.instance.isShowing() && BattleHud.instance.isVisible()) {
			floatingTexts.add(new FloatingText(msg, getInstance().getCameraY()));
		}
	}

	@Override
	public void run(Event event) {
		LayoutPacket me = (LayoutPacket) event;
		int x = me.posX;
		int y = me.posY;
		if (state == 0) {
			// In mode 3, touches scroll the boss view instead of moving the creature.
			if (GameScene.INSTANCE.getLevel().getMode() == 3) {
				if (BossView.instance.isShowing()) {
					BossView.instance.setScrollPosition(x, y);
				}
			} else {
				if (MissionPanel.INSTANCE.isShowing()) {
					MissionPanel.INSTANCE.updateTitle();
				}
				// Touches above y 254 are pulled down to 270, so the view is never sent into that
				// top band.
				if (y < 254)
					y = 270;
				SpriteManager.INSTANCE.handleTouch(me);
				view.moveToward(x, y);
			}
		}
		event.markDone();
	}

	public void loadMap(StyleRecord data) {
		floatingTexts.clear();
		currentMap = data;
		GameScene.INSTANCE.setLevel(data);
	}

	public void setSelectedId(short id) {
		selectedId = id;
	}

	public void showTransition(boolean flag) {
		if (!flag) {
			if (transitionSprite != null) {
				transitionSprite.release();
				transitionSprite = null;
			}
			transitionFrame = 0;
		} else {
			// The sprite is created only when absent, so a repeated call keeps the running
			// animation. In both branches the count goes back to zero.
			if (transitionSprite == null) {
				transitionSprite = new FrameCursor(312);
				transitionSprite.reset(0, 0, null);
			}
			transitionFrame = 0;
		}
	}

	public ActorSprite findUnit(int id) {
		return SpriteManager.INSTANCE.findSpriteById(id);
	}

	public MapUnit findBuilding(short tileId) {
		return SpriteManager.INSTANCE.findTileSprite(tileId);
	}

	public void setInputEnabled(boolean flag) {
		SpriteManager.INSTANCE.setPaused(flag);
	}

	public boolean isValidCell(int x, int y) {
		return GameScene.INSTANCE.getRenderer().contains(x, y);
	}

	public int getCameraY() {
		return view.posY;
	}

	public Profile getDataById(short tileId) {
		return SpriteManager.INSTANCE.findTile(tileId);
	}

	public byte getState() {
		return state;
	}

	public MapWidget getMap() {
		return GameScene.INSTANCE.getRenderer();
	}

	public Creature getWorld() {
		return view;
	}

	public void reset3() {
		SpriteManager.INSTANCE.reload();
	}

	public void sendPosition() {
		Camera.INSTANCE.centerOn(view.getX(), view.getY());
	}

	public short getSelectedId() {
		return selectedId;
	}

	public Action createMoveListener() {
		return new PositionReporter(this);
	}

	/**
	 * Applies only when the move's width equals the current map size. A positive height walks to
	 * renderer position 0 and records that height in MapListDialog. Otherwise a positive order
	 * walks to the building with that tile id and selects its code. Camera offsets are subtracted
	 * to match the coordinates that run passes to moveToward. The move is cleared even when the
	 * map does not match.
	 */
	public void processPendingMove() {
		if (pendingMove != null) {
			short mapId = pendingMove.getWidth();
			if (currentMap.getSize() == mapId) {
				if (pendingMove.getHeight() > 0) {
					short[] cell = GameScene.INSTANCE.getRenderer().getPosition(0);
					view.moveToward(cell[0] - Camera.INSTANCE.getOffsetX(), cell[1]
							- Camera.INSTANCE.getOffsetY());
					MapListDialog.INSTANCE.setPendingId(pendingMove.getHeight());
				} else if (pendingMove.getOrder() > 0) {
					MapUnit building = findBuilding(pendingMove.getOrder());
					int dx = building.posX - Camera.INSTANCE.getOffsetX();
					int dy = building.posY - Camera.INSTANCE.getOffsetY();
					selectedId = building.getData().getCode();
					view.moveToward(dx, dy);
				}
			}
			pendingMove = null;
		}
	}

	public void setPaused() {
		GameScene.INSTANCE.stop(false);
	}
}
