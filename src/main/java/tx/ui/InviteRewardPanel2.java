/*
 * Shared panel that shows invite reward text. Each attach sends request opcode 17432. Opcode 17433
 * is bound to InviteRewardResultHandler, which stores the reply in reward and calls refreshReward
 * to put its description into a rich-text label inside a pager.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

public class InviteRewardPanel2 extends Attachable {
    public static final InviteRewardPanel2 instance = new InviteRewardPanel2();
    /**
     * Last reply body, replaced by InviteRewardResultHandler on each opcode 17433 packet; null
     * until the first reply arrives.
     */
    NodeRecord3 reward;
    /**
     * Despite the field name, this holds the result handler bound to opcode 17433; the close
     * button gets its own InviteRewardCloseHandler.
     */
    private Action closeHandler;
    private RichTextLabel rewardLabel;
    
    private InviteRewardPanel2() {
        this.closeHandler = new InviteRewardResultHandler(this);
        setPercentSize(60, 80);
        setAlignment(HAlign.Center, VAlign.Center);
        setBackdrop(ConditionalDrawable.create(R.drawable.npcdialog_skin));
        setLayout(GravityLayouts.columnLastStretch);
        setMargin(10, 0, 10, 10);
        setPriority(EffectLayer.Priority.top);
        final TextLabel closeButton = new TextLabel();
        closeButton.setSize(48, 48);
        closeButton.setPadding(0, -15, -15, 0);
        closeButton.setHorizontalAlign(HAlign.Right);
        closeButton.setStyles(ConditionalDrawable.create(R.drawable.close_btn_normal), ConditionalDrawable.create(R.drawable.close_btn_press), null);
        closeButton.setScrollAction(new InviteRewardCloseHandler(this));
        addChild(closeButton);
        final LabelView headerLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_invitereward_3_text), -674560, 20);
        headerLabel.setFullSize(true);
        headerLabel.setHeight(40);
        headerLabel.setPadding(0, -15, 0, 0);
        headerLabel.setHorizontalAlign2(HAlign.Center);
        headerLabel.setVerticalAlign2(VAlign.Center);
        addChild(headerLabel);
        final PagerView pager = new PagerView();
        pager.setFullWidth(true);
        pager.setFullHeight(true);
        addChild(pager);
        rewardLabel = new RichTextLabel("", -1, 18);
        rewardLabel.setFullWidth(true);
        // Wrap height lets the label grow with the reward text inside the pager.
        rewardLabel.setWrapHeight(true);
        pager.addChild(rewardLabel);
        bindEventAction((short)17433, closeHandler);
    }
    
    /**
     * Changes the label only when a reward with a description is present. Otherwise the previous
     * text stays on screen, and on the first open the label stays empty.
     */
    final void refreshReward() {
        if (this.reward != null && this.reward.hasDescription()) {
            this.rewardLabel.setRichText(this.reward.getDescription());
        }
    }
    
    @Override
    protected void onAttached() {
        // The request is sent on every attach, so reopening the panel fetches fresh reward text.
        EffectBar.addEffect((short)17432, (short)17433);
        Packet packet = Packet.createWithOpcode((short)17432);
        GameEngine.getInstance().getSession().send(packet);
        super.onAttached();
    }
}
