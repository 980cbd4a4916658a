/*
 * Centered singleton dialog listing rewards in three columns under a title and header row, with a
 * close button. Each attach sends request 0x4416. The 0x4417 reply is routed through
 * RewardEventHandler, which stores the decoded ModuleDescriptor in rewardList and calls
 * refreshRewards. That method rebuilds one RewardRow per entry inside the pager list. The close
 * button detaches the panel through CloseListener6.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

public class RewardPanel extends Attachable
{
	public static final RewardPanel INSTANCE=new RewardPanel();
	ModuleDescriptor rewardList;
	ItemData2[] rewards;
	String[] headers={GameEngine.getInstance().getString2(R.string.wxol_time),GameEngine.getInstance().getString2(R.string.wxol_csf_champion_1_text),GameEngine.getInstance().getString2(R.string.wxol_csf_champion_2_text)};
	/**
	 * Column widths as percentages (25+45+30=100), shared by the headers and the RewardRow cells
	 * so the columns line up.
	 */
	byte [] labelOffsets={25,45,30};
	PagerView list;
	private Action rewardHandler=new RewardEventHandler(this);
	
	private RewardPanel()
	{
		setPercentSize(60,80);
		setAlignment(HAlign.Center,VAlign.Center);
		setBackdrop(ConditionalDrawable.create(R.drawable.npcdialog_skin));
		setBackground(GravityLayouts.columnLastStretch);
		setMargin(0,0,0,10);
		setPriority(EffectLayer.Priority.top);
		{
			TextLabel closeButton=new TextLabel();
			closeButton.setSize(48,48);
			closeButton.setPadding(0,-15,-15,0);
			closeButton.setHorizontalAlign(HAlign.Right);
			closeButton.setStyles(ConditionalDrawable.create(R.drawable.close_btn_normal),ConditionalDrawable.create(R.drawable.close_btn_press),null);
			closeButton.setScrollAction(new CloseListener6(this));
			addChild(closeButton);
		}
		{
			LabelView tl=new LabelView(GameEngine.getInstance().getString2(R.string.wxol_csf_top16_2_text),0xfff5b500,20);
			tl.setFullWidth(true);
			tl.setHeight(40);
			tl.setPadding(0,-15,0,0);
			tl.setHorizontalAlign2(HAlign.Center);
			tl.setVerticalAlign2(VAlign.Center);
			addChild(tl);
		}
		{
			Pane headers=new Pane();
			headers.setFullWidth(true);
			headers.setHeight(30);
			headers.setBackground(FlowLayouts.rowLeftToRight);
			addChild(headers);
			for(int i=0;i<3;i++)
			{
				// The qualified name is needed because the local Pane named headers shadows the
				// String[] field here.
				LabelView header=new LabelView(RewardPanel.this.headers[i],0xfffeba00,18);
				header.setPercentWidth(labelOffsets[i]);
				header.setHeight(30);
				header.setHorizontalAlign2(HAlign.Center);
				header.setVerticalAlign2(VAlign.Center);
				headers.addChild2(header);
			}
		}
		list=new PagerView();
		list.setFullWidth(true);
		list.setFullHeight(true);
		list.setEnabled(false);
		addChild(list);
		// Routes the reply to the request sent in onAttached to rewardHandler.
		bindEventAction((short)0x4417,rewardHandler);
	}
	
	final void refreshRewards()
	{
		// Rows are cleared first, so stale entries vanish even when the new list is null or empty.
		list.removeAllChildren();
		if(rewardList==null)
			return;
		rewards=rewardList.getEntries();
		if(rewards==null)
			return;
		for(ItemData2 reward:rewards)
		{
			RewardRow row=new RewardRow();
			list.addChild(row);
			row.setReward(reward);
		}
	}
	
	@Override
	protected void onAttached()
	{
		EffectBar.addEffect((short)0x4416,(short)0x4417);
		// A fresh request goes out on every attach, so the rows reload each time the panel opens.
		Packet packet=Packet.createWithOpcode((short)0x4416);
		GameEngine.getInstance().getSession().send(packet);
		super.onAttached();
	}
	/**
	 * One list line whose three cells use the same labelOffsets widths as the header row.
	 */
	class RewardRow extends Pane
	{
		private LabelView titleLabel;
		private LabelView detailLabel;
		private LabelView valueLabel;
		
		public RewardRow()
		{
			setPercentWidth(100);
			setHeight(30);
			setBackground(FlowLayouts.rowLeftToRight);
			titleLabel=new LabelView("",0xffcfc095,18);
			titleLabel.setPercentWidth(labelOffsets[0]);
			titleLabel.setFullHeight(true);
			titleLabel.setHorizontalAlign2(HAlign.Center);
			titleLabel.setVerticalAlign2(VAlign.Center);
			addChild2(titleLabel);
			detailLabel=new LabelView("",0xffcfc095,18);
			detailLabel.setPercentWidth(labelOffsets[1]);
			detailLabel.setFullHeight(true);
			detailLabel.setHorizontalAlign2(HAlign.Center);
			detailLabel.setVerticalAlign2(VAlign.Center);
			addChild2(detailLabel);
			valueLabel=new LabelView("",0xffcfc095,18);
			valueLabel.setPercentWidth(labelOffsets[2]);
			valueLabel.setFullHeight(true);
			valueLabel.setHorizontalAlign2(HAlign.Center);
			valueLabel.setVerticalAlign2(VAlign.Center);
			addChild2(valueLabel);
		}
		public void setReward(ItemData2 reward)
		{
			// The title cell wraps the entry's note between two localized strings.
			titleLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_reward_login_reward_1)+reward.getNote()+GameEngine.getInstance().getString2(R.string.wxol_csf_champion_3_text));
			detailLabel.setText(reward.getTitle());
			// String concatenation turns the numeric strength into the label text.
			valueLabel.setText(""+reward.getStrength());
		}
	}
}
