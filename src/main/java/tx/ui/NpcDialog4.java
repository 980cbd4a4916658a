/*
 * Single shared 160 by 100 popup that shows a title and three buttons for an ItemData2 target:
 * detail, add friend and confirm. showAt stores the target that all three button listeners read,
 * so it must run before any button is clicked. The popup is placed near a given point but shifted
 * to stay inside BattleHud's bounds.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

public class NpcDialog4 extends Attachable {
	//选中详细
	private Action detailListener = new SelectDetailListener(this);
	// 加为好友点击事件
	private Action friendListener = new AddFriendListener3(this);
	// 确定按钮的监听
	private Action confirmListener = new ConfirmActionListener(this);
	/**
	 * Captions in button order; the constructor binds indexes 0, 1 and 2 to the detail, friend and
	 * confirm listeners, so the array must keep three entries in this order.
	 */
	public static final String actionLabels[] = { GameEngine.getInstance().getString2(R.string.wxol_select_detail),
			GameEngine.getInstance().getString2(R.string.wxol_add_friend), GameEngine.getInstance().getString2(R.string.wxol_button_text_3) };

	private LabelView titleLabel;
	// 操作目标
	ItemData2 target;

	public static NpcDialog4 instance = new NpcDialog4();

	private NpcDialog4() {
		setSize(160, 100);
		setBackdrop(ConditionalDrawable.create(R.drawable.npcdialog_skin));
		setPriority(EffectLayer.Priority.top);
		TextLabel closeButton = new TextLabel();
		closeButton.setHorizontalAlign(HAlign.Right);
		closeButton.setVerticalAlign(VAlign.Top);
		closeButton.setSize(48, 48);
		closeButton.setPadding(0, -12, -12, 0);
		closeButton.setStyles(ConditionalDrawable.create(R.drawable.btn_close_normal), ConditionalDrawable.create(R.drawable.btn_close_press),
				null);
		closeButton.setScrollAction(new NpcCloseListener(this));
		addChild(closeButton);
		Pane pane = new Pane();
		pane.setFullSize(true);
		pane.setLayout(FlowLayouts.columnTopToBottom);
		addChild(pane);
		titleLabel = new LabelView();
		titleLabel.setWordWrap(true);
		titleLabel.setHorizontalAlign2(HAlign.Center);
		titleLabel.setPadding(0, 5, 0, 0);
		titleLabel.setTextColor(0xFFFFFFFF);
		titleLabel.setTextSize(18);
		pane.addChild2(titleLabel);
		TextLabel buttons[] = new TextLabel[actionLabels.length];
		for (int i = 0; i < actionLabels.length; i++) {
			buttons[i] = new TextLabel(actionLabels[i]);
			buttons[i].setSize(80, 30);
			buttons[i].setHorizontalAlign(HAlign.Center);
			buttons[i].setPadding(0, 5, 0, 0);
			pane.addChild2(buttons[i]);
		}
		buttons[0].setScrollAction(detailListener);
		buttons[1].setScrollAction(friendListener);
		buttons[2].setScrollAction(confirmListener);
	}

	public void showAt(ItemData2 param, int i, int j) {
		target = param;
		titleLabel.setText(param.getTitle());
		// Example: with an 800-wide hud and i = 700, right is 860, which exceeds 800, so i becomes
		// 630; the left padding is then 640 and the popup's right edge falls at 800.
		int right = i + 160;
		int bottom = j + 100;
		if (bottom > BattleHud.instance.getHeight2())
			j = BattleHud.instance.getHeight2() - 100 - 10;
		if (right > BattleHud.instance.getWidth2())
			i = BattleHud.instance.getWidth2() - 10 - 160;
		setPadding(i + 10, j + 10, 0, 0);
		setKeepAttachedAndSync(true);
	}
}
