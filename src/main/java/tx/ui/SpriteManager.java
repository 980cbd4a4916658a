/*
 * Keeps every drawable sprite of the scene in one copy-on-write list and handles lookup, drawing,
 * touches and server updates over it. reload rebuilds the list from GameScene's current level, so
 * a level and renderer must already be set. draw re-sorts by y on each frame and then draws with
 * the camera offsets. applyUpdates removes, moves or adds actor sprites, while nextLevel and
 * activateExit change GameScene and creature state. For-each loops see a snapshot, so removals
 * during a loop do not disturb them.
 */
package tx.ui;

import android.graphics.Canvas;

import java.util.concurrent.CopyOnWriteArrayList;

public class SpriteManager {
	public static SpriteManager INSTANCE = new SpriteManager();
	/**
	 * Counts the actors added by reload, which stops at 30.
	 */
	private byte count;
	private CopyOnWriteArrayList sprites = new CopyOnWriteArrayList();

	private SpriteManager() {
	}

	/**
	 * Matches on the sprite data's sequence and removes the first match only.
	 */
	private void removeSprite(int id) {
		for (Sprite sprite : (CopyOnWriteArrayList<Sprite>) this.sprites) {
			if (sprite instanceof ActorSprite
					&& ((ActorSprite) sprite).getSpriteData().getSequence() == id) {
				this.sprites.remove(sprite);
				break;
			}
		}

	}

	// bubble sort by y so that lower sprites are drawn on top
	private void sortSprites() {
		// Each set on the copy-on-write list copies its array, and any exception ends the sort
		// silently with a partial order.
		try {
			if (this.sprites != null && this.sprites.size() > 1) {
				for (int i = 0; i < this.sprites.size(); ++i) {
					for (int j = 0; j < this.sprites.size() - i - 1; ++j) {
						Sprite first = (Sprite) this.sprites.get(j);
						Sprite second = (Sprite) this.sprites.get(j + 1);
						if (first != null && second != null) {
							if (first.getY() > second.getY()) {
								this.sprites.set(j, second);
								this.sprites.set(j + 1, first);
							}
						} else {
							--j;
						}
					}
				}
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Compares the body template's price with id and returns the first matching actor, or null.
	 */
	public ActorSprite findSpriteById(int id) {
		int size = this.sprites.size();
		for (int i = 0; i < size; ++i) {
			Sprite sprite = (Sprite) this.sprites.get(i);
			if (sprite instanceof ActorSprite) {
				ActorSprite actor = (ActorSprite) sprite;
				if (actor.getBody().getTemplate().getPrice() == id) {
					return actor;
				}
			}
		}

		return null;
	}

	public MapUnit findTileSprite(short code) {
		int size = this.sprites.size();
		for (int i = 0; i < size; ++i) {
			Sprite sprite = (Sprite) this.sprites.get(i);
			if (sprite instanceof MapUnit) {
				MapUnit unit = (MapUnit) sprite;
				if (unit.getData() != null && unit.getData().getCode() == code) {
					return unit;
				}
			}
		}

		return null;
	}

	public void reload() {
		int i = 0;
		for (Sprite sprite : (CopyOnWriteArrayList<Sprite>) this.sprites) {
			sprite.release();
		}

		this.sprites.clear();
		this.count = 0;
		StyleRecord level = GameScene.INSTANCE.getLevel();
		// The player comes from the first player record. When hitTest places its position on the
		// map, its x is moved to 100 left of the renderer's first position.
		ItemData2 player = PlayerState.INSTANCE.getPlayerData().getRecords()[0];
		if (GameScene.INSTANCE.getRenderer().hitTest(player.getSpeed(),
				player.getDamage()) > -1) {
			player.setSpeed((short) (GameScene.INSTANCE.getRenderer().getPosition(
					0)[0] - 100));
		}

		Creature hero = new Creature(player);
		// The hero is added first and becomes the world's view.
		GameWorld.getInstance().view = hero;
		ItemData2[] shapes = level.getShapes();
		Profile[] colors = level.getColors();
		EntityDefinition[] texts = level.getTexts();
		this.sprites.add(hero);
		if (shapes != null) {
			for (int j = 0; j < shapes.length; ++j) {
				Creature creature = new Creature(shapes[j]);
				creature.setFacing((byte) 1);
				this.sprites.add(creature);
			}
		}

		if (colors != null) {
			for (int j = 0; j < colors.length; ++j) {
				MapUnit unit = new MapUnit(colors[j]);
				this.sprites.add(unit);
			}
		}

		if (texts != null) {
			for (; i < texts.length; ++i) {
				ActorSprite actor = new ActorSprite(texts[i]);
				this.sprites.add(actor);
				++this.count;
				// Caps actors at 30; count is reset to zero above, so each reload starts over.
				if (this.count == 30) {
					break;
				}
			}
		}

		this.sortSprites();
	}

	public void draw(Canvas canvas) {
		int offsetX = Camera.INSTANCE.getOffsetX();
		int offsetY = Camera.INSTANCE.getOffsetY();
		this.sortSprites();
		for (Sprite sprite : (CopyOnWriteArrayList<Sprite>) this.sprites) {
			if (sprite != null) {
				sprite.drawSprite(canvas, offsetX, offsetY);
			}
		}

	}

	/**
	 * True calls initFrame on each actor sprite, and false calls releaseFrame.
	 */
	public void setPaused(boolean paused) {
		if (paused) {
			for (Sprite sprite : (CopyOnWriteArrayList<Sprite>) this.sprites) {
				if (sprite instanceof ActorSprite) {
					((ActorSprite) sprite).initFrame();
				}
			}
			return;
		}

		for (Sprite sprite : (CopyOnWriteArrayList<Sprite>) this.sprites) {
			if (sprite instanceof ActorSprite) {
				((ActorSprite) sprite).releaseFrame();
			}
		}

	}

	/**
	 * Null entries and codes other than -1, 0 and 1 are skipped. Code 0 moves an existing actor to
	 * the first record's position, converted by subtracting the camera offsets, e.g. x 500 with
	 * offset 200 gives 300.
	 */
	public void applyUpdates(EntityDefinition[] updates) {
		for (int i = 0; i < updates.length; ++i) {
			if (updates[i] != null) {
				switch (updates[i].getCode()) {
					case -1:
						this.removeSprite(updates[i].getSequence());
						break;
					case 0: {
						ActorSprite actor = this.findSpriteById(updates[i]
								.getSequence());
						if (actor != null) {
							actor.getBody().moveToward(
									updates[i].getRecords()[0].getSpeed()
											- Camera.INSTANCE.getOffsetX(),
									updates[i].getRecords()[0].getDamage()
											- Camera.INSTANCE.getOffsetY());
						}
						break;
					}
					case 1: {
						ActorSprite actor = new ActorSprite(updates[i]);
						// Adds only when no actor has that id and fewer than 20 actors exist, so
						// after a reload of 20 or more actors nothing is added.
						if (this.findSpriteById(updates[i].getSequence()) == null) {
							int actorCount = 0;
							for (Sprite sprite : (CopyOnWriteArrayList<Sprite>) this.sprites) {
								if (sprite instanceof ActorSprite) {
									++actorCount;
								}
							}

							if (actorCount < 20) {
								this.sprites.add(actor);
							}
						}
						break;
					}
					default:
						break;
				}
			}
		}

	}

	/**
	 * Returns on the first hit in list order, which follows the last y sort. Map units set the
	 * selected id from their data code. Actor sprites are tested only while GameWorld.enabled, and
	 * they set the scroll offset from their sequence.
	 */
	public boolean handleTouch(LayoutPacket packet) {
		int touchX = packet.posX;
		int touchY = packet.posY;
		int offsetX = Camera.INSTANCE.getOffsetX();
		int offsetY = Camera.INSTANCE.getOffsetY();
		int size = this.sprites.size();

		for (int i = 0; i < size; ++i) {
			Sprite sprite = (Sprite) this.sprites.get(i);
			if (sprite instanceof MapUnit) {
				MapUnit unit = (MapUnit) sprite;
				if (unit.getData() != null && unit.hitTest(touchX, touchY, offsetX, offsetY)) {
					int screenX = unit.getX() - offsetX;
					int screenY = unit.getY() - offsetY;
					GameWorld.getInstance().setSelectedId(
							unit.getData().getCode());
					return true;
				}
			} else if (sprite instanceof ActorSprite && GameWorld.enabled) {
				ActorSprite actor = (ActorSprite) sprite;
				if (actor.getBody().hitTest(touchX, touchY, offsetX, offsetY)) {
					int screenX = actor.getX() - offsetX;
					int screenY = actor.getY() - offsetY;
					GameWorld.getInstance().setScrollOffset(
							actor.getSpriteData().getSequence());
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * The same search as findTileSprite, but it returns the unit's data.
	 */
	public Profile findTile(short code) {
		int size = this.sprites.size();
		for (int i = 0; i < size; ++i) {
			Sprite sprite = (Sprite) this.sprites.get(i);
			if (sprite instanceof MapUnit) {
				MapUnit unit = (MapUnit) sprite;
				if (unit.getData() != null && unit.getData().getCode() == code) {
					return unit.getData();
				}
			}
		}

		return null;
	}

	public void updateSprites() {
		for (Sprite sprite : (CopyOnWriteArrayList<Sprite>) this.sprites) {
			if (sprite != null) {
				sprite.update();
			}
		}

	}

	public boolean hasSpriteKind(int frameId) {
		for (Sprite sprite : (CopyOnWriteArrayList<Sprite>) this.sprites) {
			if (sprite.getFrameId() == frameId) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Steps GameScene to the next shape and recomputes the scale id the same way setLevel does. At
	 * the last shape it only shows the transition with false, e.g. three shapes stop at index 2.
	 */
	public void nextLevel() {
		ItemData2[] shapes = GameScene.INSTANCE.getLevel().getShapes();
		if (shapes != null) {
			int length = shapes.length;
			if (GameScene.INSTANCE.levelIndex < length - 1) {
				++GameScene.INSTANCE.levelIndex;
				GameScene.INSTANCE.levelId = (short) (shapes[GameScene.INSTANCE.levelIndex]
						.getSpeed() + 100);
				GameWorld.getInstance().showTransition(true);
				Camera.INSTANCE.setScale(GameScene.INSTANCE.levelId);
			} else {
				GameWorld.getInstance().showTransition(false);
			}
		}

	}

	/**
	 * Only the first creature whose template kind is 4 gets state 1.
	 */
	public void activateExit() {
		for (Sprite sprite : (CopyOnWriteArrayList<Sprite>) this.sprites) {
			if (!(sprite instanceof Creature)) {
				continue;
			}
			Creature creature = (Creature) sprite;
			if (creature.getTemplate().getKind() == 4) {
				creature.setState((byte) 1);
				break;
			}
		}

	}
}
