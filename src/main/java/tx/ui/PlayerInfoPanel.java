/*
 * Shows a small header for another player: background art, name, avatar and four text buttons.
 * setPlayer stores the player's sequence as targetId and the template title as targetName, and the
 * button handlers read both. The view, invite and friend buttons act only when targetId is
 * nonzero, while reset detaches the panel and clears both fields. A shared instance is built when
 * the class loads.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

public class PlayerInfoPanel extends Attachable {
    public PlayerInfoPanel() {
        setPercentSize(30, 20);
        setPadding(5, 100, 0, 0);
        Widget info_bg = new Widget();
        info_bg.setSize(217, 77);
        info_bg.setBackdrop(ConditionalDrawable.create(R.drawable.other_head_ui));
        addChild(info_bg);
        nameLabel = new LabelView();
        nameLabel.setHeight(30);
        nameLabel.setTextColor(-1);
        nameLabel.setTextSize(20);
        nameLabel.setWrapHeight(true);
        nameLabel.setVerticalAlign2(VAlign.Center);
        nameLabel.setPadding(80, 4, 0, 0);
        addChild(nameLabel);
        // avatar and the four listeners come from field initializers, which Java runs before this
        // body, so they are ready here.
        avatar.setSize(63, 63);
        avatar.setPadding(6, 6, 0, 0);
        addChild(avatar);
        Pane buttonPanel = new Pane();
        buttonPanel.setPadding(75, 36, 0, 0);
        buttonPanel.setSize(137, 60);
        buttonPanel.setBackdrop(new SolidBackground(0xb3000000));
        buttonPanel.setLayout(FlowLayouts.flowWrapRows);
        addChild(buttonPanel);
        // Buttons are built in order: index 0 gets ViewProfileHandler, 1 gets InviteHandler, 2
        // gets FriendAddHandler and 3 gets ResetHandler, each with the matching wxol_button_text
        // resource.
        for (int i = 0; i < 4; i++) {
            LabelView button = new LabelView("", -256, 20);
            button.setPercentSize(45, 45);
            button.setMarquee(true);
            button.setPadding(5, 5, 0, 0);
            button.setVerticalAlign2(VAlign.Center);
            buttonPanel.addChild2(button);
            switch (i) {
                case 0:
                    button.setText(GameEngine.getInstance().getString(R.string.wxol_button_text_1));
                    button.setScrollAction(viewListener);
                    break;
                case 1:
                    button.setText(GameEngine.getInstance().getString(R.string.wxol_button_text_2));
                    button.setScrollAction(inviteListener);
                    break;
                case 2:
                    button.setText(GameEngine.getInstance().getString(R.string.wxol_button_text_3));
                    button.setScrollAction(friendListener);
                    break;
                case 3:
                    button.setText(GameEngine.getInstance().getString(R.string.wxol_button_text_4));
                    button.setScrollAction(resetListener);
                    break;
            }
        }
    }

    public void setPlayer(ActorSprite player) {
        this.player = player;
        // A sequence of 0 would make the view, invite and friend buttons do nothing, since they
        // treat 0 as no target.
        targetId = this.player.getSpriteData().getSequence();
        targetName = this.player.getBody().getTemplate().getTitle();
        nameLabel.setText(player.getBody().getTemplate().getTitle());
        avatar.setBackdrop(HeadIconFactory.createHeadIcon(player.getBody().getTemplate()));
    }

    private Action friendListener = new FriendAddHandler(this);
    private Action inviteListener = new InviteHandler(this);
    private Action viewListener = new ViewProfileHandler(this);
    private Action resetListener = new ResetHandler(this);
    /**
     * 0 means no target; setPlayer sets it and ResetHandler clears it.
     */
    int targetId;
    String targetName;
    private LabelView nameLabel;
    private Widget avatar = new Widget();
    ActorSprite player;
    public static PlayerInfoPanel instance = new PlayerInfoPanel();
}
