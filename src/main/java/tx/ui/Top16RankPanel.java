/*
 * Shared panel listing names in a scrolling column. Each attach sends request opcode 17424. Opcode
 * 17425 is bound to Top16ResultHandler, which stores the reply in result and calls refreshList.
 * refreshList turns every name, the first one included, into a rich-text row.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

class Top16RankPanel extends Attachable {
    public static final Top16RankPanel instance = new Top16RankPanel();
    ModuleDescriptor result;
    /**
     * Names from the last reply; there is one row per entry.
     */
    String[] rewardNames;
    private Action resultHandler;
    PagerView listBox;
    
    private Top16RankPanel() {
        resultHandler = new Top16ResultHandler(this);
        setPercentSize(60, 80);
        setAlignment(HAlign.Center, VAlign.Center);
        setBackdrop(ConditionalDrawable.create(R.drawable.npcdialog_skin));
        setLayout(GravityLayouts.columnLastStretch);
        setMargin(0, 0, 0, 10);
        setPriority(EffectLayer.Priority.top);
        final TextLabel closeButton = new TextLabel();
        closeButton.setSize(48, 48);
        closeButton.setPadding(0, -15, -15, 0);
        closeButton.setHorizontalAlign(HAlign.Right);
        closeButton.setStyles(ConditionalDrawable.create(R.drawable.close_btn_normal), ConditionalDrawable.create(R.drawable.close_btn_press), null);
        closeButton.setScrollAction(new Top16CloseHandler(this));
        addChild(closeButton);
        final LabelView headerLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_csf_top16_3_text), -674560, 20);
        headerLabel.setFullWidth(true);
        headerLabel.setHeight(40);
        headerLabel.setPadding(0, -15, 0, 0);
        headerLabel.setHorizontalAlign2(HAlign.Center);
        headerLabel.setVerticalAlign2(VAlign.Center);
        addChild(headerLabel);
        listBox = new PagerView();
        listBox.setFullWidth(true);
        listBox.setFullHeight(true);
        listBox.setHorizontalScroll(false);
        listBox.setMargin(10, 0, 10, 10);
        addChild(listBox);
        // Replies to the attach request arrive on this opcode.
        bindEventAction((short)17425, resultHandler);
    }
    
    /**
     * Always empties the list first. A null result or null names leaves the list empty, and names
     * is read without checking hasNames.
     */
    final void refreshList() {
        listBox.removeAllChildren();
        if (result != null) {
            rewardNames = result.getNames();
            if (rewardNames != null) {
                for (String s : rewardNames) {
                    final Top16EntryRow e = new Top16EntryRow();
                    // The row is added before its text is set, as in the rank reward list.
                    listBox.addChild((Widget) e);
                    e.setName(s);
                }
                return;
            }
        }
    }
    
    @Override
    protected void onAttached() {
        // Registers the request and reply opcodes with EffectBar, then sends the request; this
        // repeats on every attach.
        EffectBar.addEffect((short)17424, (short)17425);
        Packet packet = Packet.createWithOpcode((short)17424);
        GameEngine.getInstance().getSession().send(packet);
        super.onAttached();
    }
    
    /**
     * One name line, with a rich-text label capped at 18 characters.
     */
    private class Top16EntryRow extends Pane {
        public RichTextLabel nameLabel;
        
        public Top16EntryRow() {
            setFullWidth(true);
            setHeight(30);
            setLayout(FlowLayouts.rowLeftToRight);
            nameLabel = new RichTextLabel();
            nameLabel.setFullWidth(true);
            nameLabel.setHeight(30);
            nameLabel.setMaxLength(18);
            addChild2(nameLabel);
        }
        
        public void setName(String name) {
            nameLabel.setRichText(name);
        }
    }
}
