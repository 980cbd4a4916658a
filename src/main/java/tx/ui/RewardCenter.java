/*
 * Reward dialog built once as a singleton. onStart creates the five-tab layout and binds reply
 * opcodes to the handler Actions held in fields. onAttached then asks the server for both reward
 * lists and returns to tab 0, and onFinish requests the document while it is null and showExtra is
 * set. refresh() copies the document into the invite tab and its pageTabs, and updateEntry()
 * restyles existing rows in place. The row panels send claim packets and leave the clicked row in
 * selectedItemPanel or selectedEntry for the reply handlers. onStart must run before refresh,
 * updateEntry or onAttached, because all three use mainTabs or pageTabs.
 */
package tx.ui;

import android.graphics.Rect;

import com.game.app.GameEngine;
import com.game.app.R;

/**
 * Singleton dialog whose mainTabs hold five pages in fixed order: 0 and 1 are PlaceholderCell, 2
 * is the card-ID form, 3 is InviteCell and 4 is RebateCell. Handlers and refresh() reach pages by
 * these indexes, so the order of addTab calls in onStart must not change.
 */
public class RewardCenter extends ContainerNode {

	/**
	 * Resolved once, when the class is initialised, so GameEngine must already exist before
	 * RewardCenter is first referenced. Each index matches the titleLabels slot and tab of the
	 * same number.
	 */
	final static String REWARD_TITLES[] = { GameEngine.getInstance().getString(R.string.wxol_reward_title_1),
			GameEngine.getInstance().getString(R.string.wxol_reward_title_2), GameEngine.getInstance().getString(R.string.wxol_reward_title_3),
			GameEngine.getInstance().getString(R.string.wxol_reward_title_4), GameEngine.getInstance().getString(R.string.wxol_reward_title_5) };

	/**
	 * Headers of mainTabs, one per slot. The array is sized in the constructor and the labels are
	 * created in onStart, so each entry is null until then.
	 */
	TextLabel2 titleLabels[];

	/**
	 * Source of refresh(), which reads its items, name and title. It is null after onDetached, and
	 * refresh must not run while it is null.
	 */
	Document document;

	/**
	 * One header label per pageTabs tab, built on the first refresh that sees an item array and
	 * reused afterwards.
	 */
	private LabelView countLabels[];

	/**
	 * Card-ID field on tab 2. The submit button next to it runs cardSubmitHandler.
	 */
	TextInput cardInput;
	/**
	 * Assigned inside InviteCell's constructor, so it stays null until onStart builds tab 3.
	 */
	public TabView pageTabs;

	TaggedRecord loginRewards = null;
	/**
	 * Set by ClaimAction just before a claim or rebate request is sent. Read and cleared by
	 * ClaimResultHandler and ClaimTimeoutHandler.
	 */
	RewardItemPanel selectedItemPanel = null;
	/**
	 * Set by SelectAction to the RewardEntry whose claim was just sent.
	 */
	RewardEntry selectedEntry = null;
	
	/**
	 * Created anew in each onStart. Its five pages are reached only by index.
	 */
	TabView mainTabs;

	/**
	 * Counts kind-2 records from the latest list. Each claim reply or timeout lowers it by one,
	 * and it decides whether tab 1 shows the "new" mark.
	 */
	int newCount;//新奖励个数
	
	/**
	 * The same object as mainTabs.getBody(4), kept so it can be reached without a cast.
	 */
	RebateCell rebateCell;

	/**
	 * Handlers are created once with the dialog and passed to the bind calls in onStart, so every
	 * binding shares the same instances.
	 */
	private final Action rewardListHandler = new RewardListHandler(this);

	private final Action claimResultHandler = new ClaimResultHandler(this);

	private final Action claimTimeoutHandler = new ClaimTimeoutHandler(this);

	private final Action cardSubmitHandler = new CardSubmitHandler(this);

	public Action rewardPacketHandler = new RewardPacketHandler(this);

	private final Action loginRewardListHandler = new LoginRewardListHandler(this);
	
	private final Action refreshHandler = new RefreshHandler(this);
	/**
	 * Receives both rebate reply opcodes bound in onStart.
	 */
	private Action rebateResultHandler = new RebateResultHandler(this);
	/**
	 * Attached only when showNewMark is true, as the click action of the rebate header.
	 */
	private Action rebateRequestHandler = new RebateRequestHandler(this);
	/**
	 * Sizes titleLabels in the constructor, which runs when instance is created, so changes after
	 * that have no effect. It must be exactly 5: onStart indexes REWARD_TITLES by slot and uses
	 * titleLabels[4] directly.
	 */
	public static int slotCount = 5 ;
	/**
	 * Read in onStart to hide the invite tab, and on every onFinish to decide whether to request
	 * data.
	 */
	public static boolean showExtra = true;
	/**
	 * When false, only the rebate tab's head is hidden; its body is still added so tab indexes
	 * stay the same.
	 */
	public static boolean showNewMark = false;

	/**
	 * Created eagerly; the constructor only sets size and title, and all child widgets are built
	 * later in onStart.
	 */
	public static final RewardCenter instance = new RewardCenter();


	/**
	 * Private, so instance is the only RewardCenter. Building it needs GameEngine for the title
	 * string.
	 */
	private RewardCenter() {
		setPercentSize(85, 90);
		setTitle(GameEngine.getInstance().getString(R.string.wxol_reward_get_text));
		setAlignment(HAlign.Center, VAlign.Center);
		
		// Only the array is created here, so titleLabels[i] stays null until onStart fills it.
		titleLabels = new TextLabel2[slotCount];
	}

	/**
	 * Requires a non-null document and a completed onStart (mainTabs and pageTabs). countLabels
	 * and the pageTabs tabs are created only once, sized by the first item array seen. A later
	 * document with more items would index past countLabels.
	 */
	final void refresh() {
		if(countLabels == null && document.getItems() != null){
			countLabels = new LabelView[document.getItems().length];
			for(int i = 0; i< document.getItems().length; i++){
				countLabels[i] = new LabelView("", 0xFFFFFFFF, 20);
				countLabels[i].setWrapSize(true);
				countLabels[i].setMarginXY(10, 10);
				countLabels[i].setHorizontalAlign2(HAlign.Center);
				countLabels[i].setVerticalAlign2(VAlign.Center);
				// Each count label becomes the header of a new pageTabs tab whose body is an empty
				// PageHolder, so tab i always pairs with item i.
				pageTabs.addTab(countLabels[i], new PageHolder());
			}
			
		}
		// Runs on every call, including the first, so the tabs created above are filled in the
		// same pass.
		if(document.getItems() != null){
			for(int i = 0; i<document.getItems().length; i++){
				// The item array is treated as null-terminated, so slots after the first null are
				// ignored.
				if(document.getItems()[i]== null)
					break;
				
				// The revision is cast to int and wrapped in spaces around a suffix string. For
				// example, revision 3 shows " 3", then the suffix, then " ".
				countLabels[i].setText(" " + (int) document.getItems()[i].getRevision() + GameEngine.getInstance().getString(R.string.wxol_forge_12_text) + " ");
				// Body i is the PageHolder created alongside countLabels[i], so the cast holds for
				// tabs added by this method.
				PageHolder s1 = (PageHolder) pageTabs.getBody(i);
				
				// Cleared before refilling so that repeated refresh calls do not duplicate
				// entries.
				s1.pager.removeAllChildren();
				// One RewardEntry per FrameItem, added in array order. A null inner items array
				// would stop here with an exception.
				for(int i1 = 0; i1 <document.getItems()[i].getItems().length; i1++){
					FrameItem frameItem = document.getItems()[i].getItems()[i1];
					RewardEntry re = new RewardEntry(frameItem);
					s1.pager.addChild(re);
				}
			}
		}
		
		
		// Index 3 is the InviteCell from onStart, even when showExtra has hidden it.
		InviteCell inviteCell = (InviteCell) mainTabs.getBody(3);
		// An empty name shows the invite button and a non-empty one hides it. If no name is
		// present, the label and button keep their previous state.
		if(document.hasName()){
			inviteCell.nameLabel.setText(document.getName());
			if(document.getName().equals("")){
				inviteCell.inviteButton.setVisible(true);
			}else{
				inviteCell.inviteButton.setVisible(false);
			}
		}
		
		// Once a title is present and non-empty, the code input stops listening and the confirm
		// button is hidden. An empty title re-enables both.
		if (document.hasTitle()) {
			// The text is set before the listening state changes, so a non-empty title still shows
			// in the field after input is switched off.
			inviteCell.codeInput.setText(document.getTitle());
			if(document.getTitle().equals("")){
				inviteCell.sureButton.setVisible(true);
				inviteCell.codeInput.setListening(true);
			}else{
				inviteCell.sureButton.setVisible(false);
				inviteCell.codeInput.setListening(false);
			}
		}

	}

	@Override
	protected void onStart() {
		// The base class runs first, then every child widget is built.
		super.onStart();

		// A fresh TabView on each onStart; any earlier mainTabs is replaced in the field.
		mainTabs = new TabView();
		mainTabs.setPosition((byte) 2);
		mainTabs.setFullSize(true);
		mainTabs.setTabSize(120);
		mainTabs.setBackdrop(new TabView.PathPainter());
		// Added before any tab, so later addTab calls fill a tab view that is already in the
		// dialog.
		addContent(mainTabs);
		
		// Indexes REWARD_TITLES by slot, so titleLabels.length must not exceed its five entries.
		for(int i = 0; i<titleLabels.length; i++){
			titleLabels[i] = new TextLabel2("", 0xFFFFFFFF, 20);
			titleLabels[i].setWrapSize(true);
			titleLabels[i].setMarginXY(10, 10);
			titleLabels[i].setText(REWARD_TITLES[i]);
		}

		
		// Tabs 0 and 1 start as empty PlaceholderCell pages, with a blank label and no pager
		// children.
		mainTabs.addTab(titleLabels[0], new PlaceholderCell());
		mainTabs.addTab(titleLabels[1], new PlaceholderCell());
		
		// Tab 2 page: an intro line, a prompt, the card input and a submit button, stacked top to
		// bottom.
		Pane s3 = new Pane();
		s3.setFullSize(true);
		s3.setLayout(FlowLayouts.columnTopToBottom);

		LabelView introL = new LabelView(GameEngine.getInstance().getString(R.string.wxol_reward_desc_text), 0xFF00FF00, 18);
		introL.setHorizontalAlign(HAlign.Center);
		introL.setPaddingXY(0, 10);
		s3.addChild2(introL);

		LabelView inputL = new LabelView(GameEngine.getInstance().getString(R.string.wxol_input_cardid_text), 0xFFFFFFFF, 22);
		inputL.setHorizontalAlign(HAlign.Center);
		inputL.setPaddingXY(0, 20);
		s3.addChild2(inputL);

		cardInput = new TextInput("", 0xFFFFFFFF, 20);
		cardInput.setHorizontalAlign(HAlign.Center);
		cardInput.setPercentWidth(50);
		cardInput.setWrapHeight(true);
		s3.addChild2(cardInput);

		ThemeButton submitB = new ThemeButton(GameEngine.getInstance().getString(R.string.wxol_submit_text), 0xFFFFFFFF, 22);
		submitB.setPaddingXY(0, 20);
		submitB.setMarginXY(20, 6);
		submitB.setAlignment(HAlign.Center, VAlign.Bottom);
		// The shared cardSubmitHandler instance, reached from the button click. It can read the
		// text through cardInput.
		submitB.setClickAction(cardSubmitHandler);
		s3.addChild2(submitB);

		mainTabs.addTab(titleLabels[2], s3);
		// Building InviteCell here also sets pageTabs, which refresh and updateEntry depend on.
		mainTabs.addTab(titleLabels[3], new InviteCell());
		// Hidden rather than skipped, so that index 3 is still an InviteCell for refresh() and the
		// rebate page stays at index 4.
		if(!showExtra){
			mainTabs.getHead(3).setVisible(false);
			mainTabs.getBody(3).setVisible(false);
		}
		
		// Kept in rebateCell as well as added as tab 4, so both refer to one page.
		rebateCell = new RebateCell();
		mainTabs.addTab(titleLabels[4], rebateCell);
		if(!showNewMark){
			
			mainTabs.getHead(4).setVisible(false);
		}else{
			// The "new" mark on the rebate header appears only when getMapId() is positive.
			if(PlayerState.INSTANCE.getMapId()>0){
				String str = REWARD_TITLES[4];
				String str2 = GameEngine.getInstance().getString(R.string.wxol_new_text);
				// The suffix uses the label's inline markup: a title T and new-text N become
				// T@{#FFFFFF00|(N)}.
				titleLabels[4].setText(str + "@{#FFFFFF00|(" + str2 + ")}");
			}else{
				titleLabels[4].setText(REWARD_TITLES[4]);
			}
			
			// When the rebate tab is shown, clicking its header runs rebateRequestHandler.
			titleLabels[4].setClickAction(rebateRequestHandler);
		}
		
		
		// Reply bindings. 14082 and 14083 are bound through ItemRef.encodeId rather than
		// bindEventAction, and seven separate opcodes all share rewardPacketHandler.
		bindEventAction((short) 8299, loginRewardListHandler);
		bindEventAction((short) 14081, rewardListHandler);
		bindAction(ItemRef.encodeId((short) 14082), claimResultHandler);
		bindAction(ItemRef.encodeId((short) 14083), claimTimeoutHandler);
		bindEventAction((short) 16897, rewardPacketHandler);
		bindEventAction((short) 16903, rewardPacketHandler);
		bindEventAction((short) 16905, rewardPacketHandler);
		bindEventAction((short) 16899, rewardPacketHandler);
		bindEventAction((short) 16901, rewardPacketHandler);
		bindEventAction((short) 16907, rewardPacketHandler);
		bindEventAction((short) 16908, rewardPacketHandler);
		// Both rebate reply opcodes are handled by the same instance.
		bindEventAction((short) 17153, rebateResultHandler);
		bindEventAction((short) 17155, rebateResultHandler);
		
	}

	/**
	 * Matches entries by sortOrder across every page and updates all matches, not only the first.
	 * Only visible children are scanned, and each one is cast to RewardEntry.
	 */
	void updateEntry(FrameItem frameItem) {
		for (int i = 0; i < pageTabs.getTabCount(); i++) {
			PageHolder s1 = (PageHolder) pageTabs.getBody(i);
			// getVisibleChildren() is called again on each loop test and for each row, so the
			// array is fetched anew every time.
			for (int i1 = 0; i1 < s1.pager.getVisibleChildren().length; i1++) {
				RewardEntry entry = (RewardEntry) s1.pager.getVisibleChildren()[i1];
				if (entry.frameItem.getSortOrder() == frameItem.getSortOrder()) {
					// update() restyles the row but keeps its original frameItem, so later calls
					// still match against the sortOrder it was built with.
					entry.update(frameItem);
				}
			}
			
			
		}
	}

	@Override
	protected void onAttached() {
		// Both list requests are re-sent each time the dialog opens, and the view returns to the
		// first tab.
		Packet listRequest = Packet.createWithOpcode((short) 8298);
		// Both requests are sent through the engine session on every attach, before the tab reset.
		// mainTabs must already exist from onStart.
		GameEngine.getInstance().getSession().send(listRequest);
		Packet rewardRequest = Packet.createWithOpcode((short) 14080);
		GameEngine.getInstance().getSession().send(rewardRequest);
		mainTabs.select(0);
	}

	@Override
	protected void onDetached() {
		super.onDetached();
		// Clearing document makes the next onFinish request it again while showExtra is set.
		document = null;
	}

	@Override
	protected void onFinish() {
		// The base class finishes first, then the document request is decided.
		super.onFinish();
		// 尚无数据时请求
		if (showExtra && document == null) {
			// Registers 16897 as the expected reply to this 16896 request.
			EffectBar.addEffect((short) 16896, (short) 16897);
			// Only the opcode is set; no body is written before sending.
			Packet request = Packet.createWithOpcode((short) 16896);
			GameEngine.getInstance().getSession().send(request);
		}
	}

	
	/**
	 * LabelView above a pager; columnLastStretch lets the pager, added last, take the remaining
	 * height. Tabs 0 and 1, and RebateCell's placeholder, use this type.
	 */
	class PlaceholderCell extends Pane{
		PagerView pager;
		TextLabel2 label;
		
		/**
		 * The label starts as a single space and the pager with no children. Both are
		 * package-visible so the dialog's code can fill them.
		 */
		PlaceholderCell(){
			setFullSize(true);
			setLayout(GravityLayouts.columnLastStretch);
			setMarginAll(10);
			label = new TextLabel2(" ", 0xFFFFFFFF, 20);
			label.setWrapSize(true);
			addChild2(label);
			pager = new PagerView();
			pager.setFullWidth(true);
			pager.setEnabled(false);
			addChild2(pager);
		}
	}
	
	
	/**
	 * Body of each pageTabs tab. refresh and updateEntry cast to it and fill its pager with
	 * RewardEntry rows.
	 */
	private class PageHolder extends Pane {

		public PagerView pager;

		/**
		 * Unlike PlaceholderCell it has no label, because the count for the page sits in its tab
		 * header.
		 */
		PageHolder() {
			setFullSize(true);
			setLayout(GravityLayouts.columnLastStretch);
			setMarginAll(10);
			pager = new PagerView();
			pager.setFullWidth(true);
			pager.setEnabled(false);

			addChild2(pager);
		}
	}

	/**
	 * Four rows: invite name with buttons, code entry, two text lines, then pageTabs. As an inner
	 * class it assigns the dialog's pageTabs, so building another InviteCell replaces that field.
	 */
	class InviteCell extends Pane {
		public LabelView nameLabel;
		public TextLabel inviteButton;
		public TextInput codeInput;
		public TextLabel sureButton;
		public InviteCell(){
			setFullSize(true);
			setLayout(GravityLayouts.columnLastStretch);
			setMarginAll(10);
			
			Pane s1 = new Pane();
			s1.setFullWidth(true);
			s1.setHeight(40);
			s1.setLayout(FlowLayouts.rowCentered);
			// Row one holds a prompt, the name box and three action buttons, laid out in a centred
			// row 40 high.
			addChild2(s1);
			
			LabelView invitr1 = new LabelView(GameEngine.getInstance().getString(R.string.wxol_invitereward_1_text), 0xFFFFFFFF, 20);
			invitr1.setWrapSize(true);
			invitr1.setVerticalAlign2(VAlign.Center);
			invitr1.setVerticalAlign(VAlign.Center);
			s1.addChild2(invitr1);
			
			nameLabel = new LabelView("", 0xFFFFFFFF, 20);
			nameLabel.setSize(120, 35);
			nameLabel.setPadding(5, 0, 0, 0);
			nameLabel.setVerticalAlign(VAlign.Center);
			nameLabel.setBackdrop(ConditionalDrawable.create(R.drawable.text_input));
			nameLabel.setMargin(5, 0, 0, 0);
			s1.addChild2(nameLabel);
			
			
			inviteButton = new TextLabel(GameEngine.getInstance().getString(R.string.wxol_invitereward_2_text), 0xFFFFFFFF, 20);
			inviteButton.setPadding(5, 0, 0, 0);
			inviteButton.setSize(80, 36);
			inviteButton.setVerticalAlign(VAlign.Center);
			// These click handlers receive the cell, not the dialog.
			inviteButton.setClickAction(new SignRequestHandler(this));
			s1.addChild2(inviteButton);
			
			TextLabel acceptButton = new TextLabel(GameEngine.getInstance().getString(R.string.wxol_invitereward_3_text), 0xFFFFFFFF, 20);
			acceptButton.setPadding(0, 0, 5, 0);
			acceptButton.setSize(80, 36);
			acceptButton.setAlignment(HAlign.Right, VAlign.Center);
			// acceptButton and seeButton stay local. Only nameLabel, inviteButton, codeInput and
			// sureButton are kept as fields, because refresh() changes them.
			acceptButton.setClickAction(new ClaimRequestHandler(this));
			s1.addChild2(acceptButton);
			
			TextLabel seeButton = new TextLabel(GameEngine.getInstance().getString(R.string.wxol_invitereward_4_text), 0xFFFFFFFF, 20);
			seeButton.setPadding(0, 0, 10, 0);
			seeButton.setSize(100, 36);
			seeButton.setAlignment(HAlign.Right, VAlign.Center);
			seeButton.setClickAction(new BonusRequestHandler(this));
			s1.addChild2(seeButton);
			
			//第二行
			Pane s2 = new Pane();
			s2.setFullWidth(true);
			s2.setHeight(40);
			s2.setLayout(FlowLayouts.rowCentered);
			addChild2(s2);
			LabelView invitr2 = new LabelView(GameEngine.getInstance().getString(R.string.wxol_invitereward_5_text), 0xFFFFFFFF, 20);
			invitr2.setWrapSize(true);
			invitr2.setVerticalAlign2(VAlign.Center);
			invitr2.setVerticalAlign(VAlign.Center);
			s2.addChild2(invitr2);
			
			codeInput = new TextInput("", 0xFFFFFFFF, 20);
			codeInput.setSize(120, 35);
			codeInput.setPadding(5, 0, 0, 0);
			codeInput.setVerticalAlign(VAlign.Center);
			s2.addChild2(codeInput);
			
			
			sureButton = new TextLabel(GameEngine.getInstance().getString(R.string.wxol_sure), 0xFFFFFFFF, 20);
			sureButton.setPadding(5, 0, 0, 0);
			sureButton.setSize(80, 36);
			sureButton.setVerticalAlign(VAlign.Center);
			// sureButton and codeInput are the pair refresh() shows or hides and enables or
			// disables together, according to the title.
			sureButton.setClickAction(new ReceiveRequestHandler(this));
			s2.addChild2(sureButton);
			
			//第三行
			Pane s3 = new Pane();
			s3.setFullWidth(true);
			s3.setHeight(70);
			s3.setLayout(GravityLayouts.flowTopDown);
			// Row three holds two fixed text lines, each 35 high, inside a 70-high pane.
			addChild2(s3);
			
			
			LabelView mLabel1 = new LabelView(GameEngine.getInstance().getString(R.string.wxol_invitereward_6_text), 0xFFFFFFFF, 20);
			mLabel1.setWrapWidth(true);
			mLabel1.setHeight(35);
			mLabel1.setVerticalAlign2(VAlign.Center);
			s3.addChild2(mLabel1);
			
			LabelView mLabel2 = new LabelView(GameEngine.getInstance().getString(R.string.wxol_invitereward_7_text), 0xFFFFFFFF, 20);
			mLabel2.setWrapWidth(true);
			mLabel2.setHeight(35);
			mLabel2.setVerticalAlign2(VAlign.Center);
			s3.addChild2(mLabel2);

			
			//第四行
			pageTabs = new TabView();
			pageTabs.setPosition((byte) 0);
			pageTabs.setFullSize(true);
			pageTabs.setBackdrop(new TabView.PathPainter());
			addChild2(pageTabs);


		}
	}
	
	/**
	 * 返利奖励页
	 */
	class RebateCell extends Pane {
		public LabelView valueLabel;
		public TextLabel2 amountLabel;
		public PlaceholderCell placeholder;
		/**
		 * Stacks a bold heading, two value lines and a placeholder pager, top to bottom.
		 */
		public RebateCell(){
			setFullSize(true);
			setLayout(GravityLayouts.columnLastStretch);
			setMarginAll(10);
			
			LabelView headLabel = new LabelView(GameEngine.getInstance().getString(R.string.wxol_rebatereward_1_text), 0xFFE5BB7E, 24);
			headLabel.setHeight(40);
			headLabel.setHorizontalAlign(HAlign.Center);
			headLabel.setVerticalAlign2(VAlign.Center);
			headLabel.setBold(true);
			headLabel.setBorderColor(0xFF4E422F);
			addChild2(headLabel);
			
			
			// valueLabel and amountLabel start empty. They are public, so code outside this
			// constructor fills them.
			valueLabel = new LabelView("", 0xFF00FC00, 20);
			valueLabel.setFullWidth(true);
			valueLabel.setHeight(30);
			valueLabel.setVerticalAlign2(VAlign.Center);
			addChild2(valueLabel);
			
			amountLabel = new TextLabel2();
			amountLabel.setFullWidth(true);
			amountLabel.setHeight(30);
			amountLabel.setTextSize(20);
			amountLabel.setHorizontalAlign4(HAlign.Right);
			amountLabel.setMargin(0, 0, 40, 0);
			addChild2(amountLabel);
			
			
			// A nested PlaceholderCell, added last so it stretches to fill what is left of the
			// page.
			placeholder = new PlaceholderCell();
			addChild2(placeholder);
			
		}
	}
	

	
	

	/**
	 * One claimable record in tab 1. Its height is computed by hand because the rows are placed by
	 * the fixed-height column layout.
	 */
	class RewardItemPanel extends Pane {
		/**
		 * The record this panel was built from. ClaimAction rewrites its flags before sending it.
		 */
		ItemRecord4 record;

		TextLabel actionButton;

		RichTextLabel descriptionLabel;

		Widget icon;

		LabelView nameLabel;

		LabelView statusLabel;

		Widget[] slots;

		Pane itemRow;

		/**
		 * Null unless the record's stamp is positive.
		 */
		CountdownView countdown;

		/**
		 * Builds the icon, action button, status label and info column, then sets a height from
		 * the rows actually added.
		 */
		RewardItemPanel(ItemRecord4 record) {
			this.record = record;
			setFullWidth(true);
			setMarginAll(5);
			setLayout(GravityLayouts.columnCentered);
			// Draws a rounded border around each row so rows in the pager stay apart.
			setBackdrop(new Border(0xFF775D3C, 1, 8));

			icon = new Widget();
			icon.setSize(64, 64);
			icon.setVerticalAlign(VAlign.Center);
			icon.setBackdrop(new BitmapBackground(ImageCache.getUiImage(174)));
			addChild2(icon);

			actionButton = new TextLabel(GameEngine.getInstance().getString(R.string.wxol_button_text_5));
			actionButton.setSize(80, 36);
			actionButton.setAlignment(HAlign.Right, VAlign.Center);
			addChild2(actionButton);

			statusLabel = new LabelView(GameEngine.getInstance().getString(R.string.wxol_button_text_6), 0xFF775D3C, 20);
			statusLabel.setWrapSize(true);
			statusLabel.setAlignment(HAlign.Right, VAlign.Center);
			addChild2(statusLabel);
			// Hidden until update() picks a state that shows it.
			statusLabel.setVisible(false);

			Pane infoPane = new Pane();
			infoPane.setFullHeight(true);
			infoPane.setPadding(5, 0, 5, 0);
			infoPane.setLayout(GravityLayouts.flowTopDown);
			addChild2(infoPane);

			nameLabel = new LabelView(record.getLabel(), 0xFFFFFFFF, 20);
			nameLabel.setWrapSize(true);
			infoPane.addChild2(nameLabel);

			// Height is name plus description, raised to at least four name heights, then the item
			// row and countdown row are added when present. Example: name 24 and description 48
			// give 72, which is raised to 96.
			int y = nameLabel.getHeight2() + 0;

			descriptionLabel = new RichTextLabel(record.getTitle());
			// Limits the description to a maximum length of 18 on the label.
			descriptionLabel.setMaxLength(18);
			descriptionLabel.setFullWidth(true);
			descriptionLabel.setWrapHeight(true);
			infoPane.addChild2(descriptionLabel);

			// Applies the state for record.getKind() before the description height is read below.
			update(record);

			y += descriptionLabel.getHeight2();

			// For example, with a name height of 24 the floor is 96, so any text block shorter
			// than that still gives a row 96 high.
			if (y < nameLabel.getHeight2() * 4)
				y = nameLabel.getHeight2() * 4;

			// With no props, neither the item row nor slots is created, and slots stays null.
			if (record.getProps() != null) {
				itemRow = new Pane();
				itemRow.setFullWidth(true);
				itemRow.setHeight(50);
				itemRow.setLayout(FlowLayouts.rowLeftToRight);
				infoPane.addChild2(itemRow);

				// Adds the item row's height. If getHeight2 returns the 50 set above, a running 96
				// becomes 146.
				y += itemRow.getHeight2();

				LabelView itemLabel = new LabelView(GameEngine.getInstance().getString(R.string.wxol_reward_item_text), 0xFFFFFF00, 18);
				itemLabel.setVerticalAlign(VAlign.Center);
				itemLabel.setWrapSize(true);
				itemRow.addChild2(itemLabel);

				// One slot per prop, in prop order.
				slots = new Widget[record.getProps().length];
				for (int i = 0; i < slots.length; i++) {
					slots[i] = new Widget();
					slots[i].setPadding(10, 1, 0, 0);
					slots[i].setSize(48, 48);
					slots[i].setBackdrop(ConditionalDrawable.create(R.drawable.item_grid, R.drawable.item_grid_select));
					slots[i].setEnabled(true);
					// Each slot gets its own ItemTipAction, so every slot keeps a separate tip
					// label.
					slots[i].setFocusGainAction(new ItemTipAction(slots[i]));

					ItemData5 item = new ItemData5();
					item.setStyle(record.getProps()[i]);
					// The slot's foreground is the ItemSlot2 that ItemTipAction later reads back
					// to find the style.
					slots[i].setForeground(new ItemSlot2(item));

					itemRow.addChild2(slots[i]);
				}

			}

			// The countdown row is added only for a positive stamp, which also becomes the
			// countdown duration.
			if (record.getStamp() > 0) {
				Pane countRow = new Pane();
				countRow.setFullWidth(true);
				countRow.setHeight(nameLabel.getHeight2());
				countRow.setLayout(FlowLayouts.rowLeftToRight);
				countRow.setPadding(0, 10, 0, 0);
				infoPane.addChild2(countRow);

				LabelView timeLabel = new LabelView(GameEngine.getInstance().getString(R.string.wxol_reward_deaily_time_text),
						StyleData.COLOR_VALUES[2], 18);
				timeLabel.setWrapSize(true);
				countRow.addChild2(timeLabel);

				countdown = new CountdownView();
				countdown.setWrapSize(true);
				countdown.setPadding(5, 0, 0, 0);
				// The stamp is used directly as the duration, with no conversion.
				countdown.setDuration(record.getStamp());
				countRow.addChild2(countdown);

				// Adds one name height for the countdown row, the same height countRow was given
				// above.
				y += nameLabel.getHeight2();
			}

			// The total set here is fixed; later update() calls do not recompute it.
			setHeight(y);
		}

		void update(ItemRecord4 record) {

			// Kind 0 is received, 1 is not open, 2 is claimable (the only state with a click
			// action) and 3 is timed out. Any other value leaves the widgets unchanged.
			switch (record.getKind()) {
			case 0:
				descriptionLabel.setFontSize(0xFF888888);
				statusLabel.setText(GameEngine.getInstance().getString(R.string.wxol_reward_received_text));
				statusLabel.setVisible(true);
				actionButton.setVisible(false);
				actionButton.setClickAction(null);
				break;
			case 1:
				statusLabel.setText(GameEngine.getInstance().getString(R.string.wxol_reward_not_open_text));
				statusLabel.setVisible(true);
				actionButton.setVisible(false);
				actionButton.setClickAction(null);
				descriptionLabel.setFontSize(0xFFFFFFFF);
				break;
			case 2:
				statusLabel.setVisible(false);
				actionButton.setVisible(true);
				// Each kind-2 update installs a new ClaimAction bound to this panel.
				actionButton.setClickAction(new ClaimAction(this));
				descriptionLabel.setFontSize(0xFF00FF00);
				break;
			case 3:
				descriptionLabel.setFontSize(0xFF888888);
				statusLabel.setText(GameEngine.getInstance().getString(R.string.wxol_reward_time_out_text));
				statusLabel.setVisible(true);
				actionButton.setVisible(false);
				actionButton.setClickAction(null);
				break;
			}

		}
	}
	
	
	/**
	 * A row in a pageTabs page built from one FrameItem. It uses the same layout and height floor
	 * as RewardItemPanel, but has no item row or countdown.
	 */
	class RewardEntry extends Pane {
		/**
		 * Set once at construction. updateEntry matches on its sortOrder, and update() never
		 * replaces it.
		 */
		public FrameItem frameItem;

		RichTextLabel descriptionLabel;

		Widget icon;

		TextLabel button;

		LabelView nameLabel;

		LabelView statusLabel;

		RewardEntry(FrameItem frameItem) {
			this.frameItem = frameItem;
			setFullWidth(true);
			setMarginAll(5);
			setLayout(GravityLayouts.columnCentered);
			setBackdrop(new Border(0xFF775D3C, 1, 8));
			icon = new Widget();
			icon.setSize(64, 64);
			icon.setVerticalAlign(VAlign.Center);
			icon.setBackdrop(new BitmapBackground(ImageCache.getUiImage(174)));
			addChild2(icon);

			button = new TextLabel(GameEngine.getInstance().getString(R.string.wxol_button_text_5));
			button.setSize(80, 36);
			button.setAlignment(HAlign.Right, VAlign.Center);
			addChild2(button);

			statusLabel = new LabelView(GameEngine.getInstance().getString(R.string.wxol_button_text_6), 0xFF775D3C, 20);
			statusLabel.setWrapSize(true);
			statusLabel.setAlignment(HAlign.Right, VAlign.Center);
			addChild2(statusLabel);
			statusLabel.setVisible(false);

			Pane infoPane = new Pane();
			infoPane.setFullHeight(true);
			infoPane.setPadding(5, 0, 5, 0);
			infoPane.setLayout(GravityLayouts.flowTopDown);
			addChild2(infoPane);

			nameLabel = new LabelView(frameItem.getLabel(), 0xFFFFFFFF, 20);
			nameLabel.setWrapSize(true);
			infoPane.addChild2(nameLabel);

			int y = nameLabel.getHeight2() + 0;

			descriptionLabel = new RichTextLabel(frameItem.getDescription());
			descriptionLabel.setMaxLength(18);
			descriptionLabel.setFullWidth(true);
			descriptionLabel.setWrapHeight(true);
			infoPane.addChild2(descriptionLabel);

			// The state is applied before the description height is read, as RewardItemPanel does.
			update(frameItem);

			y += descriptionLabel.getHeight2();

			if (y < nameLabel.getHeight2() * 4)
				y = nameLabel.getHeight2() * 4;

			// The height is the text block or four name heights, whichever is larger. Nothing is
			// added for prop or countdown rows.
			setHeight(y);
		}

		/**
		 * FrameItem kinds are numbered differently from ItemRecord4: 0 is not open, 1 is claimable
		 * and 2 is received.
		 */
		void update(FrameItem frameItem) {
			switch (frameItem.getKind()) {
			case 0:
				statusLabel.setText(GameEngine.getInstance().getString(R.string.wxol_reward_not_open_text));
				statusLabel.setVisible(true);
				button.setVisible(false);
				button.setClickAction(null);
				descriptionLabel.setFontSize(0xFFFFFFFF);
				break;
			case 1:
				statusLabel.setVisible(false);
				button.setVisible(true);
				button.setClickAction(new SelectAction(this));
				descriptionLabel.setFontSize(0xFF00FF00);
				break;
			case 2:
				statusLabel.setText(GameEngine.getInstance().getString(R.string.wxol_reward_received_text));
				statusLabel.setVisible(true);
				button.setVisible(false);
				button.setClickAction(null);
				descriptionLabel.setFontSize(0xFFFFFFFF);
				break;
			}
		}

		/**
		 * Click action for a claimable (kind 1) entry. It sends opcode 16906 and marks the event
		 * done.
		 */
		private class SelectAction extends BaseAction {
			Widget entry;

			public SelectAction(Widget entry) {
				super(entry);
				this.entry = entry;
			}

			@Override
			public void run(Event event) {
				// Sends a new FrameItem carrying only the entry's sortOrder and flag 1, not the
				// entry's own item. The entry is remembered in selectedEntry.
				RewardEntry e = (RewardEntry)this.entry;
				selectedEntry = e;
				FrameItem frameItem = new FrameItem();
				// Only the low 8 bits of the sort order go into the request.
				frameItem.setSortOrder((byte) e.frameItem.getSortOrder());
				// The fresh FrameItem carries only the sort order and this flag. No label,
				// description or kind is set on it.
				frameItem.addFlags(1);
				Packet p = Packet.createWithOpcode((short) 16906);
				p.writeBody(frameItem);
				GameEngine.getInstance().getSession().send(p);
				event.markDone();
			}
		};
	}

	/**
	 * Static, and one tip label is reused across shows, with only its text replaced.
	 */
	private static class ItemTipAction extends BaseAction {
		private RichTextLabel tip = null;

		/**
		 * The slot is handed to the base action, and run() reads it back through target.
		 */
		ItemTipAction(Widget item) {
			super(item);
		}

		@Override
		public void run(Event event) {
			// Assumes the slot's foreground is an ItemSlot2, which RewardItemPanel sets on every
			// slot.
			ItemSlot2 bs = ((ItemSlot2) target.getForeground());
			StyleData style = bs.getItem().getStyle();
			// A slot whose item has no style shows no tip.
			if (style != null) {
				String displayText = ItemTooltip.describeItem(style);
				if (tip == null) {
					tip = new RichTextLabel(displayText, 0xFFFFFFFF, 18);
					// Fixed at 190 wide; the height wraps to the text.
					tip.setWidth(190);
					tip.setMarginAll(6);
					tip.setWrapHeight(true);
					tip.setBackdrop(ConditionalDrawable.create(R.drawable.theme_tip));
				} else {
					tip.setRichText(displayText);
				}

				// The tip is anchored at the centre of the slot's content bounds.
				Rect b = target.getContentBounds();
				int x = b.centerX();
				int y = b.centerY();

				// Example: on a stage centred at (400, 240), a slot centred at (600, 100) is
				// anchored Right and Top.
				Rect sb = Stage.getInstance().getBounds();
				// Alignment flips at the stage centre on each axis, depending on which side of the
				// screen the slot's centre lies.
				TipPopup.getInstance().showAnchored(tip, x, y, x > sb.centerX() ? HAlign.Right : HAlign.Left,
						y > sb.centerY() ? VAlign.Bottom : VAlign.Top);
			}
		}
	}

	/**
	 * Click action of a claimable (kind 2) RewardItemPanel. Which request it sends depends on
	 * mainTabs.updateHandlerFlags().
	 */
	private class ClaimAction extends BaseAction {
		Widget entry;
		public ClaimAction(Widget entry) {
			super(entry);
			this.entry = entry;
		}

		@Override
		public void run(Event event) {
			RewardItemPanel item = (RewardItemPanel) this.entry;
			// The flag value picks the request: 0 sends 8300 using the record's count as mode, 4
			// sends 17154, and anything else sends 14082. Only the last two record
			// selectedItemPanel for the reply handlers.
			int nameFlags = mainTabs.updateHandlerFlags();
			if(nameFlags == 0){
				// The mode-8300 request sends a new TaggedRecord, not the panel's record, and
				// leaves selectedItemPanel unchanged.
				TaggedRecord record = new TaggedRecord();
				// Only the low 8 bits of getCount() are sent.
				record.setMode((byte)item.record.getCount());
				record.addFlags(4);
				Packet p = Packet.createWithOpcode((short) 8300);
				p.writeBody(record);
				GameEngine.getInstance().getSession().send(p);
			}else if(nameFlags == 4){
				selectedItemPanel = item;
				Packet p = Packet.createWithOpcode((short) 17154);
				// Flags are cleared first so that the record goes out with flag 1 alone.
				item.record.clearFlags();
				item.record.addFlags(1);
				p.writeBody(item.record);
				GameEngine.getInstance().getSession().send(p);
				
				
			}else{
				selectedItemPanel = item;
				Packet p = Packet.createWithOpcode((short) 14082);
				item.record.clearFlags();
				item.record.addFlags(1);
				p.writeBody(item.record);
				GameEngine.getInstance().getSession().send(p);
				
			}
			
			// The event is marked done in all three branches.
			event.markDone();
		}
	};

}
