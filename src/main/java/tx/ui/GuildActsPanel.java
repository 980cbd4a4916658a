/*
 * A singleton dialog that pages through one ActivityEntry card per id in
 * GuildActivityPanel.activityIds, in a looping PagerView. onFinish depends on
 * GameState.instance.eventHandler. While it is null, onFinish only sends request opcode 0x3129
 * with a loading effect. Once it exists, each card whose id flag is set refreshes its texts from
 * eventHandler and is shown; the rest are hidden. Every card's action button runs a
 * FunctionActionTask bound to this panel.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

public class GuildActsPanel extends ContainerNode {
    
    /**
     * Built when the class loads. The constructor calls GameEngine.getInstance(), so the engine
     * must exist before this class is first used.
     */
    public static GuildActsPanel instance = new GuildActsPanel();

    /**
     * Same length and order as GuildActivityPanel.activityIds; onFinish pairs entries[i] with
     * activityIds[i].
     */
    private ActivityEntry[] entries = new ActivityEntry[GuildActivityPanel.activityIds.length];
    
    private PagerView listPanel;
    
    private GuildActsPanel() {
        super();
        
        this.setPercentSize(60, 70);
        this.setAlignment(HAlign.Center, VAlign.Center);
        this.setTitle(GameEngine.getInstance().getString2(R.string.wxol_guild_acts_1_text));
        
        listPanel = new PagerView();
        listPanel.setPercentSize(98, 96);
        listPanel.setAlignment(HAlign.Center, VAlign.Center);
        // Looping lets paging wrap from the last card back to the first.
        listPanel.setLooping(true);
        
        this.addContent(listPanel);
        
        int index = 0;
        
        while (index < entries.length) {
            // Every card is created and added once here; later calls only change visibility and
            // texts.
            entries[index] = new ActivityEntry(GuildActivityPanel.activityIds[index]);
            listPanel.addChild2(entries[index]);
            index++;
        }
    }

    /**
     * Runs in one of two modes. If no activity data exists yet, it requests it and leaves the
     * cards untouched. Otherwise it refreshes the flagged cards and hides the others.
     */
    @Override
    public void onFinish() {
        if (GameState.instance.eventHandler == null) {
            // Same pattern as SacrificePanel.requestSacrifice: the effect is keyed by the request
            // opcode, and a packet with only an opcode is sent.
            EffectBar.addEffect((short)0x3129, (short)0x312a);
            Packet idRequest = Packet.createWithOpcode((short)0x3129);
            GameEngine.getInstance().getSession().send(idRequest);
        } else {
            int index = 0;
            
            while (index < GuildActivityPanel.activityIds.length) {
                // refreshState is called only in this branch, because it reads eventHandler, which
                // is non-null here.
                if (GameState.instance.isFlagSet(GuildActivityPanel.activityIds[index])) {
                    entries[index].refreshState();
                    entries[index].setVisible(true);
                } else {
                    entries[index].setVisible(false);
                }
                index++;
            }
        }
    }

    /**
     * One card: icon, a details column (name, status, description) and a controls pane holding an
     * action button and a hint label in the same spot.
     */
    private class ActivityEntry extends Pane {

        short activityId;
        RichTextLabel statusLabel;
        TextLabel actionButton;
        LabelView hintLabel;
        
        ActivityEntry(short actId) {
            super();
            
            this.activityId = actId;
            
            this.setPercentSize(100, 33);
            this.setPadding(0, 5, 0, 0);
            this.setBackdrop(new RoundedBox(0xFF000000, 0xFF5D482C));
            this.setFlowMode(FlowLayouts.rowStretchLast);
            
            Widget icon = new Widget();
            icon.setSize(54, 54);
            icon.setPadding(10, 0, 0, 0);
            icon.setVerticalAlign(VAlign.Center);
            
            // Every id gets an icon here, unlike the grid in GuildActivityPanel, which sets icons
            // for only three ids.
            icon.setBackdrop(MenuIcons.getMenuIcon(activityId));
            
            this.addChild2(icon);
            
            Pane details = new Pane();
            details.setPercentSize(60, 80);
            details.setPadding(5, 0, 0, 0);
            details.setVerticalAlign(VAlign.Center);
            details.setFlowMode(FlowLayouts.columnTopToBottom);
            
            this.addChild2(details);
            
            // Same id-minus-one lookup into MenuIcons.menuNames as GuildActivityPanel.
            LabelView label = new LabelView(MenuIcons.menuNames[activityId - 1]);
            label.setTextSize(20);
            label.setTextColor(0xFFF7941D);
            label.setWrapSize(true);
            
            details.addChild2(label);
            
            statusLabel = new RichTextLabel();
            statusLabel.setFullWidth(true);
            statusLabel.setWrapSize(true);
            statusLabel.setFontSize(0xFFFFFFFF);
            statusLabel.setMaxLength(18);

            details.addChild2(statusLabel);
            
            RichTextLabel desc = new RichTextLabel();
            desc.setFullWidth(true);
            desc.setWrapSize(true);
            desc.setFontSize(0xFF9D652C);
            desc.setMaxLength(18);

            details.addChild2(desc);
            
            Pane controls = new Pane();
            controls.setFullHeight(true);
            
            this.addChild2(controls);
            
            actionButton = new TextLabel();
            actionButton.setSize(80, 30);
            actionButton.setAlignment(HAlign.Center, VAlign.Center);
            // The button's action carries this card's id and the enclosing panel.
            actionButton.setScrollAction(new FunctionActionTask(actionButton, actId, GuildActsPanel.this));
            
            controls.addChild2(actionButton);
            
            hintLabel = new LabelView();
            hintLabel.setTextSize(18);
            hintLabel.setTextColor(0xFF888888);
            hintLabel.setAlignment(HAlign.Center, VAlign.Center);
            hintLabel.setWrapSize(true);
            // Hidden at first; for 0x004d refreshState shows either the hint or the button, never
            // both.
            hintLabel.setVisible(false);
            
            controls.addChild2(hintLabel);

            // Sets the fixed description per id. 0x0050 and 0x0052 share one description. Only
            // 0x004d and 0x004e set button text here, so the other cards' buttons get no text in
            // this constructor.
            switch (actId) {
                case 0x004d:
                    desc.setRichText(GameEngine.getInstance().getString2(R.string.wxol_guild_acts_2_text));
                    
                    actionButton.setText(GameEngine.getInstance().getString2(R.string.wxol_name_func_77_text));
                    
                    hintLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_guild_acts_3_text));
                    break;
                case 0x004e:
                    desc.setRichText(GameEngine.getInstance().getString2(R.string.wxol_guild_acts_4_text));
                    
                    actionButton.setText(GameEngine.getInstance().getString2(R.string.wxol_guild_acts_5_text));
                    break;
                case 0x004f:
                    desc.setRichText(GameEngine.getInstance().getString2(R.string.wxol_guild_acts_8_text));
                    
                    break;
                case 0x0050: 
                    desc.setRichText(GameEngine.getInstance().getString2(R.string.wxol_guild_acts_6_text));
                    
                    break;
                case 0x0051:
                    desc.setRichText(GameEngine.getInstance().getString2(R.string.wxol_guild_acts_7_text));
                    
                    break;
                case 0x0052:
                    desc.setRichText(GameEngine.getInstance().getString2(R.string.wxol_guild_acts_6_text));
                    break;
            }
        }
        
        /**
         * Updates texts that depend on eventHandler. It must only run after eventHandler is set,
         * which onFinish checks before calling it.
         */
        void refreshState() {
            switch (this.activityId) {
                case 0x004d:
                    statusLabel.setRichText(GameEngine.getInstance().getString2(R.string.wxol_guild_acts_9_text)
                            + GameState.instance.eventHandler.getKind() + GameEngine.getInstance().getString2(R.string.wxol_convoy_view_18_text));
                    
                    // Only a kind of exactly 0 swaps the button for the hint; any other value,
                    // negative included, shows the button.
                    if (GameState.instance.eventHandler.getKind() == 0) {
                        actionButton.setVisible(false);
                        hintLabel.setVisible(true);
                    } else {
                        actionButton.setVisible(true);
                        hintLabel.setVisible(false);
                    }
                    
                    break;
                case 0x004e:
                    // The only case that changes button text after construction; it switches
                    // between two captions on isEnabled and leaves statusLabel alone.
                    if (GameState.instance.eventHandler.isEnabled()) {
                        actionButton.setText(GameEngine.getInstance().getString2(R.string.wxol_guild_acts_10_text));
                    } else {
                        actionButton.setText(GameEngine.getInstance().getString2(R.string.wxol_guild_acts_5_text));
                    }
                    break;
                // 0x0050, 0x0051, 0x0052 and 0x004f all show the same status string.
                case 0x0050:
                    statusLabel.setRichText(GameEngine.getInstance().getString2(R.string.wxol_guild_acts_11_text));
                    
                    break;
                case 0x0051:
                    statusLabel.setRichText(GameEngine.getInstance().getString2(R.string.wxol_guild_acts_11_text));
                    
                    break;
                case 0x0052:
                    statusLabel.setRichText(GameEngine.getInstance().getString2(R.string.wxol_guild_acts_11_text));
                    break;
                case 0x004f:
                    statusLabel.setRichText(GameEngine.getInstance().getString2(R.string.wxol_guild_acts_11_text));
                    break;
            }
        }
    }
}
