/*
 * Builds a singleton guild sacrifice dialog. The top left holds a portrait with a mode label and
 * an offset/size counter. The top right holds rows listing up to five entries, and the bottom
 * holds three OptionColumn choices built from the parallel static tables. requestSacrifice sends
 * 0x312c. SacrificeListener, bound here to 0x312d and 0x312e, stores or merges the reply into
 * sacrificeState and calls onFinish. onFinish then enables buttons and redraws the rows.
 * onDetached frees the portrait image and clears the state, so the next onFinish requests fresh
 * data.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

public class SacrificePanel extends ContainerNode {
    
    /**
     * Indexed both by option type 0..2 and by each entry's payload tag in onFinish, so tags must
     * stay within 0..2.
     */
    public static final String[] sacrificeTexts = {
        GameEngine.getInstance().getString2(R.string.wxol_guild_sacrifice_1_text),
        GameEngine.getInstance().getString2(R.string.wxol_guild_sacrifice_2_text),
        GameEngine.getInstance().getString2(R.string.wxol_guild_sacrifice_3_text),
    };
    /**
     * Sent by GiftClickHandler in opcode 0x2026 for the chosen option. 74 and 75 are also the
     * flags that onFinish checks to enable options 1 and 2.
     */
    public static final short[] sacrificeCodes = {
        77, 74, 75,
    };
    /**
     * Shown in the option labels only; nothing else here reads these counts or sacrificeCredits.
     */
    public static final byte[] sacrificeCounts = {
        10, 30, 100,
    };
    public static final int[] sacrificeCredits = {
        10, 500, 4000,
    };
    /**
     * Each pair is a currency index into ItemTooltip.currencyNames and an amount. Index 1 turns
     * the label orange, so option 2's {1, 4000} shows 4000 of currencyNames[1] in 0xFFEB6100.
     */
    public static final int[][] sacrificeLimits = {
        {0, 150000,},
        {1, 1000,},
        {1, 4000,},
    };
    
    /**
     * Created eagerly when the class loads, and the static tables call GameEngine.getInstance(), so
     * the app must exist before this class is first touched.
     */
    public static SacrificePanel instance = new SacrificePanel();
    
    /**
     * Null until a 0x312d reply arrives and again after onDetached. It is package-visible so
     * SacrificeListener can replace and merge it.
     */
    MultiBlockRecord sacrificeState;

    private OptionColumn[] options = new OptionColumn[3];
    /**
     * Eight rows are created, but onFinish fills at most five.
     */
    private Pane[] rows = new Pane[8];
    
    /**
     * One listener instance serves both bound opcodes.
     */
    private Action listener = new SacrificeListener(this);
    
    private Widget portrait;
    private LabelView statusLabel, countLabel;

    private Pane progressRow;

    private SacrificePanel() {
        super();
        
        this.setPercentSize(80, 80);
        this.setAlignment(HAlign.Center, VAlign.Center);
        this.setTitle(GameEngine.getInstance().getString2(R.string.wxol_guild_sacrifice_4_text));

        Pane container = new Pane();
        container.setPercentSize(99, 100);
        container.setBackdrop(new SolidBackground(0xFF000000));
        container.setHorizontalAlign(HAlign.Center);
        container.setFlowMode(FlowLayouts.columnTopToBottom);
        
        this.addContent(container);
        
        Pane progress = new Pane();
        progress.setPercentSize(100, 55);
        progress.setPadding(0, 5, 0, 0);
        progress.setFlowMode(FlowLayouts.rowLeftToRight);
        
        container.addChild2(progress);
        
        Pane portraitFrame = new Pane();
        portraitFrame.setPercentSize(45, 100);
        portraitFrame.setFlowMode(FlowLayouts.columnTopToBottom);
        portraitFrame.setBackdrop(new RoundedBox(0, 0xFF5D482C));
        
        progress.addChild2(portraitFrame);
        
        portrait = new Widget();
        portrait.setSize(106, 157);
        portrait.setHorizontalAlign(HAlign.Center);
        
        portraitFrame.addChild2(portrait);
        
        Pane labels = new Pane();
        labels.setPercentSize(100, 20);
        labels.setFlowMode(FlowLayouts.rowLeftToRight);
        
        portraitFrame.addChild2(labels);
        
        LabelView guideName = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_guild_sacrifice_5_text), 0xFFFFFFFF, 18);
        guideName.setPadding(10, 0, 0, 0);
        guideName.setWrapSize(true);
        
        labels.addChild2(guideName);
        
        statusLabel = new LabelView();
        statusLabel.setTextColor(0xFFE7B226);
        statusLabel.setTextSize(18);
        statusLabel.setPadding(5, 0, 0, 0);
        statusLabel.setLineSpacing(25);
        statusLabel.setWrapSize(true);
        
        labels.addChild2(statusLabel);
        
        LabelView indicatorsLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_guild_sacrifice_6_text), 0xFFFFFFFF, 18);
        indicatorsLabel.setWrapSize(true);
        indicatorsLabel.setPadding(5, 0, 0, 0);
        
        labels.addChild2(indicatorsLabel);
        
        countLabel = new LabelView();
        countLabel.setTextColor(0xFFE7B226);
        countLabel.setTextSize(18);
        countLabel.setPadding(5, 0, 0, 0);
        countLabel.setLineSpacing(50);
        countLabel.setWrapSize(true);
        
        labels.addChild2(countLabel);
        
        progressRow = new Pane();
        progressRow.setPercentSize(53, 100);
        progressRow.setPadding(15, 0, 0, 0);
        progressRow.setBackdrop(new RoundedBox(0, 0xFF5D482C));
        progressRow.setFlowMode(FlowLayouts.columnTopToBottom);
        progress.addChild2(progressRow);
        
        int index = 0;
        while (index < rows.length) {
            rows[index] = new Pane();
            rows[index].setPercentSize(100, 20);
            rows[index].setPadding(0, 5, 0, 0);
            rows[index].setFlowMode(FlowLayouts.rowLeftToRight);
            progressRow.addChild2(rows[index]);
            index++;
        }
        
        Pane box = new Pane();
        box.setPercentSize(100, 40);
        box.setPadding(0, 30, 0, 0);
        box.setFlowMode(FlowLayouts.rowCentered);
        container.addChild2(box);

        for (byte i = 0; i < 3; i++) {
            options[i] = new OptionColumn(i);
            if (i > 0) {
                options[i].setPadding(15, 0, 0, 0);
            }
            box.addChild2(options[i]);
        }
        
        // Both bindings share the listener, which switches on the opcode.
        this.bindPacket(ReceivedPacket.forOpcode((short)0x312d), this.listener);
        this.bindPacket(ReceivedPacket.forOpcode((short)0x312e), this.listener);
    }
    
    /**
     * The effect pairs request opcode 0x312c with 0x312d, the reply that SacrificeListener turns
     * into a full state.
     */
    final void requestSacrifice() {
        EffectBar.addEffect((short)0x312c, (short)0x312d);
        Packet request = Packet.createWithOpcode((short)0x312c);
        
        GameEngine.getInstance().getSession().send(request);
    }

    @Override
    public void onAttached() {
        // Loads UI image 154 on attach; onDetached frees the same id, and the two must stay
        // paired.
        BitmapBackground bg = new BitmapBackground(ImageCache.getUiImage(154));
        
        this.portrait.setBackdrop(bg);
        
        super.onAttached();
    }
    
    @Override
    public void onDetached() {
        super.onDetached();
        
        this.portrait.setBackdrop((LayoutItem)null);
        ImageCache.freeUiImage(154);
        
        // Clearing the state makes the next onFinish request fresh data instead of showing stale
        // entries.
        this.sacrificeState = null;
    }

    @Override
    public void onFinish() {
        this.setTitle(GameEngine.getInstance().getString2(R.string.wxol_guild_sacrifice_7_text)+GameState.instance.eventHandler.getKind()+GameEngine.getInstance().getString2(R.string.wxol_func_buy_vigour_4_text));
        // With a positive kind, option 0 is always enabled and options 1 and 2 depend on flags
        // 0x004a and 0x004b. With zero or negative, all three are disabled.
        if(GameState.instance.eventHandler.getKind() > 0){
            options[0].confirmButton.setEnabled2(true);
            if(GameState.instance.isFlagSet((short)0x004a)){
                options[1].confirmButton.setEnabled2(true);
            }else{
                options[1].confirmButton.setEnabled2(false);
            }
            if(GameState.instance.isFlagSet((short)0x004b)){
                options[2].confirmButton.setEnabled2(true);
            }else{
                options[2].confirmButton.setEnabled2(false);
            }
        }else{
            options[0].confirmButton.setEnabled2(false);
            options[1].confirmButton.setEnabled2(false);
            options[2].confirmButton.setEnabled2(false);
        }
        // Without state, only the title and buttons update and a fresh request is sent; the
        // listener calls onFinish again once the reply arrives.
        if (this.sacrificeState != null) {
            statusLabel.setText(this.sacrificeState.getMode()+GameEngine.getInstance().getString2(R.string.wxol_forge_12_text));
            countLabel.setText(this.sacrificeState.getOffset()+"/"+this.sacrificeState.getSize());
            
            ItemData2[] entries = this.sacrificeState.getEntries();
            
            int index;
            
            index = 0;
            // All eight rows are cleared first, so rows from a longer earlier list do not remain.
            while (index < rows.length) {
                rows[index].removeAllChildren();
                index++;
            }
          
            if (entries != null) {
                index = 0;
                // Stops at five entries even if more exist. Because the listener prepends new
                // entries, these are the most recent.
                while (index < entries.length && index < 5) {
                    LabelView item = new LabelView(" " + this.sacrificeState.getEntries()[index].getTitle() , 0xFFFDC689, 18);
                    item.setMarquee(true);
                    item.setWrapSize(true);
                    // Only entries whose getPrice differs from the player's level get a tap
                    // handler; others show the name without one.
                    if (this.sacrificeState.getEntries()[index].getPrice() != PlayerState.INSTANCE.getPlayerData().getLevel()) {
                        ItemClickHandler task = new ItemClickHandler(item);
                        task.setItem(this.sacrificeState.getEntries()[index]);

                        item.setScrollAction(task);
                    }
                    rows[index].addChild2(item);
                    
                    StringBuilder text = new StringBuilder();
                    
                    text.append(GameEngine.getInstance().getString2(R.string.wxol_guild_sacrifice_10_text));
                    text.append("@{#");
                    
                    // The rich-text markup is "@{#AARRGGBB|text}". Tags 0, 1 and 2 use white,
                    // 0xFF00CCFF and yellow, the same colours as the option titles below.
                    switch (this.sacrificeState.getPayload()[index]) {
                        case 0:
                            text.append("FFFFFFFF|");
                            break;
                        case 1:
                            text.append("FF00ccFF|");
                            break;
                        case 2:
                            text.append("FFFFFF00|");
                            break;
                    }
                    text.append(sacrificeTexts[this.sacrificeState.getPayload()[index]]);
                    text.append('}');
                    text.append(']');
                    text.append(',');
                    text.append(GameEngine.getInstance().getString2(R.string.wxol_guild_sacrifice_5_text)+"+");
                    text.append("@{#");
                    switch (this.sacrificeState.getPayload()[index]) {
                        case 0:
                            text.append("FFFFFFFF|");
                            break;
                        case 1:
                            text.append("FF00ccFF|");
                            break;
                        case 2:
                            text.append("FFFFFF00|");
                            break;
                    }
                    // The value reuses the colour chosen for the same tag.
                    text.append(this.sacrificeState.getValues()[index]);
                    text.append('}');
                    text.append(GameEngine.getInstance().getString2(R.string.wxol_guild_sacrifice_6_text));
                    
                    TextLabel2 indicator = new TextLabel2(text.toString(), 0xFFFFFFFF, 18);
                    indicator.setPadding(0, 6, 0, 0);
                    indicator.setWrapSize(true);
                    
                    rows[index].addChild2(indicator);
                    index++;
                }
            } 
        } else {
            this.requestSacrifice();
        }
    }
    
    /**
     * One choice column, with a portrait and confirm button on the left and text labels on the
     * right. The type 0..2 indexes every static table above.
     */
    private class OptionColumn extends Pane {

        TextLabel confirmButton;
        
        OptionColumn(byte type) {
            super();
            
            this.setPercentSize(32, 96);
            this.setFlowMode(FlowLayouts.rowLeftToRight);
            
            Pane controls = new Pane();
            controls.setPercentSize(40, 100);
            controls.setFlowMode(FlowLayouts.columnTopToBottom);
            
            this.addChild2(controls);
            
            Pane labels = new Pane();
            labels.setPercentSize(60, 100);
            labels.setFlowMode(FlowLayouts.columnTopToBottom);
            
            this.addChild2(labels);
            
            Widget portrait = new Widget();
            portrait.setPercentSize(90, 60);
            
            // Types 0, 1 and 2 use UI images 1530, 1531 and 1532; any other type leaves the
            // foreground unset.
            switch (type) {
                case 0:
                    portrait.setForeground(new BitmapBackground(ImageCache.getUiImage(1530)));
                    break;
                case 1:
                    portrait.setForeground(new BitmapBackground(ImageCache.getUiImage(1531)));
                    break;
                case 2:
                    portrait.setForeground(new BitmapBackground(ImageCache.getUiImage(1532)));
                    break;
            }
            
            portrait.setBackdrop(ConditionalDrawable.create(R.drawable.npcdialog_skin));
            
            controls.addChild2(portrait);
            
            confirmButton = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_guild_sacrifice_8_text));
            confirmButton.setPercentSize(90, 30);
            confirmButton.setPadding(0, 5, 0, 0);
            confirmButton.setVerticalAlign(VAlign.Top);
            // The handler carries this option's code from sacrificeCodes.
            confirmButton.setScrollAction(new GiftClickHandler(confirmButton, sacrificeCodes[type]));
            
            controls.addChild2(confirmButton);
            
            int textColor = 0xFFFFFFFF;
            
            // Same colours as the tag colours in onFinish, so an entry's text matches the option
            // it came from.
            switch (type) {
                case 1:
                    textColor = 0xFF00CCFF;
                    break;
                case 2:
                    textColor = 0xFFFFFF00;
                    break;
            }
            
            LabelView titleLabel = new LabelView(sacrificeTexts[type], textColor, 20);
            titleLabel.setWrapSize(true);
            
            labels.addChild2(titleLabel);
            
            LabelView countLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_guild_sacrifice_9_text)
                    + sacrificeCounts[type] + GameEngine.getInstance().getString2(R.string.wxol_convoy_view_18_text), 0xFFFFFFFF, 18);
            countLabel.setPadding(0, 10, 0, 0);
            countLabel.setWrapSize(true);
            
            labels.addChild2(countLabel);
            
            countLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_credit_text)+"+" + sacrificeCredits[type], 0xFFFFFFFF, 18);
            countLabel.setWrapSize(true);
            
            labels.addChild2(countLabel);
            
            textColor = 0xFFFFFFFF;
            
            // Currency index 1 marks the limit label in orange; index 0 keeps it white.
            if (sacrificeLimits[type][0] == 1) {
                textColor = 0xFFEB6100;
            }
           
            countLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_func_buy_vigour_5_text) + sacrificeLimits[type][1] + ItemTooltip.currencyNames[sacrificeLimits[type][0]], textColor, 18);
            countLabel.setWrapSize(true);
    
            labels.addChild2(countLabel);
        }
    }
    
    /**
     * Disables its button before sending, so repeated taps send only one request. The button comes
     * back only when onFinish enables it again.
     */
    private class GiftClickHandler extends BaseAction {

        short actId;
        
        public GiftClickHandler(Widget target, short tag) {
            super(target);
            this.actId = tag;
        }

        @Override
        public void run(Event event) {
            TextLabel label = (TextLabel)super.target;
            
            // A disabled button sends nothing, but the event is still marked done.
            if (label.getEnabled()) {
                label.setEnabled2(false);
                
                Packet request = Packet.createWithOpcode((short)0x2026);
                ValueRecord value = new ValueRecord();

                value.setValue(this.actId);
                value.addFlags(1);
                request.writeBody(value);

                GameEngine.getInstance().getSession().send(request);
            }
            event.markDone();
        }
    }
    
    /**
     * The item is supplied after construction through setItem. run reads the tap position from the
     * event, cast to LayoutPacket, and opens NpcDialog4 there for that item.
     */
    private class ItemClickHandler extends BaseAction {

        ItemData2 item;
        
        public ItemClickHandler(Widget target) {
            super(target);
        }

        @Override
        public void run(Event event) {
            LayoutPacket packet = (LayoutPacket)event;
           
            NpcDialog4.instance.showAt(item, packet.posX, packet.posY);
            
            event.markDone();
        }

        public void setItem(ItemData2 item) {
            this.item = item;
        }
    }
}
