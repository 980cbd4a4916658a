/*
 * Shows one bracket entry in a top-priority window: a header with both guild names and the
 * outcome, and a list with one row per sub-match. Callers call setData and then refresh, which
 * rebuilds the list or closes the window when the record is null. Each row's button sends that
 * entry's level to the server and closes the panel.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

/**
 * Panel to view all match data
 *
 */
public class MatchInfoPanel extends ThemeWindow
{
	/**
	 * A single shared instance, used by both MatchInfoOpener and SlotOpener.
	 */
	public static MatchInfoPanel instance = new MatchInfoPanel();
	
	/**
	 * Set by setData and read by refresh, so setData must be called first.
	 */
	private TripleSectionRecord data;
	private PagerView list;
	private TextLabel2 scoreLabel;
	private TextLabel2 statusLabel;
	
	private MatchInfoPanel()
	{
		setPercentSize(70, 80);
		setPriority(EffectLayer.Priority.top);
		setAlignment(HAlign.Center, VAlign.Center);
		setKeepAttached(true);
		
		Pane container = new Pane();
		container.setFullSize(true);
		container.setBackdrop(new RoundedBox(0xFF000000, 0xFF735438));
		container.setLayout(GravityLayouts.columnLastStretch);
		addChild(container);
		
		Pane interior = new Pane();
		interior.setFullWidth(true);
		interior.setPercentHeight(15);
		interior.setLayout(GravityLayouts.columnLastStretch);
		scoreLabel = new TextLabel2(" ", -1, 24);
		scoreLabel.setWrapHeight(true);
		scoreLabel.setHorizontalAlign4(HAlign.Center);
		interior.addChild(scoreLabel);
		statusLabel = new TextLabel2(" ", -1, 24);
		statusLabel.setWrapHeight(true);
		statusLabel.setAlignment(HAlign.Center, VAlign.Bottom);
		interior.addChild(statusLabel);
		// The header height is two score-label heights plus 5, so the score and status lines fit
		// stacked.
		interior.setHeight(scoreLabel.getHeight2() * 2 + 5);
		container.addChild(interior);
		
		list = new PagerView();
		list.setWidthPercent(96);
		list.setAlignment(HAlign.Center, VAlign.Bottom);
		list.setBackdrop(new RoundedBox(0xFF000000, 0xFF735438));
		list.setCircular(false);
		list.setPadding(0, 0, 0, 10);
		container.addChild(list);
	}

	
	public void setData(TripleSectionRecord data) {
		this.data = data;
	}
	
	
	/**
	 * Fills the panel with the current match data, or closes it when there is none
	 */
	public void refresh()
	{
		// Rows are cleared before the null check, so a refresh without data closes the window with
		// an empty list.
		list.removeAllChildren();
		if (data == null)
		{
			close();
			return;
		}
		
		StringBuilder title = new StringBuilder();
		StringBuilder scoreLabels = new StringBuilder();
		
		title.append(data.getPrimary().getName());
		scoreLabels.append("");
		scoreLabels.append(data.getPrimary().getName());
		scoreLabels.append("");
		scoreLabels.append("");
		title.append("");
		
		// Rows are built only when a secondary guild exists; a lone guild gets a space in the
		// title and no rows.
		if (data.getSecondary() == null) {
			title.append(' ');
			scoreLabels.append(' ');
		} else {
			title.append(data.getSecondary().getName());
			scoreLabels.append("");
			scoreLabels.append(data.getSecondary().getName());
			scoreLabels.append("");
			
			// A null entries array produces no rows, but the title and status are still updated.
			SaveSlot[] matches = data.getTertiary().getEntries();
			if (matches != null)
				for (int i = 0; i < matches.length; i++)
				{
					Pane row = new Pane();
					row.setFullWidth(true);
					
					StringBuilder matchText = new StringBuilder();
					matchText.append("");
					matchText.append(matches[i].getPrimary().getDisplayName());
					matchText.append("");
					// When isEnabled is true, the marker text follows the primary's name;
					// otherwise it follows the secondary's.
					if (matches[i].isEnabled())
					{
						matchText.append("");
						matchText.append(GameEngine.getInstance().getUiLangString(R.string.wxol_guild_matchinfo_1_text));
						matchText.append("");
					}
					matchText.append("");
					matchText.append("");
					matchText.append(matches[i].getSecondary().getDisplayName());
					matchText.append("");
					if (!matches[i].isEnabled())
					{
						matchText.append("");
						matchText.append(GameEngine.getInstance().getUiLangString(R.string.wxol_guild_matchinfo_1_text));
						matchText.append("");
					}
					
					TextLabel2 matchTitle = new TextLabel2(matchText.toString(), -1, 18);
					matchTitle.setPadding(15, 0, 0, 0);
					matchTitle.setWrapHeight(true);
					matchTitle.setVerticalAlign(VAlign.Center);
					row.addChild(matchTitle);
					
					TextLabel joinButton = new TextLabel(GameEngine.getInstance().getUiLangString(R.string.wxol_guild_acts_10_text));
					joinButton.setSize(80, 32);
					joinButton.setHorizontalAlign(HAlign.Right);
					joinButton.setPadding(0, 0, 15, 0);
					joinButton.setVerticalAlign(VAlign.Center);
					// The message reads: leading name, joining text, other name. With isEnabled
					// false, the secondary's name comes first.
					StringBuilder label = new StringBuilder();
					if (matches[i].isEnabled())
						label.append(matches[i].getPrimary().getDisplayName());
					else
						label.append(matches[i].getSecondary().getDisplayName());
					label.append(GameEngine.getInstance().getUiLangString(R.string.wxol_guild_matchinfo_2_text));
					if (matches[i].isEnabled())
						label.append(matches[i].getSecondary().getDisplayName());
					else
						label.append(matches[i].getPrimary().getDisplayName());
					// The entry's level becomes the id that the button sends.
					joinButton.setTouchAction(new JoinClickListener(matches[i].getLevel(), label.toString()));
					row.addChild(joinButton);
					
					row.setHeight(40);
					
					list.addChild(row);
				}
		}
		
		setTitle(title.toString());
		scoreLabel.setText(scoreLabels.toString());
		
		StringBuilder text = new StringBuilder();
		if (data.getTertiary().getCode() == data.getPrimary().getCode())
			text.append("");
		else
			text.append("");
		text.append(data.getTertiary().getName()).append("").append("");
		// The status line shows the tertiary name followed by a language string.
		statusLabel.setText(text.append(GameEngine.getInstance().getUiLangString(R.string.wxol_guild_matchinfo_3_text)).append("").toString());
	}
	
	
	/**
	 * Handles click for the go to button, speaks to the server
	 */
	private class JoinClickListener implements Action
	{
		int matchId;
		String message;
		
		JoinClickListener(int matchId, String message) {
			this.matchId = matchId;
			this.message = message;
		}
		
		@Override
		public void run(Event event)
		{
			// Only a positive id sends a request; zero or a negative id just marks the event done.
			if (matchId > 0)
			{
				EffectBar.addEffect((short) 14342, (short) 24578);

				// The prepared message becomes BattleDialog's title before the request goes out.
				BattleDialog.instance.setTitle(message);
				Packet outbound = Packet.createWithOpcode((short) 14342);
				// The body carries only the level and the added flag 0x10.
				SaveSlot body = new SaveSlot();
				body.setLevel(matchId);
				body.addFlags(0x10);
				outbound.writeBody(body);
				GameEngine.getInstance().getSession().send(outbound);
				
				// instance is the shared panel, so the window closes once the request is sent.
				instance.close();
			}
			
			event.markDone();
		}
	}
	
	
	@Override
	protected void onAttached()
	{
		super.onAttached();
		// The scroll position resets on each attach, so a reopened panel starts at the first row.
		list.resetScroll();
	}
}
