/*
 * Builds one eagerly created invite-thanks dialog with the same frame as the invite-reward one: a
 * centred 60%-by-60% box, a title bar with a title and a close button, and a PagerView below.
 * Unlike that dialog, its content comes through setLines, which fills the pager with one
 * fixed-height rich-text row per string.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

public class InviteThanksPanel extends Attachable {
    
    public static InviteThanksPanel instance = new InviteThanksPanel();
    private ScrollPanel linesPanel;

    private InviteThanksPanel() {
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
        LabelView t = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_invitereward_4_text), 0xFFFFFFFF, 24);
        t.setSingleLine(true);
        t.setPadding(10, 10, 0, 0);
        title.addChild2(t);

        // 关闭按钮
        TextLabel closeButton = new TextLabel();
        closeButton.setHorizontalAlign(HAlign.Right);
        closeButton.setSize(48, 48);
        closeButton.setPadding(0, -12, -12, 0);
        closeButton.setStyles((ConditionalDrawable.create(R.drawable.close_btn_normal)), (ConditionalDrawable.create(R.drawable.close_btn_press)), (null));
        closeButton.setScrollAction(new InviteThanksCloseListener(this));
        title.addChild2(closeButton);

        // 消息面板
        linesPanel = new PagerView();
        linesPanel.setFullWidth(true);
        addChild(linesPanel);
        linesPanel.setMarginAll(10);

    }

    /**
     * Clears earlier rows first, so each call replaces the content instead of appending, and rows
     * keep the array's order. An empty array leaves the pager empty; a null one throws on
     * lines.length.
     */
    public void setLines(String[] lines){
        linesPanel.removeAllChildren();
        for (int i = 0; i<lines.length; i++) {
            linesPanel.addChild3((Widget) new LineRow(lines[i]));
        }
    }

    /**
     * Each row is 30 high with a margin of 5, and its label fills the row, so a row does not grow
     * with longer text.
     */
    private class LineRow extends Pane {

        public RichTextLabel label;

        public LineRow(String line) {
            // 设置面板属性
            setFullWidth(true);
            setMarginAll(5);
            setHeight(30);
            setLayoutMode(FlowLayouts.columnTopToBottom);

            label = new RichTextLabel(line, 0xFFFFFFFF, 20);
            label.setFullWidth(true);
            label.setFullHeight(true);
            addChild2(label);
        }
    }

}
