/*
 * Shared panel showing a four-column ranking table. Each attach sends request opcode 17415. Opcode
 * 17416 is bound to Top10ResultHandler, which stores the reply in result and calls refreshIfReady.
 * That method rebuilds one Top10EntryRow per entry. The header cells and every row take their
 * widths from the same columnWidths array, so the columns line up.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

class Top10RankPanel extends Attachable {
    /**
     * Assigned in the static block below. That block runs after this declaration in textual order,
     * so instance is set before any outside code can read it.
     */
    public static final Top10RankPanel instance;
    ModuleDescriptor result;
    /**
     * Column widths in percent for rank, name, level and power: 20 + 40 + 18 + 22 = 100.
     */
    byte[] columnWidths;
    private Action resultHandler;
    PagerView listBox;
    
    private Top10RankPanel() {
        this.columnWidths = new byte[] { 20, 40, 18, 22 };
        this.resultHandler = new Top10ResultHandler(this);
        this.setPercentSize(60, 80);
        this.setAlignment(HAlign.Center, VAlign.Center);
        this.setBackdrop(ConditionalDrawable.create(R.drawable.npcdialog_skin));
        this.setLayout(GravityLayouts.columnLastStretch);
        this.setMargin(0, 0, 0, 10);
        this.setPriority(EffectLayer.Priority.top);
        final TextLabel closeButton = new TextLabel();
        closeButton.setSize(48, 48);
        closeButton.setPadding(0, -15, -15, 0);
        closeButton.setHorizontalAlign(HAlign.Right);
        closeButton.setStyles(ConditionalDrawable.create(R.drawable.close_btn_normal), ConditionalDrawable.create(R.drawable.close_btn_press), null);
        closeButton.setScrollAction(new Top10CloseHandler(this));
        this.addChild(closeButton);
        final LabelView headerLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_csf_top10_1_text), -674560, 20);
        headerLabel.setFullWidth(true);
        headerLabel.setHeight(40);
        headerLabel.setPadding(0, -15, 0, 0);
        headerLabel.setHorizontalAlign2(HAlign.Center);
        headerLabel.setVerticalAlign2(VAlign.Center);
        this.addChild(headerLabel);
        final Pane columnRow = new Pane();
        columnRow.setFullWidth(true);
        columnRow.setHeight(30);
        columnRow.setLayout(FlowLayouts.rowLeftToRight);
        this.addChild(columnRow);
        // Header order must match columnWidths and the label order in Top10EntryRow.
        final String[] headers = { GameEngine.getInstance().getString2(R.string.wxol_rank_text), GameEngine.getInstance().getString2(R.string.wxol_csf_champion_1_text), GameEngine.getInstance().getString2(R.string.wxol_skill_4_text), GameEngine.getInstance().getString2(R.string.wxol_csf_champion_2_text) };
        // The bound of 4 equals the length of both headers and columnWidths.
        for (int i = 0; i < 4; ++i) {
            final LabelView cell = new LabelView(headers[i], -18176, 18);
            cell.setPercentWidth(this.columnWidths[i]);
            cell.setHeight(30);
            cell.setHorizontalAlign2(HAlign.Center);
            cell.setVerticalAlign2(VAlign.Center);
            columnRow.addChild2(cell);
        }
        (this.listBox = new PagerView()).setFullWidth(true);
        this.listBox.setFullHeight(true);
        this.listBox.setHorizontalScroll(false);
        this.addChild(this.listBox);
        // The reply to the attach request arrives on this opcode.
        this.bindEventAction((short)17416, this.resultHandler);
    }
    
    /**
     * Skips the rebuild when no reply or no entries are present, so the previous rows stay
     * visible.
     */
    final void refreshIfReady() {
        if (this.result != null && this.result.hasEntries()) {
            this.populateRows();
        }
    }
    
    /**
     * Rows stop at the first null entry, so entries [a, b, null, d] give two rows. When getEntries
     * returns null, the list is left untouched.
     */
    private void populateRows() {
        final ItemData2[] entries = this.result.getEntries();
        if (entries != null) {
            this.listBox.removeAllChildren();
            for (int i = 0; i < entries.length && entries[i] != null; ++i) {
                final Top10EntryRow row = new Top10EntryRow();
                this.listBox.addChild((Widget) row);
                row.bindRow(entries[i]);
            }
        }
    }
    
    @Override
    protected void onAttached() {
        // Unlike the other panels, this one runs the superclass attach before sending its request.
        super.onAttached();
        EffectBar.addEffect((short)17415, (short)17416);
        final Packet packet = Packet.createWithOpcode((short)17415);
        GameEngine.getInstance().getSession().send(packet);
    }
    
    static {
        instance = new Top10RankPanel();
    }
    
    /**
     * One table row. The placeholder texts ("000", "00000000") show until bindRow replaces them.
     */
    class Top10EntryRow extends Pane {
        LabelView rankLabel;
        LabelView nameLabel;
        LabelView levelLabel;
        LabelView powerLabel;
        
        public Top10EntryRow() {
            this.setFullWidth(true);
            this.setHeight(30);
            this.setLayout(FlowLayouts.rowLeftToRight);
            (this.rankLabel = new LabelView("000", -1, 18)).setPercentSize(Top10RankPanel.this.columnWidths[0], 100);
            this.rankLabel.setHorizontalAlign2(HAlign.Center);
            this.rankLabel.setVerticalAlign2(VAlign.Center);
            this.addChild2(this.rankLabel);
            (this.nameLabel = new LabelView("", -15728838, 18)).setPercentSize(Top10RankPanel.this.columnWidths[1], 100);
            this.nameLabel.setHorizontalAlign2(HAlign.Center);
            this.nameLabel.setVerticalAlign2(VAlign.Center);
            this.addChild2(this.nameLabel);
            (this.levelLabel = new LabelView("000", -1, 18)).setPercentSize(Top10RankPanel.this.columnWidths[2], 100);
            this.levelLabel.setHorizontalAlign2(HAlign.Center);
            this.levelLabel.setVerticalAlign2(VAlign.Center);
            this.addChild2(this.levelLabel);
            (this.powerLabel = new LabelView("00000000", -1, 18)).setPercentSize(Top10RankPanel.this.columnWidths[3], 100);
            this.powerLabel.setHorizontalAlign2(HAlign.Center);
            this.powerLabel.setVerticalAlign2(VAlign.Center);
            this.addChild2(this.powerLabel);
        }
        
        /**
         * Fills the row: the rank column from getLevel, the level column from getWeight cast to
         * int, the name from getTitle and power from getStrength.
         */
        void bindRow(final ItemData2 item) {
            this.rankLabel.setText(new StringBuilder().append(item.getLevel()).toString());
            this.nameLabel.setText(item.getTitle());
            this.levelLabel.setText(new StringBuilder().append((int)item.getWeight()).toString());
            this.powerLabel.setText(new StringBuilder().append(item.getStrength()).toString());
        }
    }
}
