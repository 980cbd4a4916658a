/*
 * Shows a singleton overlay with one map-name image per player slot and a player sprite that walks
 * across it. show() installs the backdrop, places the sprite at the current map's slot and creates
 * or refreshes a MapWalker, which is both foreground and tap handler; moveTo() and detaching cast
 * the foreground to MapWalker, so show() must come first. A tap on a slot image sets a target and
 * direction flags, each reset steps the sprite, and within 15 pixels of the target the chosen id
 * is sent and the overlay detaches.
 */
package tx.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.game.app.GameEngine;
import com.game.app.R;

public class MiniMap extends Attachable {
    /**
     * Built when the class loads, so BattleHud.instance must already exist then, since the
     * constructor reads its size.
     */
    public static MiniMap instance = new MiniMap();

    private FrameCursor playerSprite;
    private int selectedId;
    /**
     * -100 on both axes marks that no target is set.
     */
    private int targetX = -100, targetY = -100;
    private int mapX;
    private int mapY;

    private Action mapClickListener = new MiniMapCloseListener(this);
    private Action dismissListener = new MiniMapDismissListener(this);

    private int findMapIndex(int id) {
        ShortTable[] elements = PlayerState.INSTANCE.getPlayerData().getSlots();
        for (int i = 0; i < elements.length; ++i) {
            if (elements[i].getKind() == id) return i;
        }
        return -1;
    }

    private MiniMap() {
        setKeepAttached(true);
        setSize(BattleHud.instance.getWidth2(), BattleHud.instance.getHeight2());
        // mapView is already set here although declared at the end, because field initialisers run
        // before the constructor body; this 56 by 56 corner view detaches the overlay on a tap.
        mapView.setSize(56, 56);
        mapView.setHorizontalAlign(HAlign.Right);
        mapView.setVerticalAlign(VAlign.Top);
        mapView.setScrollAction(mapClickListener);
        addChild(mapView);
        bindAction(ReceivedPacket.encodeReceived((short) 0x3000), dismissListener);
    }

    public void moveTo(int id) {
        byte flags = 0;
        selectedId = id;
        if (selectedId > 0) {
            int index = findMapIndex(selectedId);
            // An id with no slot shows a notice and leaves the target and walker flags unchanged.
            if (index > -1) {
                ShortTable[] elements = PlayerState.INSTANCE.getPlayerData().getSlots();
                targetX = elements[index].getIndices()[0];
                targetY = elements[index].getIndices()[1];
                MapWalker walker = (MapWalker) getForeground();
                // The walker computes its per-tick step toward these copies of the target.
                walker.lastX = targetX;
                walker.lastY = targetY;
                // Each axis has a 10-pixel dead zone: a sprite at (200, 50) with target (100, 120)
                // gives left 1 plus down 8, so 9, while a target within 10 on both axes gives 0
                // and stops.
                if (mapX > targetX + 10) {
                    flags = (byte) 1;
                    if (mapY > targetY + 10) flags |= (byte) 0x4;
                    else if (mapY < targetY - 10) flags |= (byte) 0x8;
                } else if (mapX < targetX - 10) {
                    flags = (byte) 2;
                    if (mapY > targetY + 10) flags |= (byte) 0x4;
                    else if (mapY < targetY - 10) flags |= (byte) 0x8;
                } else if (mapY > targetY + 10) {
                    flags = (byte) 0x4;
                } else if (mapY < targetY - 10) {
                    flags = (byte) 0x8;
                }
                walker.setMoveFlags(flags);
            } else {
                NpcDialog2.showText(GameEngine.getInstance().getString2(R.string.wxol_map_unopened));
            }
        } else {
            // An id of zero or less clears the target and stops the walker.
            targetX = -100;
            targetY = -100;
            final MapWalker walker = (MapWalker) getForeground();
            walker.setMoveFlags((byte) 0);
        }
    }

    @Override
    public void onAttached() {
        // The sprite is built lazily on attach if it is unset.
        if (playerSprite == null) createSprite();
        super.onAttached();
    }

    @Override
    public void onDetached() {
        super.onDetached();
        playerSprite = null;
        targetX = -100;
        targetY = -100;
        MapWalker walker2 = (MapWalker) getForeground();
        walker2.setMoveFlags((byte) 0);
        // UI image 85 is released only when the backdrop held it; show() loads it again.
        if (getBackdrop() != null) {
            setBackdrop((LayoutItem) null);
            ImageCache.freeUiImage(85);
        }
    }

    /** Puts the overlay prepared by show() on screen. */
    public void refresh() {
        attach();
    }

    public void show() {
        if (getBackdrop() == null) {
            final BitmapBackground tile = new BitmapBackground(ImageCache.getUiImage(85));
            tile.setTileMode((byte) 0);
            setBackdrop(tile);
        }
        final ShortTable[] elements = PlayerState.INSTANCE.getPlayerData().getSlots();
        // If the current map has no slot, mapX and mapY keep their last values and selectedIndex
        // becomes -1, so no image is drawn as selected.
        int index = findMapIndex(GameWorld.currentMap.getSize());
        if (index > -1) {
            mapX = elements[index].getIndices()[0];
            mapY = elements[index].getIndices()[1];
        }
        // The first call creates the walker and registers it as the tap action as well as the
        // foreground; later calls reload its images for the present slots.
        if (getForeground() == null) {
            final MapWalker walker = new MapWalker();
            setScrollAction(walker);
            setForeground(walker);
            walker.selectedIndex = (byte) index;
        } else {
            final MapWalker walker2 = (MapWalker) getForeground();
            walker2.loadImages();
            walker2.selectedIndex = (byte) index;
        }
    }

    public void createSprite() {
        final EntityDefinition definition = PlayerState.INSTANCE.getPlayerData();
        // The animation comes from the first record of the player data; frame 0 is the frame used
        // while not moving.
        playerSprite = new FrameCursor(definition.getRecords()[0].getPower());
        playerSprite.reset(0, 0, null);
        playerSprite.setLooping(true);
    }

    private class MapWalker extends LayoutItem implements Action {
        private int lastX;
        private int lastY;
        // bit flags: 1 left, 2 right, 4 up, 8 down
        private byte moveFlags;
        private byte direction;
        private int stepX;
        private int stepY;
        private Bitmap[] normalImages;
        private Bitmap[] selectedImages;
        private short[][] hitAreas;
        private byte selectedIndex;
        private Paint paint = new Paint();

        public MapWalker() {
            loadImages();
        }

        /**
         * The axis with more whole 8-pixel units toward lastX/lastY moves 8 per tick and the other
         * a truncated share: dx 80, dy 20 give 8 and 2, while dx 100, dy 5 give stepY 0, which
         * makes step() drop the vertical bit.
         */
        private void computeStep() {
            final int dx = Math.abs(mapX - lastX);
            final int dy = Math.abs(mapY - lastY);
            if (dx / 8 < dy / 8) {
                stepY = 8;
                stepX = (byte) (stepY * dx / dy);
                if (dx > 7 && stepX < 1) {
                    stepX = 1;
                }
            } else {
                stepX = 8;
                stepY = (byte) (stepX * dy / dx);
                if (dy > 7 && stepY < 1) {
                    stepY = 1;
                }
            }
        }

        @Override
        public void reset() {
            // Each reset advances the sprite animation and, while any direction bit is set, takes
            // one step.
            if (playerSprite != null) {
                playerSprite.advance(0);
            }
            if (moveFlags > 0) {
                step();
            }
        }

        public void setMoveFlags(byte flags) {
            // Because moveFlags is zeroed first, it ends up equal to the passed flags; the
            // branches only choose the sprite frame and direction from the first set bit, in the
            // order left, right, up, down.
            moveFlags = 0;
            if (playerSprite == null) {
                MiniMap.this.createSprite();
            }
            if ((flags & 0x1) != 0) {
                if ((moveFlags & 0x2) != 0) moveFlags -= 2;
                direction = (byte) 0;
                playerSprite.setLooping(direction == 0);
                if (playerSprite.startFrame != 1) playerSprite.reset(1, 0, null);
            } else if ((flags & 0x2) != 0) {
                if ((moveFlags & 0x1) != 0) --moveFlags;
                direction = (byte) 1;
                playerSprite.setLooping(direction == 0);
                if (playerSprite.startFrame != 1) playerSprite.reset(1, 0, null);
            } else if ((flags & 0x4) != 0) {
                if ((moveFlags & 0x8) != 0) moveFlags -= 8;
                if (playerSprite.startFrame != 1) playerSprite.reset(1, 0, null);
            } else if ((flags & 0x8) != 0) {
                if ((moveFlags & 0x4) != 0) moveFlags -= 4;
                if (playerSprite.startFrame != 1) playerSprite.reset(1, 0, null);
            } else if (flags == 0) {
                moveFlags = 0;
                playerSprite.reset(0, 0, null);
                lastX = -100;
                lastY = -100;
            }
            moveFlags |= flags;
        }

        @Override
        public void draw(Canvas canvas, Widget mapView) {
            for (int i = 0; i < normalImages.length; ++i) {
                if (selectedIndex == i) {
                    canvas.drawBitmap(selectedImages[i], hitAreas[i][0], hitAreas[i][1], paint);
                } else {
                    canvas.drawBitmap(normalImages[i], hitAreas[i][0], hitAreas[i][1], paint);
                }
            }
            if (playerSprite != null) {
                playerSprite.draw(canvas, mapX, mapY, 0, 0, null);
            }
        }

        @Override
        public void run(Event e) {
            final LayoutPacket pe = (LayoutPacket) e;
            int x = pe.posX;
            int y = pe.posY;
            for (int i = 0; i < normalImages.length; ++i) {
                // A tap counts only strictly inside an image's bounds; the first slot hit wins,
                // and the event is marked handled even when none is hit.
                if (x <= hitAreas[i][0]) continue;
                if (x >= hitAreas[i][0] + normalImages[i].getWidth()) continue;
                if (y <= hitAreas[i][1]) continue;
                if (y >= hitAreas[i][1] + normalImages[i].getHeight()) continue;
                short mapId = PlayerState.INSTANCE.getPlayerData().getSlots()[i].getKind();
                selectedIndex = (byte) i;
                MiniMap.this.moveTo(mapId);
                break;
            }
            e.markDone();
        }

        public void loadImages() {
            final ShortTable[] elements = PlayerState.INSTANCE.getPlayerData().getSlots();
            // The three arrays run parallel to the slots: offset 0 names the normal image, offset
            // 1 the selected one, and the indices give the x, y used for drawing, hit testing and
            // as the move target.
            normalImages = new Bitmap[elements.length];
            selectedImages = new Bitmap[elements.length];
            hitAreas = new short[elements.length][];
            for (int i = 0; i < elements.length; ++i) {
                normalImages[i] = ImageCache.getMapName(elements[i].getOffsets()[0]);
                selectedImages[i] = ImageCache.getMapName(elements[i].getOffsets()[1]);
                hitAreas[i] = elements[i].getIndices();
            }
        }

        public void step() {
            computeStep();
            int x = mapX;
            int y = mapY;
            // At most one horizontal and one vertical bit take effect; an axis whose step is zero
            // drops its bit instead of moving.
            if ((moveFlags & 0x1) != 0) {
                if (stepX > 0) {
                    x -= stepX;
                } else --moveFlags;
            } else if ((moveFlags & 0x2) != 0) {
                if (stepX > 0) {
                    x += stepX;
                } else moveFlags -= 2;
            }
            if ((moveFlags & 0x4) != 0) {
                if (stepY > 0) {
                    y -= stepY;
                } else moveFlags -= 4;
            } else if ((moveFlags & 0x8) != 0) {
                if (stepY > 0) {
                    y += stepY;
                } else moveFlags -= 8;
            }
            mapX = x;
            mapY = y;
            // Arrival is a box of 15 pixels either side of the target, so target (100, 120) with
            // the sprite at (110, 130) counts as arrived.
            if (mapX > targetX - 15 && mapX < targetX + 15 && mapY > targetY - 15 && mapY < targetY + 15) {
                moveFlags = 0;
            }
            if (moveFlags == 0) {
                playerSprite.reset(0, 0, null);
                lastY = MiniMap.this.targetY = -100;
                lastX = MiniMap.this.targetX = -100;
                stepY = 0;
                stepX = 0;
                // On arrival the selected map id is sent, the loading screen comes up for the
                // map the reply loads, the battle HUD is put away, and the overlay detaches.
                final Packet pk = Packet.createWithOpcode((short) 0x3001);
                final StyleRecord oi = new StyleRecord();
                oi.setSize((short) selectedId);
                oi.addFlags(2);
                pk.writeBody(oi);
                GameEngine.getInstance().getSession().send(pk);
                LoadingScreen.INSTANCE.showRandomTip();
                LoadingScreen.INSTANCE.attach();
                BattleHud.instance.exitBattle();
                BattleHud.instance.setHudVisible(false);
                detach2();
            }
        }
    }

    private Widget mapView = new Widget();
}
