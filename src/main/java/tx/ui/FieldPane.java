/*
 * A singleton full-screen farm field with a close button, money and time labels, and nine plots
 * set out in a diamond around the screen centre. Attaching it switches GameScene into field mode,
 * loads bitmaps and sends opcode 14592. The field state then arrives through FieldLoadHandler
 * (event 14593) into fieldData, and FieldRefreshHandler (event 14595) merges updates into it. Each
 * frame draws a ground tile per plot and then a crop or countdown chosen by the plot's level. A
 * tap on a plot sends the request chosen by that level. Detaching frees the bitmaps and clears
 * fieldData, so drawing and tapping stay idle until the next load.
 */
package tx.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.game.app.GameEngine;
import com.game.app.R;

public final class FieldPane extends Attachable {
    public static final FieldPane INSTANCE = new FieldPane();

    private FieldPane() {
        setKeepAttached(true);
        Widget btnClose = new Widget(new DualStateDrawer(R.drawable.btn_close_normal, R.drawable.btn_close_press), null);
        btnClose.setSize(72, 72);
        btnClose.setScrollAction(attachListener);
        btnClose.setHorizontalAlign(HAlign.Right);
        addChild(btnClose);
        Widget w5 = new Widget(new BitmapBackground(ImageCache.getUiImage(502)), null);
        w5.setSize(107, 21);
        w5.setPaddingXY(44, 0);
        addChild(w5);
        moneyLabel = new Widget();
        moneyLabel.setSize(60, 25);
        moneyLabel.setPadding(70, 0, 0, 0);
        moneyLabel.setForeground(new TypingText(0xffffff00));
        // ToggleHandler receives the IconRef event built from this encoded id and picks which
        // label to refresh by its value.
        moneyLabel.bindAction(IconRef.encodeId((short)4096), toggleListener);
        addChild(moneyLabel);
        timeLabel = new Widget();
        timeLabel.setSize(60, 25);
        timeLabel.setPadding(150, 0, 0, 0);
        timeLabel.setForeground(new TypingText(0xffffff00));
        timeLabel.bindAction(IconRef.encodeId((short)4097), toggleListener);
        addChild(timeLabel);
        // Grid offsets of the nine cells become pixel centres around the screen centre.
        int screenCenterX = GameEngine.getInstance().getScreenWidth() >> 1;
        int screenCenterY = GameEngine.getInstance().getScreenHeight() >> 1;
        for (int i = 0; i < 9; ++i) {
            // This runs once, in the singleton's constructor, so the table holds pixel centres
            // from then on. For example, cell (2,0) on an 800×480 screen gives x = 400 + 140 = 540
            // and y = 240 + 0 + 90 = 330.
            cellPositions[i][0] = screenCenterX + cellPositions[i][0] * 70;
            cellPositions[i][1] = screenCenterY + cellPositions[i][1] * 35 + 90;
        }
        // Event 14593 replaces fieldData, and event 14595 merges into it; the plot requests
        // register effects paired with 14595.
        bindEventAction((short)14593, loadListener);
        bindEventAction((short)14595, refreshListener);
    }

    /**
     * Passes fieldData and the plot's mode to PlantingPane, which uses the mode as its index into
     * fieldData's keys, and attaches that pane before sending opcode 14610. The KeyRecord carries
     * the same mode and flag 1, as do the harvest, remove and open requests.
     */
    private void sendPlantRequest(byte mode) {
        PlantingPane.INSTANCE.setData(fieldData, mode);
        PlantingPane.INSTANCE.setKeepAttachedAndSync(true);
        Packet pkt = Packet.createWithOpcode((short)14610);
        KeyRecord sk = new KeyRecord();
        sk.setMode(mode);
        sk.addFlags(1);
        pkt.writeRecord(sk);
        GameEngine.getInstance().getSession().send(pkt);
        EffectBar.addEffect((short)14610, (short)14595);
    }

    /**
     * The player's count, which is the value shown on the money label, must be at least 500. At
     * 499 only a message appears; at 500 a confirmation opens, and OpenFieldHandler sends the
     * request if it is accepted.
     */
    private void tryOpenField(byte mode) {
        EntityDefinition d = PlayerState.INSTANCE.getPlayerData();
        if (d.getCount() < 500)
            Dialogs.show(GameEngine.getInstance().getString2(R.string.wxol_wrong_open_field));
        else
            Dialogs.showConfirm(GameEngine.getInstance().getString2(R.string.wxol_query_open_field), new OpenFieldHandler(this, mode), null);
    }

    /**
     * Sends opcode 14600 with the plot's mode; unlike planting, it registers no effect and opens
     * no pane.
     */
    private void sendHarvest(byte mode) {
        Packet pkt = Packet.createWithOpcode((short)14600);
        KeyRecord sk = new KeyRecord();
        sk.setMode(mode);
        sk.addFlags(1);
        pkt.writeRecord(sk);
        GameEngine.getInstance().getSession().send(pkt);
    }

    /**
     * Sends opcode 14616 with the plot's mode, in the same payload shape as sendHarvest.
     */
    private void sendRemove(byte mode) {
        Packet pkt = Packet.createWithOpcode((short)14616);
        KeyRecord sk = new KeyRecord();
        sk.setMode(mode);
        sk.addFlags(1);
        pkt.writeRecord(sk);
        GameEngine.getInstance().getSession().send(pkt);
    }

    /**
     * Each image loads only if it is still missing, so repeated attaches reuse what is there. The
     * 15 crop images are UI ids 201–215, and that offset of 201 is reversed in drawDecorations.
     * The loaded flag gates both drawing and tap handling.
     */
    private void loadBitmaps() {
        if (cropBitmaps == null) {
            cropBitmaps = new Bitmap[15];
            for (int i = 0; i < cropBitmaps.length; ++i)
                cropBitmaps[i] = ImageCache.getUiImage(201 + i);
        }

        if (sproutBitmap == null)
            sproutBitmap = ImageCache.getMapImage(0);

        if (emptyBitmap == null)
            emptyBitmap = ImageCache.getMapImage(16);

        loaded = true;
    }

    /**
     * Returns each crop image to ImageCache and clears every reference, so the next loadBitmaps
     * reloads from scratch.
     */
    private void releaseBitmaps() {
        if (cropBitmaps != null) {
            for (int i = 0; i < cropBitmaps.length; ++i) {
                ImageCache.freeUiImage(201 + i);
                cropBitmaps[i] = null;
            }
            cropBitmaps = null;
        }
        sproutBitmap = null;
        emptyBitmap = null;
        loaded = false;
    }

    /**
     * Reads the player's current data on each call, so it can run at any time after construction.
     */
    final void refreshMoney() {
        EntityDefinition d = PlayerState.INSTANCE.getPlayerData();
        TypingText tr = (TypingText)moneyLabel.getForeground();
        tr.setText(HeadPanel.formatCount(d.getCount()));
    }

    final void refreshTime() {
        EntityDefinition d = PlayerState.INSTANCE.getPlayerData();
        TypingText tr = (TypingText)timeLabel.getForeground();
        tr.setText(HeadPanel.formatCount(d.getSize()));
    }

    @Override
    protected void drawDecorations(Canvas canvas) {
        // The scene is drawn first so the plots overlay it; with no data or no bitmaps, only the
        // scene appears.
        GameScene.INSTANCE.draw(canvas);
        if (fieldData == null || !loaded) return;
        KeyRecord[] fieldKeys = fieldData.getKeys();
        Long now;
        // The first pass draws a ground tile for each of the first nine keys: the empty image for
        // level 0 and the sprout image for any other level, offset (-64,-35) from the cell centre.
        // On reaching nine it reads the clock once, for every countdown.
        for (int i2 = 0;; ++i2) {
            if (i2 < 9) {
                switch (fieldKeys[i2].getLevel()) {
                case 0:
                    canvas.drawBitmap(emptyBitmap,
                            cellPositions[i2][0] - 64,
                            cellPositions[i2][1] - 35,
                            null);
                    break;
                default:
                    canvas.drawBitmap(sproutBitmap,
                            cellPositions[i2][0] - 64,
                            cellPositions[i2][1] - 35,
                            null);
                    break;
                }
            } else {
                now = System.currentTimeMillis();
                break;
            }
        }
        // The second pass runs only after all tiles are down, so a crop or text is never covered
        // by a neighbouring tile. Levels other than 2 and 4 add nothing here.
        for (int i = 0; i < 9; ++i) {
            KeyRecord k = fieldKeys[i];
            switch (k.getLevel()) {
            case 2:
                // The key's index is a UI image id, and subtracting 201 maps it into cropBitmaps;
                // for example, 205 becomes 4. Ids below 201 draw nothing.
                int idx = fieldKeys[i].getIndex() - 201;
                if (idx >= 0) {
                    Bitmap b = cropBitmaps[idx];
                    // Centres the image horizontally and puts its bottom edge 35 px below the cell
                    // centre.
                    canvas.drawBitmap(b,
                            cellPositions[i][0] - b.getWidth() / 2,
                            cellPositions[i][1] + 35 - b.getHeight(),
                            null);
                }
                break;
            case 4:
                // getSize is treated as an end time in milliseconds, so the remaining time is the
                // size minus now. The text is then centred by half its measured width.
                String cd = "CD:" + CountdownView.formatDuration(k.getSize() - now);
                Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
                p.setTextSize(12);
                p.setColor(0xff00ff00);
                float ofs = p.measureText(cd) / 2;
                canvas.drawText(cd,
                        cellPositions[i][0] - ofs,
                        cellPositions[i][1] - 5,
                        p);
                break;
            }
        }
    }

    @Override
    public void handleMotionEvent(LayoutPacket event) {
        // Every motion event is consumed, whether or not it hits a plot, so taps never reach views
        // behind the field.
        super.handleMotionEvent(event);
        if (!event.isDone()) {
            event.markDone();
        }
        // Taps are ignored while PlantingPane is open, so it cannot be opened twice or bypassed.
        if (fieldData == null || !loaded || PlantingPane.INSTANCE.isAttached()) return;
        for (int i = 0; i < 9; ++i) {
            int dx = Math.abs(cellPositions[i][0] - event.posX);
            int dy = Math.abs(cellPositions[i][1] - event.posY);
            // The hit box is ±32 by ±22 px around the centre; for example, a tap at (560,340)
            // against centre (540,330) hits. Centres are at least 70 px apart on one axis, so at
            // most one box matches. A hit on level 3 or any unlisted level does nothing but still
            // ends the search.
            if (dx <= 32 && dy <= 22) {
                KeyRecord k = fieldData.getKeys()[i];
                switch (k.getLevel()) {
                case 0:
                    tryOpenField(k.getMode());
                    break;
                case 1:
                    sendPlantRequest(k.getMode());
                    break;
                case 2:
                    sendHarvest(k.getMode());
                    break;
                case 4:
                    sendRemove(k.getMode());
                    break;
                }
                return;
            }
        }
    }

    public void close() {
        // Resets the GameScene mode that requestFieldState set to 2 and stops the scene before the
        // bitmaps are freed.
        GameScene.mode = 0;
        GameScene.INSTANCE.stop(true);
        releaseBitmaps();
    }

    @Override
    public void onAttached() {
        if (MiniMap.instance.isAttached()) MiniMap.instance.detach2();
        super.onAttached();
        // The scene is configured before the bitmaps load and before opcode 14592 is sent, so the
        // field is ready to draw when the load response arrives.
        requestFieldState();
        BattleDialog.mode = 1;
        BattleDialog.defaultMode = 2;
        BattleDialog.currentScreen = this;
        BattleHud.instance.exitBattle();
        BattleHud.instance.setHudVisible(false);
        loadBitmaps();
        refreshMoney();
        refreshTime();
        Packet pkt = Packet.createWithOpcode((short)14592);
        GameEngine.getInstance().getSession().send(pkt);
    }

    @Override
    public void onDetached() {
        // close runs before super.onDetached, and fieldData is cleared last, so stale plots are
        // not drawn on the next attach before new data loads.
        close();
        BattleDialog.mode = 0;
        BattleDialog.defaultMode = 0;
        BattleDialog.currentScreen = null;
        super.onDetached();
        BattleHud.instance.updateBattle();
        BattleHud.instance.setHudVisible(true);
        fieldData = null;
    }

    /**
     * Gives GameScene a StyleRecord with mode 1 and count 1247 as its level, and sets GameScene's
     * mode to 2; close sets it back to 0.
     */
    public void requestFieldState() {
        StyleRecord s = new StyleRecord();
        s.setMode((byte)1);
        s.setCount((short)1247);
        GameScene.mode = 2;
        GameScene.INSTANCE.setLevel(s);
    }

    /**
     * Shared with PlantingPane and both load handlers. drawDecorations and handleMotionEvent read
     * its first nine keys, one per entry of cellPositions.
     */
    ContainerRecord fieldData = null;
    /**
     * Grid offsets in cell units; the constructor overwrites them in place with pixel centres.
     */
    private int[][] cellPositions = {
        {0, -2},
        {-1, -1},
        {1, -1},
        {-2, 0},
        {0, 0},
        {2, 0},
        {-1, 1},
        {1, 1},
        {0, 2}
    };
    private Bitmap sproutBitmap = null;
    private Bitmap emptyBitmap = null;
    /**
     * Package-visible so ConvoyCellDrawer can draw from it; it is null before loadBitmaps and
     * after releaseBitmaps.
     */
    Bitmap cropBitmaps[] = null;
    private boolean loaded = false;
    private Widget moneyLabel = null;
    private Widget timeLabel = null;
    private final Action loadListener = new FieldLoadHandler(this);
    private final Action refreshListener = new FieldRefreshHandler(this);
    private Action toggleListener = new ToggleHandler(this);
}
