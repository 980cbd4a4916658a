/*
 * Singleton two-tab shop window; each tab holds a paged grid of 15 item slots per page. Attaching
 * it sends an opcode 8230 request, and the 8231, 8240 and 8241 replies go to ShopMessageHandler,
 * which fills the tabs through onFinish, addItem and setItems. The first tab gets the bundle's
 * primary items and the second its secondary items; addItem and setItems touch only the second
 * tab. Each filled slot gets a UseItemListener that sends opcode 8232 for its item, and focusing a
 * slot shows a tooltip through ItemTipHandler. onStart must run before any of these, since it
 * builds tabView.
 */
package tx.ui;

import android.graphics.Rect;

import com.game.app.GameEngine;
import com.game.app.R;

public final class ShopWindow extends ContainerNode {
    /**
     * Tab captions, one per tab; the array's length sets how many tabs onStart creates. It is
     * built when the class loads, so GameEngine.getInstance() must already be usable then.
     */
    public static final String[] tipTexts = new String[] {
            GameEngine.getInstance().getString2(R.string.wxol_shop_12_text),
            GameEngine.getInstance().getString2(R.string.wxol_shop_13_text)
    };
    /**
     * Eager singleton; onAttached sends its request through this field.
     */
    public static ShopWindow instance = new ShopWindow();

    private TabView tabView;
    private Action messageListener = new ShopMessageHandler(this);
    /**
     * Written by ShopMessageHandler and setShopData, and read by onFinish.
     */
    ArrayBundle shopData; // 用于暂存商店数据

    private ShopWindow() {
        setAlignment(HAlign.Center, VAlign.Center);
        setSize(460, 400);
        setTitle(GameEngine.getInstance().getString2(R.string.wxol_shop_14_text));
        // The bag, modal, sits beside and under it in the layer; a modal shop would take the bag's touches.
        setModal(false);
    }

    /**
     * Sets a loading title and sends opcode 8230 carrying a ValueRecord with value 85 and flag 1.
     */
    private void sendPurchaseRequest(){
        setTitle(GameEngine.getInstance().getString2(R.string.wxol_shop_16_text));
        Packet requestPacket = Packet.createWithOpcode((short)8230);
        ValueRecord rec = new ValueRecord();
        rec.setValue((short)85);
        rec.addFlags(1);
        requestPacket.writeBody(rec);
        GameEngine.getInstance().getSession().send(requestPacket);
    }

    @Override
    protected void onStart() {
        tabView = new TabView();
        tabView.setBackdrop(new TabView.PathPainter(0xFF666158, 0xFF111111, 1));
        tabView.setPosition((byte) 0);
        tabView.setFullSize(true);
        tabView.setTabSize(26);

        // Each tab gets a fixed-width, wrapping caption and an empty grid.
        for (int i = 0; i < tipTexts.length; i++) {
            LabelView tip = new LabelView(tipTexts[i], 0xFFFFFFFF, 18);
            tip.setWidth(80);
            tip.setWrapHeight(true);
            tip.setMarginXY(5, 0);
            ItemGridPanel panel = new ItemGridPanel();
            panel.setItems(null);
            tabView.addTab(tip, panel);
        }

        setContent(tabView);
        addChild(BagWindow.instance);

        // 设置事件监听器，三个消息共用同一个监听器。
        bindEventAction((short) 8231, messageListener);
        bindEventAction((short) 8240, messageListener);
        bindEventAction((short) 8241, messageListener);

    }

    public void setSelectedPage(int pageIndex) {
        tabView.select(pageIndex);
    }

    /**
     * Stores the bundle and refreshes at once only while attached; otherwise the bundle waits in
     * shopData until onFinish next runs.
     */
    public void setShopData(ArrayBundle data) {
        shopData = data;
        if (isAttached()) {
            onFinish(); // 若窗口已连接，则进行刷新动作
        }
    }

    /**
     * Puts the bundle's first secondary item into the second tab at the bundle's tag index. With
     * no list yet, only index 0 is accepted, and it creates a one-element array. An index inside
     * the list overwrites that entry in place. Any other index grows the list by one, so it must
     * equal the old length.
     */
    public void addItem(ArrayBundle data){
        ShapeStyles[] items = data.getSecondaryItems();
        byte index = data.getTag();// 数组下标

        // Body 1 is the second tab; the cast holds because onStart puts an ItemGridPanel in every
        // tab.
        ItemGridPanel panel = (ItemGridPanel)tabView.getBody(1); // 第2页
        if(panel.items == null){
            // With no list, a nonzero index is dropped.
            if(index == 0){
                ShapeStyles[] newItems = new ShapeStyles[1];
                newItems[index] = items[0];
                panel.setItems(newItems);
            }
        }else if(index < panel.items.length){
            panel.items[index] = items[0];
            // Running setItems again on the same array rebuilds the page labels and returns the
            // grid to page 0, so the change shows.
            panel.setItems(panel.items);
        }else{
            // For example, a 3-item list with tag 3 becomes a 4-item list whose new item is last.
            ShapeStyles[] newItems = new ShapeStyles[panel.items.length + 1];
            System.arraycopy(panel.items, 0, newItems, 0, panel.items.length);
            newItems[index] = items[0];
            panel.setItems(newItems);
        }
    }

    /**
     * Replaces the second tab's whole list with the bundle's secondary items; the first tab is
     * untouched.
     */
    public void setItems(ArrayBundle data){
        ShapeStyles[] items = data.getSecondaryItems();
        ItemGridPanel panel = (ItemGridPanel)tabView.getBody(1); // 第2页
        panel.setItems(items);
    }

    @Override
    public void onAttached() {
        // Every attach sends a fresh request, and the title change goes to the singleton instance.
        instance.sendPurchaseRequest();
    }

    /**
     * Sends the same opcode 8230 packet as sendPurchaseRequest, but with value 89 and its own
     * title text.
     */
    public void requestRefresh(){
        setTitle(GameEngine.getInstance().getString2(R.string.wxol_shop_17_text));
        Packet requestPacket = Packet.createWithOpcode((short)8230);
        ValueRecord rec = new ValueRecord();
        rec.setValue((short)89);
        rec.addFlags(1);
        requestPacket.writeBody(rec);
        GameEngine.getInstance().getSession().send(requestPacket);
    }

    @Override
    public void onFinish(){
        if(shopData != null){
            ShapeStyles[] consumables = shopData.getSecondaryItems();
            ShapeStyles[] equipments = shopData.getPrimaryItems();
            ItemGridPanel panel0 = (ItemGridPanel)tabView.getBody(0); // 第1页
            panel0.setItems(equipments);
            ItemGridPanel panel1 = (ItemGridPanel)tabView.getBody(1); // 第2页
            panel1.setItems(consumables);
        }
    }

    /**
     * Sends the same opcode 8230 packet with value 90 and another title text.
     */
    public void requestRestock() {
        setTitle(GameEngine.getInstance().getString2(R.string.wxol_shop_18_text));
        Packet requestPacket = Packet.createWithOpcode((short)8230);
        ValueRecord rec = new ValueRecord();
        rec.setValue((short)90);
        rec.addFlags(1);
        requestPacket.writeBody(rec);
        GameEngine.getInstance().getSession().send(requestPacket);

    }

    /**
     * Focus action for a grid slot: it shows a tooltip describing the slot's item, anchored at the
     * slot's centre. Each handler reuses a single label.
     */
    private static class ItemTipHandler extends BaseAction {
        private RichTextLabel tipLabel = null;

        ItemTipHandler(Widget target) {
            super(target);
        }

        public void run(Event e) {
            // The foreground must be an ItemCell, which every slot gets in the ItemGridPanel
            // constructor.
            ItemCell itemCell = (ItemCell) target.getForeground();
            ShapeStyles item = itemCell.getItem();
            // An empty slot shows no tooltip.
            if (item != null) {
                String desc = ItemTooltip.describeItem(item.getMain());
                // The label is built on first use; later calls only swap its text.
                if (tipLabel == null) {
                    tipLabel = new RichTextLabel(desc, 0xFFFFFFFF, 18);
                    tipLabel.setWidth(190);
                    tipLabel.setMarginAll(6);
                    tipLabel.setWrapHeight(true);
                    tipLabel.setBackdrop(ConditionalDrawable.create(R.drawable.theme_tip));
                } else {
                    tipLabel.setRichText(desc);
                }
                Rect rect = target.getContentBounds();
                int x = rect.centerX();
                int y = rect.centerY();
                Rect bounds = Stage.getInstance().getBounds();
                // Alignment depends on which half of the stage holds the slot centre. For example,
                // on an 800-wide stage, a centre at x 600 picks Right and one at x 200 picks Left.
                HAlign halign = x > bounds.centerX() ? HAlign.Right : HAlign.Left;
                VAlign valign = y > bounds.centerY() ? VAlign.Bottom : VAlign.Top;

                TipPopup.getInstance().showAnchored(tipLabel, x, y, halign, valign);
            }
        }

    }

    /**
     * 页面内容类。
     * 需包含以下内容：
     * 1. 15个道具格
     * 2. 页码控制标签
     */
    class ItemGridPanel extends Pane {
        /**
         * The whole list across all pages; the slots show a 15-item window of it.
         */
        private ShapeStyles[] items;
        /**
         * Fifteen widgets, reused for every page.
         */
        private Widget[] slots = null;
        private Pane pageBar = null; // 页标容器，靠右排列
        /**
         * One label per page, rebuilt by setItems; it stays null until a non-null list is set.
         */
        private LabelView[] pageButtons = null; // 页标
        private Pane header = new Pane();

        ItemGridPanel() {
            // 创建道具栏
            header.setLayoutMode(FlowLayouts.flowWrapRows);
            header.setFullSize(true);
            header.setMarginAll(5);
            header.setBackdrop(new RoundedBox(0xFF000000, 0xFF775D3C));
            // Fifteen slots make one page; showPage and setItems assume the same count.
            slots = new Widget[15];
            for (int i = 0; i < slots.length; i++){
                slots[i] = new Widget();
                slots[i].setSize(140, 48);
                slots[i].setBackdrop(new RoundedBox(0xFF231B15, 0xFF775D3C));
                slots[i].setPadding(3, 5, 0, 0);
                slots[i].setEnabled(true);
                // Starts empty; showPage swaps the item held in this cell.
                slots[i].setForeground(new ItemCell(null));
                // Focusing a slot pops up its item tooltip.
                slots[i].setFocusGainAction(new ItemTipHandler(slots[i]));
                header.addChild2(slots[i]);
            }

            addChild2(header);
            // 创建页面控制栏
            Pane pageControlPane = new Pane();
            pageControlPane.setSize(436, 40);
            pageControlPane.setBackdrop(new RoundedBox(0xFF000000, 0xFF775D3C));
            pageControlPane.setPadding(0, 270, 0, 0);
            // 页标题
            LabelView pageTitle = new LabelView("  " +GameEngine.getInstance().getString2(R.string.wxol_shop_15_text));
            pageTitle.setFullSize(true);
            pageTitle.setTextColor(0xFF987744);
            pageTitle.setTextSize(18);
            pageTitle.setFullHeight(true);
            pageControlPane.addChild2(pageTitle);
            pageBar = new Pane();
            pageBar.setSize(195, 35);
            pageBar.setPadding(230, 3, 0, 0);
            pageBar.setLayoutMode(FlowLayouts.rowRightToLeft);
            pageControlPane.addChild2(pageBar);

            addChild2(pageControlPane);
        }

        private Action createPageListener(int pageIndex) {
            return new PageButtonListener(this, pageIndex);
        }

        /**
         * 切换到指定页
         */
        public void showPage(int index) {
            // Ignored until a non-null list has created page labels, and also for any index past
            // the last page.
            if (pageButtons == null || index >= pageButtons.length) {
                return;
            }

            // The page's first item index; for example, page 2 starts at 30, so the slots show
            // items 30 to 44 where they exist.
            int itemIndex = index * 15;

            for (int i = 0; i < slots.length; i++) {
                ItemCell cell = (ItemCell) slots[i].getForeground();
                // With no list, every slot is cleared along with its key action.
                if(items == null){
                    cell.setItem((ShapeStyles) null);
                    slots[i].setKeyAction(null);
                }
                else if (itemIndex + i < items.length) {
                    cell.setItem(items[itemIndex + i]);
                    slots[i].setKeyAction(new UseItemListener(items[itemIndex + i]));
                } else {
                    cell.setItem((ShapeStyles) null);
                    slots[i].setKeyAction(null);
                }
            }
        }

        /**
         * 设置道具
         */
        public void setItems(ShapeStyles[] items) {
            this.items = items;
            int itemPages = 0;

            if (this.items != null) {
                // The page count is one plus length/15, so an exact multiple gets an extra empty
                // page. For example, 15 items give 2 pages, while 14 items or 0 items give 1.
                itemPages = 1 + this.items.length / 15;

                pageBar.removeAllChildren();

                pageButtons = new LabelView[itemPages];

                // Labels are built from the last page down into a pane laid out rowRightToLeft.
                // Each label's text is its index plus one, and each label gets a
                // PageButtonListener for its own index.
                for (int i = itemPages - 1; i >= 0; i--) {
                    // 每个页标绑定自己的页码监听器
                    pageButtons[i] = new LabelView((i + 1) + "");
                    pageButtons[i].setTextColor(0xFFFFFFFF);
                    pageButtons[i].setTextSize(18);
                    pageButtons[i].setHorizontalAlign2(HAlign.Center);
                    pageButtons[i].setSize(30, 30);
                    pageButtons[i].setBackdrop(new RoundedBox(0xFFFF0000, 0xFF775D3C));
                    pageButtons[i].setPadding(0, 0, 12, 0);
                    pageButtons[i].setScrollAction(createPageListener(i));

                    pageBar.addChild2(pageButtons[i]);
                }
                // Every call returns the grid to page 0.
                showPage(0);
            } else {
                // With null, the page labels are removed but pageButtons keeps its old array. If
                // labels were built before, showPage(0) clears every slot; otherwise it returns at
                // its guard.
                pageBar.removeAllChildren();

                showPage(0);
            }
        }

    }

    /**
     * Key action for a filled slot. When the item has a main StyleData and the player has an empty
     * secondary slot, it sends that data in an opcode 8232 packet with its flags reset to 3. When
     * the bag is full, it shows a toast instead.
     */
    private static class UseItemListener implements Action{
        private ShapeStyles item;

        public UseItemListener(ShapeStyles ie) {
            setItem(ie);
        }
        public void run(Event event){
            if( item != null && item.getMain() != null ){
                EntityDefinition pd = PlayerState.INSTANCE.getPlayerData();
                if(pd.countEmptySecondItems() == 0){
                    GameEngine.showToast(GameEngine.getInstance().getString2(R.string.wxol_shop_10_text));
                    return;
                }

                Packet requestPacket = Packet.createWithOpcode( (short)8232 );
                StyleData it = item.getMain();
                // Clearing first makes the flags exactly 3 on the shared item object.
                it.clearFlags();
                it.addFlags(3);
                requestPacket.writeBody(it);
                GameEngine.getInstance().getSession().send(requestPacket);
            }
            // Reached on every path except the full-bag return, which leaves the event unmarked.
            event.markDone();
        }
        public void setItem(ShapeStyles ie) {
            item = ie;
        }
    }
}
