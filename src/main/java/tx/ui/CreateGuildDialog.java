/*
 * Builds a single shared, centered popup for creating a guild. It has a title row with a close
 * button, a row with a name field between two labels, two hint labels, and a row with confirm and
 * cancel buttons. Confirm runs CreateGuildListener, which reads nameInput from this dialog. Close
 * runs CreateGuildCloseListener, and cancel uses the attachListener inherited from Attachable.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

public class CreateGuildDialog extends Attachable {
	/**
	 * Created during field initialization, so it already holds this instance when the constructor
	 * binds it to the confirm button; it reads nameInput only when clicked.
	 */
	private Action createListener = new CreateGuildListener(this);
	private TextLabel closeButton;
	private TextLabel confirmButton;
	private TextLabel cancelButton;
	/**
	 * Package-private so that CreateGuildListener can read the typed name.
	 */
	TextInput nameInput;
	/**
	 * Created once at class load; because the constructor is private, this field is the only way
	 * to reach the dialog.
	 */
	public static CreateGuildDialog instance = new CreateGuildDialog();

	/**
	 * pane1 fills the dialog and stacks its children top to bottom, while the dialog itself is
	 * half the parent's size in each direction.
	 */
	private CreateGuildDialog() {
		setPercentSize(50, 50);
		setHorizontalAlign(HAlign.Center);
		setVerticalAlign(VAlign.Center);
		setPriority(EffectLayer.Priority.top);
		setBackdrop(ConditionalDrawable.create(R.drawable.npcdialog_skin));
		Pane pane1 = new Pane();
		pane1.setFullSize(true);
		pane1.setLayout(FlowLayouts.columnTopToBottom);
		addChild(pane1);
		Pane pane2 = new Pane();
		// The three row panes take 20, 15 and 25 percent of the height, and the two hint labels
		// sit between the second and third rows.
		pane2.setPercentSize(100, 20);
		pane1.addChild2(pane2);
		LabelView item1 = new LabelView(GameEngine
				.getInstance().getString2(R.string.wxol_create_guild_1_text));
		item1.setHorizontalAlign2(HAlign.Center);
		item1.setVerticalAlign2(VAlign.Center);
		item1.setWordWrap(true);
		item1.setTextColor(0xffffffff);
		item1.setTextSize(20);
		pane2.addChild2(item1);
		closeButton = new TextLabel();
		closeButton.setHorizontalAlign(HAlign.Right);
		closeButton.setVerticalAlign(VAlign.Center);
		closeButton.setSize(48, 48);
		closeButton.setStyles(
				ConditionalDrawable.create(R.drawable.btn_close_normal),
				ConditionalDrawable.create(R.drawable.btn_close_press), null);
		closeButton.setScrollAction(new CreateGuildCloseListener(this));
		pane2.addChild2(closeButton);
		Pane pane3 = new Pane();
		pane3.setLayout(FlowLayouts.rowCentered);
		pane3.setPercentSize(100, 15);
		pane3.setPadding(0, 15, 0, 0);
		pane1.addChild2(pane3);
		LabelView item2 = new LabelView(GameEngine
				.getInstance().getString2(R.string.wxol_create_guild_2_text));
		item2.setTextColor(0xffffffff);
		item2.setTextSize(20);
		item2.setWordWrap(true);
		pane3.addChild2(item2);
		// Starts empty in white at size 20; CreateGuildListener rejects an empty name and any name
		// longer than five characters.
		nameInput = new TextInput("", 0xffffffff, 20);
		nameInput.setPadding(10, 0, 0, 0);
		nameInput.setPercentSize(40, 100);
		pane3.addChild2(nameInput);
		LabelView item3 = new LabelView(GameEngine
				.getInstance().getString2(R.string.wxol_create_guild_3_text));
		item3.setTextColor(0xffffff00);
		item3.setTextSize(20);
		item3.setPadding(10, 0, 0, 0);
		item3.setWordWrap(true);
		pane3.addChild2(item3);
		LabelView item4 = new LabelView(GameEngine
				.getInstance().getString2(R.string.wxol_create_guild_4_text));
		item4.setTextColor(0xffffff00);
		item4.setHorizontalAlign2(HAlign.Center);
		item4.setPadding(0, 15, 0, 0);
		item4.setTextSize(20);
		item4.setWordWrap(true);
		pane1.addChild2(item4);
		LabelView item5 = new LabelView(GameEngine
				.getInstance().getString2(R.string.wxol_create_guild_5_text));
		item5.setTextColor(0xffffff00);
		item5.setHorizontalAlign2(HAlign.Center);
		item5.setPadding(0, 5, 0, 0);
		item5.setTextSize(20);
		item5.setWordWrap(true);
		pane1.addChild2(item5);
		Pane pane4 = new Pane();
		pane4.setPercentSize(100, 25);
		pane4.setLayout(FlowLayouts.rowCentered);
		pane1.addChild2(pane4);
		// The confirm caption reuses the same string as the title label.
		confirmButton = new TextLabel(GameEngine
				.getInstance().getString2(R.string.wxol_create_guild_1_text));
		confirmButton.setSize(100, 30);
		confirmButton.setVerticalAlign(VAlign.Center);
		confirmButton.setScrollAction(createListener);
		pane4.addChild2(confirmButton);
		cancelButton = new TextLabel(GameEngine
				.getInstance().getString2(R.string.wxol_button_text_7));
		cancelButton.setSize(100, 30);
		cancelButton.setPadding(30, 0, 0, 0);
		cancelButton.setVerticalAlign(VAlign.Center);
		cancelButton.setScrollAction(attachListener);
		pane4.addChild2(cancelButton);
	}
}
