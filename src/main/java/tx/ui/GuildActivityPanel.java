/*
 * Builds a guild activity view: a header with a progress line, a progress bar with centred text, a
 * reward line and a section title, then a wrapping grid with one cell per id in activityIds. The
 * constructor creates every cell hidden. refreshProgress fills the header from the guild record
 * held by GuildViewPanel.INSTANCE. It then shows only the cells whose id is flagged in
 * GameState.instance. GuildActsPanel reuses activityIds to size and order its own entries, so both
 * panels list the same ids in the same order.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

public class GuildActivityPanel extends Pane {
    
    /**
     * Position here fixes display order in this grid and in GuildActsPanel. Each id is also used
     * minus one as an index into MenuIcons.menuNames, so it must be at least 1 and within that
     * array.
     */
    public static final short[] activityIds = {
        0x004d, 0x004e, 0x0052,
        0x0050, 0x0051, 0x004f,
    };

    /**
     * Parallel to activityIds: index i holds the cell for activityIds[i], and refreshProgress
     * relies on that pairing.
     */
    private Pane[] activityRows = new Pane[activityIds.length];
    private Pane headerPanel, itemsPanel;
    private RichTextLabel progressLabel, rewardLabel;
    private ProgressBarDrawer progressBar;
    private LabelView progressText;

    public GuildActivityPanel() {
        super();

        this.setPercentSize(100, 90);
        this.setFlowMode(FlowLayouts.columnTopToBottom);
        
        headerPanel = new Pane();
        headerPanel.setPercentSize(90, 35);
        headerPanel.setHorizontalAlign(HAlign.Center);
        headerPanel.setFlowMode(FlowLayouts.columnTopToBottom);
        
        this.addChild2(headerPanel);
        
        itemsPanel = new Pane();
        itemsPanel.setPercentSize(90, 60);
        itemsPanel.setPadding(0, 10, 0, 0);
        itemsPanel.setHorizontalAlign(HAlign.Center);
        itemsPanel.setFlowMode(FlowLayouts.flowWrapRows);
        
        this.addChild2(itemsPanel);
        
        progressLabel = new RichTextLabel();
        progressLabel.setFullWidth(true);
        progressLabel.setWrapHeight(true);
        progressLabel.setMaxLength(24);

        headerPanel.addChild2(progressLabel);
        
        Pane meter = new Pane();
        meter.setFullWidth(true);
        meter.setHeight(30);
        meter.setPadding(0, 5, 0, 0);
        
        progressBar = new ProgressBarDrawer();
        progressBar.setMax(100);
        progressBar.setFillDrawable(DrawableLoader.loadDrawable(R.drawable.ui_progress_inside_xml));

        // The bar is the meter's backdrop and the frame drawable is its foreground. progressText
        // is added as the meter's child so the numbers sit inside the bar.
        meter.setBackdrop(this.progressBar);
        meter.setForeground(ConditionalDrawable.create(R.drawable.ui_progress_xml));
        
        headerPanel.addChild2(meter);
        
        progressText = new LabelView();
        progressText.setFullSize(true);
        progressText.setTextColor(0xFFFFFFFF);
        progressText.setTextSize(16);
        progressText.setHorizontalAlign2(HAlign.Center);
        
        meter.addChild2(progressText);
        
        rewardLabel = new RichTextLabel();
        rewardLabel.setFullWidth(true);
        rewardLabel.setWrapHeight(true);
        rewardLabel.setMaxLength(18);

        headerPanel.addChild2(rewardLabel);
        
        LabelView actLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_guild_activity_1_text), 0xFF9D652C, 20);
        actLabel.setPadding(0, 30, 0, 0);
        actLabel.setWrapSize(true);
        
        headerPanel.addChild2(actLabel);
        
        int index = 0;
        
        while (index < this.activityRows.length) {
            activityRows[index] = new Pane();
            activityRows[index].setPercentSize(20, 50);
            activityRows[index].setFlowMode(FlowLayouts.columnTopToBottom);
            
            Widget header = new Widget();
            header.setSize(56, 56);
            header.setHorizontalAlign(HAlign.Center);
            
            activityRows[index].addChild2(header);
            
            // Name lookup is id minus one; for example 0x004d (77) reads menuNames[76].
            LabelView chain = new LabelView(MenuIcons.menuNames[activityIds[index] - 1]);
            chain.setTextSize(18);
            chain.setTextColor(0xFF9D652C);
            chain.setFullWidth(true);
            chain.setWrapHeight(true);
            chain.setHorizontalAlign2(HAlign.Center);
            
            activityRows[index].addChild2(chain);

            // Only 0x004d, 0x004e and 0x004f get an icon; the other three ids keep an empty 56x56
            // header widget.
            switch (activityIds[index]) {
                case 0x004d:
                    header.setBackdrop(MenuIcons.getMenuIcon((short)0x004d));
                    break;
                case 0x004e:
                    header.setBackdrop(MenuIcons.getMenuIcon((short)0x004e));
                    break;
                case 0x004f:
                    header.setBackdrop(MenuIcons.getMenuIcon((short)0x004f));
                    break;
            }
            activityRows[index].setBackdrop((LayoutItem)null);
            // Tapping a cell runs a FunctionActionTask for that cell's id. The third argument is
            // null here, whereas GuildActsPanel passes itself.
            activityRows[index].setScrollAction(new FunctionActionTask(activityRows[index], activityIds[index], null));
            activityRows[index].setPadding(25, 15, 0, 0);
            itemsPanel.addChild2(activityRows[index]);
            // Every cell starts hidden; only refreshProgress makes one visible.
            activityRows[index].setVisible(false);
            index++;
        }
    }

    /**
     * Reads the current guild record on each call and rewrites all header texts, so it can be
     * called repeatedly. Visibility is recomputed for every cell, so a cell hides again once its
     * flag clears.
     */
    public void refreshProgress() {
        ItemData4 item = GuildViewPanel.INSTANCE.getGuild();
        
        progressText.setText(GameEngine.getInstance().getString2(R.string.wxol_guild_activity_2_text) + item.getMinValue() + "/" + item.getMaxValue());
        progressLabel.setRichText(GameEngine.getInstance().getString2(R.string.wxol_guild_activity_3_text) + "@{#ffffff00}" + (item.getTier()) + GameEngine.getInstance().getString2(R.string.wxol_forge_12_text));
        
        // With getMinValue 30 and getMaxValue 120, the text ends in "30/120" and the bar is a
        // quarter full.
        progressBar.setMax(item.getMaxValue());
        progressBar.setProgress(item.getMinValue());
        
        // The reward line shows the amount still missing and the next tier. With the numbers above
        // and tier 3, it shows 90 and then 4.
        StringBuffer txt = new StringBuffer();
        txt.append(GameEngine.getInstance().getString2(R.string.wxol_guild_activity_4_text));
        txt.append(item.getMaxValue() - item.getMinValue());
        txt.append(GameEngine.getInstance().getString2(R.string.wxol_guild_activity_5_text));
        txt.append((item.getTier()+1));
        txt.append(GameEngine.getInstance().getString2(R.string.wxol_forge_12_text));
        rewardLabel.setRichText(txt.toString());
        int index = 0;
        
        while (index < activityIds.length) {
            if (GameState.instance.isFlagSet(activityIds[index])) {
                activityRows[index].setVisible(true);
                switch (activityIds[index]) {
                    case 0x004d:
                        // Child 1 is the name label, added second in the constructor after the
                        // icon widget at child 0. Reordering those children breaks this cast.
                        LabelView chain = (LabelView)activityRows[index].getChildren().get(1);
                        // A positive getKind() appends an opening bracket, the count and a closing
                        // string to the name. Zero or negative appends a different fixed string
                        // instead.
                        if(GameState.instance.eventHandler.getKind() > 0){
                            chain.setText(MenuIcons.menuNames[activityIds[index] - 1] + "("+ GameState.instance.eventHandler.getKind() +GameEngine.getInstance().getString2(R.string.wxol_func_buy_vigour_4_text));
                        }else{
                            chain.setText(MenuIcons.menuNames[activityIds[index] - 1] + GameEngine.getInstance().getString2(R.string.wxol_guild_activity_6_text));
                        }
                        break;
                }
            } else {
                activityRows[index].setVisible(false);
            }
            index++;
        }
    }
}
