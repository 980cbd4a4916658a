/*
 * Builds one eagerly created invite-reward dialog: a centred box at 60% of screen width and height
 * with the npc dialog skin. It holds a title bar with a title and a close button and, below that,
 * a PagerView with one rich-text message label that starts empty. The label is public, so its text
 * is set from outside, and the close button detaches the shared instance.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

public class InviteRewardPanel extends Attachable {
    
    /**
     * Created during class initialization; with the constructor private this is the only instance,
     * and the close listener detaches it through this static reference.
     */
    public static InviteRewardPanel instance = new InviteRewardPanel();
    // 内容面板
    private ScrollPanel scrollPanel;
    public RichTextLabel messageLabel;

    private InviteRewardPanel() {
        // 设置面板属性
        setPercentSize(60, 60);
        setLayoutMode(GravityLayouts.columnLastStretch);
        setBackdrop(ConditionalDrawable.create(R.drawable.npcdialog_skin));
        setPriority(EffectLayer.Priority.top);
        setAlignment(HAlign.Center, VAlign.Center);

        // 标题和关闭按钮面板
        Pane title = new Pane();
        title.setFullWidth(true);
        title.setPercentHeight(10);
        addChild(title);

        // 标题文本
        LabelView t = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_invitereward_3_text), 0xFFFFFFFF, 24);
        t.setSingleLine(true);
        t.setPadding(10, 10, 0, 0);
        title.addChild2(t);

        // 关闭按钮
        TextLabel closeButton = new TextLabel();
        closeButton.setHorizontalAlign(HAlign.Right);
        closeButton.setSize(48, 48);
        closeButton.setPadding(0, -12, -12, 0);
        closeButton.setStyles((ConditionalDrawable.create(R.drawable.close_btn_normal)), (ConditionalDrawable.create(R.drawable.close_btn_press)), (null));
        closeButton.setScrollAction(new InviteRewardCloseListener(this));
        title.addChild2(closeButton);

        // 消息面板
        scrollPanel = new PagerView();
        scrollPanel.setFullWidth(true);
        addChild(scrollPanel);
        scrollPanel.setMarginAll(10);
        // 消息文本
        messageLabel = new RichTextLabel("", 0xFFFFFFFF, 20);
        messageLabel.setFullWidth(true);
        messageLabel.setWrapHeight(true);
        scrollPanel.addChild3(messageLabel);

    }
}
