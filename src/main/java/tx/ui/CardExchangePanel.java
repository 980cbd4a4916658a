/*
 * Singleton dialog for entering an exchange card number. The constructor fixes its size, title and
 * centering. onStart builds a row with submit and cancel buttons plus a labelled text field, and
 * onFinish empties the field. Submit runs CardExchangeSubmitHandler, which reads cardIdField
 * directly, so that field stays package-private.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

public class CardExchangePanel extends ContainerNode {
	/**
	 * Read by CardExchangeSubmitHandler; it stays null until onStart creates it.
	 */
	TextInput cardIdField = null;
	private ThemeButton submitButton = null;
	private ThemeButton cancelButton = null;

	/**
	 * Created together with the instance; onStart later attaches it to the submit button.
	 */
	private final Action submitListener = new CardExchangeSubmitHandler(this);

	private CardExchangePanel() {
		setContentLayout(GravityLayouts.columnLastStretch);
		setSize(400, 200);
		setTitle(GameEngine.getInstance().getString2(R.string.wxol_exchange_card));
		this.setAlignment(HAlign.Center, VAlign.Center);
	}

	protected void onStart() {
		{
			// The button row is built and added before the edit row, so it is the first content
			// child.
			Pane buttonPane = new Pane(FlowLayouts.rowCentered);
			buttonPane.setFullWidth(true);
			buttonPane.setHeight(50);
			buttonPane.setVerticalAlign(VAlign.Bottom);

			submitButton = new ThemeButton(GameEngine.getInstance().getString2(R.string.wxol_submit_text), -1, 20);
			submitButton.setPaddingXY(20, 0);
			submitButton.setMarginXY(10, 6);
			submitButton.setVerticalAlign(VAlign.Center);
			submitButton.setScrollAction(submitListener);
			buttonPane.addChild2(submitButton);

			cancelButton = new ThemeButton(GameEngine.getInstance().getString2(R.string.wxol_button_text_7), -1, 20);
			cancelButton.setPaddingXY(20, 0);
			cancelButton.setMarginXY(10, 6);
			cancelButton.setVerticalAlign(VAlign.Center);
			cancelButton.setScrollAction(attachListener);
			buttonPane.addChild2(cancelButton);

			this.addContent(buttonPane);
		}

		{
			Pane editPane = new Pane(FlowLayouts.rowStretchLast);
			editPane.setFullWidth(true);

			LabelView label = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_cardid), -1, 20);
			label.setVerticalAlign(VAlign.Center);
			editPane.addChild2(label);

			cardIdField = new TextInput("", -1, 20);
			cardIdField.setVerticalAlign(VAlign.Center);
			cardIdField.setPaddingXY(10, 0);
			cardIdField.setWrapHeight(true);
			editPane.addChild2(cardIdField);

			this.addContent(editPane);
		}
	}

	protected void onFinish() {
		// Resets the text so the next opening starts empty; this relies on onStart having created
		// the field.
		cardIdField.setText("");
	}

	/**
	 * The single shared instance is created at class load, since the constructor is private.
	 */
	public static final CardExchangePanel INSTANCE = new CardExchangePanel();
}
