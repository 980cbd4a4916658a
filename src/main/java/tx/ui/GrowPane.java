/*
 * The body of one PlantingPane tab. It has five seed-slot cells along the top, a row of buttons
 * with grow and grower text, and a bottom panel with a linked-record icon and fields for yield and
 * sell. The layout is built once, in the constructor. PlantingPane.refreshCells then calls bind
 * with a seed NodeRecord2 and the plot's KeyRecord. bind fills the labels, stores the seed for
 * ConvoyCellDrawer and HarvestHandler, and looks up the linked player record. Five buttons send a
 * bare opcode through their handlers, the sell button only after HarvestHandler's checks, and one
 * opens ForgeDialog2.
 */
package tx.ui;

import android.graphics.Color;

import com.game.app.GameEngine;
import com.game.app.R;

public class GrowPane extends Pane {
    GrowPane() {
        setLayout(GravityLayouts.columnLastStretch);
        setMarginAll(3);
        setFillParent(true);
        // The skin is static: the first GrowPane creates it and every later pane reuses the same
        // object.
        if (sharedSkin == null)
            sharedSkin = ConditionalDrawable.create(R.drawable.chat_chanel_pane_skin);
        setBackdrop(sharedSkin);
        buildLayout();
    }

    /**
     * Stores the record that HarvestHandler tests for null. With no record, the icon is cleared
     * and a fixed message is shown. Otherwise the icon is the record's title bitmap and the text
     * is a string followed by the record's title.
     */
    private void showFriend(ItemData2 f) {
        selectedFriend = f;
        if (selectedFriend == null) {
            statusText.setText(GameEngine.getInstance().getString2(R.string.wxol_grow_pane_10_text));
            cropIcon.setBackdrop((LayoutItem)null);
        } else {
            cropIcon.setBackdrop(new BitmapBackground(ImageCache.getTitleBitmap(f.getTagId())));
            statusText.setText(GameEngine.getInstance().getString2(R.string.wxol_grow_pane_11_text) + f.getTitle());
        }
    }

    private void buildLayout() {
        Pane pn5;
        // A 128 px row of five 100×110 cells. Each ConvoyCellDrawer gets its slot index 0–4 within
        // the selected seed's priority row.
        listPane = new Pane(FlowLayouts.rowCentered);
        listPane.setFullWidth(true);
        listPane.setHeight(128);
        listPane.setVerticalAlign(VAlign.Top);
        Widget pn1 = new Widget();
        pn1.setSize(100, 110);
        pn1.setPaddingAll(5);
        pn1.setVerticalAlign(VAlign.Center);
        pn1.setBackdrop(new ConvoyCellDrawer(this, 0));
        listPane.addChild2(pn1);
        Widget pn2 = new Widget();
        pn2.setSize(100, 110);
        pn2.setPaddingAll(5);
        pn2.setVerticalAlign(VAlign.Center);
        pn2.setBackdrop(new ConvoyCellDrawer(this, 1));
        listPane.addChild2(pn2);
        Widget pn3 = new Widget();
        pn3.setSize(100, 110);
        pn3.setPaddingAll(5);
        pn3.setVerticalAlign(VAlign.Center);
        pn3.setBackdrop(new ConvoyCellDrawer(this, 2));
        listPane.addChild2(pn3);
        Widget pn4 = new Widget();
        pn4.setSize(100, 110);
        pn4.setPaddingAll(5);
        pn4.setVerticalAlign(VAlign.Center);
        pn4.setBackdrop(new ConvoyCellDrawer(this, 3));
        listPane.addChild2(pn4);
        // The fifth cell is a Pane rather than a plain Widget so that it can also hold the convoy
        // button over its slot drawing.
        pn5 = new Pane();
        pn5.setSize(100, 110);
        pn5.setPaddingAll(5);
        pn5.setVerticalAlign(VAlign.Center);
        pn5.setBackdrop(new ConvoyCellDrawer(this, 4));
        convoyLabel = new ThemeButton(GameEngine.getInstance().getString2(R.string.wxol_convoy_select_8_text));
        convoyLabel.setAlignment(HAlign.Center, VAlign.Bottom);
        convoyLabel.setScrollAction(convoyListener);
        pn5.addChild2(convoyLabel);
        listPane.addChild2((Widget)pn5);
        addChild2((Widget)listPane);
        // A 50 px row: a grow button and text on the left, a grower button and text on the right;
        // the grower button runs CloseHandler.
        Pane pn6 = new Pane(GravityLayouts.flowBottomUp);
        pn6.setVerticalAlign(VAlign.Top);
        pn6.setHeight(50);
        pn6.setMarginXY(5, 0);
        pn6.setFullWidth(true);
        growLabel = new ThemeButton(GameEngine.getInstance().getString2(R.string.wxol_grow_pane_1_text));
        growLabel.setAlignment(HAlign.Left, VAlign.Center);
        growLabel.setScrollAction(growListener);
        pn6.addChild2(growLabel);
        growNameLabel = new TextLabel2("", Color.WHITE, 18);
        growNameLabel.setAlignment(HAlign.Left, VAlign.Center);
        growNameLabel.setPaddingXY(2, 0);
        pn6.addChild2(growNameLabel);
        growerLabel = new ThemeButton(GameEngine.getInstance().getString2(R.string.wxol_grow_pane_2_text));
        growerLabel.setAlignment(HAlign.Right, VAlign.Center);
        growerLabel.setScrollAction(closeListener);
        pn6.addChild2(growerLabel);
        growerNameLabel = new TextLabel2("", Color.WHITE, 18);
        growerNameLabel.setAlignment(HAlign.Right, VAlign.Center);
        growerNameLabel.setPaddingXY(2, 0);
        pn6.addChild2(growerNameLabel);
        addChild2((Widget)pn6);
        // In the stretch-last row, the 200 px column on the left is fixed and the right column
        // takes the remaining width.
        Pane pn7 = new Pane(FlowLayouts.rowStretchLast);
        pn7.setFullWidth(true);
        pn7.setVerticalAlign(VAlign.Bottom);
        pn7.setMarginAll(5);
        pn7.setBackdrop(new RoundedBox(0, 0xff977643));
        Pane pn8 = new Pane(GravityLayouts.flowTopDown);
        pn8.setFullHeight(true);
        pn8.setWidth(200);
        LabelView lb1 = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_grow_pane_3_text), 0xffffffff, 16);
        lb1.setAlignment(HAlign.Center, VAlign.Bottom);
        pn8.addChild2(lb1);
        ThemeButton pl6 = new ThemeButton(GameEngine.getInstance().getString2(R.string.wxol_grow_pane_4_text));
        pl6.setAlignment(HAlign.Center, VAlign.Bottom);
        // Opens ForgeDialog2, or shows a message when the player has at most one record.
        pl6.setScrollAction(new ForgeDialog2.ForgeOpenHandler(this));
        pn8.addChild2(pl6);
        statusText = new LabelView("", Color.WHITE, 16);
        statusText.setAlignment(HAlign.Center, VAlign.Bottom);
        pn8.addChild2(statusText);
        // A 52×52 icon whose backdrop showFriend swaps for the linked record's title bitmap.
        cropIcon = new Widget();
        cropIcon.setSize(52, 52);
        cropIcon.setAlignment(HAlign.Center, VAlign.Bottom);
        pn8.addChild2(cropIcon);
        pn7.addChild2((Widget)pn8);
        // The right column stacks the yield row, the yield value and the sell row from top to
        // bottom.
        Pane pn9 = new Pane(GravityLayouts.flowTopDown);
        pn9.setFullHeight(true);
        pn9.setPaddingXY(5, 10);
        Pane pn10 = new Pane(GravityLayouts.flowBottomUp);
        pn10.setFullWidth(true);
        pn10.setHeight(60);
        rightLabel = new ThemeButton(GameEngine.getInstance().getString2(R.string.wxol_grow_pane_5_text));
        rightLabel.setAlignment(HAlign.Right, VAlign.Center);
        rightLabel.setScrollAction(friendListener);
        pn10.addChild2(rightLabel);
        yieldLabel = new TextLabel2(GameEngine.getInstance().getString2(R.string.wxol_grow_pane_6_text), Color.WHITE, 16);
        yieldLabel.setVerticalAlign(VAlign.Center);
        pn10.addChild2(yieldLabel);
        pn9.addChild2((Widget)pn10);
        // Starts with a resource string in green; bind replaces it with the plot's tag.
        yieldValue = new TextLabel2(GameEngine.getInstance().getString2(R.string.wxol_grow_pane_7_text), 0xff00ff00, 16);
        pn9.addChild2(yieldValue);
        Pane pn11 = new Pane(GravityLayouts.flowBottomUp);
        pn11.setFullWidth(true);
        pn11.setHeight(40);
        sellLabel = new ThemeButton(GameEngine.getInstance().getString2(R.string.wxol_grow_pane_8_text));
        sellLabel.setAlignment(HAlign.Right, VAlign.Center);
        sellLabel.setScrollAction(sellListener);
        pn11.addChild2(sellLabel);
        sellValue = new TextLabel2(GameEngine.getInstance().getString2(R.string.wxol_grow_pane_9_text), Color.WHITE, 16);
        sellValue.setVerticalAlign(VAlign.Center);
        pn11.addChild2(sellValue);
        pn9.addChild2((Widget)pn11);
        pn7.addChild2((Widget)pn9);
        addChild2((Widget)pn7);
    }

    /**
     * Must run before the sell button is used, because HarvestHandler reads selectedSeed without a
     * null check. The labels come from the seed and the plot, and the linked record is found by
     * the seed's offset; it may be null.
     */
    void bind(NodeRecord2 seed, KeyRecord plot) {
        selectedSeed = seed;
        plotData = plot;
        growerNameLabel.setText(seed.getTitle());
        sellValue.setText(seed.getNote());
        yieldLabel.setText(plot.getNote());
        yieldValue.setText(plot.getTag());
        // Builds the grow text as string + seed code + string; for example, code 3 gives the first
        // string, then 3, then the second string.
        growNameLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_grow_pane_14_text) + seed.getCode() + GameEngine.getInstance().getString2(R.string.wxol_convoy_view_18_text));
        ItemData2 e = PlayerState.INSTANCE.getPlayerData().findRecordById(seed.getOffset());
        showFriend(e);
    }

    KeyRecord plotData = null;
    Pane listPane = null;
    ThemeButton convoyLabel = null;
    ThemeButton growLabel = null;
    TextLabel2 growNameLabel = null;
    ThemeButton growerLabel = null;
    TextLabel2 growerNameLabel = null;
    Widget cropIcon = null;
    LabelView statusText = null;
    TextLabel2 yieldLabel = null;
    TextLabel2 yieldValue = null;
    ThemeButton rightLabel = null;
    ThemeButton sellLabel = null;
    TextLabel2 sellValue = null;
    /**
     * ConvoyCellDrawer reads this on every frame; the slots stay blank while it is null.
     */
    NodeRecord2 selectedSeed = null;
    /**
     * Null when no player record matches the seed's offset; HarvestHandler refuses to send in that
     * case.
     */
    ItemData2 selectedFriend = null;
    NodeRecord2 seedInfo = null;
    private final Action closeListener = new CloseHandler(this);
    private final Action sellListener = new HarvestHandler(this);
    private final Action growListener = new SubmitHandler(this);
    private final Action convoyListener = new RetreatHandler(this);
    private final Action friendListener = new StartHandler(this);
    /**
     * Shared across all instances and set once by the first constructor.
     */
    static LayoutItem sharedSkin = null;
}
