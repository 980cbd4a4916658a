package tx.ui;

import android.graphics.Canvas;

/**
 * Cursor over the frames of a cached animation.
 */
public class FrameCursor {
	public int id; // animation id in cache system
	
	public int frameIndex, frameTimer, flags;
	public int startFrame;
	public int frameId;
	
	private SpriteSheet frameSet;
	
	public int[] pixels;
	
	public FrameCursor(int aId) {
		try {
			// On failure the exception is printed, frameSet stays null and id stays 0; release
			// then does nothing.
			frameSet = ImageCache.getAnimation(aId);
			frameSet.inUseCount++;
			id = aId;
		} catch (Exception t) {
			t.printStackTrace();
		}
	}

	
	public void release() {
		if (frameSet != null) {
			frameSet.inUseCount--;
			if ( frameSet.inUseCount <= 0 ) {
				frameSet.releaseBitmaps();
			}
			// Dropping the reference makes a second release a no-op, so the count is never
			// decremented twice.
			frameSet = null;
		}
	}

	/**
	 * Restarts the cursor at the given frame.
	 * @param aFrame frame to start from
	 * @param aFlag flag bits to set
	 * @param map mapping data passed to the sprite sheet
	 */
	public void reset(int aFrame, int aFlag, byte[] map) {
		// An out-of-range start frame falls back to 0.
		if (aFrame >= frameSet.getCellCount(0) ) {
			aFrame = 0;
		}
		
		// Bit 0x80 plays backward, 0x40 holds on the last command, 0x20 marks the end. These bits
		// are cleared before aFlag is merged, while the low bits 0x03 are kept and passed on as
		// orientation.
		flags &= ~(0x80 | 0x40 | 0x20);
		flags |= aFlag;
		
		startFrame = aFrame;
		frameId = frameSet.resolveMappedIndex(0, aFrame, map);
		
		// -1 means the map has no entry for this frame.
		if (frameId == -1) {
			frameIndex = -1;
		} else {
			if ((flags & 0x80) == 0) { // forward
				frameIndex = 0;
			} else { // backward
				frameIndex = frameSet.getCommandCount(frameId) - 1;
			}
			frameTimer = 0;
			fillBuffer(0);
		}
	}
	/**
	 * @aim: draw the active frame
	 */
	public void draw(Canvas g, int x, int y, int width, int height, byte[] map) {
		frameSet.drawCommand(g, frameId, frameIndex, x, y, flags & 0x03, width, height, map);
	}
	/**
	 * @aim: set or clear flag bit 0x2 and refresh the bounds.
	 * @return Boolean <b>true</b> if changed.
	 */
	public boolean setLooping(boolean val) {
		boolean modified = false;
		final boolean looping = (flags & 0x2) != 0;
		
		if (looping != val) {
			if (val) {
				flags |= 0x2;
			} else {
				flags &= ~0x2;
			}
			fillBuffer(0);
			modified = true;
		}
	
		return modified;
	}
	
	/**
	 * @aim: recompute the bounds of the active frame into the buffer
	 */
	public int[] fillBuffer(int usePool) {
		if (pixels == null) {
			pixels = new int[4];
		}
		if (frameSet != null) {
			// Which bounds are computed depends first on the sign of frameTimer, then on frameId,
			// then on frameIndex.
			if ( frameTimer >= 0 ) {
				frameSet.computeCommandBounds(pixels, frameId, frameIndex, usePool, flags & 0x3, 0, 0);
			} else if ( frameId >= 0 ) {
				frameSet.getFrameBounds(pixels, frameId, frameIndex);
			} else if ( frameIndex >= 0 ) {
				frameSet.computeBounds(pixels, frameIndex, usePool, flags & 0x3, 0, 0);
			}
		}
		return pixels;
	}
	
	public int getFrameCount() {
		return frameSet.getCommandCount(frameId);
	}

	/**
	 * @aim: advance to the next frame, forced when aFlag is not 0,
	 *  otherwise once the frame's time has run out.
	 */
	public void advance(int aFlag) {
		int commandCount;
		if (frameTimer >= 0) {
			// The post-increment compares the old timer with the command's type. With a type of 3,
			// the frame moves on at the fourth call after the previous advance. A nonzero aFlag
			// forces the move.
			if (aFlag != 0 || frameTimer++ > frameSet.getCommandType(frameId, frameIndex)) {
				commandCount = frameSet.getCommandCount(frameId);
				// Forward playback raises frameIndex, backward playback lowers it.
				if ((flags & 0x80) == 0) { // forward
					frameIndex++;
					if (frameIndex == commandCount - 1) {
							flags |= 0x20;// played till the end
					} else if (frameIndex >= commandCount) {
						// Past the last command, 0x40 holds on it; otherwise playback wraps to 0.
						if ((flags & 0x40) != 0) {
							frameIndex--;
						} else {
							frameIndex = 0;
						}
					}
				} else { // backward
					frameIndex--;
					if (frameIndex == 0) {
							flags |= 0x20;// played till the end
					} else if (frameIndex < 0) {
						// Before the first command, 0x40 holds on it; otherwise playback wraps to the last.
						if ((flags & 0x40) != 0) {
							frameIndex++;
						} else {
							frameIndex = commandCount - 1;
						}
					}
				}
				frameTimer = 1;
				fillBuffer(0);
			}
		}
	}
	/**
	 * @return true once the last frame has been reached.
	 */
	public boolean isAtEnd() {
		return ( (flags & 0x20) != 0);
	}
	
}
