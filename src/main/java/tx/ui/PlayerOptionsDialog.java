/*
 * Pops up a 160-pixel-wide action menu for a chosen player near a screen point. showFor sets the
 * name label and picks the options. It sizes and clamps the dialog against the BattleHud bounds
 * and rebuilds the buttons. It also stores the target, which the detail, add-friend and challenge
 * listeners read when their buttons fire. The player's own entry gets only the detail option.
 */
package tx.ui;

import android.graphics.Color;

import com.game.app.GameEngine;
import com.game.app.R;

public class PlayerOptionsDialog extends Attachable {
    /**
     * These are button labels indexed by the option codes in showFor. Code 0 is detail and 1 is
     * add friend. Code 2 is the button wired to the challenge listener.
     */
    public static final String[] optionLabels = {
        GameEngine.getInstance().getString(R.string.wxol_select_detail),
        GameEngine.getInstance().getString(R.string.wxol_add_friend),
        GameEngine.getInstance().getString(R.string.wxol_button_text_3),
    };

    public static PlayerOptionsDialog instance = new PlayerOptionsDialog();

    /**
     * This is set by showFor and read by the listeners, so the buttons are only meaningful after
     * showFor has run.
     */
    EntityDefinition target;

    private Action detailListener = new SelfDetailListener(this);
    private Action addFriendListener = new AddFriendListener(this);
    private Action challengeListener = new ChallengeListener(this);

    private LabelView nameLabel;
    private Pane buttonPanel;

    private PlayerOptionsDialog() {
        setSize(160, 100);
        setLayout(FlowLayouts.columnStretchLast);
        setBackdrop(ConditionalDrawable.create(R.drawable.npcdialog_skin));
        setPriority(EffectLayer.Priority.top);

        Pane head = new Pane();
        head.setSize(160, 30);
        addChild(head);

        nameLabel = new LabelView("");
        nameLabel.setTextColor(Color.WHITE);
        nameLabel.setTextSize(20);
        nameLabel.setAlignment(HAlign.Center, VAlign.Center);
        nameLabel.setWrapSize(true);
        head.addChild(nameLabel);

        TextLabel closeButton = new TextLabel();
        closeButton.setHorizontalAlign(HAlign.Right);
        closeButton.setSize(48, 48);
        closeButton.setPadding(0, -12, -12, 0);
        closeButton.setStyles(
            ConditionalDrawable.create(R.drawable.btn_close_normal),
            ConditionalDrawable.create(R.drawable.btn_close_press),
            null);
        closeButton.setScrollAction(new CloseDialogListener(this));
        head.addChild(closeButton);

        buttonPanel = new Pane();
        buttonPanel.setFullWidth(true);
        buttonPanel.setPadding(0, 5, 0, 0);
        buttonPanel.setLayout(FlowLayouts.columnTopToBottom);
        addChild(buttonPanel);
    }

    public void showFor(EntityDefinition def, int x, int y) {
        target = def;
        nameLabel.setText(def.getRecords()[0].getTitle());
        byte[] data;
        // For the player's own sequence only option 0 is offered, and anyone else gets options 0,
        // 1 and 2.
        if (def.getSequence() == PlayerState.INSTANCE.getPlayerData().getSequence()) {
            data = new byte[] { 0x00 };
        } else {
            data = new byte[] { 0x00, 0x01, 0x02 };
        }

        // The height is 40 pixels per button plus 35, so three options give 155 and one gives 75.
        int height = data.length * 40 + 35;
        buttonPanel.setHeight(height);

        int dy, dx;
        // If the menu would pass the bottom, dy becomes the HUD height minus the height minus 10.
        // For example, a height of 155 at y 400 on a 480-pixel HUD gives dy 315.
        if ((y + height) > BattleHud.instance.getHeight2()) {
            dy = BattleHud.instance.getHeight2() - height - 10;
        } else {
            dy = y;
        }

        // The same clamp applies to the fixed 160-pixel width. For example, x 700 on an 800-pixel
        // HUD gives dx 630.
        if ((x + 160) > BattleHud.instance.getWidth2()) {
            dx = BattleHud.instance.getWidth2() - 10 - 160;
        } else {
            dx = x;
        }
        // The dialog is made 5 pixels taller than the button panel.
        height += 5;
        setHeight(height);
        // The clamps subtract 10 and this line adds it back, so a clamped dialog ends flush with
        // the edge. For example, dx 630 becomes 640, which is exactly 800 minus 160.
        setBounds(dx + 10, dy + 10, 0, 0);

        // Buttons are rebuilt on every call because the option count differs between the player
        // and others.
        buttonPanel.removeAllChildren();
        for (int i = 0; i < data.length; ++i) {
            TextLabel button = new TextLabel(optionLabels[data[i]]);
            button.setSize(80, 35);
            button.setHorizontalAlign(HAlign.Center);
            button.setPadding(0, 5, 0, 0);
            Action action = null;
            // Every button with the same code shares one listener instance owned by this dialog.
            switch (data[i]) {
            case 0x00:
                action = detailListener;
                break;
            case 0x01:
                action = addFriendListener;
                break;
            case 0x02:
                action = challengeListener;
                break;
            }
            button.setScrollAction(action);
            buttonPanel.addChild(button);
        }
    }
}
