/*
 * Shows one shared reward dialog with two tabs: a list of claimable rewards and a card-number
 * form. Attaching sends opcode 8298. The reply, bound in onStart as event 8299, is read by
 * RewardLoadHandler into rewardData, which then calls onFinish to build one RewardEntry row per
 * reward name. Each row's claim button sends opcode 8300 with that row's index through
 * RewardClaimHandler. The form's submit button runs CardSubmitHandler with this dialog as owner.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

import java.util.List;

public class CardRewardDialog extends ContainerNode {
    /**
     * The only instance; the constructor is private.
     */
    public static final CardRewardDialog instance = new CardRewardDialog();

    private CardRewardDialog() {
        setContentLayout(GravityLayouts.columnLastStretch);
        setPercentSize(80, 80);
        setTitle(GameEngine.getInstance().getString(R.string.wxol_reward_get_text));
        setAlignment(HAlign.Center, VAlign.Center);
    }

    @Override
    protected void onStart() {
        panel = new TabView((byte) 2);
        panel.setFullSize(true);
        panel.setTabSize(100);
        panel.setBackdrop(new TabView.PathPainter());
        listView = new PagerView();

        LabelView listCaption = new LabelView(GameEngine.getInstance().getString(R.string.wxol_reward_title_1), -1, 18);
        listCaption.setMarginXY(10, 10);
        panel.addTab(listCaption, listView);

        LabelView cardCaption = new LabelView(GameEngine.getInstance().getString(R.string.wxol_reward_title_3), -1, 18);
        cardCaption.setMarginXY(10, 10);
        Pane cardPanel = new Pane(FlowLayouts.columnTopToBottom);
        LabelView tip = new LabelView(GameEngine.getInstance().getString(R.string.wxol_reward_desc_text), 0xff00ff00, 18);
        tip.setHorizontalAlign(HAlign.Center);
        tip.setPaddingXY(0, 10);
        cardPanel.addChild2(tip);

        LabelView cardLabel = new LabelView(GameEngine.getInstance().getString(R.string.wxol_input_cardid_text), -1, 22);
        cardLabel.setHorizontalAlign(HAlign.Center);
        cardLabel.setPaddingXY(0, 20);
        cardPanel.addChild2(cardLabel);

        cardInput = new TextInput("", -1, 20);
        cardInput.setHorizontalAlign(HAlign.Center);
        cardInput.setPercentWidth(50);
        cardInput.setWrapHeight(true);
        cardPanel.addChild2(cardInput);

        ThemeButton confirm = new ThemeButton(GameEngine.getInstance().getString(R.string.wxol_submit_text), -1, 22);
        confirm.setPaddingXY(0, 20);
        confirm.setMarginXY(20, 6);
        confirm.setAlignment(HAlign.Center, VAlign.Bottom);
        confirm.setScrollAction(submitListener);
        cardPanel.addChild2(confirm);

        panel.addTab(cardCaption, cardPanel);
        addContent(panel);

        bindEventAction((short) 8299, loadListener);
    }

    @Override
    public void onAttached() {
        // Each attach asks for the list again, and the rows stay as they were until the 8299 reply
        // reaches onFinish.
        Packet pkt = Packet.createWithOpcode((short) 8298);
        GameEngine.getInstance().getSession().send(pkt);
    }

    @Override
    protected void onFinish() {
        // Before the first reply rewardData is null, so the pager is left empty or as it was last
        // built.
        if (rewardData != null) {
            List entries = listView.getChildren();
            String[] rewards = rewardData.getNames();
            // states must hold at least one byte per name, since each filled row reads states[i].
            byte[] states = rewardData.getData();
            // Grows the pager to at least one row per name. Rows are never removed, so a shorter
            // later list leaves extra rows, which the loop below hides.
            while (entries.size() < rewards.length) {
                listView.addChild(new RewardEntry());
            }
            // Walks every row, extras included, and uses the index as the row id. For example, 2
            // names and 4 rows fill rows 0 and 1 and hide rows 2 and 3.
            for (byte i = 0; i < entries.size(); i++) {
                RewardEntry ent = (RewardEntry) entries.get(i);
                if (i >= rewards.length) {
                    ent.setVisible(false);
                    ent.setForeground(null);
                } else {
                    ent.setVisible(true);
                    ent.setText(rewards[i]);
                    // RewardClaimHandler sends this id back with opcode 8300.
                    ent.setId(i);
                    ent.setState(states[i]);
                }
            }
        }
    }

    private TabView panel = null;
    /**
     * Set by RewardLoadHandler; null until the first reply.
     */
    TaggedRecord rewardData = null;
    private PagerView listView = null;
    private final Action loadListener = new RewardLoadHandler(this);
    TextInput cardInput = null;
    private final Action submitListener = new CardSubmitHandler(this);

    /**
     * One reward row: a bordered pane with a claim button on the right, a fixed image on the left
     * and a wrapping status label between them.
     */
    static class RewardEntry extends Pane {
        RewardEntry() {
            setFullWidth(true);
            setPaddingXY(15, 3);
            setBackdrop(new Border(0xff775d3c, 1, 8));
            claimButton = new TextLabel(GameEngine.getInstance().getString(R.string.wxol_button_text_5), -1, 18);
            claimButton.setSize(80, 32);
            claimButton.setAlignment(HAlign.Right, VAlign.Center);
            claimButton.setScrollAction(clickListener);

            addChild2(claimButton);
            // The row is three claim-button heights tall, for example 96 if getHeight2 returns 32.
            setHeight(claimButton.getHeight2() * 3);
            Widget claimTag = new Widget();
            claimTag.setSize(39, 40);
            claimTag.setAlignment(HAlign.Left, VAlign.Center);
            claimTag.setBackdrop(new BitmapBackground(ImageCache.getUiImage(174)));
            addChild2(claimTag);

            statusLabel = new RichTextLabel("", -1, 18);
            // A left padding of 50 keeps the text clear of the 39-wide image.
            statusLabel.setPadding(50, 0, 0, 0);
            statusLabel.setLineSpacing(10);
            statusLabel.setVerticalAlign(VAlign.Center);
            statusLabel.setPercentWidth(80);
            statusLabel.setWrapHeight(true);
            addChild2(statusLabel);
        }

        /**
         * Java runs field initializers before the constructor body, so this handler already exists
         * when the claim button is wired above.
         */
        final Action clickListener = new RewardClaimHandler(this);
        RichTextLabel statusLabel;
        TextLabel claimButton;
        byte id;
        byte state;

        void setId(byte id) {
            this.id = id;
        }

        void setText(String text) {
            statusLabel.setText(text);
        }

        /**
         * Only 0, 1 and 2 change the look: 0 and 2 hide the claim button, and 1 shows it. Each of
         * these also passes its own value to setFontSize. Any other state is stored but leaves the
         * label and button as they were.
         */
        void setState(byte state) {
            this.state = state;
            switch (this.state) {
                case 0:
                    statusLabel.setFontSize(-1);
                    claimButton.setVisible(false);
                    break;

                case 1:
                    statusLabel.setFontSize(0xff00ff00);
                    claimButton.setVisible(true);
                    break;

                case 2:
                    statusLabel.setFontSize(0xff888888);
                    claimButton.setVisible(false);
                    break;
            }
        }
    }
}
