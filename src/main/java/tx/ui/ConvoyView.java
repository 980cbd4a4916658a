/*
 * A full-screen modal convoy map that keeps a y-sorted list of convoy markers, filled by
 * ConvoyPacketHandler and drawn by the inner ConvoyBackground over GameScene. Each reset of
 * ConvoyBackground syncs the section panes with their countdowns and moves markers whose kind's
 * interval has elapsed. It drops markers that pass the HUD's width. onAttached starts the scene,
 * hides the battle HUD and starts a timer for JoinRequestListener2. onDetached undoes each of
 * those and clears the markers, so a later attach starts empty. refreshView and the three section
 * refresh methods read DataSyncManager's panel to set the counters, tickers and which header or
 * detail pane shows.
 */
package tx.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.game.app.GameEngine;
import com.game.app.R;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConvoyView extends Attachable
{
   /**
    * One step interval per convoy kind 0–4, in milliseconds. The constructor overwrites these
    * defaults, which equal the computed values for a screen width of 800.
    */
   static short[] refreshIntervals = {750, 1125, 1500,1500, 1875};
   /**
    * Created eagerly when the class loads. The constructor reads the screen width and string
    * resources, so GameEngine must be ready before this class is first used.
    */
   public static ConvoyView instance = new ConvoyView();
   /**
    * Becomes true once the 0x3402 list has been handled, and false on detach. It gates
    * JoinRequestListener2's requests.
    */
   boolean dataLoaded;
   
   /**
    * The last time each kind 0–4 advanced, compared against refreshIntervals in
    * ConvoyBackground.reset.
    */
   private long[] lastRefreshTimes = new long[5];
   
   private Action statListener;
   private Action refreshListener;
   private Action packetListener;
   private Action mapTouchListener;
   
   /**
    * A copy-on-write list, so the draw loop, the packet handler and advanceConvoys can iterate
    * while others add or remove. Iterators see a snapshot, and removing inside the loop cannot
    * throw ConcurrentModificationException.
    */
   CopyOnWriteArrayList convoys = new CopyOnWriteArrayList();
   /**
    * When false, draw shows only markers whose node kind is above 0. ToggleListListener flips it.
    */
   boolean showAllConvoys = true;
   
   TypingText attackRateText;
   TypingText defenseRateText;
   
   private Pane attackHeader;
   private Pane attackDetails;
   private CountdownView scoutTicker;
   private TextLabel actionButton;
   private TypingText attackCountText;
   private TextLabel closeButton;
   private TextLabel convoyButton;
   
   private Pane defendHeader;
   private Pane defendDetails;
   private CountdownView attackTicker;
   private TypingText defendCountText;
   
   private Pane scoutHeader;
   private Pane scoutDetails;
   private CountdownView defendTicker;
   private TypingText scoutCountText;
   
   private TextLabel secondActionButton;
   private TextLabel firstActionButton;
   
   TextLabel toggleButton;   
   
   private Widget messageBar;
   PagerView chatView;
   private PagerView logView;
   
   private Timer2 refreshTimer;
   
   /**
    * These hold the running state each countdown had at the last reset, so panes are switched only
    * when a ticker starts or finishes.
    */
   private boolean attackActive;
   private boolean scoutActive;
   private boolean defendActive;
   
   private ConvoyView()
   {
      // step intervals scale with the screen width
      short screenWidth = GameEngine.getInstance().getScreenWidth();
      // Example: for a width of 800 the quotients are 750, 1125, 1500, 1500 and 1875 ms, so wider
      // screens step more often. The largest quotient fits a short only for widths of 46 and up,
      // and a zero width throws ArithmeticException.
      refreshIntervals[0] = (short)(600000 / screenWidth);
      refreshIntervals[1] = (short)(900000 / screenWidth);
      refreshIntervals[2] = (short)(1200000 / screenWidth);
      refreshIntervals[3] = (short)(1200000 / screenWidth);
      refreshIntervals[4] = (short)(1500000 / screenWidth);
      
      statListener = new StatRefreshListener(this);
      refreshListener = new JoinRequestListener2(this);
      packetListener = new ConvoyPacketHandler(this);
      mapTouchListener = new MapTouchListener(this);
      
      setPriority(EffectLayer.Priority.mid);
      setModal(true);
      setFullSize(true);
      setLayoutListener(LayoutHelper.DEFAULT_LISTENER);
      setForeground(new ConvoyBackground());
      
      // Touches on the view go to MapTouchListener, which hit-tests the markers.
      setScrollAction(mapTouchListener);

      Widget attackIcon = new Widget();
      attackIcon.setSize(30, 20);
      attackIcon.setPadding(10, 10, 0, 0);
      attackIcon.setBackdrop(new BitmapBackground(ImageCache.getUiImage(179)));
      
      addChild(attackIcon);
      
      Widget attackCount = new Widget();
      attackCount.setSize(56, 25);
      attackCount.setPadding(50, 8, 0, 0);
      attackRateText = new TypingText(0xffffff00);
      attackCount.setForeground(attackRateText);
      
      addChild(attackCount);
      
      Widget defendIcon = new Widget();
      defendIcon.setSize(30, 20);
      defendIcon.setPadding(120, 10, 0, 0);
      defendIcon.setBackdrop(new BitmapBackground(ImageCache.getUiImage(180)));
      
      addChild(defendIcon);
      
      Widget defendCount = new Widget();
      defendCount.setSize(56, 25);
      defendCount.setPadding(160, 8, 0, 0);
      defenseRateText = new TypingText(0xffffff00);
      defendCount.setForeground(defenseRateText);
      
      addChild(defendCount);
      
      Pane sections = new Pane();
      sections.setPercentSize(30, 40);
      sections.setPadding(10, 40, 0, 0);
      sections.setLayout(FlowLayouts.columnTopToBottom);
      addChild(sections);
      
      // Adding to a column pane means this call order sets the stacking: attack, defend, scout,
      // then the buttons. These builders must run before the setVisible calls below, which use the
      // panes they create.
      buildAttackSection(sections);
      buildDefendSection(sections);
      buildScoutSection(sections);
      buildButtons(sections);
      
      messageBar = new Widget();
      messageBar.setSize(130, 56);
      messageBar.setHorizontalAlign(HAlign.Center);
      messageBar.setPadding(0, 7, 0, 0);
      addChild(messageBar);
      
      Pane bottomBar = new Pane();
      bottomBar.setPercentWidth(50);
      bottomBar.setHeight(36);
      bottomBar.setAlignment(HAlign.Right, VAlign.Top);
      bottomBar.setPadding(0, 15, 15, 0);
      bottomBar.setLayout(FlowLayouts.rowRightToLeft);
      addChild(bottomBar);
      
      closeButton = new TextLabel();
      closeButton.setSize(48, 48);
      closeButton.setPadding(0, -15, 0, 0);
      closeButton.setStyles(ConditionalDrawable.create(R.drawable.close_btn_normal), ConditionalDrawable.create(R.drawable.close_btn_press), null);
      closeButton.setScrollAction(new CloseListener5(this));
      bottomBar.addChild2(closeButton);
      
      convoyButton = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_convoy_view_12_text));
      convoyButton.setSize(100, 36);
      convoyButton.setPadding(0, 0, 20, 0);
      convoyButton.setScrollAction(new StartListener2(this));
      bottomBar.addChild2(convoyButton);
      
      toggleButton = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_convoy_view_13_text));
      toggleButton.setSize(100, 36);
      toggleButton.setPadding(0, 0, 20, 0);
      toggleButton.setScrollAction(new ToggleListListener(this));
      bottomBar.addChild2(toggleButton);
      
      chatView = new PagerView();
      chatView.setAlignment(HAlign.Left, VAlign.Bottom);
      chatView.setSize(386, 70);
      chatView.setPaddingAll(2);
      chatView.setMarginAll(2);
      chatView.setAutoScroll(false);
      chatView.setBackdrop(ConditionalDrawable.create(R.drawable.chat_simple_view_skin));
      addChild(chatView);
      
      logView = new PagerView();
      logView.setAlignment(HAlign.Right, VAlign.Bottom);
      logView.setSize(386, 70);
      logView.setPadding(0, 0, 5, 5);
      logView.setMarginAll(2);
      logView.setAutoScroll(false);
      addChild(logView);
   
      // Only the headers show at first. refreshView and ConvoyBackground.reset switch to the
      // detail panes when their counters or countdowns are active.
      attackDetails.setVisible(false);
      defendDetails.setVisible(false);
      scoutDetails.setVisible(false);
      
      secondActionButton.setVisible(false);
      
      // Seeding every kind with the current time makes the first step wait a full interval.
      for(int i = 0; i < 5; i++)
      {
         lastRefreshTimes[i] = System.currentTimeMillis();
      }
      // These three opcodes are exactly the cases ConvoyPacketHandler switches on.
      bindEventAction(ReceivedPacket.encodeOpcode((short)0x3402), packetListener);
      bindEventAction(ReceivedPacket.encodeOpcode((short)0x3404), packetListener);
      bindEventAction(ReceivedPacket.encodeOpcode((short)0x3406), packetListener);
      // 0x1000 and 0x1001 are the values 4096 and 4097 that StatRefreshListener switches on.
      bindEventAction(IconRef.encodeId((short)0x1000), statListener);
      bindEventAction(IconRef.encodeId((short)0x1001), statListener);
   }

   /**
    * Builds the attack header row (title and count) and the attack details row. The details row
    * holds a title, the scoutTicker countdown and the action button that sends
    * ClaimFirstListener's request.
    */
   private void buildAttackSection(Pane section)
   {
      attackHeader = new Pane();
      attackHeader.setFullWidth(true);
      attackHeader.setLayout(FlowLayouts.rowLeftToRight);
      section.addChild2(attackHeader);
      
      LabelView headerLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_convoy_view_1_text),
         0xffffffff, 18);
      headerLabel.setItalic(true);
      headerLabel.setBold(true);
      headerLabel.setBorderColor(0xff000000);
      attackHeader.addChild2(headerLabel);
      // The row height is taken from the label, so the rows follow the font size instead of a
      // fixed number.
      attackHeader.setHeight(headerLabel.getHeight2());
      
      Widget valueHolder = new Widget();
      valueHolder.setSize(60, headerLabel.getHeight2());
      valueHolder.setPadding(10, 0, 0, 0);
      attackCountText = new TypingText(0xffffffff);
      attackCountText.setText(GameEngine.getInstance().getString2(R.string.wxol_convoy_view_2_text));
      valueHolder.setForeground(attackCountText);
      attackHeader.addChild2(valueHolder);
        
      attackDetails = new Pane();
      attackDetails.setFullWidth(true);
      attackDetails.setLayout(FlowLayouts.rowLeftToRight);
      section.addChild2(attackDetails);
      
      headerLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_convoy_view_3_text),
         0xffffffff, 18);
      headerLabel.setItalic(true);
      headerLabel.setBold(true);
      headerLabel.setBorderColor(0xff000000);
      attackDetails.addChild2(headerLabel);
      attackDetails.setHeight(headerLabel.getHeight2());
      
      scoutTicker = new CountdownView();
      scoutTicker.setSize(80, headerLabel.getHeight2());
      scoutTicker.setPadding(10, 0, 0, 0);
      attackDetails.addChild2(scoutTicker);
      
      actionButton = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_convoy_view_4_text));
      actionButton.setSize(80, 30);
      actionButton.setPadding(10, 0, 0, 0);
      actionButton.setVerticalAlign(VAlign.Center);
      attackDetails.addChild2(actionButton);
      actionButton.setScrollAction(new ClaimFirstListener(this));
   }
   
   /**
    * Two passes over the list. The first removes markers whose x is past the HUD width plus 20.
    * The second moves each marker of the given kind one pixel right. Removing inside the first
    * loop is allowed because each iterator walks a snapshot. The block locks on the list object
    * itself.
    */
   private void advanceConvoys(int kind)
   {
      synchronized(convoys)
      {
         for (Iterator boats = convoys.iterator(); boats.hasNext();)
         {
            ConvoyMarker boat = (ConvoyMarker) boats.next();
            if(boat.x > (BattleHud.instance.getWidth2() + 20))
            {
               convoys.remove(boat);
            }
         }
         for (Iterator boats = convoys.iterator(); boats.hasNext();)
         {
            ConvoyMarker boat = (ConvoyMarker) boats.next();
            if(boat.convoy.getKind() == kind)
            {
               // Example: if kind 2's interval has elapsed, every marker whose node kind is 2
               // moves by 1. Only kinds 0–4 are ever passed in by reset.
               boat.x++;
            }
         }
      }
   }
   
   /**
    * Builds the defend header and details rows. The details row holds the attackTicker countdown,
    * whose duration refreshDefendView sets from the panel's getSize().
    */
   private void buildDefendSection(Pane section)
   {
      defendHeader = new Pane();
      defendHeader.setFullWidth(true);
      defendHeader.setLayout(FlowLayouts.rowLeftToRight);
      section.addChild2(defendHeader);
      
      LabelView headerLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_convoy_view_5_text),
         0xffffffff, 18);
      headerLabel.setItalic(true);
      headerLabel.setBold(true);
      headerLabel.setBorderColor(0xff000000);
      defendHeader.addChild2(headerLabel);
      defendHeader.setHeight(headerLabel.getHeight2());
      
      Widget valueHolder = new Widget();
      valueHolder.setSize(60, headerLabel.getHeight2());
      valueHolder.setPadding(10, 0, 0, 0);
      defendCountText = new TypingText(0xffffffff);
      defendCountText.setText(GameEngine.getInstance().getString2(R.string.wxol_convoy_view_6_text));
      valueHolder.setForeground(defendCountText);
      defendHeader.addChild2(valueHolder);
      
      defendDetails = new Pane();
      defendDetails.setFullWidth(true);
      defendDetails.setLayout(FlowLayouts.rowLeftToRight);
      section.addChild2(defendDetails);
      
      headerLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_convoy_view_7_text),
         0xffffffff, 18);
      headerLabel.setItalic(true);
      headerLabel.setBold(true);
      headerLabel.setBorderColor(0xff000000);
      defendDetails.addChild2(headerLabel);
      defendDetails.setHeight(headerLabel.getHeight2());
      
      attackTicker = new CountdownView();
      attackTicker.setSize(150, headerLabel.getHeight2());
      attackTicker.setPadding(10, 0, 0, 0);
      defendDetails.addChild2(attackTicker);
   }
   
   /**
    * Builds the scout header and details rows. The details row holds the defendTicker countdown,
    * whose duration refreshScoutView sets from the panel's getOffset(). The header starts with the
    * same string resource as the defend header.
    */
   private void buildScoutSection(Pane section)
   {
      scoutHeader = new Pane();
      scoutHeader.setFullWidth(true);
      scoutHeader.setLayout(FlowLayouts.rowLeftToRight);
      section.addChild2(scoutHeader);
      
      LabelView headerLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_convoy_view_8_text),
         0xffffffff, 18);
      headerLabel.setItalic(true);
      headerLabel.setBold(true);
      headerLabel.setBorderColor(0xff000000);
      scoutHeader.addChild2(headerLabel);
      scoutHeader.setHeight(headerLabel.getHeight2());
      
      Widget valueHolder = new Widget();
      valueHolder.setSize(60, headerLabel.getHeight2());
      valueHolder.setPadding(10, 0, 0, 0);
      scoutCountText = new TypingText(0xffffffff);
      scoutCountText.setText(GameEngine.getInstance().getString2(R.string.wxol_convoy_view_6_text));
      valueHolder.setForeground(scoutCountText);
      scoutHeader.addChild2(valueHolder);
      
      scoutDetails = new Pane();
      scoutDetails.setFullWidth(true);
      scoutDetails.setLayout(FlowLayouts.rowLeftToRight);
      section.addChild2(scoutDetails);
      
      headerLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_convoy_view_9_text),
         0xffffffff, 18);
      headerLabel.setItalic(true);
      headerLabel.setBold(true);
      headerLabel.setBorderColor(0xff000000);
      scoutDetails.addChild2(headerLabel);
      scoutDetails.setHeight(headerLabel.getHeight2());
      
      defendTicker = new CountdownView();
      defendTicker.setSize(150, headerLabel.getHeight2());
      defendTicker.setPadding(10, 0, 0, 0);
      scoutDetails.addChild2(defendTicker);
   }
   
   /**
    * The first button opens ConvoySelectPanel through ResetListener. The second sends
    * ClaimSecondListener's request. The refresh methods show at most one of the two at a time.
    */
   private void buildButtons(Pane section)
   {            
      firstActionButton = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_convoy_view_10_text));
      firstActionButton.setSize(100, 36);
      firstActionButton.setPadding(20, 10, 0, 0);
      firstActionButton.setScrollAction(new ResetListener(this));
      section.addChild2(firstActionButton);     
      
      secondActionButton = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_convoy_view_11_text));
      secondActionButton.setSize(100, 36);
      secondActionButton.setPadding(20, 10, 0, 0);
      secondActionButton.setScrollAction(new ClaimSecondListener(this));
      section.addChild2(secondActionButton);
   }
   
   /**
    * A count of zero hides the action button, so it shows only while attacks remain.
    */
   public void setAttackCount(int amount)
   {
      attackCountText.setText(amount + GameEngine.getInstance().getString2(R.string.wxol_convoy_view_18_text));
      if(amount == 0)
      {
         actionButton.setVisible(false);
      }
      else
      {
         actionButton.setVisible(true);
      }
   }
   
   public void addLogMessage(String message)
   {
      RichTextLabel logMessage = new RichTextLabel(message, 0xffffffff, 18);
      logMessage.setFullWidth(true);
      logMessage.setWrapHeight(true);
      
      if(logView.getChildren().size() == 2)
      {
         logView.getPage(0);
      }
      
      logView.addPage(logMessage);
      logView.refreshPages();
   }
   
   /**
    * GameScene.mode is set before setLevel, and exitMap resets it to 0 on detach.
    */
   public void sendRefreshRequest()
   {
      StyleRecord request = new StyleRecord();
      request.setMode((byte)1);
      request.setCount((short)4000);
      
      GameScene.mode = 2;
      GameScene.INSTANCE.setLevel(request);
   }
   
   public void setDefendText(String text)
   {
      defendCountText.setText(text);
   }
   
   public void setScoutText(String text)
   {
      scoutCountText.setText(text);
   }
   
   @Override
   public void onAttached()
   {
      // The map request is sent before the base attach runs, so the scene is set up before the
      // view is first laid out.
      sendRefreshRequest();
      super.onAttached();
      
      BattleDialog.mode = 1;
      BattleDialog.defaultMode = 2;
      BattleDialog.currentScreen = this;
      
      // The battle HUD is hidden while the map shows, and onDetached restores it.
      BattleHud.instance.exitBattle();
      BattleHud.instance.setVisible(false);
      
      // Loads UI image 175, which onDetached frees with freeUiImage(175) after removing the
      // backdrop.
      messageBar.setBackdrop(new BitmapBackground(ImageCache.getUiImage(175)));
      
      // The null check stops a repeated attach from starting a second timer. The timer drives
      // JoinRequestListener2, which sends nothing until dataLoaded is true.
      if(refreshTimer == null)
      {
         refreshTimer = new Timer2(15000, refreshListener, true);
         refreshTimer.start();
      }
   }
   
   @Override
   public void onDetached()
   {
      exitMap();
      
      // Clearing the list and the flag stops join requests and makes the next attach rebuild from
      // a new 0x3402 list.
      convoys.clear();
      dataLoaded = false;
      
      BattleDialog.mode = 0;
      BattleDialog.defaultMode = 0;
      BattleDialog.currentScreen = null;
      
      messageBar.setBackdrop((LayoutItem)null);
      ImageCache.freeUiImage(175);
      
      // This assumes onAttached created the timer. A detach without a prior attach would throw
      // NullPointerException here.
      refreshTimer.cancel();
      refreshTimer = null;
      
      super.onDetached();
      
      BattleHud.instance.updateBattle();
      BattleHud.instance.setVisible(true);
   }
   
   public void exitMap()
   {
      GameScene.mode = 0;
      GameScene.INSTANCE.stop(true);
   }

   /**
    * Syncs the whole screen with the panel: stats, the three counters, the action button, which
    * pane each section shows and the log. With no markers loaded it first sends opcode 0x2026 with
    * value 0xe and flag 1.
    */
   public void refreshView()
   {
      if(convoys.size() == 0)
      {
         Packet packet = Packet.createWithOpcode((short)0x2026);
         
         ValueRecord vr = new ValueRecord();
         vr.setValue((short)0xe);
         vr.addFlags(1);
         packet.writeBody(vr);
         
         GameEngine.getInstance().getSession().send(packet);
      }
      ItemRecord3 panel = DataSyncManager.INSTANCE.getPanel();
      EntityDefinition player = PlayerState.INSTANCE.getPlayerData();
      
      attackRateText.setText(HeadPanel.formatCount(player.getCount()));
      defenseRateText.setText(HeadPanel.formatCount(player.getSize()));
      
      attackCountText.setText(panel.getKind() + GameEngine.getInstance().getString2(R.string.wxol_convoy_view_18_text));
      defendCountText.setText(panel.getMode() + GameEngine.getInstance().getString2(R.string.wxol_convoy_view_18_text));
      scoutCountText.setText(panel.getLevel() + GameEngine.getInstance().getString2(R.string.wxol_convoy_view_18_text));
      
      if(panel.getKind() == 0)
      {
         actionButton.setVisible(false);
      }
      else
      {
         actionButton.setVisible(true);
      }
      
      // A positive getSize() shows the defend details and the second button. Otherwise the header
      // shows, and the first button appears only while getMode() is positive.
      if(panel.getSize() > 0)
      {
         defendHeader.setVisible(false);
         defendDetails.setVisible(true);
         firstActionButton.setVisible(false);
         secondActionButton.setVisible(true);
      }
      else
      {
         secondActionButton.setVisible(false);
         defendHeader.setVisible(true);
         defendDetails.setVisible(false);
         
         if(panel.getMode() > 0)
         {
            firstActionButton.setVisible(true);
         }
         else
         {
            firstActionButton.setVisible(false);
         }
      }
      
      if(panel.getOffset() > 0)
      {
         scoutHeader.setVisible(false);
         scoutDetails.setVisible(true);
      }
      else
      {
         scoutHeader.setVisible(true);
         scoutDetails.setVisible(false);
      }
      
      if(panel.getLength() > 0)
      {
         attackHeader.setVisible(false);
         attackDetails.setVisible(true);
      }
      else
      {
         attackHeader.setVisible(true);
         attackDetails.setVisible(false);
      }
      
      // The log is cleared before the panel title is re-added, so repeated refreshes show a single
      // title.
      logView.removeAllChildren();
      if(panel.getTitle() != null)
      {
         addLogMessage(panel.getTitle());
      }
   }
   
   /**
    * Sets the countdown in the defend details and switches the defend panes and buttons on the
    * panel's getSize(). It uses the same rule as refreshView.
    */
   public void refreshDefendView()
   {
      ItemRecord3 panel = DataSyncManager.INSTANCE.getPanel();
      attackTicker.setDuration(panel.getSize());
      
      if(panel.getSize() <= 0)
      {
         secondActionButton.setVisible(false);
         defendHeader.setVisible(true);
         defendDetails.setVisible(false);
         
         if(panel.getMode() > 0)
         {
            firstActionButton.setVisible(true);
         }
         else
         {
            firstActionButton.setVisible(false);
         }
         
         // mark the player's own convoy as active
         for(int i = 0; i < convoys.size(); i++)
         {
            // The player's convoy is found by comparing a marker's getSize() with the player's
            // getSequence(). Once active, ConvoyBackground.reset adds 100 to its x on every call,
            // so advanceConvoys soon removes it.
            if(((ConvoyMarker)convoys.get(i)).convoy.getSize() == 
               PlayerState.INSTANCE.getPlayerData().getSequence())
            {
               ((ConvoyMarker)convoys.get(i)).active = true;
               break;
            }
         }
      }
      else
      {
         defendHeader.setVisible(false);
         defendDetails.setVisible(true);
         firstActionButton.setVisible(false);
         secondActionButton.setVisible(true);
      }
   }
   
   /**
    * scoutTicker sits in the attack details row, so its duration comes from the same getLength()
    * that decides the attack panes.
    */
   public void refreshAttackView()
   {
      ItemRecord3 panel = DataSyncManager.INSTANCE.getPanel();
      scoutTicker.setDuration(panel.getLength());
      
      if(panel.getLength() > 0)
      {
         attackHeader.setVisible(false);
         attackDetails.setVisible(true);
      }
      else
      {
         attackHeader.setVisible(true);
         attackDetails.setVisible(false);
      }
   }
   
   /**
    * defendTicker sits in the scout details row, so its duration comes from getOffset(), the value
    * that decides the scout panes.
    */
   public void refreshScoutView()
   {
      ItemRecord3 panel = DataSyncManager.INSTANCE.getPanel();
      defendTicker.setDuration(panel.getOffset());
      
      if(panel.getOffset() > 0)
      {
         scoutHeader.setVisible(false);
         scoutDetails.setVisible(true);
      }
      else
      {
         scoutHeader.setVisible(true);
         scoutDetails.setVisible(false);
      }
   }

   /**
    * Foreground that draws the scene with the markers on top. Its reset advances the map's state.
    */
   private class ConvoyBackground extends LayoutItem
   {
      private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

      @Override
      public void reset()
      {
         super.reset();
         
         // Each ticker belongs to the section whose details row holds it: attackTicker to defend,
         // defendTicker to scout and scoutTicker to attack. So each comparison below switches that
         // section's panes.
         boolean attackStarted = !attackTicker.isFinished();
         boolean defendStarted = !defendTicker.isFinished();
         boolean scoutStarted = !scoutTicker.isFinished();
         
         if(attackStarted != attackActive)
         {
            attackActive = attackStarted;
            
            if(attackActive)
            {
               defendHeader.setVisible(false);
               defendDetails.setVisible(true);
            }
            else
            {
               defendHeader.setVisible(true);
               defendDetails.setVisible(false);
            }
         }
         
         if(defendStarted != defendActive)
         {
            defendActive = defendStarted;
            
            if(defendActive)
            {
               scoutHeader.setVisible(false);
               scoutDetails.setVisible(true);
            }
            else
            {
               scoutHeader.setVisible(true);
               scoutDetails.setVisible(false);
            }
         }
         
         if(scoutStarted != scoutActive)
         {
            scoutActive = scoutStarted;
            
            if(scoutActive)
            {
               attackHeader.setVisible(false);
               attackDetails.setVisible(true);
            }
            else
            {
               attackHeader.setVisible(true);
               attackDetails.setVisible(false);
            }
         }
         
         // Example: with an interval of 750 and a last time of 1000, a call at now=1800 sees 800 >
         // 750. It flags the kind and stores 1800, so each kind steps at most once per interval.
         boolean[] flags = new boolean[5];
         
         long now = System.currentTimeMillis();
         
         for(int i = 0; i < 5; i++)
         {
            if(now - lastRefreshTimes[i] > refreshIntervals[i])
            {
               flags[i] = true;
               lastRefreshTimes[i] = now;
            }
         }
         
         // Active markers jump 100 pixels on every call, before the per-kind one-pixel steps.
         if (convoys.size() > 0)
         {
            for (Iterator boats = convoys.iterator(); boats.hasNext();)
            {
               ConvoyMarker boat = (ConvoyMarker) boats.next();
               if(boat.active)
               {
                  boat.x += 100;
               }
            }
            
            for(int i = 0; i < 5; i++)
            {
               if(flags[i])
               {
                  advanceConvoys(i);
               }
            }
         }            
      }

      @Override
      public void draw(Canvas canvas, Widget parent)
      {
         // The scene is drawn first so the markers paint over it.
         GameScene.INSTANCE.draw(canvas);
         
         for (Iterator boats = convoys.iterator(); boats.hasNext();)
         {
            ConvoyMarker boat = (ConvoyMarker) boats.next();
            // With the filter on, only markers whose node kind is above 0 are drawn. Hidden
            // markers still move and can still be hit-tested.
            if(showAllConvoys)
            {
               boat.draw(canvas, paint); 
            }
            else if(boat.convoy.getKind() > 0)
            {
               boat.draw(canvas, paint);
            }
         }
      }
   }
}
