/*
 * Shows one map unit's details: a name label, an NPC image chosen by the unit's rarity, up to
 * three reward rows and a row of clickable function labels. setData fills all of these through
 * refreshRewards and refreshSkills. Attaching resizes the dialog to the name height plus the
 * reward list height. Detaching drops the image backdrop and frees the NPC image for the unit's
 * rarity, so data must be set before a detach. A shared instance is built when the class loads.
 */
package tx.ui;

import com.game.app.R;

import java.util.ArrayList;

public class NpcDialog extends Attachable {
    public NpcDialog() {
        setPercentSize(60, 50);
        setAlignment(HAlign.Center, VAlign.Center);
        // Events on the dialog body go to DialogCloseHandler, which only marks them done; the
        // close button uses DialogDismissHandler instead.
        setScrollAction(closeListener);
        setBackdrop(ConditionalDrawable.create(R.drawable.npcdialog_skin));
        closeButton = new TextLabel();
        closeButton.setHorizontalAlign2(HAlign.Right);
        closeButton.setSize(48, 48);
        closeButton.setPadding(0, -12, -12, 0);
        closeButton.setStyles(ConditionalDrawable.create(R.drawable.close_btn_normal), ConditionalDrawable.create(R
                .drawable.close_btn_press), null);
        closeButton.setScrollAction(new DialogDismissHandler(this));
        addChild(closeButton);
        Pane panel = new Pane();
        panel.setFullSize(true);
        panel.setLayout(FlowLayouts.rowLeftToRight);
        addChild(panel);
        icon = new Widget();
        icon.setPercentSize(40, 35);
        icon.setPadding(10, -35, 0, 0);
        panel.addChild2(icon);
        infoPanel = new Pane();
        infoPanel.setFullHeight(true);
        infoPanel.setPercentWidth(60);
        infoPanel.setPadding(0, 15, 0, 0);
        infoPanel.setLayout(FlowLayouts.columnTopToBottom);
        panel.addChild2(infoPanel);
        nameLabel = new RichTextLabel();
        // The width follows the nesting, with integer division at each step: a 1000-wide HUD gives
        // 600, then 360, then 324. BattleHud.instance must already exist when the static instance
        // below is built.
        nameLabel.setWidth(BattleHud.instance.getWidth2() * 60 / 100 * 60 / 100 * 90 / 100);
        nameLabel.setWrapHeight(true);
        nameLabel.setMaxLength(18);
        nameLabel.setFontSize(0xffffffff);
        infoPanel.addChild2(nameLabel);
        slotList = new PagerView();
        slotList.setPadding(0, 10, 0, 0);
        slotList.setPercentWidth(90);
        slotList.setHeight(108);
        infoPanel.addChild2(slotList);
        // rewardSlots comes from a field initializer, which Java runs before this body, so its
        // three slots can be filled here; all of them start hidden.
        for (int i = 0; i < rewardSlots.length; i++) {
            rewardSlots[i] = new Widget();
            rewardSlots[i].setPercentWidth(100);
            rewardSlots[i].setHeight(36);
            slotList.addChild(rewardSlots[i]);
            rewardSlots[i].setVisible(false);
        }

        skillPanel = new Pane();
        skillPanel.setPadding(0, 0, 0, 0);
        skillPanel.setPercentWidth(90);
        skillPanel.setHeight(30);
        skillPanel.setLayout(FlowLayouts.rowLeftToRight);
        infoPanel.addChild2(skillPanel);
    }

    /**
     * Bubble sort, in place, by getSubKind from largest to smallest. It swaps only on a strict
     * less-than, so equal keys keep their order. Every element must be a PayRewardConfig.
     */
    private void sortByPriority(ArrayList list) {
        if (list == null || list.size() <= 1)
            return;
        int n = list.size();
        for (int i = 0; i < n; i++)
            for (int j = 0; j < n - i - 1; j++) {
                PayRewardConfig record1 = (PayRewardConfig) list.get(j);
                PayRewardConfig record2 = (PayRewardConfig) list.get(j + 1);
                if (record1.getSubKind() < record2.getSubKind()) {
                    list.set(j, record2);
                    list.set(j + 1, record1);
                }
            }

    }

    public void setData(MapUnit n) {
        data = n;
        Profile task = n.getData();
        nameLabel.setText(task.getDescription());
        // The image loaded here is freed in onDetached by the same rarity.
        icon.setBackdrop(new BitmapBackground(ImageCache.getNpcImage(task.getRarity())));
        refreshRewards();
        refreshSkills();
    }

    /**
     * Changes the stored unit without reloading the labels, image, rewards or skills.
     */
    public void setDataOnly(MapUnit n) {
        data = n;
    }

    @Override
    public void onAttached() {
        super.onAttached();
        resizeToContent();
    }

    @Override
    public void onDetached() {
        super.onDetached();
        icon.setBackdrop((LayoutItem) null);
        ImageCache.freeNpcImage(data.getData().getRarity());
    }

    public MapUnit getData() {
        return data;
    }

    public void resizeToContent() {
        // For example, a 30-high name and three rewards (108) give 30 + 15 + 108 + 70 = 223.
        setHeight(nameLabel.getHeight2() + 15 + listHeight + 70);
    }

    public void refreshRewards() {
        ArrayList rewards = data.getItems();
        // After sorting the list that getItems returns, index 0 holds the largest sub kind.
        sortByPriority(rewards);
        int rewardCount = rewards.size();
        // All three slots are cleared first, so a shorter list leaves no stale rows.
        for (int i = 0; i < 3; i++) {
            rewardSlots[i].setForeground(null);
            rewardSlots[i].setVisible(false);
        }

        if (rewardCount > 0) {
            if (rewardCount > 3)
                rewardCount = 3;
            // Fills slots from the bottom: the last shown reward goes into slot 2. With two
            // rewards, i=1 lands in slot 2, i=0 in slot 1, and slot 0 stays hidden. Only the first
            // three sorted rewards are shown.
            int f = 2;
            for (int i = rewardCount - 1; i >= 0; f--) {
                PayRewardConfig record = (PayRewardConfig) rewards.get(i);
                rewardSlots[f].setForeground(new NpcTaskLabel(record));
                rewardSlots[f].setScrollAction(new ShowViewListener(record));
                rewardSlots[f].setVisible(true);
                i--;
            }

            // Each shown row takes 36; an empty list still reserves the height of one row.
            listHeight = rewardCount * 36;
        } else {
            listHeight = 36;
        }
        slotList.setHeight(listHeight);
    }

    public void refreshSkills() {
        skillPanel.removeAllChildren();
        Profile r = data.getData();
        // Null or empty ids leave the skill row empty after the clear above.
        if (r.getIds() != null && r.getIds().length > 0) {
            RichTextLabel[] skillLabels;
            skillLabels = new RichTextLabel[r.getIds().length];
            for (int x = 0; x < skillLabels.length; x++) {
                // Ids are 1-based indexes into MenuIcons.menuNames, so id 1 maps to entry 0.
                skillLabels[x] = new RichTextLabel("@{u}[" + MenuIcons.menuNames[r.getIds()[x] - 1] + "]");
                skillLabels[x].setPercentSize(45, 100);
                skillLabels[x].setFontSize(0xffffff00);
                skillLabels[x].setMaxLength(20);
                skillLabels[x].setScrollAction(new FunctionActionTask(skillLabels[x], r.getIds()[x], this));
                if (x > 0)
                    skillLabels[x].setPadding(30, 0, 0, 0);
                skillPanel.addChild2(skillLabels[x]);
            }
        }
    }

    public static NpcDialog instance = new NpcDialog();
    private Pane skillPanel;
    private Pane infoPanel;
    private RichTextLabel nameLabel;
    private Widget icon;
    private Widget rewardSlots[] = new Widget[3];
    private PagerView slotList;
    private MapUnit data;
    private int listHeight;
    private TextLabel closeButton;
    private Action closeListener = new DialogCloseHandler(this);

}
