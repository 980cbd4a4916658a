/*
 * Shows a bracket of sixteen leaf slots as a tree of nested Slot panes, split into a left and a
 * right group that meet at a centre root slot. The constructor builds the fixed slot tree once and
 * registers packetListener for opcodes 17418 and 17420. Attaching loads the header images, sends a
 * 17417 request and hides the tree. When the 17418 reply arrives, PacketListener stores the
 * decoded TreeNode and calls refresh, which walks the tree level by level and binds each node to
 * the slot at the same position. SlotLines draws each slot's connector lines, grey or highlighted
 * from the bound node's weight and priority.
 */
package tx.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.game.app.GameEngine;
import com.game.app.R;

import java.util.Iterator;
import java.util.Vector;

// 十六强对阵面板：以树状图展示左右两组的晋级情况
public class RankPanel extends Attachable {
	// 顶部第三个图片控件
	private Widget rankLabel;
	// 顶部第一个图片控件
	private Widget nameLabel;
	// 顶部中间的图片控件
	private Widget infoLabel;
	// 根节点选手名称
	LabelView statusLabel;
	// 对阵树数据
	TreeNode pendingInfo = new TreeNode();
	// 根节点选手头像
	Widget avatar;
	// 第三个按钮的响应
	private Action thirdListener = new ThirdButtonListener(this);
	// 第四个按钮的响应
	private Action fourthListener = new FourthButtonListener(this);
	// 第二个按钮的响应
	private Action secondListener = new SecondButtonListener(this);
	// 关闭按钮响应
	private Action closeListener = new CloseListener7(this);
	// 单例
	public static RankPanel instance = new RankPanel();
	// 对阵树面板
	Pane treePanel;
	// 根节点盒子
	Slot rootSlot;
	// 16强的盒子
	Slot[] slots16 = new Slot[16];
	// 8强的盒子
	Slot[] slots8 = new Slot[8];
	// 4强的盒子
	Slot[] slots4 = new Slot[4];
	// 2强的盒子
	Slot[] slots2 = new Slot[2];
	// 协议回包响应
	private Action packetListener = new PacketListener(this);
	// 晋级赛详情回包数据
	NodeRecord3 pendingReply;

	// 执行布局操作

	private void layoutNodes(TreeNode root) {
		// A null tree leaves every slot with its previous binding.
		if(root==null){
			return;
		}
		// 按层展开节点，每层末尾以 null 分隔
		nodeQueue.clear();
		// Breadth-first walk in which the queue is also the result. Each outer pass appends a null
		// marker after the current level, then the inner loop appends that level's children, and
		// the outer i++ steps past the marker. For a root with two childless children the queue
		// ends as [root, null, L, R, null].
		nodeQueue.add(root);
		for (int i = 0; i < nodeQueue.size(); i++) {
			int index = nodeQueue.size();
			nodeQueue.add(null);
			for (; i < index; i++) {
				// Children are queued left before right, matching the arrays: slots2[k] holds
				// slots4[2k] and slots4[2k+1], and each level below follows the same pattern.
				if (((TreeNode) nodeQueue.get(i)).getLeft() != null) {
					nodeQueue.add(((TreeNode) nodeQueue.get(i)).getLeft());
				}
				if (((TreeNode) nodeQueue.get(i)).getRight() != null) {
					nodeQueue.add(((TreeNode) nodeQueue.get(i)).getRight());
				}
			}
		}
		// 开始对每一个盒子子做数据绑定
		int n = 0;
		// n counts the null markers passed, so it is the level index; m is the position within
		// that level and resets at each marker.
		int m = 0;
		Iterator<TreeNode> it = nodeQueue.iterator();
		while (it.hasNext()) {
			TreeNode curNode = it.next();
			if (curNode == null) {
				m = 0;
				++n;
			} else {
				// Level 0 binds rootSlot, level 1 slots2, level 2 slots4, level 3 slots8 and level
				// 4 slots16. Nodes at level 5 or deeper fall through unbound, and the trailing
				// marker only raises n. A level may hold at most as many nodes as its array.
				// Because slots are filled by position, a missing child moves the later nodes of
				// that level one slot earlier.
				switch (n) {
				case 0:
					this.rootSlot.bind(curNode);
					break;
				case 1:
					slots2[m].bind(curNode);
					m++;
					break;
				case 2:
					slots4[m].bind(curNode);
					m++;
					break;
				case 3:
					slots8[m].bind(curNode);
					m++;
					break;
				case 4:
					slots16[m].bind(curNode);
					m++;
					break;
				}
			}
		}

	}

	/**
	 * Scratch list reused by layoutNodes and cleared on each call; it holds TreeNode entries
	 * separated by null level markers.
	 */
	Vector nodeQueue = new Vector();

	// 初始化
	private RankPanel() {
		// 优先级为 mid
		setPriority(EffectLayer.Priority.mid);
		// 大小设置
		setPercentSize(99, 99);
		// 设置背景
		setBackdrop(ConditionalDrawable.create(R.drawable.npcdialog_skin));
		// 对齐方式
		setAlignment(HAlign.Center, VAlign.Center);
		// 布局方式
		setLayout(GravityLayouts.flowTopDown);
		// 设置关闭按钮
		TextLabel closeButton = new TextLabel();
		// 关闭按钮的大小
		closeButton.setSize(48, 48);
		// The close button is added first, so in the top-down flow it sits above the header pane.
		closeButton.setPadding(0, -5, -5, 0);
		// 水平对齐
		closeButton.setHorizontalAlign(HAlign.Right);
		// 按钮样式
		closeButton.setStyles(ConditionalDrawable.create(R.drawable.close_btn_normal),
				ConditionalDrawable.create(R.drawable.close_btn_press), null);
		// 按钮点击响应
		closeButton.setScrollAction(closeListener);
		// 添加按钮的子控件
		addChild(closeButton);
		// 顶部的图片面板
		Pane pane = new Pane();
		// Header row of three image widgets. Their images are set only in applyLabels on attach
		// and cleared in clearLabels on detach.
		pane.setFullWidth(true);
		pane.setHeight(50);
		pane.setPadding(0, -40, 0, 0);
		pane.setBackgroundStyle(FlowLayouts.rowCentered);
		addChild(pane);
		nameLabel = new Widget();
		nameLabel.setSize(110, 22);
		nameLabel.setVerticalAlign(VAlign.Center);
		pane.addChild2(nameLabel);
		infoLabel = new Widget();
		infoLabel.setSize(194, 46);
		infoLabel.setVerticalAlign(VAlign.Center);
		infoLabel.setPadding(5,0,5,0);
		pane.addChild2(infoLabel);
		rankLabel = new Widget();
		rankLabel.setPadding(0,30,0,0);
		rankLabel.setSize(110, 22);
		rankLabel.setVerticalAlign(VAlign.Center);
		pane.addChild2(rankLabel);
		// Fixed-height pane that holds both bracket halves, the root slot, the centre labels and
		// the three bottom buttons. onAttached hides it until a 17418 reply makes it visible
		// again.
		treePanel = new Pane();
		treePanel.setFullWidth(true);
		treePanel.setHeight(440);
		addChild(treePanel);
		// Must run in the constructor, before any attach, because applyLabels uses the avatar
		// created here.
		buildSlots();
		// Both reply opcodes go to the same listener, which switches on the opcode.
		bindEventAction((short) 17418, packetListener);
		bindEventAction((short) 17420, packetListener);
	}

	/**
	 * Each image id fetched here is released with freeUiImage in clearLabels, so the two lists
	 * must stay in step.
	 */
	private void applyLabels() {
		nameLabel.setBackdrop(new BitmapBackground(ImageCache.getUiImage(1615)));
		infoLabel.setBackdrop(new BitmapBackground(ImageCache.getUiImage(1614)));
		rankLabel.setBackdrop(new BitmapBackground(ImageCache.getUiImage(1616)));
		avatar.setBackdrop(new BitmapBackground(ImageCache.getUiImage(1635)));
	}
	/**
	 * Frees each cached image, then sets the widget's backdrop to null.
	 */
	private void clearLabels(){
		ImageCache.freeUiImage(1615);
		nameLabel.setBackdrop((LayoutItem)null);
		ImageCache.freeUiImage(1614);
		infoLabel.setBackdrop((LayoutItem)null);
		ImageCache.freeUiImage(1616);
		rankLabel.setBackdrop((LayoutItem)null);
		ImageCache.freeUiImage(1635);
		avatar.setBackdrop((LayoutItem)null);
	}
	/**
	 * 创建对阵树中的所有盒子及底部按钮
	 */
	public void buildSlots() {
		// Builds each half bottom-up so that each parent can take its two children: first the
		// slots16 leaves, then slots8, slots4 and slots2. Parent k takes children 2k and 2k+1 and
		// nests them with linkChildren. Only slots2[0], slots2[1] and rootSlot are added to
		// treePanel directly; every other slot sits inside its parent.
		int i;
		/* 左侧分组 */
		for (i = 0; i < 8; i++) {
			// Style 1 marks the left group; true makes a leaf that has a value label and no
			// button.
			slots16[i] = new Slot((byte) 1, true);
			slots16[i].setSize(120, 50);
			// The second padding argument is 50 for odd indexes and 0 for even ones. For example,
			// i = 3 gives 3 & 1 = 1, so 50, which offsets the second slot of each pair.
			slots16[i].setPadding(0,  (i & 0x1) * 50, 0, 0);
		}
		for (i = 0; i < 4; i++) {
			slots8[i] = new Slot((byte) 1, false);
			slots8[i].setSize(200, 100);
			slots8[i].setPadding(0, (i & 0x1) * 100, 0, 0);
			// linkChildren adds these fields as children, so both must be set before it is called.
			slots8[i].leftChild = slots16[i * 2];
			slots8[i].rightChild = slots16[i * 2 + 1];
			slots8[i].linkChildren();
		}
		for (i = 0; i < 2; i++) {
			slots4[i] = new Slot((byte) 1, false);
			slots4[i].setSize(280, 200);
			slots4[i].setPadding(0, (i & 0x1) * 200,0,0);
			slots4[i].leftChild = slots8[i * 2];
			slots4[i].rightChild = slots8[i * 2 + 1];
			slots4[i].linkChildren();
		}
		// A single pass with i = 0 that keeps the same index formulas as the deeper levels.
		for (i = 0; i < 1; i++) {
			slots2[i] = new Slot((byte) 1, false);
			slots2[i].setSize(360, 400);
			slots2[i].setPadding(10,(i & 0x1) * 400,0,0);
			slots2[i].leftChild = slots4[i * 2];
			slots2[i].rightChild = slots4[i * 2 + 1];
			slots2[i].linkChildren();
			treePanel.addChild2(slots2[i]);
		}
		// Used below to place the right group's top slot.
		short screenWidth = GameEngine.getInstance().getScreenWidth();
		/* 右侧分组 */
		for (i = 8; i < 16; i++) {
			slots16[i] = new Slot((byte) 2, true);
			slots16[i].setSize(120, 55);
			slots16[i].setPadding(80, ((i - 8) & 0x1) * 50, 0, 0);
		}
		for (i = 4; i < 8; i++) {
			slots8[i] = new Slot((byte) 2, false);
			slots8[i].setSize(200, 100);
			slots8[i].setPadding(80, ((i - 4) & 0x1) * 100, 0, 0);
			// i * 2 still lands in the right half: slots8[4] takes slots16[8] and slots16[9].
			slots8[i].leftChild = slots16[i * 2];
			slots8[i].rightChild = slots16[i * 2 + 1];
			slots8[i].linkChildren();
		}
		for (i = 2; i < 4; i++) {
			slots4[i] = new Slot((byte) 2, false);
			slots4[i].setSize(280, 200);
			slots4[i].setPadding(80, ((i - 2) & 0x1) * 200, 0, 0);
			slots4[i].leftChild = slots8[i * 2];
			slots4[i].rightChild = slots8[i * 2 + 1];
			slots4[i].linkChildren();
		}
		for (i = 1; i < 2; i++) {
			slots2[i] = new Slot((byte) 2, false);
			slots2[i].setSize(370, 400);
			// The first padding argument depends on screen width. For example, an 800-wide screen
			// gives 800 - 380 = 420 for this 370-wide slot.
			slots2[i].setPadding(screenWidth - 380,
					((i - 1) & 0x1) * 400, 0, 0);
			slots2[i].leftChild = slots4[i * 2];
			slots2[i].rightChild = slots4[i * 2 + 1];
			slots2[i].linkChildren();
			treePanel.addChild2(slots2[i]);
		}
		// The root references slots2[0] and slots2[1] only to draw its lines. It never calls
		// linkChildren, so they stay direct children of treePanel.
		this.rootSlot = new Slot((byte) 0, false);
		this.rootSlot.setSize(80, 40);
		this.rootSlot.setPadding(0, 180, 0, 0);
		this.rootSlot.setHorizontalAlign(HAlign.Center);
		this.rootSlot.leftChild = slots2[0];
		this.rootSlot.rightChild = slots2[1];
		treePanel.addChild2(this.rootSlot);
		LabelView label = new LabelView(GameEngine.getInstance().getString2(
				R.string.wxol_csf_top16_1_text), 0xffffb900, 20);
		label.setSize(90, 30);
		label.setPadding(0,40,0,0);
		label.setHorizontalAlign(HAlign.Center);		
		label.setTextHAlign(HAlign.Center);
		label.setTextVAlign(VAlign.Center);
		treePanel.addChild2(label);
		// Starts empty; Slot.bind sets it from the title of a depth-0 node's payload.
		statusLabel = new LabelView("",0xffffb900,20);
		statusLabel.setSize(90,30);
		statusLabel.setPadding(0,70,0,0);
		statusLabel.setHorizontalAlign(HAlign.Center);
		statusLabel.setTextHAlign(HAlign.Center);
		statusLabel.setTextVAlign(VAlign.Center);
		treePanel.addChild2(statusLabel);
		// bind fills its foreground with a head icon and applyLabels sets its backdrop image;
		// clearLabels resets only the backdrop.
		avatar = new Widget();
		avatar.setSize(81, 80);
		avatar.setPadding(0,100,0,0);
		avatar.setHorizontalAlign(HAlign.Center);
		treePanel.addChild2(avatar);
		
		TextLabel referee = new TextLabel(GameEngine.getInstance().getString2(
				R.string.wxol_csf_top16_2_text), 0xfff8c222, 18);
		referee.setSize(120, 36);
		referee.setPadding(0, 230, 0, 0);
		referee.setHorizontalAlign(HAlign.Center);
		// Opens RewardPanel through SecondButtonListener.
		referee.setScrollAction(secondListener);
		treePanel.addChild2(referee);
		
		TextLabel top16Button = new TextLabel(GameEngine.getInstance().getString2(
				R.string.wxol_csf_top16_3_text), 0xfff8c222, 18);
		top16Button.setSize(120, 36);
		top16Button.setPadding(250, 0, 0, 40);
		top16Button.setVerticalAlign(VAlign.Bottom);
		// Opens Top16RankPanel through ThirdButtonListener.
		top16Button.setScrollAction(thirdListener);
		treePanel.addChild2(top16Button);
		
		TextLabel rewardButton = new TextLabel(GameEngine.getInstance().getString2(
				R.string.wxol_csf_top16_4_text), 0xfff8c222, 18);
		rewardButton.setSize(120, 36);
		rewardButton.setPadding(0, 0, 250, 40);
		rewardButton.setAlignment(HAlign.Right,VAlign.Bottom);
		// Opens RankRewardPanel through FourthButtonListener.
		rewardButton.setScrollAction(fourthListener);
		treePanel.addChild2(rewardButton);
		
	}

	/**
	 * Backdrop painter that draws a slot's connector lines to its two children. Level 0 draws them
	 * all in grey, level 1 draws the highlighted branch in yellow, and any other level draws
	 * nothing. The three styles differ only in which child edge the horizontal lines start from.
	 */
	private class SlotLines extends LayoutItem {
		/**
		 * Flag 1 is Paint.ANTI_ALIAS_FLAG.
		 */
		Paint linePaint = new Paint(1);
		/** 0 根节点，1 左侧分组，2 右侧分组 */
		byte style = 0;
		/** 为 1 时高亮连线 */
		byte level = 0;
		/** 1 高亮上方分支，2 高亮下方分支，其他高亮两侧 */
		byte variant = 0;

		public SlotLines(byte style) {
			this.style = style;
			linePaint.setStyle(Paint.Style.STROKE);
			linePaint.setStrokeWidth(2.0F);
		}

		@Override
		public void draw(Canvas canvas, Widget widget) {
			Slot slot = (Slot) widget;
			// Leaf slots have no children, so they draw no lines.
			if (slot.leftChild == null || slot.rightChild == null) {
				return;
			}
			// Anchors use the slot's own button bounds. A child that has a button is measured by
			// that button; a leaf child is measured by its whole pane.
			Rect ownRect = slot.actionButton.getContentBounds();
			Rect topRect;
			Rect bottomRect;
			// Only the left child is checked, because buildSlots builds both children of a slot in
			// the same loop, so they are the same kind.
			if (((Slot) slot.leftChild).actionButton != null) {
				topRect = ((Slot) slot.leftChild).actionButton
						.getContentBounds();
				bottomRect = ((Slot) slot.rightChild).actionButton
						.getContentBounds();
			} else {
				topRect = slot.leftChild.getContentBounds();
				bottomRect = slot.rightChild.getContentBounds();
			}
			switch (this.style) {
			// Root style: the left child's right edge and the right child's left edge both face
			// the centre.
			case 0: {
				switch (this.level) {
				case 0: {
					linePaint.setColor(0xFF888888);
					canvas.drawLine(topRect.right, topRect.centerY(),
							ownRect.centerX(), topRect.centerY(), linePaint);
					canvas.drawLine(bottomRect.left, bottomRect.centerY(),
							ownRect.centerX(), bottomRect.centerY(), linePaint);
					canvas.drawLine(ownRect.centerX(), topRect.centerY(),
							ownRect.centerX(), ownRect.centerY(), linePaint);
					canvas.drawLine(ownRect.centerX(), bottomRect.centerY(),
							ownRect.centerX(), ownRect.centerY(), linePaint);
					break;
				}
				case 1: {
					// Variant 1 highlights the left child's branch, variant 2 the right child's,
					// and any other value highlights both.
					if (this.variant == 1) {
						linePaint.setColor(0xFFFFFF00);
						canvas.drawLine(topRect.right, topRect.centerY(),
								ownRect.centerX(), topRect.centerY(), linePaint);
						canvas.drawLine(ownRect.centerX(), topRect.centerY(),
								ownRect.centerX(), ownRect.centerY(), linePaint);
						linePaint.setColor(0xFF888888);
						canvas.drawLine(bottomRect.left, bottomRect.centerY(),
								ownRect.centerX(), bottomRect.centerY(),
								linePaint);
					} else if (this.variant == 2) {
						linePaint.setColor(0xFF888888);
						canvas.drawLine(topRect.right, topRect.centerY(),
								ownRect.centerX(), topRect.centerY(), linePaint);
						linePaint.setColor(0xFFFFFF00);
						canvas.drawLine(bottomRect.left, bottomRect.centerY(),
								ownRect.centerX(), bottomRect.centerY(),
								linePaint);
						canvas.drawLine(ownRect.centerX(), bottomRect.centerY(),
								ownRect.centerX(), ownRect.centerY(), linePaint);
					} else {
						linePaint.setColor(0xFFFFFF00);
						canvas.drawLine(topRect.right, topRect.centerY(),
								ownRect.centerX(), topRect.centerY(), linePaint);
						canvas.drawLine(bottomRect.left, bottomRect.centerY(),
								ownRect.centerX(), bottomRect.centerY(),
								linePaint);
						canvas.drawLine(ownRect.centerX(), topRect.centerY(),
								ownRect.centerX(), ownRect.centerY(), linePaint);
						canvas.drawLine(ownRect.centerX(), bottomRect.centerY(),
								ownRect.centerX(), ownRect.centerY(), linePaint);
					}
					break;
				}
				default:
					break;
				}

				break;
			}
			// Left-group style: lines start from both children's right edges.
			case 1: {
				switch (this.level) {
				case 0: {
					// As signed ints, -7829368 is 0xFF888888 and -256 is 0xFFFFFF00, the same grey
					// and yellow as in the root style.
					linePaint.setColor(-7829368);
					canvas.drawLine(topRect.right, topRect.centerY(),
							ownRect.centerX(), topRect.centerY(), linePaint);
					canvas.drawLine(bottomRect.right, bottomRect.centerY(),
							ownRect.centerX(), bottomRect.centerY(), linePaint);
					canvas.drawLine(ownRect.centerX(), topRect.centerY(),
							ownRect.centerX(), ownRect.centerY(), linePaint);
					canvas.drawLine(ownRect.centerX(), bottomRect.centerY(),
							ownRect.centerX(), ownRect.centerY(), linePaint);
					break;
				}
				case 1: {
					if (this.variant == 1) {
						linePaint.setColor(-256);
						canvas.drawLine(topRect.right, topRect.centerY(),
								ownRect.centerX(), topRect.centerY(), linePaint);
						canvas.drawLine(ownRect.centerX(), topRect.centerY(),
								ownRect.centerX(), ownRect.centerY(), linePaint);
						linePaint.setColor(-7829368);
						canvas.drawLine(bottomRect.right, bottomRect.centerY(),
								ownRect.centerX(), bottomRect.centerY(),
								linePaint);
						canvas.drawLine(ownRect.centerX(), bottomRect.centerY(),
								ownRect.centerX(), ownRect.centerY(), linePaint);
					} else {
						if (this.variant == 2) {
							linePaint.setColor(-7829368);
							canvas.drawLine(topRect.right, topRect.centerY(),
									ownRect.centerX(), topRect.centerY(),
									linePaint);
							canvas.drawLine(ownRect.centerX(),
									topRect.centerY(), ownRect.centerX(),
									ownRect.centerY(), linePaint);
							linePaint.setColor(-256);
							canvas.drawLine(bottomRect.right,
									bottomRect.centerY(), ownRect.centerX(),
									bottomRect.centerY(), linePaint);
							canvas.drawLine(ownRect.centerX(),
									bottomRect.centerY(), ownRect.centerX(),
									ownRect.centerY(), linePaint);
						} else {
							linePaint.setColor(-256);
							canvas.drawLine(topRect.right, topRect.centerY(),
									ownRect.centerX(), topRect.centerY(),
									linePaint);
							canvas.drawLine(bottomRect.right,
									bottomRect.centerY(), ownRect.centerX(),
									bottomRect.centerY(), linePaint);
							canvas.drawLine(ownRect.centerX(),
									topRect.centerY(), ownRect.centerX(),
									ownRect.centerY(), linePaint);
							canvas.drawLine(ownRect.centerX(),
									bottomRect.centerY(), ownRect.centerX(),
									ownRect.centerY(), linePaint);
						}
					}
					break;
				}
				default:
					break;
				}
				break;
			}
			// Right-group style: lines start from both children's left edges.
			case 2:
				switch (this.level) {
				case 0: {
					linePaint.setColor(-7829368);
					canvas.drawLine(topRect.left, topRect.centerY(),
							ownRect.centerX(), topRect.centerY(), linePaint);
					canvas.drawLine(bottomRect.left, bottomRect.centerY(),
							ownRect.centerX(), bottomRect.centerY(), linePaint);
					canvas.drawLine(ownRect.centerX(), topRect.centerY(),
							ownRect.centerX(), ownRect.centerY(), linePaint);
					canvas.drawLine(ownRect.centerX(), bottomRect.centerY(),
							ownRect.centerX(), ownRect.centerY(), linePaint);
					break;
				}
				case 1: {
					if (this.variant == 1) {
						linePaint.setColor(-256);
						canvas.drawLine(topRect.left, topRect.centerY(),
								ownRect.centerX(), topRect.centerY(), linePaint);
						canvas.drawLine(ownRect.centerX(), topRect.centerY(),
								ownRect.centerX(), ownRect.centerY(), linePaint);
						linePaint.setColor(-7829368);
						canvas.drawLine(bottomRect.left, bottomRect.centerY(),
								ownRect.centerX(), bottomRect.centerY(),
								linePaint);
						canvas.drawLine(ownRect.centerX(), bottomRect.centerY(),
								ownRect.centerX(), ownRect.centerY(), linePaint);
					} else {
						if (this.variant == 2) {
							linePaint.setColor(-7829368);
							canvas.drawLine(topRect.left, topRect.centerY(),
									ownRect.centerX(), topRect.centerY(),
									linePaint);
							canvas.drawLine(ownRect.centerX(),
									topRect.centerY(), ownRect.centerX(),
									ownRect.centerY(), linePaint);
							linePaint.setColor(-256);
							canvas.drawLine(bottomRect.left,
									bottomRect.centerY(), ownRect.centerX(),
									bottomRect.centerY(), linePaint);
							canvas.drawLine(ownRect.centerX(),
									bottomRect.centerY(), ownRect.centerX(),
									ownRect.centerY(), linePaint);
						} else {
							linePaint.setColor(-256);
							canvas.drawLine(topRect.left, topRect.centerY(),
									ownRect.centerX(), topRect.centerY(),
									linePaint);
							canvas.drawLine(bottomRect.left,
									bottomRect.centerY(), ownRect.centerX(),
									bottomRect.centerY(), linePaint);
							canvas.drawLine(ownRect.centerX(),
									topRect.centerY(), ownRect.centerX(),
									ownRect.centerY(), linePaint);
							canvas.drawLine(ownRect.centerX(),
									bottomRect.centerY(), ownRect.centerX(),
									ownRect.centerY(), linePaint);
						}
					}
					break;
				}
				default:
					break;
				}
				break;
			}
		}

	}

	/**
	 * 对阵树中的一个盒子
	 * 
	 */
	class Slot extends Pane {
		/**
		 * Set by buildSlots before linkChildren; both are null in leaf slots.
		 */
		Pane leftChild;
		Pane rightChild;
		/**
		 * Created only for non-leaf slots; null in leaves.
		 */
		TextLabel actionButton;
		/**
		 * Created only for leaf slots; null otherwise.
		 */
		LabelView valueLabel;
		/**
		 * Node from the last bind; its mode goes into ItemClickHandler.
		 */
		TreeNode info;
		/**
		 * Also installed as the backdrop, so bind can change its level and variant in place.
		 */
		SlotLines painter;

		// 创建新的盒子
		Slot(byte painterVariant, boolean isLeaf) {
			// painterVariant sets both the line style and the button kind: 1 left, 2 right, 0
			// root.
			painter = new SlotLines(painterVariant);
			setBackdrop(painter);
			if (isLeaf == true) {
				// -16711936 is 0xFF00FF00 as a signed int.
				valueLabel = new LabelView("", -16711936, 18);
				valueLabel.setWidth(100);
				valueLabel.setHeight(30);
				valueLabel.setMargin(5, 0, 0, 0);
				valueLabel
						.setBackdrop(new RoundedBox(-486539264, -10729427));
				valueLabel.setVerticalAlign(VAlign.Center);
				addChild2(valueLabel);
			} else {
				switch (painterVariant) {
				case 1: // 左侧分组
					actionButton = new TextLabel(GameEngine.getInstance()
							.getString2(R.string.wxol_guild_acts_10_text),
							0xffffb607, 18);
					actionButton.setStyles(ConditionalDrawable.create(R.drawable.btn3_normal), ConditionalDrawable
							.create(R.drawable.btn3_pressed), ConditionalDrawable.create(R.drawable.btn3_invalid));
					actionButton.setSize(70, 32);
					actionButton.setAlignment(HAlign.Right, VAlign.Center);
					break;
				case 2: // 右侧分组
					actionButton = new TextLabel(GameEngine.getInstance()
							.getString2(R.string.wxol_guild_acts_10_text),
							0xffffb607, 18);
					actionButton.setStyles(ConditionalDrawable.create(R.drawable.btn3_normal), ConditionalDrawable
							.create(R.drawable.btn3_pressed), ConditionalDrawable.create(R.drawable.btn3_invalid));
					actionButton.setSize(70, 32);
					actionButton.setVerticalAlign(VAlign.Center);
					break;
				// The root button has no text and uses UI image 1617 for both its normal and
				// pressed states.
				case 0: // 根节点
					actionButton = new TextLabel();
					actionButton.setSize(70, 32);
					actionButton.setStyles(new BitmapBackground(ImageCache
							.getUiImage(1617)), new BitmapBackground(
									ImageCache.getUiImage(1617)), null);
					actionButton.setAlignment(HAlign.Center, VAlign.Center);
					break;
				}
				addChild2(actionButton);
			}
		}

		/**
		 * Nests both children inside this pane; leftChild and rightChild must already be assigned.
		 */
		public void linkChildren() {
			addChild2(leftChild);
			addChild2(rightChild);
			return;
		}

		/**
		 * A node whose getDepth() is 0 takes the button path. Any other node writes its title into
		 * valueLabel, which only leaf slots create, so such nodes must land in the sixteen leaf
		 * slots. The node's weight and priority become the painter's level and variant, so the
		 * lines redraw with the new highlight.
		 */
		public void bind(TreeNode curtreenode) {

			this.info = curtreenode;
			if (curtreenode.getDepth() == 0) {
				// The button is disabled first and re-enabled only for weight 1, which also
				// installs a click handler carrying this node's mode.
				actionButton.setEnabled2(false);
				painter.level = curtreenode.getWeight();
				painter.variant = curtreenode.getPriority();
				if (curtreenode.getWeight() == 1) {
					actionButton.setEnabled2(true);
					actionButton.setScrollAction(new ItemClickHandler(
							this.info.getMode()));
				}
				// statusLabel and avatar are shared by all slots. Each depth-0 node with a payload
				// overwrites them, so the last one bound in level order wins.
				if (curtreenode.getPayload() != null) {
					statusLabel.setText(curtreenode.getPayload().getTitle());
					avatar.setForeground(HeadIconFactory.createHeadIcon(curtreenode.getPayload()));
				}
			} else if (curtreenode.getPayload() != null) {
				valueLabel.setText(curtreenode.getPayload().getTitle());
			}
		}
	}

	/**
	 * Click action for an enabled slot button. It sends an opcode-17419 packet whose body is a new
	 * TreeNode holding the slot's mode, with addFlags(1) applied.
	 */
	private class ItemClickHandler implements Action {

		byte kind;

		public ItemClickHandler(byte mode) {
			kind = mode;
		}

		@Override
		public void run(Event event) {
			Packet packet = Packet
					.createWithOpcode((short) 17419);
			TreeNode request = new TreeNode();
			request.setMode(this.kind);
			request.addFlags(1);
			packet.writeBody(request);
			GameEngine.getInstance().getSession().send(packet);
		}

	}
	/**
	 * Each attach reloads the header images, registers the 17417/17418 pair with EffectBar, sends
	 * a fresh 17417 request and hides the tree. PacketListener shows the tree again once the 17418
	 * reply is read.
	 */
	@Override
	protected void onAttached() {
		applyLabels();
		EffectBar.addEffect((short) 17417, (short) 17418);		
		Packet packet = Packet.createWithOpcode((short) 17417);
		GameEngine.getInstance().getSession().send(packet);
		treePanel.setVisible(false);
		super.onAttached();
	}

	/**
	 * Releases the images loaded on attach; the bound tree data stays in pendingInfo.
	 */
	@Override
	protected void onDetached() {
		clearLabels();
		super.onDetached();
	}

	/**
	 * Called by PacketListener after a 17418 reply; rebinds every slot that the tree reaches.
	 */
	void refresh() {
		if (pendingInfo != null) {
			layoutNodes(pendingInfo);
		}
	}

	// 打开 GuessPanel 并填充回包数据
	void applyPendingReply() {
		// Does nothing until a 17420 reply has been stored.
		if (pendingReply != null) {
			GuessPanel.instance.setKeepAttachedAndSync(true);
			GuessPanel.instance.applyResult(pendingReply, pendingReply.getExtra());
		}
	}
}
