/*
 * Singleton VIP pane showing a level badge, pay progress and remaining-spend text, a pager of VIP
 * benefit pages, and reward and recharge icons. The constructor builds the layout and binds
 * encoded id 4105 to VipRefreshListener, which calls refresh. refresh reads BagManager's MyPayInfo
 * and takes one of three paths: no VIP, maximum level, or a level in between. setProgressLevel
 * picks the badge image and number, and showIcons loads the fixed images. updateHandlerFlags
 * detaches and frees all of these, so showIcons and setProgressLevel must run again before the
 * images reappear.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

public class VipPayWindow extends Pane {
	
    public static VipPayWindow instance = new VipPayWindow();
    /**
     * Only ever reset to 0, inside hideWindow.
     */
    public byte vipLevel;
    /**
     * Not assigned anywhere in this class, so they stay null unless outside code sets them;
     * hideWindow and showRechargeIcon both check for null.
     */
    public Pane topPanel;
    public Pane bottomPanel;
    public Action rechargeListener;
    private Pane rootPanel;
    private LabelView titleLabel;
    private Pane progressPanel;
    /**
     * Holds the benefit pages; refresh clears it and then adds one or two pages.
     */
    private PagerView progressBar;
    private Pane rewardPanel;
    private TextLabel2 payButton;
    private Pane barPanel;
    /**
     * Its max is 100, so refresh passes a percentage as the progress.
     */
    private ProgressBarDrawer progressDrawable;
    private LabelView progressLabel;
    private Widget vipIcon;
    private Widget levelIcon;
    private Widget boxIcon;
    private Widget rewardIcon;
    private Widget rechargeIcon;
    /**
     * Badge images built lazily by setProgressLevel: indexes 0 to 2 hold images 3001 to 3003 and
     * index 3 holds 358. updateHandlerFlags nulls the array so the next call loads them again.
     */
    private BitmapBackground[] iconImages;
    private Action refreshListener = new VipRefreshListener(this);
    private Action rewardListener = new VipRewardListener(this);
    /**
     * One more image id that updateHandlerFlags frees. refresh sets it from the VIP level, and it
     * starts at 345.
     */
    private int targetLevel = 345;

    private VipPayWindow() {
        setPercentSize(96, 98);
        setAlignment(HAlign.Center, VAlign.Center);
        initLayout();
        // The refresh action is bound once, at construction, for as long as the singleton lives.
        bindAction(IconRef.encodeId((short) 4105), refreshListener);

    }

    private void initLayout() {
    	//根panel
        rootPanel = new Pane();
        rootPanel.setFullSize(true);
        rootPanel.setBackground(FlowLayouts.columnTopToBottom);
        addChild2(rootPanel);
        // The top band is 25 percent high and holds the badge row, the reward icon column and the
        // info column.
        progressPanel = new Pane();
        progressPanel.setFullWidth(true);
        progressPanel.setPercentHeight(25);
        progressPanel.setBackground(GravityLayouts.columnCentered);
        rootPanel.addChild2(progressPanel);
        // Animation is turned off, so page changes in the pager are not animated.
        progressBar = new PagerView();
        progressBar.setPercentWidth(99);
        progressBar.setPercentHeight(50);
        progressBar.setHorizontalAlign(HAlign.Center);
        progressBar.setBackdrop(ConditionalDrawable.create(R.drawable.npcdialog_skin));
        progressBar.setAnimated(false);
        progressBar.setMarginAll(10);
        progressBar.setPaddingAll(5);
        // The pager takes the middle 50 percent band, between the top band and rewardPanel.
        rootPanel.addChild2(progressBar);
        rewardPanel = new Pane();
        rewardPanel.setFullWidth(true);
        rewardPanel.setPercentHeight(25);
        rootPanel.addChild2(rewardPanel);
        
        Pane topRow = new Pane();
        topRow.setPercentWidth(25);
        topRow.setHeight(40);
        topRow.setAlignment(HAlign.Left, VAlign.Center);
        topRow.setBackground(GravityLayouts.flowBottomUp);
        progressPanel.addChild2(topRow);
        
        Pane rightColumn = new Pane();
        rightColumn.setPercentSize(25, 100);
        rightColumn.setAlignment(HAlign.Right, VAlign.Center);
        progressPanel.addChild2(rightColumn);
        
        Pane infoRow = new Pane();
        infoRow.setFullHeight(true);
        infoRow.setBackground(FlowLayouts.columnTopToBottom);
        progressPanel.addChild2(infoRow);
        
        vipIcon = new Widget();
        vipIcon.setSize(112, 52);
        vipIcon.setAlignment(HAlign.Center, VAlign.Center);
        // Tapping the VIP icon runs VipRewardListener, which resets the tab panel.
        vipIcon.setScrollAction(rewardListener);
        rightColumn.addChild2(vipIcon);
        
        levelIcon = new Widget();
        levelIcon.setSize(58, 34);
        levelIcon.setVerticalAlign(VAlign.Center);
        topRow.addChild2(levelIcon);
        
        // Starts at "0"; setProgressLevel overwrites this text.
        titleLabel = new LabelView("0");
        titleLabel.setVerticalAlign2(VAlign.Top);
        titleLabel.setBold(true);
        titleLabel.setTextColor(-256);
        titleLabel.setBorderColor(-11648465);
        titleLabel.setFullHeight(true);
        titleLabel.setPadding(0, 0, 0, 0);
        titleLabel.setTextSize(24);
        topRow.addChild2(titleLabel);
        
        boxIcon = new Widget();
        boxIcon.setSize(40, 40);
        boxIcon.setVerticalAlign(VAlign.Center);
        topRow.addChild2(boxIcon);
        
        payButton = new TextLabel2(GameEngine.getInstance().getString2(R.string.wxol_pay_1_text), -1, 20);
        payButton.setHorizontalAlign(HAlign.Center);
        payButton.setPadding(0, 10, 0, 0);
        payButton.setWrapSize(true);
        infoRow.addChild2(payButton);
        
        barPanel = new Pane();
        barPanel.setPercentWidth(100);
        barPanel.setHeight(28);
        infoRow.addChild2(barPanel);
        // The bar has two layers: the panel background is the empty track and progressDrawable is
        // drawn as the backdrop, with progressLabel centred on top showing paid out of needed.
        barPanel.setBackground(ConditionalDrawable.create(R.drawable.ui_progress_xml));
        progressDrawable = new ProgressBarDrawer();
        progressDrawable.setMax(100);
        progressDrawable.setFillDrawable(DrawableLoader.loadDrawable(R.drawable.ui_progress_inside_xml));
        barPanel.setBackdrop(progressDrawable);
        
        progressLabel = new LabelView();
        progressLabel.setFullSize(true);
        progressLabel.setTextColor(-1);
        progressLabel.setTextSize(20);
        progressLabel.setHorizontalAlign2(HAlign.Center);
        barPanel.addChild2(progressLabel);
        
        rewardIcon = new Widget();
        rewardIcon.setHorizontalAlign(HAlign.Center);
        rewardIcon.setSize(126, 36);
        infoRow.addChild2(rewardIcon);
        
        // Its visibility and click action are set only in refresh, depending on whether first pay
        // was rewarded.
        rechargeIcon = new Widget();
        rechargeIcon.setSize(80, 80);
        rechargeIcon.setAlignment(HAlign.Right, VAlign.Center);
        rechargeIcon.setPadding(0, 0, 20, 0);
        rewardPanel.addChild2(rechargeIcon);
    }

    /**
     * Sets the badge image and number for a level. Levels above 17 change nothing, and images are
     * loaded only on the first call after construction or after updateHandlerFlags.
     */
    public void setProgressLevel(int level) {
        if (iconImages == null) {
            iconImages = new BitmapBackground[4];
            iconImages[0] = new BitmapBackground(ImageCache.getUiImage(3001));
            iconImages[1] = new BitmapBackground(ImageCache.getUiImage(3002));
            iconImages[2] = new BitmapBackground(ImageCache.getUiImage(3003));
            iconImages[3] = new BitmapBackground(ImageCache.getUiImage(358));
        }
        // This covers 12 and below, including the 0 that refresh passes when there is no VIP. It
        // shows the plain number on image index 3 and clears the paddings.
        if (level <= 12) {
            titleLabel.setText("" + level);
            levelIcon.setBackdrop(iconImages[3]);
            boxIcon.setVisible(true);
            levelIcon.setPadding(0, 0, 0, 0);
            titleLabel.setPadding(0, 0, 0, 0);
            boxIcon.setPadding(0, 0, 0, 0);
        } else if (level >= 13 && level <= 15) {
            titleLabel.setText("" + (level - 12));
            levelIcon.setBackdrop(iconImages[0]);
            boxIcon.setVisible(true);
            levelIcon.setPadding(10, 0, 0, 0);
            titleLabel.setPadding(15, 0, 0, 0);
            boxIcon.setPadding(5, 0, 0, 0);
        } else if (level == 16) {
            titleLabel.setText("");
            levelIcon.setBackdrop(iconImages[2]);
            boxIcon.setVisible(false);
            levelIcon.setPadding(45, 0, 0, 0);
        } else if (level == 17) {
            titleLabel.setText("");
            levelIcon.setBackdrop(iconImages[1]);
            boxIcon.setVisible(false);
            levelIcon.setPadding(45, 0, 0, 0);
        }
    }

    /**
     * levelIcon is not set here; setProgressLevel sets it.
     */
    void showIcons() {
        vipIcon.setBackdrop(new BitmapBackground(ImageCache.getUiImage(343)));
        rewardIcon.setBackdrop(new BitmapBackground(ImageCache.getUiImage(344)));
        boxIcon.setBackdrop(new BitmapBackground(ImageCache.getUiImage(341)));
        rechargeIcon.setBackdrop(new BitmapBackground(ImageCache.getUiImage(342)));
        rewardPanel.setBackdrop(new BitmapBackground(ImageCache.getUiImage(340)));
    }

    /**
     * Each backdrop is detached before its image is freed. titleLabel is emptied and iconImages is
     * dropped, so the next setProgressLevel loads the badge images again.
     */
    void updateHandlerFlags() {
        vipIcon.setBackdrop((LayoutItem) null);
        levelIcon.setBackdrop((LayoutItem) null);
        rewardIcon.setBackdrop((LayoutItem) null);
        boxIcon.setBackdrop((LayoutItem) null);
        rechargeIcon.setBackdrop((LayoutItem) null);
        rewardPanel.setBackdrop((LayoutItem) null);
        titleLabel.setText("");
        ImageCache.freeUiImage(343);
        ImageCache.freeUiImage(358);
        ImageCache.freeUiImage(344);
        ImageCache.freeUiImage(341);
        ImageCache.freeUiImage(342);
        ImageCache.freeUiImage(340);
        ImageCache.freeUiImage(3001);
        ImageCache.freeUiImage(3003);
        ImageCache.freeUiImage(3002);
        // Also frees the targetLevel image; after a refresh at VIP level 3 this frees 348.
        ImageCache.freeUiImage(targetLevel);
        iconImages = null;
    }

    /**
     * Adds bottomPanel only when it exists and has no parent, so repeated calls never add it
     * twice.
     */
    public void showRechargeIcon() {
        if (bottomPanel != null && bottomPanel.getParent() == null)
            addChild2(bottomPanel);
    }

    /**
     * Returns to the main view: rootPanel is shown and both optional panels are hidden.
     */
    public void hideWindow() {
        vipLevel = 0;
        rootPanel.setVisible(true);
        if (topPanel != null)
            topPanel.setVisible(false);
        if (bottomPanel != null)
            bottomPanel.setVisible(false);
    }

    public void hidePanel() {
        rootPanel.setVisible(false);
    }

    /**
     * Rebuilds the whole pane from the current MyPayInfo. It calls hideWindow first, so the main
     * view is always the one shown afterwards.
     */
    public void refresh() {
        hideWindow();
        MyPayInfo payInfo = BagManager.INSTANCE.getStats();
        // Old pages are removed so that each refresh shows only pages for the current state.
        progressBar.removeAllChildren();
        // Once first pay has been rewarded, the recharge icon becomes visible with a new
        // VipRechargeListener; otherwise it is hidden and its action is cleared.
        if (payInfo.isFirstPayRewarded()) {
            rechargeIcon.setVisible(true);
            rechargeIcon.setScrollAction(new VipRechargeListener(this));
        } else {
            rechargeIcon.setVisible(false);
            rechargeIcon.setScrollAction(null);
        }
        // No VIP yet: the progress counts toward the next level, and only that level's page is
        // shown.
        if (payInfo.getCurVipLevel() == 0) {
            progressLabel.setText(new StringBuilder(String.valueOf(payInfo.getCurMyAllPayCount())).append("/").append(payInfo.getUpgradeVipSpend()).toString());
            // Integer percentage: 150 paid out of 600 needed gives 150*100/600 = 25.
            progressDrawable.setProgress(payInfo.getCurMyAllPayCount() * 100 / payInfo.getUpgradeVipSpend());
            // Built from: a string, the remaining spend (600 - 150 = 450 in that example), another
            // string, the next level's name, and a closing string.
            StringBuffer buffer = new StringBuffer()
                    .append((new StringBuilder("@{#ffffffff|"+GameEngine.getInstance().getString2(R.string.wxol_pay_2_text)+"}")).toString())
                    .append((new StringBuilder("@{#ffffff00|")).append(payInfo.getUpgradeVipSpend() - payInfo.getCurMyAllPayCount()).append("}").toString())
                    .append((new StringBuilder("@{#ffffffff|"+GameEngine.getInstance().getString2(R.string.wxol_pay_3_text)+"}")).toString())
                    .append((new StringBuilder("@{#ffffff00|")).append(GameEngine.getInstance().getVipLevelName(payInfo.getNextVipLevel(), "VIP")).append("}").toString())
                    .append((new StringBuilder("@{#ffffffff|"+GameEngine.getInstance().getString2(R.string.wxol_forge_12_text)+"}")).toString());
            payButton.setText(buffer.toString());
            // Level 0 displays "0" on badge image index 3.
            setProgressLevel(0);
            targetLevel = 345;
            RichTextLabel richLabel = new RichTextLabel("", -1, 20);
            richLabel.setFullWidth(true);
            richLabel.setWrapHeight(true);
            richLabel.setRichText((new StringBuilder("@{#FFFFFF00}")).append(GameEngine.getInstance().getVipLevelName(payInfo.getNextVipLevel(), "VIP"))
                    .append(GameEngine.getInstance().getString2(R.string.wxol_pay_4_text)).append("\n").append(payInfo.getNextVipFuncs()).append("\n").toString());
            progressBar.addPage(richLabel);
        } else if (payInfo.isMaxLevel()) {
            payButton.setText((new StringBuilder("@{#ffff00d2|"+GameEngine.getInstance().getString2(R.string.wxol_pay_5_text)+"}")).toString());
            progressLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_pay_5_text));
            progressDrawable.setProgress(100);
            setProgressLevel(17);
            targetLevel = 357;
            RichTextLabel richLabel = new RichTextLabel("", -1, 20);
            richLabel.setFullWidth(true);
            richLabel.setWrapHeight(true);
            richLabel.setRichText((new StringBuilder("@{#FFFFFF00}")).append(GameEngine.getInstance().getVipLevelName(payInfo.getCurVipLevel(), "VIP")).append(GameEngine.getInstance().getString2(R.string.wxol_pay_4_text)).append("\n")
                    .append(payInfo.getCurVipFuncs()).append("\n").toString());
            progressBar.addPage(richLabel);
        } else {
            // Levels in between show both pages: the current level first, then the next level.
            setProgressLevel(payInfo.getCurVipLevel());
            progressLabel.setText((new StringBuilder(String.valueOf(payInfo.getCurMyAllPayCount()))).append("/").append(payInfo.getUpgradeVipSpend()).toString());
            progressDrawable.setProgress(payInfo.getCurMyAllPayCount() * 100 / payInfo.getUpgradeVipSpend());
            StringBuffer buffer = new StringBuffer()
                    .append((new StringBuilder("@{#ffffffff|"+GameEngine.getInstance().getString2(R.string.wxol_pay_2_text)+"}")).toString())
                    .append((new StringBuilder("@{#ffffff00|")).append(payInfo.getUpgradeVipSpend() - payInfo.getCurMyAllPayCount()).append("}").toString())
                    .append((new StringBuilder("@{#ffffffff|"+GameEngine.getInstance().getString2(R.string.wxol_pay_3_text)+"}")).toString())
                    .append((new StringBuilder("@{#ffffff00|")).append(GameEngine.getInstance().getVipLevelName(payInfo.getNextVipLevel(), "VIP")).append("}").toString())
                    .append((new StringBuilder("@{#ffffffff|"+GameEngine.getInstance().getString2(R.string.wxol_forge_12_text)+"}")).toString());
            payButton.setText(buffer.toString());
            // For example, VIP level 3 gives 348.
            targetLevel = 345 + payInfo.getCurVipLevel();
            RichTextLabel richLabel = new RichTextLabel("", -1, 20);
            richLabel.setFullWidth(true);
            richLabel.setWrapHeight(true);
            richLabel.setRichText((new StringBuilder("@{#FFFFFF00}")).append(GameEngine.getInstance().getVipLevelName(payInfo.getCurVipLevel(), "VIP")).append(GameEngine.getInstance().getString2(R.string.wxol_pay_4_text)).append("\n")
                    .append(payInfo.getCurVipFuncs()).append("\n").toString());
            progressBar.addPage(richLabel);
            richLabel = new RichTextLabel("", -1, 20);
            richLabel.setFullWidth(true);
            richLabel.setWrapHeight(true);
            richLabel.setRichText((new StringBuilder("@{#FFFFFF00}")).append(GameEngine.getInstance().getVipLevelName(payInfo.getNextVipLevel(), "VIP")).append(GameEngine.getInstance().getString2(R.string.wxol_pay_4_text)).append("\n")
                    .append(payInfo.getNextVipFuncs()).append("\n").toString());
            progressBar.addPage(richLabel);
        }
    }

}
