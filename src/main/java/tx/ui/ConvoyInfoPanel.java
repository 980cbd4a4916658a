/*
 * Shared popup that describes one convoy and may offer a join button. The constructor builds a
 * fixed column of a title, six rich-text lines and the button. show(...) fills them from a
 * NodeRecord, decides whether joining is offered, sizes the panel and hands it to TipPopup
 * anchored near (x,y). show also stores the record's getSize() value in ownerId, which
 * JoinListener reads when the button is pressed, so show must run before any join click.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

public class ConvoyInfoPanel extends Pane
{
	/**
	 * One instance is created at class load, so each show call overwrites the same labels.
	 */
	public static ConvoyInfoPanel instance=new ConvoyInfoPanel();
	RichTextLabel player1Label;
	RichTextLabel player2Label;
	RichTextLabel player3Label;
	RichTextLabel player4Label;
	RichTextLabel player5Label;
	RichTextLabel player6Label;
	TextLabel joinButton;
	LabelView title;
	/**
	 * Copied from info.getSize() in show and sent by JoinListener in the join packet.
	 */
	int ownerId;
	/**
	 * Created once and attached to joinButton only when show finds no reason to block joining.
	 */
	private Action clickHandler=new JoinListener(this);
	
	ConvoyInfoPanel()
	{
		setWidth(300);
		setBackground(FlowLayouts.columnTopToBottom);
		setBackdrop(new RoundedBox(0xff000000,0xff775d3c));
		setMarginAll(10);
		title=new LabelView();
		title.setTextColor(0xffffcc00);
		title.setTextSize(24);
		title.setWrapSize(true);
		addChild2(title);
		player1Label=new RichTextLabel(GameEngine.getInstance().getString2(R.string.wxol_convoy_player_1_text),0xffffffff,18);
		player1Label.setFullWidth(true);
		player1Label.setWrapHeight(true);
		addChild2(player1Label);
		player2Label=new RichTextLabel(GameEngine.getInstance().getString2(R.string.wxol_convoy_player_2_text),0xffffffff,18);
		player2Label.setFullWidth(true);
		player2Label.setWrapHeight(true);
		addChild2(player2Label);
		// The count starts as "0/2" until show rewrites it with the record's rank.
		player3Label=new RichTextLabel(GameEngine.getInstance().getString2(R.string.wxol_convoy_player_3_text)+"0/2",0xffffffff,18);
		player3Label.setFullWidth(true);
		player3Label.setWrapHeight(true);
		addChild2(player3Label);
		player4Label=new RichTextLabel(GameEngine.getInstance().getString2(R.string.wxol_convoy_player_4_text),0xffffffff,18);
		player4Label.setFullWidth(true);
		player4Label.setWrapHeight(true);
		addChild2(player4Label);
		player5Label=new RichTextLabel(GameEngine.getInstance().getString2(R.string.wxol_convoy_player_5_text),0xffffffff,18);
		player5Label.setFullWidth(true);
		player5Label.setWrapHeight(true);
		addChild2(player5Label);
		// Drawn in grey, and show never updates it, so it keeps this constructor text.
		player6Label=new RichTextLabel(GameEngine.getInstance().getString2(R.string.wxol_convoy_player_6_text),0xff888888,18);
		player6Label.setFullWidth(true);
		player6Label.setWrapHeight(true);
		addChild2(player6Label);
		joinButton=new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_convoy_player_7_text));
		joinButton.setSize(80,36);
		joinButton.setPadding(0,15,0,0);
		joinButton.setHorizontalAlign(HAlign.Center);
		addChild2(joinButton);
	}
	
	void show(NodeRecord info,int x,int y)
	{
		// Minimum popup height; it grows only when the measured content is taller.
		int	height=250;
		ownerId=info.getSize();
		title.setText(info.getTitle()+" "+info.getWeight()+GameEngine.getInstance().getString2(R.string.wxol_forge_12_text));
		player1Label.setRichText(GameEngine.getInstance().getString2(R.string.wxol_convoy_player_1_text)+info.getLabel());
		player4Label.setRichText(GameEngine.getInstance().getString2(R.string.wxol_convoy_player_4_text)+info.getDescription());
		// Each @{#aarrggbb} marker sets the colour of the text after it: a white caption, then the
		// note in green.
		StringBuilder builder=new StringBuilder();
		builder.append("@{#ffffffff}");
		builder.append(GameEngine.getInstance().getString2(R.string.wxol_convoy_player_5_text));
		builder.append("@{#ff00ff00}");
		builder.append(info.getNote());
		player5Label.setRichText(builder.toString());
		// The builder is emptied so it can be reused for the convoy-type line.
		builder.delete(0,builder.length());
		builder.append("@{#ffffffff}").append(GameEngine.getInstance().getString2(R.string.wxol_convoy_player_2_text));
		// getKind() indexes the parallel colorCodes and names arrays, so a kind beyond their
		// length throws ArrayIndexOutOfBoundsException.
		builder.append("@{#").append(ConvoySelectPanel.colorCodes[info.getKind()]).append("}").append(ConvoySelectPanel.names[info.getKind()]);
		player2Label.setRichText(builder.toString());	
		// Occupancy is shown out of 2, and a rank of 2 hides the join button below.
		player3Label.setRichText(GameEngine.getInstance().getString2(R.string.wxol_convoy_player_3_text)+info.getRank()+"/2");	
		// Checks run in order and the first match wins. Each blocking case hides the button and
		// clears its action so it cannot fire. The button is shown only when all five checks fail.
		if(info.getRank()==2)
		{//无法加入
			joinButton.setVisible(false);
			joinButton.setScrollAction(null);
		}
		else if(info.getSize()==PlayerState.INSTANCE.getPlayerData().getSequence())
		{
			joinButton.setVisible(false);
			joinButton.setScrollAction(null);
		}
		else if(DataSyncManager.INSTANCE.getPanel().getLength()>0)
		{//无法加入
			joinButton.setVisible(false);
			joinButton.setScrollAction(null);
		}
		else if(DataSyncManager.INSTANCE.getPanel().getKind()==0)
		{//无法加入
			joinButton.setVisible(false);
			joinButton.setScrollAction(null);
		}
		else if(info.getDescription()!=null && info.getDescription().equals(PlayerState.INSTANCE.getPlayerData().getRecords()[0].getTitle()))
		{
			joinButton.setVisible(false);
			joinButton.setScrollAction(null);
		}
		else
		{
			joinButton.setVisible(true);
			joinButton.setScrollAction(clickHandler);
		}
		
		// Sum of the label heights plus fixed gaps of 30 and 36. Example: title 30 and six labels
		// of 25 each give 30+30+150+36=246, which is below 250, so the height stays 250.
		int h=title.getHeight2()+30+player1Label.getHeight2()+player2Label.getHeight2()
				+player3Label.getHeight2()+player4Label.getHeight2()
				+player5Label.getHeight2()+player6Label.getHeight2()+36;
		if(h>=height)
			height=h;
		setHeight(height);
		// Example: x=600, y=300, height 250 gives 860>800, so anchor right, and 550>480, so anchor
		// bottom.
		if(x+260>800)
		{//anchor right
			if(height+y>480)
			{//anchor bottom
				TipPopup.getInstance().showAnchored(this,x,y,HAlign.Right,VAlign.Bottom);	
			}
			else 
			{//anchor top
				TipPopup.getInstance().showAnchored(this,x,y,HAlign.Right,VAlign.Top);	
			}
		}
		else
		{//anchor left
			if(height+y>480)
			{//anchor bottom
				TipPopup.getInstance().showAnchored(this,x,y,HAlign.Left,VAlign.Bottom);	
			}
			else 
			{//anchor top
				TipPopup.getInstance().showAnchored(this,x,y,HAlign.Left,VAlign.Top);	
			}
		}
	}
	
}
