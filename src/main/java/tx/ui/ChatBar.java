/*
 * Three-line chat preview docked bottom-left. addMessage recycles a fixed set of rich-text rows so
 * the newest message sits on top. Touching the bar runs ChatBarRefreshHandler.
 */
package tx.ui;

import com.game.app.R;

public final class ChatBar extends Container {
	private Pane messageRows = null;

	private final Action refreshListener = new ChatBarRefreshHandler(this);

	private ChatBar() {
		setAlignment(HAlign.Left, VAlign.Bottom);
		setSize(386, 70);

		setPaddingAll(2);
		setMarginAll(2);
		buildRows();
		setLayoutListener(LayoutHelper.DEFAULT_LISTENER);
		setBackdrop(ConditionalDrawable.create(R.drawable.chat_simple_view_skin));
		setTouchAction(refreshListener);
	}

	private void buildRows() {
		// The indexes 2 and 3 used in addMessage and clearMessages assume exactly this row count.
		int maxRows = 3;

		messageRows = new Pane(GravityLayouts.flowTopDown);
		messageRows.setFullSize(true);
		messageRows.setClipEnabled(true);
		messageRows.setMargin(0, 0, 0, 2);

		for (int i = 0; i < maxRows; i++) {
			RichTextLabel label = new RichTextLabel("", -1, 18);
			label.setVerticalAlign(VAlign.Bottom);
			label.setFullWidth(true);
			messageRows.addChild2(label);
		}

		addChild(messageRows);
	}

	public void clearMessages() {
		// Each null message sets empty text, so three of them blank every row.
		for (int i = 0; i < 3; i++) {
			addMessage(null);
		}
	}

	// Reuses the oldest (last) row and moves it to the top.
	public void addMessage(MetadataRecord message) {
		RichTextLabel label = (RichTextLabel) messageRows.getChild2(2);
		// The record is formatted before getNote is read, so the row shows the note as it stands
		// after formatting.
		ChatMessageFormatter.formatChatMessage(message);
		label.setRichText(message == null ? "" : message.getNote());
		messageRows.removeChild2(label);
		messageRows.addChildAt2(0, label);
	}

	public static final ChatBar INSTANCE = new ChatBar();
}
