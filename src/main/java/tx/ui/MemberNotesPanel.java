/*
 * Builds an empty notes table: a 26-high header with a wide notes column and a narrow time column,
 * above an unpaged PagerView that spans the panel's width.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

public class MemberNotesPanel extends Pane {
   private static final String[] headers = new String[]{GameEngine.getInstance().getString2(R.string.wxol_guild_member_notes), GameEngine.getInstance().getString2(R.string.wxol_time)};
   /**
    * The notes column takes 80 percent of the width and the time column 20.
    */
   private static final byte[] columnWidths = new byte[]{80, 20};
   private Pane headerRow;
   private PagerView listBody;

   public MemberNotesPanel() {
      this.setPercentSize(100, 90);
      this.setLayout(GravityLayouts.columnLastStretch);
      this.headerRow = new Pane();
      this.headerRow.setFullWidth(true);
      this.headerRow.setHeight(26);
      this.headerRow.setLayout(FlowLayouts.rowLeftToRight);
      this.addChild2(this.headerRow);

      LabelView label;
      for(int i = 0; i < headers.length; ++i) {
         label = new LabelView(headers[i]);
         label.setPercentSize(columnWidths[i], 100);
         label.setTextColor(-1);
         label.setTextSize(18);
         label.setHorizontalAlign2(HAlign.Center);
         this.headerRow.addChild2(label);
      }

      this.listBody = new PagerView();
      // The body sets only its width; its height comes from the panel's column layout.
      this.listBody.setFullWidth(true);
      this.listBody.setPaged(false);
      this.addChild2(this.listBody);
   }
}
