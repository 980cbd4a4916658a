/*
 * Singleton modal window for meridians. onStart builds a bottom bar with upgrade, breakthrough and
 * check buttons and a progress bar, plus a content area holding the pledge panel and a grid of
 * attribute names and values, then binds opcode 13569 to MeridianDataListener. On each attach,
 * onAttached gates both action buttons on player level, initialises the pledge panel and sends
 * opcode 13568; MeridianDataListener later writes its data into the shared widget fields. The
 * click listeners reach those package-private fields through their owner reference, and onDetached
 * hands cleanup to the pledge panel.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

public class MeridianWindow2 extends ContainerNode {
	
	/**
	 * Created eagerly when the class loads, so GameEngine must already be usable the first time
	 * MeridianWindow2 is touched.
	 */
	public static final MeridianWindow2 instance = new MeridianWindow2();

    /**
     * Resolved once, at class initialisation. Its length, fourteen, sets how many name and value
     * label pairs onStart builds and how many values MeridianDataListener reads.
     */
    public static final String[] attributeNames = {
        GameEngine.getInstance().getString2(R.string.wxol_role_role_55_text),
        GameEngine.getInstance().getString2(R.string.wxol_item_attribute_level_1_text),
        GameEngine.getInstance().getString2(R.string.wxol_item_attribute_level_4_text),
        GameEngine.getInstance().getString2(R.string.wxol_item_attribute_level_2_text),
        GameEngine.getInstance().getString2(R.string.wxol_item_attribute_level_5_text),
        GameEngine.getInstance().getString2(R.string.wxol_item_attribute_level_3_text),
        GameEngine.getInstance().getString2(R.string.wxol_item_attribute_level_6_text),
        GameEngine.getInstance().getString2(R.string.wxol_item_attribute_level_9_text),
        GameEngine.getInstance().getString2(R.string.wxol_item_attribute_level_10_text),
        GameEngine.getInstance().getString2(R.string.wxol_item_attribute_level_12_text),
        GameEngine.getInstance().getString2(R.string.wxol_item_attribute_level_11_text),
        GameEngine.getInstance().getString2(R.string.wxol_item_attribute_level_13_text),
        GameEngine.getInstance().getString2(R.string.wxol_item_attribute_level_14_text),
        GameEngine.getInstance().getString2(R.string.wxol_item_attribute_level_15_text)
    };
    
    /**
     * These widget fields stay null until onStart runs. onAttached, onDetached and the listeners
     * all dereference them, so they rely on onStart having run first.
     */
    ThemeButton breakthroughButton;
    ThemeButton upgradeButton;
    ProgressBar progressSlider;
    MeridianWindow pledgePanel;
    LabelView[] attributeLabels;
    LabelView headerLabel;

    /**
     * Private, so the static instance is the only window. The constructor sets window size and
     * style only and leaves child widgets to onStart.
     */
    private MeridianWindow2() {
        setAlignment(HAlign.Center, VAlign.Center);
        setTitle(GameEngine.getInstance().getString2(R.string.wxol_meridians_2_text));
        setSize(530, 450);
        setModal(true);
        setBackground(LayoutHelper.DEFAULT_LISTENER);
    }

    @Override
    protected void onStart() {
        // The bottom bar is 80 percent wide and 50 high, aligned to the bottom centre, with
        // upgrade and breakthrough on the left and check on the right.
        Pane infoPanel = new Pane();
        infoPanel.setBackground(GravityLayouts.columnCentered);
        infoPanel.setPercentWidth(80);
        infoPanel.setHeight(50);
        infoPanel.setAlignment(HAlign.Center, VAlign.Bottom);
        
        upgradeButton = new ThemeButton(GameEngine.getInstance().getString2(R.string.wxol_meridians_10_text), -1, 20);
        upgradeButton.setPaddingXY(3, 0);
        // Each listener gets this window so it can read button state when clicked, not when the
        // window is built.
        upgradeButton.setScrollAction(new UpgradeClickListener2(this));
        upgradeButton.setAlignment(HAlign.Left, VAlign.Center);
        infoPanel.addChild2(upgradeButton);
        
        breakthroughButton = new ThemeButton(GameEngine.getInstance().getString2(R.string.wxol_meridians_3_text), -1, 20);
        breakthroughButton.setMarginXY(10, 2);
        breakthroughButton.setScrollAction(new BreakthroughClickListener(this));
        breakthroughButton.setAlignment(HAlign.Left, VAlign.Center);
        infoPanel.addChild2(breakthroughButton);
        
        ThemeButton checkButton = new ThemeButton(GameEngine.getInstance().getString2(R.string.wxol_meridians_6_text), -1, 20);
        checkButton.setMarginXY(10, 2);
        checkButton.setScrollAction(new ResourceCheckListener(this));
        checkButton.setAlignment(HAlign.Right, VAlign.Center);
        infoPanel.addChild2(checkButton);

        progressSlider = new ProgressBar();
        progressSlider.setHeight(30);
        progressSlider.setVerticalAlign(VAlign.Center);
        progressSlider.setShowText(true);
        infoPanel.addChild2(progressSlider);
        
        addContent(infoPanel);
        pledgePanel = new MeridianWindow();
        // The content column stacks the pledge panel above the label grid.
        Pane contentPanel = new Pane(GravityLayouts.columnCentered);
        contentPanel.setFullWidth(true);
        contentPanel.addChild2(pledgePanel);
        Pane labelsPanel = new Pane(FlowLayouts.flowWrapRows);
        headerLabel = new LabelView("", -15925504, 20);
        headerLabel.setHorizontalAlign2(HAlign.Center);
        headerLabel.setFullWidth(true);
        labelsPanel.addChild2(headerLabel);
        labelsPanel.setMarginXY(3, 0);
        labelsPanel.setPadding(2, 0, 0, 0);
        labelsPanel.setBackdrop(ConditionalDrawable.create(R.drawable.npcdialog_skin));
        ConditionalDrawable background = ConditionalDrawable.create(R.drawable.text_input);
        labelsPanel.setFullHeight(true);
        // Names and values are added in pairs, each label 50 percent wide, so one name and its
        // value together fill the full width.
        attributeLabels = new LabelView[attributeNames.length];
        for (int i = 0; i < attributeLabels.length; i++) {
            LabelView nameLabel = new LabelView(attributeNames[i], -1, 16);
            nameLabel.setPercentWidth(50);
            nameLabel.setHorizontalAlign2(HAlign.Center);
            labelsPanel.addChild2(nameLabel);
            // Value labels start empty and get their text only when MeridianDataListener runs.
            attributeLabels[i] = new LabelView("", -37888, 16);
            attributeLabels[i].setHorizontalAlign2(HAlign.Center);
            attributeLabels[i].setPercentWidth(50);
            // A single background drawable instance is shared by every value label.
            attributeLabels[i].setBackdrop(background);
            labelsPanel.addChild2(attributeLabels[i]);
        }
        
        contentPanel.addChild2(labelsPanel);
        addContent(contentPanel);
        // Bound here, after every widget exists, so the listener never sees null fields.
        bindEventAction((short) 13569, new MeridianDataListener(this));
    }

    @Override
	public void onAttached() {
        // Both buttons are enabled only at level 4 or above. At level 3 both are disabled, and
        // their click listeners then do nothing.
        upgradeButton.setEnabled3(PlayerState.INSTANCE.getPlayerData().getLevel() >= 4);
        breakthroughButton.setEnabled3(PlayerState.INSTANCE.getPlayerData().getLevel() >= 4);
        pledgePanel.init();
        // Sent after the pledge panel is initialised; the labels keep earlier text until
        // MeridianDataListener runs.
        GameEngine.getInstance().getSession().sendPacket(Packet.createWithOpcode((short) 13568));
    }

	@Override
    public void onDetached() {
		// Detaching only resets the pledge panel; the labels keep their last values for the next
		// attach.
		pledgePanel.updateHandlerFlags();
    }
}
