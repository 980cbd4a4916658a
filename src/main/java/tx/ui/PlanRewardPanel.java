/*
 * Builds a vertical panel for one chapter: a 35-pixel title, one section per unit, and a final
 * section that sums up the chapter. Each section is a RewardSection holding a title, a rich-text
 * body made with @{#...} colour markers, and a 2-pixel divider. The panel's height is set by hand
 * as 35 plus the height of every section, so it fits its top-to-bottom children.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

public class PlanRewardPanel extends Pane {

	private LabelView titleLabel;
	/**
	 * Length is the unit count plus one, and the summary takes the last slot.
	 */
	private RewardSection[] sections;
	/** 分段面板*/
	private class RewardSection extends Pane{
		LabelView titleLabel;
		RichTextLabel bodyText;
		/**
		 * Fixed at 309 pixels wide, with the title, body and divider stacked vertically.
		 */
		RewardSection(String title,String body){
			this.setWidth(309);
			this.getChild2(FlowLayouts.columnTopToBottom);
			this.setHorizontalAlign(HAlign.Center);
			titleLabel = new LabelView(title);
			titleLabel.setFullWidth(true);
			titleLabel.setWrapHeight(true);
			titleLabel.setTextColor(0xff987744);
			titleLabel.setTextSize(20);
			this.addChild2(titleLabel);
			bodyText = new RichTextLabel(body.toString());
			bodyText.setWidth(309);
			bodyText.setWrapHeight(true);
			bodyText.setFontSize(-1);
			bodyText.setMaxLength(18);
			this.addChild2(bodyText);
			Widget lineWidget=new Widget();
			lineWidget.setFullWidth(true);
			lineWidget.setHeight(2);
			lineWidget.setPadding(0, 5, 0, 0);
			lineWidget.setBackdrop(new RoundedBox(0xff332416, 0));
			this.addChild2(lineWidget);
			// Height is set explicitly to the title plus body heights plus 10, because the
			// enclosing panel sums section heights to size itself.
			this.setHeight(titleLabel.getHeight2()+bodyText.getHeight2()+2*5);
		}
	}
	
	/**
	 * 挂机奖励面板
	 * @param chapter_s 面板对应的挂机数据
	 */
	public PlanRewardPanel(Chapter chapter_s) {
		setFullWidth(true);
		getChild2(FlowLayouts.columnTopToBottom);
		
		titleLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_reward_login_reward_1)+chapter_s.getKind()+GameEngine.getInstance().getString2(R.string.wxol_mopup_plan_1_text));//挂机奖励
		titleLabel.setFullWidth(true);
		titleLabel.setHeight(35);
		titleLabel.setBackdrop(new RoundedBox(0xff332515,0xff483824));
		titleLabel.setTextColor(0xfff5e49f);
		titleLabel.setTextSize(20);
		addChild2(titleLabel);
		
		// Starts at the title label's fixed 35-pixel height.
		int totalHeight=35;
		sections=new RewardSection[chapter_s.getUnits().length+1];
		int count=0;
		EntityDefinition rd=PlayerState.INSTANCE.getPlayerData();
		// The player's records in the group given by its mark. Every section lists each of these
		// records with the same value.
		ItemData2[] rds=rd.getRecordsByGroup(rd.getMark());
		//单挂机经验
		for (byte i = 0; i < sections.length-1; i++) {
			StringBuffer infoBuffer=new StringBuffer();
			count+=chapter_s.getUnits()[i].getValue();
			// Each record prints its title and the unit's value followed by a comma, including
			// after the last record.
			for (int j = 0; j < rds.length; j++) {
				infoBuffer.append("@{#FFFFFFFF}"+rds[j].getTitle());
				infoBuffer.append("@{#FF00FF00}"+GameEngine.getInstance().getString2(R.string.wxol_battle_reward_15_text)+chapter_s.getUnits()[i].getValue());
				infoBuffer.append("@{#FFFFFFFF}").append(',');
		    }
			
			// Extra appears on its own line as a percentage, and only when it is positive.
			if(chapter_s.getUnits()[i].getExtra()>0){
				infoBuffer.append("\n").append("@{#FFFFFF00}"+GameEngine.getInstance().getString2(R.string.wxol_mopup_plan_2_text)+chapter_s.getUnits()[i].getExtra()+"").append('%');
			}
			
			// Each item takes its colour from StyleData.COLOR_NAMES by its colour index. It gets a
			// *N suffix when getAlignH exceeds 1 and a marker string when getBound is positive,
			// and items are separated by spaces with none after the last.
			if (chapter_s.getUnits()[i].getItems() != null) {
				infoBuffer.append("\n");
			    infoBuffer.append("@{#FFFFFFFF}"+GameEngine.getInstance().getString2(R.string.wxol_mopup_plan_3_text));
			    for (int j = 0; j < chapter_s.getUnits()[i].getItems().length; j++) {
					infoBuffer.append("@{#"+StyleData.COLOR_NAMES[chapter_s.getUnits()[i].getItems()[j].getColor()]+"}");
					infoBuffer.append(chapter_s.getUnits()[i].getItems()[j].getLabel());
					if(chapter_s.getUnits()[i].getItems()[j].getAlignH()>1){
						infoBuffer.append("*"+(int)chapter_s.getUnits()[i].getItems()[j].getAlignH());
					}
					if(chapter_s.getUnits()[i].getItems()[j].getBound()>0){
						infoBuffer.append("@{#FF0000FF}"+GameEngine.getInstance().getString2(R.string.wxol_mopup_plan_4_text));
					}
					if(j<chapter_s.getUnits()[i].getItems().length-1){
						infoBuffer.append(' ');
					}
		    	}
		    }
			// Section titles count from 1, so unit index 0 is titled with 1.
			sections[i]=new RewardSection(GameEngine.getInstance().getString2(R.string.wxol_reward_login_reward_1)+(i+1)+GameEngine.getInstance().getString2(R.string.wxol_mopup_plan_5_text),infoBuffer.toString());
			addChild2(sections[i]);
			// Accumulates unit section heights; the summary's height is added at the end.
			totalHeight+=sections[i].getHeight2();
		}
		//总挂机奖励
		StringBuffer buffer = new StringBuffer();
        // The summary repeats the per-record lines using count, the sum of all unit values.
        for (int j = 0; j < rds.length; j++) {
        	buffer.append("@{#FFFFFFFF}"+rds[j].getTitle());
        	buffer.append("@{#FF00FF00}"+GameEngine.getInstance().getString2(R.string.wxol_battle_reward_15_text)+count);
		    buffer.append("@{#FFFFFFFF}").append(',');
	    }
		
		if (chapter_s.getBlocks() != null) {
            buffer.append("\n").append("@{#FFFFFFFF}"+GameEngine.getInstance().getString2(R.string.wxol_mopup_plan_6_text));
            for (int j = 0; j < chapter_s.getBlocks().length; j++) {
            	// getStyle indexes two parallel tables, LineStyle.defaultColorNames and
            	// ItemTooltip.currencyNames. Both must cover it.
            	buffer.append("@{#"+LineStyle.defaultColorNames[chapter_s.getBlocks()[j].getStyle()]+"}");
            	// Each block shows its currency name, a plus sign and its thickness, then a space.
            	buffer.append(ItemTooltip.currencyNames[chapter_s.getBlocks()[j].getStyle()]).append('+').append(chapter_s.getBlocks()[j].getThickness()).append(' ');
            }
        }
		
		// The bonus line appears if either value is positive. Each part within it appears only
		// when its own value is positive.
		if (chapter_s.getCount() > 0 || chapter_s.getLevel() > 0) {
            buffer.append("\n");
            buffer.append("@{#FFFFFF00}"+GameEngine.getInstance().getString2(R.string.wxol_mopup_plan_9_text));
            if (chapter_s.getCount() > 0) {
                buffer.append(GameEngine.getInstance().getString2(R.string.wxol_battle_reward_15_text)).append(chapter_s.getCount() + "").append('%').append(' ');
            }
            if (chapter_s.getLevel() > 0) {
                buffer.append(GameEngine.getInstance().getString2(R.string.wxol_mopup_plan_7_text)).append(chapter_s.getLevel() + "").append('%');
            }
        }
		// Details use the same item format as the unit items above.
		if (chapter_s.getDetails() != null) {
            buffer.append("\n");
            buffer.append("@{#FFFFFFFF}"+GameEngine.getInstance().getString2(R.string.wxol_mopup_plan_3_text));
            for (int j = 0; j < chapter_s.getDetails().length; j++) {
            	buffer.append("@{#"+StyleData.COLOR_NAMES[chapter_s.getDetails()[j].getColor()]+"}");
            	buffer.append(chapter_s.getDetails()[j].getLabel());
        		if(chapter_s.getDetails()[j].getAlignH()>1){
        			buffer.append("*"+(int)chapter_s.getDetails()[j].getAlignH());
        		}
        		if(chapter_s.getDetails()[j].getBound()>0){
        			buffer.append("@{#FF0000FF}"+GameEngine.getInstance().getString2(R.string.wxol_mopup_plan_4_text));
        		}
        		if(j<chapter_s.getDetails().length-1){
        			buffer.append(' ');
        		}
            }
        }
		
		// sections.length-1 equals the unit count, so this slot is the one left free by the loop.
		sections[sections.length-1]=new RewardSection(GameEngine.getInstance().getString2(R.string.wxol_mopup_plan_8_text),buffer.toString());
		addChild2(sections[sections.length-1]);
		// Two units of height 60 and a summary of 80 give 35+60+60+80 = 235.
		this.setHeight(totalHeight+sections[sections.length-1].getHeight2());
	}
	
}
