/*
 * Singleton skill window that shows one card per player skill in a wrapping, vertically scrolling
 * list. onFinish sizes the list to the skill array, creating cards as needed and hiding extras.
 * Each card fills its icon, name and requirement text from its skill, and enables the learn button
 * only when both the level rule and the offset rule pass. Bound actions keep the cards current:
 * SkillUpdateListener patches one skill, SkillRefreshListener recomputes button states, and
 * SkillLearnListener sends a learn request. The shared card backdrop bitmap is loaded on attach
 * and released on detach.
 */
package tx.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.game.app.GameEngine;
import com.game.app.R;

import java.util.List;

public class SkillWindow2 extends ContainerNode {
    public static SkillWindow2 INSTANCE = new SkillWindow2();
    /**
     * Created in onStart; the listeners treat its children as SkillSlot cards.
     */
    ScrollPanel list;
    private final Action refreshListener = new SkillRefreshListener(this);
    private final Action updateListener = new SkillUpdateListener(this);
    /**
     * One backdrop shared by every card. Cards read it through INSTANCE in their constructor,
     * which works because cards are created only in onFinish, after INSTANCE is assigned.
     */
    private SlotBackground background2 = new SlotBackground();

    private SkillWindow2() {
        setAlignment(HAlign.Center, VAlign.Center);
        setPercentSize(90, 90);
    }

    void setSlotsSelected(boolean selected) {
        List<Widget> slots = list.getChildren();
        for (Widget widget : slots) {
            ((SkillSlot) widget).setLearnable(false);
        }
    }

    @Override
    protected void onStart() {
        list = new ScrollPanel();
        list.setLayoutMode(FlowLayouts.flowWrapRows);

        list.setHorizontalScroll(false);
        list.setFullSize(true);
        list.setHorizontalAlign(HAlign.Center);
        setContent(list);
        // Each bind uses a different id encoder: the update listener takes opcode 8228, and the
        // refresh listener takes 8227 and 8191.
        bindAction(ReceivedPacket.encodeId((short) 8228), updateListener);
        bindAction(BadgeRef.encodeId((short) 8227), refreshListener);
        bindAction(IconRef.encodeId((short) 8191), refreshListener);
    }

    @Override
    public void onAttached() {
        // The bitmap exists only while the window is attached, so drawing relies on attach having
        // run.
        background2.loadBitmap();
    }

    @Override
    public void onDetached() {
        background2.releaseBitmap();
    }

    @Override
    protected void onFinish() {
        EntityDefinition playerData = PlayerState.INSTANCE.getPlayerData();
        Panel[] skills = playerData.getItems();
        setTitle(GameEngine.getInstance().getString2(R.string.wxol_skill_1_text) + playerData.getOffset() + ")");

        List<Widget> slots = list.getChildren();
        // Grows the card list to the skill count but never shrinks it. For example, 5 cards for 3
        // skills leaves cards 3 and 4 hidden.
        while (slots.size() < skills.length) {
            list.addChild3(new SkillSlot());
        }
        for (int i = 0; i < slots.size(); i++) {
            SkillSlot slot = (SkillSlot) slots.get(i);
            if (i < skills.length) {
                slot.setSkill(skills[i]);
                slot.setVisible(true);
            } else {
                slot.setVisible(false);
            }
        }
    }

    /**
     * Card for one skill: an icon box and a name in a top row, a rich-text description, and a
     * learn button at the bottom whose click runs SkillLearnListener.
     */
    static class SkillSlot extends Pane {
        final Action clickListener = new SkillLearnListener(this);
        Panel skill;
        Widget iconBox;
        LabelView nameLabel;
        RichTextLabel descLabel;
        ThemeButton learnButton;

        SkillSlot() {
            // Shared backdrop whose bitmap the window loads on attach and frees on detach.
            setBackdrop(INSTANCE.background2);
            setLayoutMode(GravityLayouts.flowTopDown);
            setPercentWidth(32);
            setMarginAll(5);
            setPaddingAll(2);
            setHeight(190);

            Pane c = new Pane(FlowLayouts.rowStretchLast);
            c.setFullWidth(true);
            c.setHeight(50);

            iconBox = new Widget();
            iconBox.setWrapSize(true);
            iconBox.setBackdrop(ConditionalDrawable.create(R.drawable.skin_skill_icon_box));
            iconBox.setMarginAll(5);
            iconBox.setPaddingAll(2);
            c.addChild2(iconBox);

            nameLabel = new LabelView("", 0xFFFFFFFF, 20);
            nameLabel.setAlignment(HAlign.Center, VAlign.Center);
            c.addChild2(nameLabel);

            this.addChild2(c);

            descLabel = new RichTextLabel("", 0xFF00EB61, 18);
            descLabel.setFullWidth(true);
            descLabel.setWrapSize(true);
            this.addChild2(descLabel);

            learnButton = new ThemeButton(GameEngine.getInstance().getString2(R.string.wxol_skill_2_text),
                    0xFFFFFFFF, 20);
            learnButton.setAlignment(HAlign.Center, VAlign.Bottom);
            learnButton.setMarginXY(12, 6);
            learnButton.setScrollAction(clickListener);

            this.addChild2(learnButton);
        }

        /**
         * Every skill assignment rebuilds the card's texts and button state.
         */
        void setSkill(Panel entry) {
            skill = entry;
            updateHandlerFlags();
        }

        void setLearnable(boolean enabled) {
            learnButton.setEnabled3(false); // 始终禁用按钮
        }

        /**
         * The level rule needs a priority above zero and a first-record level of at least that
         * priority. The offset rule needs a player offset of at least the timeout. For example,
         * priority 10, level 8, timeout 5 and offset 6 fail only the level rule, so the priority
         * shows in red and the button is disabled.
         */
        void updateHandlerFlags() {
            EntityDefinition playerData = PlayerState.INSTANCE.getPlayerData();
            boolean lvlEnough, offEnough, learnable;
            
            lvlEnough = skill.getPriority() > 0 && playerData.getRecords()[0].getLevel() >= skill.getPriority();
            offEnough = (playerData.getOffset() >= skill.getTimeout());
            // The icon is chosen by the skill's height value through the item icon cache.
            iconBox.setForeground(new BitmapBackground(ImageCache.getItemIcon(skill.getHeight())));
            nameLabel.setText(skill.getTitle()+" ("+skill.getWidth()+GameEngine.getInstance().getString2(R.string.wxol_forge_12_text)+")");

            // The description starts from the label. Requirements are added in @{#AARRGGBB} colour
            // markup, switching to red for an unmet value and back to white after it.
            StringBuilder sb = new StringBuilder(skill.getLabel());
            if (skill.getPriority() > 0) {
                sb.append("\n@{#FFFFFFFF}" + GameEngine.getInstance().getString2(R.string.wxol_skill_3_text)+"\n");
                sb.append(" " + GameEngine.getInstance().getString2(R.string.wxol_skill_4_text));

                if (lvlEnough)
                    sb.append(skill.getPriority()).append(GameEngine.getInstance().getString2(R.string.wxol_forge_12_text));
                else
                    sb.append("@{#FFFF0000}").append(skill.getPriority())
                            .append("@{#FFFFFFFF}" + GameEngine.getInstance().getString2(R.string.wxol_forge_12_text));

                sb.append("," + GameEngine.getInstance().getString2(R.string.wxol_experience_text));

                if (offEnough)
                    sb.append(skill.getTimeout()).append(GameEngine.getInstance().getString2(R.string.wxol_skill_5_text));
                else
                    sb.append("@{#FFFF0000}").append(skill.getTimeout())
                            .append("@{#FFFFFFFF}" + GameEngine.getInstance().getString2(R.string.wxol_skill_5_text));
            } else if (skill.getPriority() ==0) {
                sb.append("\n@{#FFFFFFFF}"+GameEngine.getInstance().getString2(R.string.wxol_skill_6_text));
            }

            descLabel.setRichText(sb.toString());
            // A priority of zero or less never passes the level rule, so such a card's button
            // stays disabled.
            learnable = lvlEnough && offEnough;

            // 在警告条件下，禁用学习按钮。
            learnButton.setEnabled3(learnable);
        }

        /**
         * <p>
         * 只修改按钮的显示状态。
         */
        void updateButtonState() {
            // Repeats the level and offset rules of updateHandlerFlags; skill must already have
            // been set by setSkill.
            EntityDefinition playerData = PlayerState.INSTANCE.getPlayerData();
            boolean lvlEnough, offEnough, learnable;
            lvlEnough = skill.getPriority() > 0 && playerData.getRecords()[0].getLevel() >= skill.getPriority();
            offEnough = (playerData.getOffset() >= skill.getTimeout());
            learnable = lvlEnough && offEnough;

            learnButton.setEnabled3(learnable);
        }
    }

    // 技能格共用的背景位图
    private static class SlotBackground extends LayoutItem {
        /**
         * Null except between loadBitmap and releaseBitmap; UI image 11 is fetched from and freed
         * through ImageCache.
         */
        private Bitmap bitmap = null;

        @Override
        public void draw(Canvas c, Widget w) {
            // Stretches the whole bitmap to the widget bounds.
            c.drawBitmap(bitmap, null, w.getBounds(),null);
        }

        void loadBitmap() {
            // The null check means repeated attaches fetch the image once, and release frees it
            // only while it is held.
            if (bitmap == null) {
                bitmap = ImageCache.getUiImage(11);
            }
        }

        void releaseBitmap() {
            if (bitmap != null) {
                ImageCache.freeUiImage(11);
                bitmap = null;
            }
        }

    }

}
