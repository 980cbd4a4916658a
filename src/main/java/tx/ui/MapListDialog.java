/*
 * Shows a centred dialog listing maps in a wrapping grid with four cells per row. The grid is
 * filled when the server answers with opcode 12292: MapListEventHandler stores the list and calls
 * onFinish. Tapping an open map's icon checks the player's empty items and then refuses, asks for
 * confirmation, or sends an opcode 12289 enter request and shows LoadingScreen. Each open cell
 * also has a details button and, when flag 65 is set and the map is enabled, a button that opens
 * MopupPanel. pendingId marks one map and scrolls to it.
 */
package tx.ui;

import android.graphics.Rect;

import com.game.app.GameEngine;
import com.game.app.R;

import java.util.List;

public class MapListDialog extends ContainerNode {
    public static final MapListDialog INSTANCE = new MapListDialog();
    /**
     * Set by MapTapHandler from the tapped record's code, sent by enterSelectedMap, then reset to
     * 0.
     */
    private short selectedMapId;
    /**
     * Warning dialog created by MapTapHandler and closed by MapEnterConfirm before the map is
     * entered.
     */
    NpcDialog2 confirmDialog;
    private GroupRecord3 mapList = null;
    private Action mapListener = new MapListEventHandler(this);
    private ScrollPanel listView;
    private MapDetailPanel detailPanel;
    /**
     * Code of the map to mark with the status icon and scroll to in onFinish; 0 or below means
     * none. It is cleared by a tap and on detach.
     */
    private int pendingId;

    public MapListDialog() {
        setAlignment(HAlign.Center, VAlign.Center);
        setPercentSize(90, 90);
        setTitle(GameEngine.getInstance().getString2(R.string.wxol_map_list_1_text));
        bindAction(ReceivedPacket.encodeReceived((short) 12292), mapListener);
        listView = new ScrollPanel();
        listView.setHorizontalScroll(false);
        listView.setFullSize(true);
        listView.setLayout(FlowLayouts.flowWrapRows);
        addChild((Widget) listView);
        // detailPanel is never added as a child; MapClickListener shows it inside TipPopup.
        detailPanel = new MapDetailPanel();
    }

    /**
     * Sends opcode 12289 with a StyleRecord whose size is selectedMapId and which carries flag 2.
     * It then shows LoadingScreen with a fresh tip at state 0, hides the battle HUD and closes
     * this dialog.
     */
    final void enterSelectedMap() {
        Packet pkt = Packet.createWithOpcode((short) 12289);
        StyleRecord req = new StyleRecord();
        req.setSize(selectedMapId);
        req.addFlags(2);
        pkt.writeBody(req);
        GameEngine.getInstance().getSession().send(pkt);
        LoadingScreen.INSTANCE.showRandomTip();
        LoadingScreen.INSTANCE.attach();
        BattleHud.instance.exitBattle();
        BattleHud.instance.setVisible(false);
        selectedMapId = 0;
        detach2();
    }

    @Override
    protected void onStart() {
    }

    public void setPendingId(int id) {
        pendingId = id;
    }

    public void setMapList(GroupRecord3 list) {
        mapList = list;
    }

    /**
     * Cells are hidden but kept for reuse by the next onFinish. The cast assumes every child of
     * listView is a MapListItem.
     */
    @Override
    public void onDetached() {
        super.onDetached();
        List<Widget> kids = listView.getChildren();
        for (int i = 0; i < kids.size(); i++) {
            Widget child = kids.get(i);
            MapListItem entry = (MapListItem) child;
            entry.statusIcon.setForeground(null);
            child.setVisible(false);
        }
        mapList = null;
        pendingId = 0;
    }

    /**
     * The cell pool only grows, to the length of the list, and never shrinks. Surplus cells are
     * hidden, and their icon image is freed and cleared.
     */
    @Override
    public void onFinish() {
        if (mapList != null) {
            PropertyRecord[] list = mapList.getEntries();
            if (list == null)
                return;
            List<Widget> cells = listView.getChildren();
            // The loop ends only if addChild3 adds to the same list that getChildren returned.
            while (cells.size() < list.length) {
                MapListItem newCell = new MapListItem();
                listView.addChild3(newCell);
            }
            int visibleCount = 0;
            for (int i = 0; i < cells.size(); i++) {
                Widget w = cells.get(i);
                if (i >= list.length) {
                    w.setVisible(false);
                    MapListItem entry = (MapListItem) w;
                    if (entry.iconId > 0) {
                        ImageCache.freeUiImage(entry.iconId);
                    }
                    entry.iconId = 0;
                    entry.iconPanel.setForeground(null);
                    entry.nameLabel.setText("");
                    entry.nameLabel.setVerticalAlign(VAlign.Center);
                    w.setForeground(null);
                } else {
                    visibleCount++;
                    w.setVisible(true);
                    MapListItem entry = (MapListItem) w;
                    entry.bind(list[i]);
                }
            }
            // Estimates the content height as one row per four visible cells plus one extra row,
            // each 183px. For example, 10 visible cells give 3 rows and 549px, and a pending map
            // at index 9 sits in row 2, so it scrolls to 2·183·100/549 = 66%.
            int rows = visibleCount / 4;
            int total = rows + 1;
            int rowHeight = 183;
            int totalHeight = total * rowHeight;
            for (int i = 0; i < cells.size(); i++) {
                Widget w = cells.get(i);
                MapListItem entry = (MapListItem) w;
                entry.statusIcon.setForeground(null);
                // Only the first cell whose map code equals a positive pendingId gets the icon and
                // the scroll; then the loop stops.
                if (pendingId <= 0 || pendingId != entry.mapData.getCode())
                    continue;
                entry.statusIcon.setForeground(new AlignedImage(218, 0));
                int resetRows = i / 4;
                int resetHeight = resetRows * rowHeight * 100 / totalHeight;
                listView.scrollToPercent((byte) 0, (byte) resetHeight);
                break;
            }
        }
        // Runs after every onFinish, including when mapList is null, but not when the entries are
        // null because of the early return above.
        listView.resetScroll();
    }

    private class MapDetailPanel extends Pane {
        RichTextLabel detailLabel;
        LabelView levelLabel;
        LabelView nameLabel;
        RichTextLabel tipText;
        LabelView tipLabel;

        MapDetailPanel() {
            setAlignment(HAlign.Center, VAlign.Center);
            setWidth(300);
            setBackdrop(ConditionalDrawable.create(R.drawable.npcdialog_skin));
            setLayout(FlowLayouts.columnTopToBottom);
            setMarginAll(10);
            nameLabel = new LabelView("", 0xffffffff, 24);
            nameLabel.setWrapSize(true);
            addChild2(nameLabel);
            levelLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_map_list_7_text), 0xff00d8ff, 20);
            levelLabel.setWrapSize(true);
            addChild2(levelLabel);
            detailLabel = new RichTextLabel("", 0xffffffff, 18);
            detailLabel.setFullWidth(true);
            detailLabel.setPadding(20, 0, 0, 0);
            detailLabel.setWrapHeight(true);
            addChild2(detailLabel);
            tipLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_map_list_8_text), 0xff00ff06, 20);
            tipLabel.setWrapSize(true);
            addChild2(tipLabel);
            tipText = new RichTextLabel("", 0xff9d652c, 18);
            tipText.setFullWidth(true);
            tipText.setPadding(20, 0, 0, 0);
            tipText.setWrapHeight(true);
            addChild2(tipText);
        }

        /**
         * Builds one "tag*value" line per tag from the parallel getTags and getData arrays, so
         * data must be at least as long as tags. The height is 40 plus the label heights, raised
         * to 260 when a note exists or 200 when not. For example, 30 + 24 + 60 + 40 = 154 becomes
         * 200 without a note.
         */
        void showDetail(PropertyRecord map) {
            int nHeight;
            StringBuffer sb = new StringBuffer();
            String[] props = map.getTags();
            byte[] values = map.getData();
            for (int i = 0; i < props.length; i++) {
                sb.append(props[i] + "*" + values[i]);
                if (i < props.length - 1) {
                    sb.append("\n");
                }
            }
            nameLabel.setText(map.getName());
            nHeight = 40 + nameLabel.getHeight2();
            detailLabel.setRichText(sb.toString());
            nHeight = nHeight + levelLabel.getHeight2() + detailLabel.getHeight2();
            if (map.getNote() != null && map.getNote().length() != 0) {
                tipLabel.setVisible(true);
                tipText.setVisible(true);
                tipText.setRichText(map.getNote());
                nHeight = nHeight + tipLabel.getHeight2() + tipText.getHeight2();
                if (nHeight < 260) {
                    nHeight = 260;
                }
            } else {
                tipText.setRichText("");
                tipLabel.setVisible(false);
                tipText.setVisible(false);
                if (nHeight < 200) {
                    nHeight = 200;
                }
            }
            setHeight(nHeight);
        }
    }

    /**
     * At 25% width, four cells fit in a row, which matches the divide-by-4 in onFinish.
     */
    private class MapListItem extends Pane {
        Pane iconPanel;
        PropertyRecord mapData;
        /**
         * UI image id currently loaded for this cell; it is freed when the cell switches to no
         * icon or is hidden as surplus.
         */
        short iconId;
        LabelView nameLabel;
        private boolean selected;
        Widget statusIcon;
        TextLabel openButton;
        TextLabel enterButton;
        Pane buttonRow;

        MapListItem() {
            setPercentSize(25, 45);
            setMarginAll(10);
            iconPanel = new Pane();
            iconPanel.setSize(112, 112);
            iconPanel.setAlignment(HAlign.Center, VAlign.Top);
            addChild2(iconPanel);
            nameLabel = new LabelView("", 0xffffffff, 20);
            nameLabel.setWrapSize(true);
            nameLabel.setBold(true);
            nameLabel.setBorderColor(0xff000000);
            nameLabel.setHorizontalAlign(HAlign.Center);
            iconPanel.addChild2(nameLabel);
            buttonRow = new Pane();
            buttonRow.setFullWidth(true);
            buttonRow.setHeight(36);
            buttonRow.setLayout(FlowLayouts.rowCentered);
            buttonRow.setVerticalAlign(VAlign.Bottom);
            addChild2(buttonRow);
            statusIcon = new Widget();
            statusIcon.setHorizontalAlign(HAlign.Center);
            statusIcon.setSize(60, 59);
            statusIcon.setPadding(0, -10, 0, 0);
            addChild2(statusIcon);
        }

        /**
         * Rebuilds the buttons on every bind. A closed map shows the closed image and an empty
         * name. An open map gets its icon (when its weight is positive), a tap action on the icon,
         * an optional MopupPanel button, and always the details button.
         */
        void bind(PropertyRecord map) {
            Action openHandler;
            int addedButtons = 0;
            mapData = map;
            buttonRow.removeAllChildren();
            if (!mapData.isVisible()) {
                iconPanel.setBackdrop(ConditionalDrawable.create(R.drawable.img_map_close));
                iconPanel.setForeground(null);
                nameLabel.setText("");
                nameLabel.setScrollAction(null);
            } else {
                nameLabel.setText(map.getName());
                iconPanel.setBackdrop(ConditionalDrawable.create(R.drawable.img_map_open));
                if (map.getWeight() > 0) {
                    iconPanel.setForeground(new BitmapBackground(ImageCache.getUiImage(map.getWeight())));
                    iconId = map.getWeight();
                    nameLabel.setVerticalAlign(VAlign.Bottom);
                    nameLabel.setPadding(0, 0, 0, 10);
                } else {
                    if (iconId > 0) {
                        ImageCache.freeUiImage(iconId);
                    }
                    iconId = 0;
                    iconPanel.setForeground(null);
                    nameLabel.setVerticalAlign(VAlign.Center);
                }
                openHandler = new MapTapHandler(this);
                iconPanel.setScrollAction(openHandler);
                // The MopupPanel button needs both the map's enabled flag and game flag 65.
                if (map.isEnabled() && GameState.instance.isFlagSet((short) 65)) {
                    openButton = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_map_list_5_text));
                    openButton.setSize(65, 36);
                    MapInfoAction infoAction = new MapInfoAction();
                    infoAction.mapData = map;
                    openButton.setScrollAction(infoAction);
                    buttonRow.addChild2(openButton);
                    addedButtons++;
                }
                enterButton = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_map_list_6_text));
                MapClickListener clickAction = new MapClickListener(map);
                enterButton.setScrollAction(clickAction);
                enterButton.setSize(65, 36);
                // The details button gets a left gap only when a button comes before it in the
                // row.
                if (addedButtons != 0) {
                    enterButton.setPadding(10, 0, 0, 0);
                }
                buttonRow.addChild2(enterButton);
            }
            if (selected) {
                statusIcon.setForeground(new AlignedImage(218, 0));
            } else {
                statusIcon.setForeground(null);
            }
        }
    }

    /**
     * Handles a tap on a cell's icon. For an open map with a positive player code, the empty-item
     * count decides the outcome: 0 shows a message and closes, 1 to 3 asks for confirmation, and 4
     * or more enters at once. With a code of 0 or below and flag 19 set, a notice panel opens
     * instead. Every tap clears pendingId and the mission-listener state.
     */
    class MapTapHandler extends BaseAction {
        // Enclosing dialog, reached from MapEnterConfirm
        final MapListDialog owner = MapListDialog.this;

        public MapTapHandler(Widget target) {
            super(target);
        }

        @Override
        public void run(Event e) {
            MapListItem item = (MapListItem) target;
            PropertyRecord rec = item.mapData;
            selectedMapId = rec.getCode();
            if (rec.isVisible()) {
                EntityDefinition playerBean = PlayerState.INSTANCE.getPlayerData();
                if (playerBean.getCode() > 0) {
                    int secondCount = playerBean.countEmptySecondItemsByIndex();
                    if (secondCount == 0) {
                        NpcDialog2.showText(GameEngine.getInstance().getString2(R.string.wxol_map_list_2_text));
                        detach2();
                    } else if (secondCount < 4) {
                        confirmDialog = NpcDialog2.createText(GameEngine.getInstance().getString2(R.string.wxol_map_list_3_text));
                        confirmDialog.addButton(GameEngine.getInstance().getString2(R.string.wxol_button_text_7), null);
                        confirmDialog.addButton(GameEngine.getInstance().getString2(R.string.wxol_sure), new MapEnterConfirm(this));
                        confirmDialog.setKeepAttachedAndSync(true);
                    } else {
                        enterSelectedMap();
                    }
                } else if (GameState.instance.isFlagSet((short) 19)) {
                    ItemData3 notice = new ItemData3();
                    notice.setDescription(GameEngine.getInstance().getString2(R.string.wxol_name_func_19_text));
                    notice.setName("@{#FFFFFFFF}" + GameEngine.getInstance().getString2(R.string.wxol_map_list_4_text));
                    notice.setWeight((short) 19);
                    NoticeDialogPanel.instance.setNotice(notice, MapListDialog.INSTANCE);
                    NoticeDialogPanel.instance.refreshView();
                    NoticeDialogPanel.instance.attach();
                }
            }
            pendingId = 0;
            MissionActionListener.enabled = false;
            MissionActionListener.flags = 0;
            e.markDone();
        }
    }

    /**
     * Fills the detail card for its map and shows it centred on the dialog's content area.
     */
    private class MapClickListener implements Action {
        PropertyRecord mapData;

        MapClickListener(PropertyRecord m) {
            mapData = m;
        }

        @Override
        public void run(Event e) {
            detailPanel.showDetail(mapData);
            Rect bounds = INSTANCE.getContentBounds();
            TipPopup.getInstance().showAnchored(detailPanel, bounds.centerX(), bounds.centerY(), HAlign.Center, VAlign.Center);
            e.markDone();
        }
    }

    /**
     * bind assigns mapData after construction; when it is null the action only marks the event
     * done.
     */
    private class MapInfoAction implements Action {
        PropertyRecord mapData;

        @Override
        public void run(Event e) {
            if (mapData != null) {
                MopupPanel.instance.setPlan(mapData);
                MopupPanel.instance.show(true);
            }
            e.markDone();
        }
    }
}
