/*
 * Builds a centered, paged guild list: a header of column titles, a body with one row per guild,
 * and a footer with paging, create, name and leader inputs, and a page counter. Attaching sends a
 * request for the current page. ResponseListener is bound to four reply opcodes in the
 * constructor; it stores each page reply in pageData and calls onFinish, which rebuilds the rows
 * and sets which buttons are visible. The page listeners ask for the page next to currentPage, so
 * currentPage and totalPages change only when a reply arrives.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

public class GuildListScreen extends ContainerNode {
   /**
    * Column titles for the header. Static fields initialize in textual order, so labels and
    * colWidths must stay above instance, whose constructor reads them.
    */
   private static final String[] labels = new String[]{GameEngine.getInstance().getString2(R.string.wxol_guildlist_1_text), GameEngine.getInstance().getString2(R.string.wxol_name_func_9_text), GameEngine.getInstance().getString2(R.string.wxol_guildlist_2_text), GameEngine.getInstance().getString2(R.string.wxol_skill_4_text), GameEngine.getInstance().getString2(R.string.wxol_boss_6_text)};
   /**
    * Percent widths: the first five pair with labels, and the sixth sizes each row's action panel,
    * which has no header title. The five header titles at 15 percent each fill 75 percent of the
    * header width.
    */
   private static final byte[] colWidths = new byte[]{15, 15, 15, 15, 15, 15};
   /**
    * Single shared screen, created during class initialization.
    */
   public static GuildListScreen instance = new GuildListScreen();
   /**
    * One action panel per row of the current page, indexed like pageData.getItems(). It is
    * package-visible so ResponseListener can rebuild one row's buttons in place.
    */
   Pane[] actionPanels;
   /**
    * Each handler holds this screen so it can read currentPage and pageData or write the reply
    * into them.
    */
   private Action createGuildHandler = new CreateGuildListener2(this);
   /**
    * Page number shown, starting at 1. Each page reply replaces it, and the page listeners request
    * one above or one below it.
    */
   int currentPage = 1;
   private Pane entryContainer;
   private Action nextPageHandler = new NextPageListener2(this);
   private TextLabel nextButton;
   private Pane footerPanel;
   private TextLabel refreshButton;
   private TextInput leaderInput;
   private Pane leaderRow;
   private Pane headerRow;
   private TextInput nameInput;
   private Pane nameRow;
   private TextLabel prevButton;
   private Action prevPageHandler = new PrevPageListener(this);
   private Action responseHandler = new ResponseListener(this);
   private TextLabel createButton;
   private LabelView pageLabel;
   private Pane[] rowPanels;
   private Pane listPanel;
   private int totalPages = 1;
   /**
    * Last page reply, filled by ResponseListener before it calls onFinish; while it is null,
    * onFinish changes nothing.
    */
   TeamInfo pageData;
   /**
    * True between onAttached and onDetached.
    */
   boolean active;

   public GuildListScreen() {
      this.setTitle(GameEngine.getInstance().getString2(R.string.wxol_guildlist_3_text));
      this.setPercentSize(90, 90);
      this.setHorizontalAlign(HAlign.Center);
      this.setVerticalAlign(VAlign.Center);
      this.listPanel = new Pane();
      this.listPanel.setFullSize(true);
      this.listPanel.setLayout(FlowLayouts.columnTopToBottom);
      this.addChild2(this.listPanel);
      this.headerRow = new Pane();
      this.headerRow.setFullWidth(true);
      this.headerRow.setHeight(30);
      this.headerRow.setLayout(FlowLayouts.rowLeftToRight);
      this.listPanel.addChild2(this.headerRow);

      // Each header title takes its width from colWidths at the same index, so labels must never
      // have more entries than colWidths.
      for(int i = 0; i < labels.length; ++i) {
         final LabelView label = new LabelView(labels[i]);
         label.setPercentSize(colWidths[i], 100);
         label.setHorizontalAlign2(HAlign.Center);
         label.setTextColor(-1);
         label.setTextSize(20);
         this.headerRow.addChild2(label);
      }

      this.entryContainer = new Pane();
      // The body takes 85 percent of the height and the footer 10; each guild row added later is
      // sized at 10 percent of the body.
      this.entryContainer.setPercentSize(100, 85);
      this.entryContainer.setLayout(FlowLayouts.columnTopToBottom);
      this.listPanel.addChild2(this.entryContainer);
      this.footerPanel = new Pane();
      this.footerPanel.setPercentSize(100, 10);
      this.footerPanel.setLayout(FlowLayouts.rowLeftToRight);
      this.listPanel.addChild2(this.footerPanel);
      // Footer controls are added left to right: previous, create, name field, leader field,
      // refresh, next, page counter. Previous, create and next start hidden until onFinish has a
      // page to judge them by.
      this.prevButton = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_guildlist_4_text));
      this.prevButton.setSize(80, 30);
      this.prevButton.setVerticalAlign(VAlign.Center);
      this.prevButton.setPadding(15, 0, 0, 0);
      this.prevButton.setTouchAction(this.prevPageHandler);
      this.footerPanel.addChild2(this.prevButton);
      this.prevButton.setVisible(false);
      this.createButton = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_create_guild_1_text));
      this.createButton.setSize(80, 30);
      this.createButton.setVerticalAlign(VAlign.Center);
      this.createButton.setPadding(15, 0, 0, 0);
      this.createButton.setTouchAction(this.createGuildHandler);
      this.footerPanel.addChild2(this.createButton);
      this.createButton.setVisible(false);
      // The name and leader rows each hold an underlined caption followed by an editable input,
      // using rowStretchLast so the input is the last child.
      this.nameRow = new Pane();
      this.nameRow.setSize(150, 30);
      this.nameRow.setPadding(15, 0, 0, 0);
      this.nameRow.setLayout(FlowLayouts.rowStretchLast);
      this.footerPanel.addChild2(this.nameRow);
      LabelView label = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_name_func_9_text));
      label.setUnderline(true);
      label.setVerticalAlign(VAlign.Center);
      label.setTextColor(-1);
      label.setTextSize(20);
      this.nameRow.addChild2(label);
      this.nameInput = new TextInput("", -1, 20);
      this.nameInput.setEditable(true);
      this.nameInput.setPadding(5, 0, 0, 0);
      this.nameRow.addChild2(this.nameInput);
      this.leaderRow = new Pane();
      this.leaderRow.setSize(150, 30);
      this.leaderRow.setPadding(15, 0, 0, 0);
      this.leaderRow.setLayout(FlowLayouts.rowStretchLast);
      this.footerPanel.addChild2(this.leaderRow);
      label = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_guildlist_2_text));
      label.setUnderline(true);
      label.setVerticalAlign(VAlign.Center);
      label.setTextColor(-1);
      label.setTextSize(20);
      this.leaderRow.addChild2(label);
      this.leaderInput = new TextInput("", -1, 20);
      this.leaderInput.setEditable(true);
      this.leaderInput.setPadding(5, 0, 0, 0);
      this.leaderRow.addChild2(this.leaderInput);
      this.refreshButton = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_guildlist_5_text));
      this.refreshButton.setSize(80, 30);
      this.refreshButton.setVerticalAlign(VAlign.Center);
      this.refreshButton.setPadding(15, 0, 0, 0);
      this.footerPanel.addChild2(this.refreshButton);
      this.nextButton = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_next_page));
      this.nextButton.setSize(80, 30);
      this.nextButton.setVerticalAlign(VAlign.Center);
      this.nextButton.setPadding(15, 0, 0, 0);
      this.nextButton.setTouchAction(this.nextPageHandler);
      this.footerPanel.addChild2(this.nextButton);
      this.nextButton.setVisible(false);
      // Starts at 1/1 and is rewritten as current/total by onFinish.
      this.pageLabel = new LabelView("1/1");
      this.pageLabel.setSize(80, 30);
      this.pageLabel.setHorizontalAlign2(HAlign.Center);
      this.pageLabel.setVerticalAlign2(VAlign.Center);
      this.pageLabel.setTextColor(-256);
      this.pageLabel.setTextSize(20);
      this.footerPanel.addChild2(this.pageLabel);
      // All four reply opcodes go to the same responseHandler, which switches on the opcode; 12546
      // is the one that carries page data.
      this.bindEventAction(ReceivedPacket.ofOpcode((short)12546), this.responseHandler);
      this.bindEventAction(ReceivedPacket.ofOpcode((short)12580), this.responseHandler);
      this.bindEventAction(ReceivedPacket.ofOpcode((short)12582), this.responseHandler);
      this.bindEventAction(ReceivedPacket.ofOpcode((short)12548), this.responseHandler);
   }

   @Override
   public void onAttached() {
      // request the current page of the guild list
      Packet packet = Packet.createWithOpcode((short)12545);
      // The body is a TeamInfo whose width field carries the requested page number, with flag 2
      // added. The next and previous listeners send the same body with a different page number.
      TeamInfo data = new TeamInfo();
      data.setWidth((short)instance.getCurrentPage());
      data.addFlags(2);
      packet.writeBody(data);
      GameEngine.getInstance().getSession().sendPacket(packet);
      this.active = true;
   }

   @Override
   public void onDetached() {
      // Leaving the list while GuildViewPanel is marked pending clears that mark and shows the
      // panel.
      if (GuildViewPanel.INSTANCE.isPending()) {
         GuildViewPanel.INSTANCE.setPending(false);
         GuildViewPanel.INSTANCE.setShown(true);
      }

      this.active = false;
   }

   public int getCurrentPage() {
      return this.currentPage;
   }

   @Override
   public void onFinish() {
      // Reads the page position from the reply: width is the current page and height is the total
      // number of pages.
      if (this.pageData != null) {
         this.currentPage = this.pageData.getWidth();
         this.totalPages = this.pageData.getHeight();
         this.pageLabel.setText(String.valueOf(this.currentPage) + "/" + String.valueOf(this.totalPages));
         // Example: page 1 of 3 hides previous and shows next, page 3 of 3 shows previous and
         // hides next, and 1 of 1 hides both.
         if (this.currentPage > 1) {
            this.prevButton.setVisible(true);
         } else {
            this.prevButton.setVisible(false);
         }

         if (this.currentPage < this.totalPages) {
            this.nextButton.setVisible(true);
         } else {
            this.nextButton.setVisible(false);
         }

         // Create is shown only when the player's rank is 0, and nothing in this method hides it
         // again.
         if (PlayerState.INSTANCE.getPlayerData().getRank() == 0) {
            this.createButton.setVisible(true);
         }

         ItemData4[] entries = this.pageData.getItems();
         // Old rows are dropped before the new page is built, so the body shows only the latest
         // reply.
         this.entryContainer.removeAllChildren();
         this.rowPanels = null;
         // A reply with no items leaves the body empty.
         if (entries != null) {
            this.rowPanels = new Pane[entries.length];
            this.actionPanels = new Pane[entries.length];

            for(int i = 0; i < entries.length; ++i) {
               this.rowPanels[i] = new Pane();
               this.rowPanels[i].setLayout(FlowLayouts.rowLeftToRight);
               this.rowPanels[i].setPercentSize(100, 10);
               this.entryContainer.addChild2(this.rowPanels[i]);
               // Columns in order are cost, name, description, tier, and category and quality
               // joined by a slash, followed by the action panel.
               short col = entries[i].getCost();
               LabelView label = new LabelView(String.valueOf(col));
               label.setTextColor(-256);
               label.setTextSize(20);
               label.setHorizontalAlign2(HAlign.Center);
               label.setPercentSize(colWidths[0], 100);
               this.rowPanels[i].addChild2(label);
               label = new LabelView(entries[i].getName());
               label.setTextColor(-256);
               label.setTextSize(20);
               label.setHorizontalAlign2(HAlign.Center);
               label.setPercentSize(colWidths[1], 100);
               this.rowPanels[i].addChild2(label);
               label = new LabelView(entries[i].getDescription());
               label.setTextColor(-256);
               label.setTextSize(20);
               label.setHorizontalAlign2(HAlign.Center);
               label.setPercentSize(colWidths[2], 100);
               this.rowPanels[i].addChild2(label);
               label = new LabelView(String.valueOf(entries[i].getTier()));
               label.setTextColor(-256);
               label.setTextSize(20);
               label.setHorizontalAlign2(HAlign.Center);
               label.setPercentSize(colWidths[3], 100);
               this.rowPanels[i].addChild2(label);
               // Example: category 2 with quality 5 is shown as 2/5.
               label = new LabelView(String.valueOf(entries[i].getCategory()) + "/" + entries[i].getQuality());
               label.setTextColor(-256);
               label.setTextSize(20);
               label.setHorizontalAlign2(HAlign.Center);
               label.setPercentSize(colWidths[4], 100);
               this.rowPanels[i].addChild2(label);
               this.actionPanels[i] = new Pane();
               this.actionPanels[i].setPercentSize(colWidths[5], 100);
               this.actionPanels[i].setLayout(FlowLayouts.rowLeftToRight);
               this.rowPanels[i].addChild2(this.actionPanels[i]);
               // The request carries the entry's rank and mode, and both the reward and submit
               // handlers come from it.
               RewardRequest request = new RewardRequest(entries[i].getRank(), entries[i].getMode());
               TextLabel button;
               // Modes 1 and 2 each add a reward button with its own caption, and any other mode
               // adds none. ResponseListener repeats this block when one entry's mode changes, so
               // the two must stay in step.
               switch(entries[i].getMode()) {
               case 1:
                  button = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_guildlist_6_text));
                  button.setSize(80, 30);
                  button.setTouchAction(request.asRewardHandler());
                  this.actionPanels[i].addChild2(button);
                  break;
               case 2:
                  button = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_guildlist_7_text));
                  button.setSize(80, 30);
                  button.setTouchAction(request.asRewardHandler());
                  this.actionPanels[i].addChild2(button);
               }

               // A submit button is added to every row, after any reward button.
               button = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_guild_acts_10_text));
               button.setSize(80, 30);
               button.setPadding(5, 0, 0, 0);
               button.setTouchAction(request.asSubmitHandler());
               this.actionPanels[i].addChild2(button);
            }

         }
      }
   }
}
