/*
 * Shows one mission in a centred dialog: a portrait widget, an info column aligned to the right,
 * and a bottom row with submit and close buttons. The constructor builds the empty frame once.
 * showMission then rebuilds the info column from a PayRewardConfig and uses its sub-kind to set
 * the portrait and whether and how the submit button appears. The close button detaches the panel
 * it was built with.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

public class MissionPanel2 extends Attachable {
	
	/**
	 * Submit-button captions: index 0 is used for sub-kind 0 and index 1 for sub-kind 2. These are
	 * filled when the class loads, so GameEngine's instance must exist by then.
	 */
	public static final String[] buttonTexts = new String[]{
        GameEngine.getInstance().getString2(R.string.wxol_mission_16_text),
        GameEngine.getInstance().getString2(R.string.wxol_submit_text) };
	/**
	 * Indexed by the config's kind in showMission, so kind must be 0, 1 or 2; any other value
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public static final String[] stepTexts = new String[]{
			GameEngine.getInstance().getString2(R.string.wxol_mission_17_text), 
		    GameEngine.getInstance().getString2(R.string.wxol_mission_18_text), 
		    GameEngine.getInstance().getString2(R.string.wxol_mission_19_text)};
	/**
	 * Declared after the text arrays, so static initialisation fills them before this constructor
	 * runs. The constructor is public, so further panels can be built, each closed by its own
	 * listener.
	 */
	public static MissionPanel2 instance = new MissionPanel2();
	
    private Widget portrait;
    private Pane contentPanel;
    private Pane infoPanel;
    private Pane buttonPanel;
    private TextLabel submitButton;
    private TextLabel closeButton;
	
    public MissionPanel2() {
        // 设置面板属性
        setPercentSize(65, 65);
        setBackdrop(ConditionalDrawable.create(R.drawable.npcdialog_skin));
        setAlignment(HAlign.Center, VAlign.Center);
        setPriority(EffectLayer.Priority.top);

        // 交付npc
        portrait = new Widget();
        portrait.setSize(150, 150);
        portrait.setPadding(-50, 5, 0, 0);
        addChild(portrait);
        
        contentPanel = new Pane();
        // 76% wide and aligned right, which leaves the left 24% of the panel outside the content
        // column.
        contentPanel.setPercentSize(76, 96);
        contentPanel.setAlignment(HAlign.Right, VAlign.Center);
        contentPanel.setLayoutMode(FlowLayouts.columnStretchLast);
        addChild(contentPanel);

        infoPanel = new Pane();
        infoPanel.setPercentSize(100, 70);
        infoPanel.setLayoutMode(FlowLayouts.columnTopToBottom);
        contentPanel.addChild2((Widget) infoPanel);

        buttonPanel = new Pane();
        buttonPanel.setFullWidth(true);
        buttonPanel.setPercentHeight(15);
        buttonPanel.setLayoutMode(FlowLayouts.rowCentered);
        buttonPanel.setVerticalAlign(VAlign.Bottom);
        addChild(buttonPanel);
        
        submitButton = new TextLabel();
        submitButton.setVerticalAlign(VAlign.Center);
        submitButton.setSize(80, 30);
        buttonPanel.addChild2(submitButton);
        // Hidden until showMission picks a sub-kind that uses it.
        submitButton.setVisible(false);
        
        closeButton = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_button_text_7));
        closeButton.setVerticalAlign(VAlign.Center);
        closeButton.setSize(80, 30);
        closeButton.setPadding(20, 0, 0, 0);
        closeButton.setScrollAction(new MissionButtonListener(this));
        buttonPanel.addChild2(closeButton);
    }

    public void showMission(PayRewardConfig r){
        // Each call starts from an empty info column, so no rows from the previous mission remain.
        // Six rows follow in fixed order: title, description, progress header and text, personal
        // header and text.
        infoPanel.removeAllChildren();
        // 任务名称
        {
            // The title reads name(step); with kind 1 the step part is stepTexts[1].
            LabelView t = new LabelView(r.getName()+"("+stepTexts[r.getKind()]+")", 0xFFF5E49F, 20);
            t.setFullWidth(true);
            t.setWrapHeight(true);
            infoPanel.addChild2(t);
        }
        // 任务描述
        {
            RichTextLabel t = new RichTextLabel(r.getTip(), 0xFFFFFFFF, 18);
            t.setFullWidth(true);
            t.setWrapHeight(true);
            infoPanel.addChild2(t);
        }
        // 进度描述标题
        {
            LabelView t = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_mission_6_text), 0xFFF5E49F, 20);
            t.setFullWidth(true);
            t.setWrapHeight(true);
            infoPanel.addChild2(t);
        }
        // 进度描述
        {
            RichTextLabel t = new RichTextLabel(TaskTexts.describeProgress(r), 0xFFFFFFFF, 18);
            t.setFullWidth(true);
            t.setWrapHeight(true);
            t.setPadding(0, 3, 0, 0);
            infoPanel.addChild2(t);
        }
        // 个人描述标题
        {
            LabelView t = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_mission_7_text), 0xFFF5E49F, 20);
            t.setFullWidth(true);
            t.setWrapHeight(true);
            t.setPadding(0, 3, 0, 0);
            infoPanel.addChild2(t);
        }
        // 个人描述
        {
            RichTextLabel t = new RichTextLabel(TaskTexts.describeDetails(r), 0xFFFFFFFF, 18);
            t.setFullWidth(true);
            t.setWrapHeight(true);
            infoPanel.addChild2(t);
        }
        // Sub-kinds 0 and 2 show submit with their own caption and both use SubmitMissionListener.
        // Sub-kind 0 takes the npc id from getCount, while 1 and 2 take it from getLevel, and 1
        // hides submit. Any other sub-kind leaves the button and portrait as the last call set
        // them.
        if (r.getSubKind() == 0) {
            submitButton.setText(buttonTexts[0]);
            submitButton.setScrollAction(new SubmitMissionListener(r));
            submitButton.setVisible(true);
            Profile n = GameWorld.getInstance().getDataById(r.getCount());
            // The portrait image is picked by the looked-up profile's rarity, not by the id
            // itself.
            portrait.setBackdrop(new BitmapBackground(ImageCache.getNpcImage(n.getRarity())));
        } else if (r.getSubKind() == 2) {
            submitButton.setText(buttonTexts[1]);
            submitButton.setScrollAction(new SubmitMissionListener(r));
            submitButton.setVisible(true);
            Profile n = GameWorld.getInstance().getDataById(r.getLevel());
            portrait.setBackdrop(new BitmapBackground(ImageCache.getNpcImage(n.getRarity())));
        } else if (r.getSubKind() == 1) {
            submitButton.setVisible(false);
            Profile n = GameWorld.getInstance().getDataById(r.getLevel());
            portrait.setBackdrop(new BitmapBackground(ImageCache.getNpcImage(n.getRarity())));
        }
    }

}
