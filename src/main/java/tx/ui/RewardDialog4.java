/*
 * Shows a map reward in three parts: up to five title slots from the player's current group
 * records, up to three item slots with focus tooltips, and a row of currency bonus labels.
 * setReward stores the reward and raises rewardPending. onFinish fills the dialog and arms the OK
 * button, whose RewardSureHandler detaches the dialog. On detach, a reward of level 0 sends an
 * opcode 12289 enter request for map reward.getWeight() and shows LoadingScreen.
 */
package tx.ui;

import android.graphics.Rect;

import com.game.app.GameEngine;
import com.game.app.R;

public class RewardDialog4 extends ContainerNode {
    public static final RewardDialog4 INSTANCE = new RewardDialog4();
    /**
     * Raised by setReward and lowered only in onDetached when the reward level is 0.
     */
    public static boolean rewardPending = false;
    private Pane rootPanel;
    /**
     * Must be set before onFinish and onDetached run, since both read it without a null check.
     */
    private ItemRecord6 reward;
    private Pane itemsPanel;
    private Pane rewardPanel;
    private Pane bonusPanel;
    private TextLabel sureButton;
    /**
     * onFinish indexes these arrays directly, so it expects at most five title records and three
     * reward groups.
     */
    private Pane[] slotPanels = new Pane[5];
    private Widget[] slotIcons = new Widget[5];
    private LabelView[] slotLabels = new LabelView[5];
    private Widget[] itemSlots = new Widget[3];
    Action confirmListener = new RewardSureHandler(this);

    public RewardDialog4() {
        setPercentSize(70, 75);
        setHorizontalAlign(HAlign.Center);
        setVerticalAlign(VAlign.Center);
        setTitle(GameEngine.getInstance().getString2(R.string.wxol_map_reward));
        rootPanel = new Pane();
        rootPanel.setPercentSize(96, 100);
        rootPanel.setHorizontalAlign(HAlign.Center);
        rootPanel.setLayout(FlowLayouts.columnTopToBottom);
        addChild(rootPanel);
        itemsPanel = new Pane();
        itemsPanel.setPercentSize(100, 45);
        itemsPanel.setPadding(0, 5, 0, 0);
        itemsPanel.setLayout(FlowLayouts.flowWrapRows);
        itemsPanel.setBackdrop(new RoundedBox(0xb3000000, 0xffb8a57f));
        rootPanel.addChild2(itemsPanel);
        // Each slot is 32% wide, so the wrapping layout places three per row.
        for (int i = 0; i < slotPanels.length; i++) {
            slotPanels[i] = new Pane();
            slotPanels[i].setPercentSize(32, 46);
            slotPanels[i].setPadding(7, 5, 0, 0);
            slotPanels[i].setBackdrop(new RoundedBox(0xb3000000, 0xff666158));
            slotPanels[i].setLayout(FlowLayouts.rowStretchLast);
            itemsPanel.addChild2(slotPanels[i]);
            slotIcons[i] = new Widget();
            slotIcons[i].setVerticalAlign(VAlign.Center);
            slotIcons[i].setPadding(5, 0, 0, 0);
            slotIcons[i].setSize(50, 50);
            slotPanels[i].addChild2(slotIcons[i]);
            slotLabels[i] = new LabelView();
            slotLabels[i].setTextColor(0xffffffff);
            slotLabels[i].setTextSize(18);
            slotLabels[i].setWrapSize(true);
            slotLabels[i].setVerticalAlign(VAlign.Center);
            slotLabels[i].setPadding(0, 15, 0, 0);
            slotPanels[i].addChild2(slotLabels[i]);
        }
        rewardPanel = new Pane();
        rewardPanel.setFullWidth(true);
        rewardPanel.setHeight(48);
        rewardPanel.setPadding(0, 15, 0, 0);
        rewardPanel.setLayout(FlowLayouts.rowLeftToRight);
        rootPanel.addChild2(rewardPanel);
        rewardPanel.setContainerEnabled(true);
        LabelView rewardTitle = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_reward));
        rewardTitle.setFullHeight(true);
        rewardTitle.setVerticalAlign2(VAlign.Top);
        rewardTitle.setPadding(0, -10, 0, 0);
        rewardTitle.setTextColor(0xffffff00);
        rewardTitle.setTextSize(24);
        rewardTitle.setBold(true);
        rewardTitle.setBorderColor(0xffff0000);
        rewardTitle.setUnderline(true);
        rewardPanel.addChild2(rewardTitle);
        // One two-state drawable, normal and selected, is shared by all three item slots.
        ConditionalDrawable bg = ConditionalDrawable.create(R.drawable.item_grid, R.drawable.item_grid_select);
        for (int i = 0; i < 3; i++) {
            itemSlots[i] = new Widget();
            itemSlots[i].setSize(48, 48);
            itemSlots[i].setPadding(5, 0, 0, 0);
            itemSlots[i].setBackdrop(bg);
            itemSlots[i].setEnabled(true);
            // Gaining focus on a slot shows that item's tooltip.
            itemSlots[i].setFocusGainAction(new ItemTipHandler(itemSlots[i]));
            rewardPanel.addChild2(itemSlots[i]);
        }
        bonusPanel = new Pane();
        bonusPanel.setPercentSize(100, 20);
        bonusPanel.setLayout(FlowLayouts.rowLeftToRight);
        bonusPanel.setPadding(65, 10, 0, 0);
        rootPanel.addChild2(bonusPanel);
        sureButton = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_sure));
        sureButton.setSize(80, 30);
        sureButton.setHorizontalAlign(HAlign.Right);
        sureButton.setVerticalAlign(VAlign.Bottom);
        sureButton.setPadding(0, 0, 5, 5);
        // Stays inert until onFinish populates the dialog.
        sureButton.setScrollAction(null);
        addChild(sureButton);
    }

    public void setReward(ItemRecord6 r) {
        reward = r;
        rewardPending = true;
    }

    /**
     * For level 0 this sends the same request as MapListDialog.enterSelectedMap, but sizes it by
     * the reward's weight. Any other level just closes the dialog.
     */
    @Override
    public void onDetached() {
        super.onDetached();
        if (reward.getLevel() == 0) {
            Packet pkt = Packet.createWithOpcode((short) 12289);
            StyleRecord req = new StyleRecord();
            req.setSize(reward.getWeight());
            req.addFlags(2);
            pkt.writeBody(req);
            GameEngine.getInstance().getSession().send(pkt);
            LoadingScreen.INSTANCE.showRandomTip();
            LoadingScreen.INSTANCE.attach();
            BattleHud.instance.exitBattle();
            BattleHud.instance.setVisible(false);
            rewardPending = false;
        }
    }

    /**
     * Every title slot is hidden first, then the first items.length slots are shown and filled.
     */
    @Override
    public void onFinish() {
        EntityDefinition playerBean = PlayerState.INSTANCE.getPlayerData();
        ItemData2[] items = playerBean.getRecordsByGroup(playerBean.getMark());
        for (int i = 0; i < slotPanels.length; i++) {
            slotPanels[i].setVisible(false);
        }
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                slotPanels[i].setVisible(true);
                slotLabels[i].setText(items[i].getTitle());
                slotIcons[i].setBackdrop(new BitmapBackground(ImageCache.getTitleBitmap(items[i].getTagId())));
            }
        }
        for (int i = 0; i < 3; i++) {
            itemSlots[i].setForeground(null);
            itemSlots[i].setVisible(false);
        }
        // Each reward group is wrapped in ItemData5 and shown through ItemSlot2, which
        // ItemTipHandler reads back.
        if (reward.getGroups() != null) {
            StyleData[] rewards = reward.getGroups();
            for (int i = 0; i < rewards.length; i++) {
                ItemData5 item = new ItemData5();
                item.setStyle(rewards[i]);
                itemSlots[i].setForeground(new ItemSlot2(item));
                itemSlots[i].setVisible(true);
            }
        }
        // Rebuilt on each call. Each bonus adds a green label, the prefix plus the currency name
        // indexed by its style, followed by a yellow label with its amount. Entries after the
        // first get a 10px gap.
        bonusPanel.removeAllChildren();
        if (reward.getItems() != null) {
            LineStyle[] bonusItems = reward.getItems();
            LabelView label;
            for (int i = 0; i < bonusItems.length; i++) {
                label = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_reward_v) + ItemTooltip.currencyNames[bonusItems[i].getStyle()]);
                label.setTextColor(0xff00ff00);
                label.setTextSize(20);
                label.setWrapSize(true);
                if (i > 0) {
                    label.setPadding(10, 0, 0, 0);
                }
                bonusPanel.addChild2(label);
                label = new LabelView(bonusItems[i].getThickness() + "", 0xffffff00, 20);
                label.setWrapSize(true);
                bonusPanel.addChild2(label);
            }
        }
        // The OK button becomes active only once the dialog content is filled.
        sureButton.setScrollAction(confirmListener);
    }

    /**
     * Creates its tip label on the first call and reuses it afterwards. The popup opens away from
     * the screen centre: on an 800px-wide screen, a slot centred at x = 500 anchors Right. A null
     * style shows nothing.
     */
    private static class ItemTipHandler extends BaseAction {
        private RichTextLabel tipLabel = null;

        ItemTipHandler(Widget target) {
            super(target);
        }

        @Override
        public void run(Event e) {
            ItemSlot2 slot = (ItemSlot2) target.getForeground();
            StyleData style = slot.getItem().getStyle();
            if (style != null) {
                String text = ItemTooltip.describeItem(style);
                if (tipLabel == null) {
                    tipLabel = new RichTextLabel(text, 0xffffffff, 18);
                    tipLabel.setWidth(190);
                    tipLabel.setMarginAll(6);
                    tipLabel.setWrapHeight(true);
                    tipLabel.setBackdrop(ConditionalDrawable.create(R.drawable.theme_tip));
                } else {
                    tipLabel.setRichText(text);
                }
                Rect bounds = target.getContentBounds();
                int cx = bounds.centerX();
                int cy = bounds.centerY();
                Rect screen = Stage.getInstance().getBounds();
                HAlign ha = cx > screen.centerX() ? HAlign.Right : HAlign.Left;
                VAlign va = cy > screen.centerY() ? VAlign.Bottom : VAlign.Top;
                TipPopup.getInstance().showAnchored(tipLabel, cx, cy, ha, va);
            }
        }
    }
}
