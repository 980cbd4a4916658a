/*
 * Holds the current level, its loaded MapWidget and whether that map is ready to draw. setLevel
 * swaps in a new level: it releases the old renderer, loads a new one and sets the camera scale.
 * draw paints the map and its items while active, and a full-screen fill otherwise. Touches move
 * the camera only while active and while the global mode is 0, and stop can fall back to the
 * previous level.
 */
package tx.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.game.app.GameEngine;

public class GameScene {
	private MapWidget renderer;
	/**
	 * Declared before INSTANCE, so it already exists when the constructor configures it.
	 */
	private static Paint fillPaint = new Paint(1);
	private StyleRecord level;
	private StyleRecord previousLevel;
	private boolean active;
	public static GameScene INSTANCE = new GameScene();
	public static byte mode = 0;
	short levelId;
	byte levelIndex;

	private GameScene() {
		Camera.INSTANCE.setSize(GameEngine.getInstance().getScreenWidth(),
				GameEngine.getInstance().getScreenHeight());
		fillPaint.setColor(-16777216);
		fillPaint.setStyle(Paint.Style.FILL);
	}

	public void onTouch(int x, int y, byte action) {
		if (this.active && mode == 0) {
			Camera.INSTANCE.moveTo(x, y);
		}

	}

	public void draw(Canvas canvas) {
		if (this.active) {
			this.renderer.draw(canvas);
			this.renderer.drawItems(canvas);
		} else {
			canvas.drawRect(0.0F, 0.0F, GameEngine.getInstance()
					.getScreenWidth(), GameEngine.getInstance()
					.getScreenHeight(), fillPaint);
		}

	}

	public void setLevel(StyleRecord newLevel) {
		this.previousLevel = this.level;
		this.level = newLevel;

		try {
			if (this.renderer != null) {
				this.renderer.release();
			}

			// Any failure here is only printed. Then active is cleared while level
			// already points to the new one.
			this.renderer = MapWidget.load(newLevel.getCount());
			Camera.INSTANCE.setMap(this.renderer);
			ItemData2[] shapes = newLevel.getShapes();
			this.levelIndex = 0;
			if (shapes != null) {
				// The scale id is the first shape's speed plus 100, e.g. 250 gives 350; with no
				// shapes the map width is used instead.
				this.levelId = (short) (shapes[0].getSpeed() + 100);
			} else {
				this.levelId = (short) this.renderer.getWidth();
			}

			Camera.INSTANCE.setScale(this.levelId);
			if (newLevel.getCodes() != null && newLevel.getCodes().length > 0) {
				this.renderer.setCount((byte) newLevel.getCodes().length);
			}

			this.active = true;
		} catch (Exception e) {
			this.active = false;
			e.printStackTrace();
		}

	}

	/**
	 * setLevel stores the current level as previous, so two calls with true swap back and forth
	 * between the same two levels.
	 */
	public void stop(boolean restorePrevious) {
		this.active = false;
		if (restorePrevious && this.previousLevel != null) {
			this.setLevel(this.previousLevel);
		}

	}

	public boolean canPlay() {
		return mode == 0 && this.level != null && this.level.getMode() == 0;
	}

	public int getScreenWidth() {
		return Camera.INSTANCE.getOffsetX();
	}

	public int getScreenHeight() {
		return Camera.INSTANCE.getOffsetY();
	}

	public StyleRecord getLevel() {
		return this.level;
	}

	public MapWidget getRenderer() {
		return this.renderer;
	}
}
