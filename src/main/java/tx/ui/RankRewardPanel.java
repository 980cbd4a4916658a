/*
 * Shared panel listing rank rewards with a claim button. Attaching sends opcode 17426, and the
 * claim button sends 17428 through RankRewardClaimHandler. Both replies, 17427 and 17429, go to
 * RankRewardResultHandler, which stores a ModuleDescriptor in result and calls refreshRewards.
 * That method rebuilds the title and list and enables or disables claiming from the reply.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

class RankRewardPanel extends Attachable {
    public static final RankRewardPanel instance = new RankRewardPanel();
    /**
     * Latest reply from either opcode; each reply replaces the previous one in full.
     */
    ModuleDescriptor result;
    /**
     * Names from the last reply. Entry 0 is shown as the title and each later entry becomes one
     * list row.
     */
    String[] rewardNames;
    private Action claimHandler;
    private Action resultHandler;
    TextLabel2 titleLabel;
    PagerView listBox;
    TextLabel claimButton;
    
    private RankRewardPanel() {
        this.claimHandler = new RankRewardClaimHandler(this);
        this.resultHandler = new RankRewardResultHandler(this);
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
        closeButton.setScrollAction(new RankRewardCloseHandler(this));
        addChild(closeButton);
        final LabelView headerLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_csf_top16_4_text), -674560, 20);
        headerLabel.setFullWidth(true);
        headerLabel.setHeight(40);
        headerLabel.setPadding(0, -15, 0, 0);
        headerLabel.setHorizontalAlign2(HAlign.Center);
        headerLabel.setVerticalAlign2(VAlign.Center);
        addChild(headerLabel);
        titleLabel = new TextLabel2("", -16716085, 18);
        addChild(titleLabel);
        listBox = new PagerView();
        listBox.setFullWidth(true);
        listBox.setPercentHeight(70);
        listBox.setHorizontalScroll(false);
        listBox.setMargin(10, 0, 10, 10);
        addChild(listBox);
        final Pane buttonRow = new Pane();
        buttonRow.setFullWidth(true);
        buttonRow.setHeight(40);
        buttonRow.setLayout(FlowLayouts.rowCentered);
        addChild(buttonRow);
        claimButton = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_csf_reward_1_text), -798976, 18);
        claimButton.setFullWidth(true);
        claimButton.setSize(150, 36);
        claimButton.setBorderColor(-16777216);
        claimButton.setHorizontalAlign2(HAlign.Center);
        claimButton.setVerticalAlign2(VAlign.Center);
        claimButton.setStyles(ConditionalDrawable.create(R.drawable.btn3_normal), ConditionalDrawable.create(R.drawable.btn3_pressed), ConditionalDrawable.create(R.drawable.btn3_invalid));
        claimButton.setScrollAction(claimHandler);
        buttonRow.addChild2(claimButton);
        // Both the initial fetch reply and the claim reply are bound here, so a claim also
        // refreshes the list and the button state.
        bindEventAction((short)17427, resultHandler);
        bindEventAction((short)17429, resultHandler);
    }
    
    /**
     * Empties the list first so a repeated reply does not add rows twice. For names ["A", "B",
     * "C"], the title becomes A and two rows are added, showing B and C.
     */
    final void refreshRewards() {
        listBox.removeAllChildren();
        if (result != null) {
            if (result.hasNames()) {
                rewardNames = result.getNames();
                if (rewardNames != null) {
                    titleLabel.setText(rewardNames[0]);
                    for (int i = 1; i < rewardNames.length; ++i) {
                        final String s = rewardNames[i];
                        final RankEntryRow e = new RankEntryRow();
                        // The row is added to the list before its text is set.
                        listBox.addChild((Widget) e);
                        e.setName(s);
                    }
                }
            }
            // Kind 1 enables the claim button and any other kind disables it. When kind is absent,
            // the button keeps its last state; it is never disabled in the constructor.
            if (result.hasKind()) {
                if (result.getKind() == 1) {
                    claimButton.setEnabled2(true);
                }
                else {
                    claimButton.setEnabled2(false);
                }
            }
        }
    }
    
    @Override
    protected void onAttached() {
        // Each attach asks for the reward list again.
        EffectBar.addEffect((short)17426, (short)17427);
        Packet packet = Packet.createWithOpcode((short)17426);
        GameEngine.getInstance().getSession().send(packet);
        super.onAttached();
    }
    
    /**
     * One reward line: a single rich-text label filling the row width.
     */
    private class RankEntryRow extends Pane {
        RichTextLabel nameLabel;
        
        public RankEntryRow() {
            setFullWidth(true);
            setHeight(30);
            setLayout(FlowLayouts.rowLeftToRight);
            nameLabel = new RichTextLabel();
            nameLabel.setFullWidth(true);
            nameLabel.setHeight(30);
            // Label text is capped at 18 characters.
            nameLabel.setMaxLength(18);
            addChild2(nameLabel);
        }
        
        public void setName(String name) {
            nameLabel.setRichText(name);
        }
    }
}
