/*
 * Shows a single shared guess panel with two player cards, a hint line, a result line and a submit
 * button. The constructor builds the layout and binds opcode 17422 to GuessResultHandler, which
 * reads each server reply and feeds it to applyResult. applyResult fills the title, result text
 * and cards, then decides whether the two choice buttons and the submit button are live. A choice
 * sends opcode 17421 and submit sends 17423, both carrying the slot stored by applyResult.
 * Attaching loads the prompt images and registers the panel in BattleDialog's static state, and
 * detaching frees those images again.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

public class GuessPanel extends Attachable {
    /**
     * Created once at class initialization; every handler in this package reaches the panel
     * through this field rather than through its own owner reference.
     */
    public static final GuessPanel instance = new GuessPanel();
    /**
     * Note text from the last applyResult; GuessSubmitHandler hands it to BattleDialog before
     * sending the submit packet.
     */
    String name;
    /**
     * Slot from the last applyResult, sent as the packet mode by both choice and submit.
     * GuessResultHandler passes this same value back into applyResult, so server replies keep the
     * current slot. It is 0 until applyResult first runs.
     */
    byte slot;
    private Action closeHandler;
    private Action resultHandler;
    private Action submitHandler;
    LabelView titleLabel;
    LabelView hintLabel;
    LabelView resultLabel;
    PlayerInfoCard leftCard;
    Widget centerBox;
    PlayerInfoCard rightCard;
    TextLabel submitButton;
    
    private GuessPanel() {
        closeHandler = new GuessCloseHandler(this);
        resultHandler = new GuessResultHandler(this);
        submitHandler = new GuessSubmitHandler(this);
        setPercentSize(60, 80);
        setAlignment(HAlign.Center, VAlign.Center);
        setBackdrop(ConditionalDrawable.create(R.drawable.npcdialog_skin));
        setLayout(GravityLayouts.flowTopDown);
        setMargin(10, 0, 10, 10);
        setPriority(EffectLayer.Priority.top);
        final TextLabel closeButton = new TextLabel();
        closeButton.setSize(48, 48);
        closeButton.setPadding(0, -15, -15, 0);
        closeButton.setHorizontalAlign(HAlign.Right);
        closeButton.setStyles(ConditionalDrawable.create(R.drawable.close_btn_normal), ConditionalDrawable.create(R.drawable.close_btn_press), null);
        closeButton.setScrollAction(closeHandler);
        addChild(closeButton);
        titleLabel = new LabelView("", -674560, 20);
        titleLabel.setPadding(0, -15, 0, 0);
        titleLabel.setFullWidth(true);
        titleLabel.setHeight(40);
        titleLabel.setHorizontalAlign2(HAlign.Center);
        titleLabel.setVerticalAlign2(VAlign.Center);
        addChild(titleLabel);
        hintLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_csf_guess_1_text), -1, 18);
        hintLabel.setFullWidth(true);
        hintLabel.setHeight(30);
        hintLabel.setHorizontalAlign2(HAlign.Center);
        hintLabel.setVerticalAlign2(VAlign.Center);
        addChild(hintLabel);
        resultLabel = new LabelView("", -1, 18);
        resultLabel.setFullWidth(true);
        resultLabel.setHeight(30);
        resultLabel.setHorizontalAlign2(HAlign.Center);
        resultLabel.setVerticalAlign2(VAlign.Center);
        addChild(resultLabel);
        final Pane choiceRow = new Pane();
        choiceRow.setPercentWidth(100);
        choiceRow.setHeight(190);
        choiceRow.setLayout(FlowLayouts.rowLeftToRight);
        addChild(choiceRow);
        leftCard = new PlayerInfoCard();
        choiceRow.addChild2((Widget) leftCard);
        centerBox = new Widget();
        centerBox.setPercentWidth(20);
        centerBox.setHeight(70);
        centerBox.setPadding(0, 15, 0, 0);
        centerBox.setHorizontalAlign(HAlign.Center);
        choiceRow.addChild2(centerBox);
        rightCard = new PlayerInfoCard();
        choiceRow.addChild2((Widget) rightCard);
        submitButton = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_csf_guess_2_text));
        submitButton.setSize(120, 36);
        submitButton.setPaddingAll(20);
        submitButton.setHorizontalAlign(HAlign.Center);
        submitButton.setVerticalAlign2(VAlign.Center);
        addChild(submitButton);
        // Replies with opcode 17422 reach resultHandler, which is the path by which applyResult
        // runs after a choice or the initial request.
        bindEventAction((short)17422, resultHandler);
    }
    
    /**
     * Loads UI images 1618 and 1635 from ImageCache each time the panel is attached. Image 1635 is
     * used twice, once as the backdrop of each avatar box.
     */
    private void showPrompts() {
        centerBox.setForeground(new BitmapBackground(ImageCache.getUiImage(1618)));
        leftCard.avatarBox.setBackdrop(new BitmapBackground(ImageCache.getUiImage(1635)));
        rightCard.avatarBox.setBackdrop(new BitmapBackground(ImageCache.getUiImage(1635)));
    }
    
    /**
     * Releases both images that showPrompts loaded. The center box foreground is cleared so it no
     * longer points at the freed image.
     */
    private void clearPrompts() {
        ImageCache.freeUiImage(1618);
        centerBox.setForeground(null);
        ImageCache.freeUiImage(1635);
    }
    
    /**
     * Applies only the fields whose has* flag is set, so a partial reply leaves earlier text and
     * cards in place. The cards are bound before the hidden flag is handled because bindPlayer
     * makes each action button visible. The hidden branch then has the final say over those
     * buttons.
     */
    public void applyResult(final NodeRecord3 info, final byte slot) {
        this.slot = slot;
        this.name = info.getNote();
        if (info.hasLabel()) {
            this.titleLabel.setText(info.getLabel());
        }
        // This text can be blanked again a few steps later in the same call when the hidden flag
        // is present and false.
        if (info.hasDescription()) {
            this.resultLabel.setText(info.getDescription());
        }
        if (info.hasShape()) {
            this.leftCard.bindPlayer(info.getShape());
        }
        if (info.hasBounds()) {
            this.rightCard.bindPlayer(info.getBounds());
        }
        if (info.hasHidden()) {
            // isHidden false hides both choice buttons, removes their actions and blanks the hint
            // and result lines. isHidden true shows both buttons. The left button carries choice 1
            // and the right button choice 2, each tied to the current slot.
            if (!info.isHidden()) {
                this.leftCard.actionButton.setVisible(false);
                this.rightCard.actionButton.setVisible(false);
                this.leftCard.actionButton.setScrollAction(null);
                this.rightCard.actionButton.setScrollAction(null);
                this.hintLabel.setText("");
                this.resultLabel.setText("");
            } else {
                this.leftCard.actionButton.setVisible(true);
                this.leftCard.actionButton.setScrollAction(new GuessChoiceHandler(this.slot, (byte)1));
                this.rightCard.actionButton.setVisible(true);
                this.rightCard.actionButton.setScrollAction(new GuessChoiceHandler(this.slot, (byte)2));
                this.hintLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_csf_guess_1_text));
            }
        }
        // isLocked true enables submit and wires submitHandler; false disables it and removes the
        // action. When the flag is absent, the button keeps its previous state.
        if (info.hasLocked()) {
            if (info.isLocked()) {
                this.submitButton.setEnabled2(true);
                this.submitButton.setScrollAction(submitHandler);
            } else {
                this.submitButton.setEnabled2(false);
                this.submitButton.setScrollAction(null);
            }
        }
    }
    
    /**
     * Sets BattleDialog.mode to 1 and makes this panel BattleDialog's current screen before the
     * superclass attach runs.
     */
    @Override
    protected void onAttached() {
        showPrompts();
        BattleDialog.mode = 1;
        BattleDialog.currentScreen = this;
        super.onAttached();
    }
    
    @Override
    protected void onDetached() {
        // The images are freed before the superclass detach runs.
        clearPrompts();
        super.onDetached();
    }
    
    /**
     * Sends the player's pick for one card as opcode 17421. The slot goes in as mode and the
     * choice (1 = left card, 2 = right card) as priority.
     */
    private class GuessChoiceHandler implements Action {
        byte playerSlot;
        byte choiceType;
        
        public GuessChoiceHandler(final byte playerSlot, final byte choiceType) {
            this.playerSlot = playerSlot;
            this.choiceType = choiceType;
        }
        
        @Override
        public void run(final Event event) {
            // Registered with the request opcode and the reply opcode the panel binds in its
            // constructor, before the packet is sent.
            EffectBar.addEffect((short)17421, (short)17422);
            final Packet packet = Packet.createWithOpcode((short)17421);
            final TreeNode body = new TreeNode();
            body.setMode(this.playerSlot);
            // Each setter is followed by its own addFlags bit: 1 after setMode and 64 after
            // setPriority.
            body.addFlags(1);
            body.setPriority(choiceType);
            body.addFlags(64);
            packet.writeBody(body);
            GameEngine.getInstance().getSession().send(packet);
        }
    }
    
    /**
     * A column of avatar, name, level, power and action button. Two cards at 40% width plus the
     * 20% center box fill the row: 40 + 20 + 40 = 100.
     */
    class PlayerInfoCard extends Pane {
        Widget avatarBox;
        LabelView nameLabel;
        LabelView levelLabel;
        LabelView powerLabel;
        TextLabel actionButton;
        
        public PlayerInfoCard() {
            this.setPercentWidth(40);
            this.setFullHeight(true);
            this.setLayout(GravityLayouts.flowTopDown);
            this.avatarBox = new Widget();
            this.avatarBox.setWidth(70);
            this.avatarBox.setHeight(70);
            this.avatarBox.setHorizontalAlign(HAlign.Center);
            this.addChild(this.avatarBox);
            this.nameLabel = new LabelView("", -16712192, 18);
            this.nameLabel.setFullWidth(true);
            this.nameLabel.setHeight(30);
            this.nameLabel.setHorizontalAlign2(HAlign.Center);
            this.nameLabel.setVerticalAlign2(VAlign.Center);
            this.addChild2(this.nameLabel);
            this.levelLabel = new LabelView("", -1, 18);
            this.levelLabel.setFullWidth(true);
            this.levelLabel.setHeight(30);
            this.levelLabel.setHorizontalAlign2(HAlign.Center);
            this.levelLabel.setVerticalAlign2(VAlign.Center);
            this.addChild2(this.levelLabel);
            this.powerLabel = new LabelView("", -1, 18);
            this.powerLabel.setFullWidth(true);
            this.powerLabel.setHeight(30);
            this.powerLabel.setHorizontalAlign2(HAlign.Center);
            this.powerLabel.setVerticalAlign2(VAlign.Center);
            this.addChild2(this.powerLabel);
            this.actionButton = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_csf_guess_3_text), -798976, 18);
            this.actionButton.setPadding(0, 5, 0, 5);
            this.actionButton.setSize(120, 36);
            this.actionButton.setHorizontalAlign(HAlign.Center);
            this.actionButton.setHorizontalAlign2(HAlign.Center);
            this.actionButton.setVerticalAlign2(VAlign.Center);
            this.actionButton.setStyles(ConditionalDrawable.create(R.drawable.btn3_normal), ConditionalDrawable.create(R.drawable.btn3_pressed), ConditionalDrawable.create(R.drawable.btn3_invalid));
            this.addChild2(this.actionButton);
        }
        
        /**
         * A null player hides all five widgets. Otherwise it shows all five and fills them, so a
         * card bound to an empty side can be reused for a real player later.
         */
        public void bindPlayer(final ItemData2 player) {
            if (player == null) {
                this.avatarBox.setVisible(false);
                this.nameLabel.setVisible(false);
                this.levelLabel.setVisible(false);
                this.powerLabel.setVisible(false);
                this.actionButton.setVisible(false);
            } else {
                this.avatarBox.setVisible(true);
                this.nameLabel.setVisible(true);
                this.levelLabel.setVisible(true);
                this.powerLabel.setVisible(true);
                this.actionButton.setVisible(true);
                // The head icon becomes the avatar's foreground; the prompt image loaded in
                // showPrompts stays as its backdrop.
                this.avatarBox.setForeground(HeadIconFactory.createHeadIcon(player));
                this.nameLabel.setText(player.getTitle());
                // getWeight is cast to int before being appended after the "Lv." prefix.
                this.levelLabel.setText("Lv." + (int)player.getWeight());
                this.powerLabel.setText(new StringBuilder(String.valueOf(GameEngine.getInstance().getString2(R.string.wxol_power_text))).append(" ").append(player.getStrength()).toString());
            }
        }
    }
}
