/*
 * Wraps a Creature built from an EntityDefinition's first record and draws it with stacked text
 * labels above its head. The constructor builds the body and starts its animation at a random
 * command. drawSprite copies the body's position into this sprite, then draws only while
 * GameWorld.enabled is set. update forwards to the body, and initFrame and releaseFrame create and
 * drop the body's frame cursor.
 */
package tx.ui;

import android.graphics.Canvas;

import java.util.Random;

public class ActorSprite extends Sprite {

    private EntityDefinition spriteData;
    private Creature body;//the actor body

    public ActorSprite(EntityDefinition aSpriteData) {
        spriteData = aSpriteData;

        // Requires at least one record. getRecords()[0] must be non-null, because the Creature
        // constructor only creates a frame for a non-null template and the next line dereferences
        // body.frame.
        body = new Creature(spriteData.getRecords()[0]);
        final int maxCount = body.frame.getFrameCount();
        Random random = new Random(System.currentTimeMillis());
        // A random start frame keeps actors out of step. nextInt(maxCount) yields 0 to
        // maxCount - 1, so the animation needs at least 1 command or it throws.
        final int idx = random.nextInt(maxCount);
        body.frame.frameIndex = idx;
    }

    public Creature getBody() {
        return body;
    }

    @Override
    public void drawSprite(Canvas g, int scrollX, int scrollY) {
        // Copies the body's position so that hitTest and getX/getY on this wrapper match where the
        // body is drawn.
        posX = body.posX;
        posY = body.posY;
        if (GameWorld.enabled) {
            final int ox = body.posX - scrollX;
            final int oy = body.posY - scrollY;

            if (body.frame != null) {
                body.frame.draw(g, ox, oy, 0, 0, null);
            }

            if (body.template.getTitle() != null) {
            	// Labels are bottom-aligned and stack upward 20 px apart, starting 5 px above the
            	// sprite's height. For example, with oy=300 and spriteHeight=60, the name goes at
            	// 235, the title at 215 (or 235 if there is no name) and the rank at 195.
            	int y = oy - body.spriteHeight - 5;
                if (spriteData.getName() != null && spriteData.getName().length() > 0) {
                    String titlePlus = '[' + spriteData.getName() + ']';
                    final int bgColor2 = 0xFF000000;

                    TextPainter.drawOutlinedText(g, titlePlus, ox, y, 
                    		HAlign.Center, VAlign.Bottom, bgColor2, 0xFFFFFFFF, 18);
                    
                    y -= 20;
                }

                TextPainter.drawOutlinedText(g, body.template.getTitle(), ox, y,
                		HAlign.Center, VAlign.Bottom, 0xFF000000, 0xFFFFFFFF, 18);
                y -= 20;
                
                // Depths 1 to 10 map to rankLabels[0..9]; any other depth draws no rank line.
                if (spriteData.getDepth() > 0 && spriteData.getDepth() < 11) {
                    TextPainter.drawOutlinedText(
                            g, ArenaRankDialog.rankLabels[spriteData.getDepth() - 1],
                            ox, y, HAlign.Center, VAlign.Bottom, 0xFF032A72, 0xFF03F7FF, 18);
                }
            }
        }
    }

    public EntityDefinition getSpriteData() {
        return spriteData;
    }

    public void initFrame() {
        /**
         * Create a static frame.
         */
        if (body.frame == null) {
            // Uses the same record and animation id as the constructor, so a released frame can be
            // rebuilt after releaseFrame.
            body.frame = new FrameCursor(spriteData.getRecords()[0].getPower());
            // A still body starts on frame 0 and a moving one on frame 1, matching the frames that
            // setMoveDir picks.
            if (body.moveFlags == 0) {
                body.frame.reset(0, 0, null);
            } else {
                body.frame.reset(1, 0, null);
            }
            // Keeps the cursor's 0x2 flag in step with the body's facing.
            body.frame.setLooping(body.facing != 0);
        }
    }

    public void releaseFrame() {
        // Drops this cursor's hold on the shared sprite sheet; the sheet frees its bitmaps when
        // its use count reaches zero.
        body.frame.release();
        body.frame = null;
    }

    @Override
    public void update() {
        // The body can only be null here if it was never built.
        if ( body != null )
            body.update();
    }
}
