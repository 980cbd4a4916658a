/*
 * Shows a centred top-ten arena ranking in a single shared, paged dialog. The constructor builds a
 * header row of four image cells and an empty pager. It also routes opcode 0x2067 replies to
 * RankResponseListener, which parses them into rankings and calls onFinish. onFinish sends a
 * 0x2066 request while no list has arrived, and otherwise builds one row per ranked entry. Header
 * images are loaded in onAttached and freed in onDetached, which also clears rankings so that a
 * later onFinish asks the server for a fresh list.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

public class ArenaRankDialog extends ContainerNode {
    /**
     * There are ten rank titles, indexed by rank minus one, and onFinish reads them only for ranks
     * 1 to 10.
     */
    public static final String[] rankLabels = {
        GameEngine.getInstance().getString(R.string.wxol_jjc_top10_1_text),
        GameEngine.getInstance().getString(R.string.wxol_jjc_top10_2_text),
        GameEngine.getInstance().getString(R.string.wxol_jjc_top10_3_text),
        GameEngine.getInstance().getString(R.string.wxol_jjc_top10_4_text),
        GameEngine.getInstance().getString(R.string.wxol_jjc_top10_5_text),
        GameEngine.getInstance().getString(R.string.wxol_jjc_top10_6_text),
        GameEngine.getInstance().getString(R.string.wxol_jjc_top10_7_text),
        GameEngine.getInstance().getString(R.string.wxol_jjc_top10_8_text),
        GameEngine.getInstance().getString(R.string.wxol_jjc_top10_9_text),
        GameEngine.getInstance().getString(R.string.wxol_jjc_top10_10_text)
    };

    /**
     * These are UI image ids for the header cells. Each one must line up with the width at the
     * same index in rankWidths.
     */
    private static final short[] rankIds = { 149, 150, 151, 152 };
    /**
     * These are the percent widths of the rank, name, level and extra columns, in that order. They
     * add up to 100.
     */
    private static final byte[] rankWidths = { 30, 30, 10, 30 };

    public static ArenaRankDialog instance = new ArenaRankDialog();

    /**
     * This holds the last list parsed from a 0x2067 reply. Null means nothing has arrived since
     * the last detach, which makes onFinish send a request.
     */
    ItemListRecord rankings;

    private Widget[] rankRows = new Widget[rankIds.length];
    private Action responseListener = new RankResponseListener(this);
    private PagerView rankList;

    private ArenaRankDialog() {
        setTitle(GameEngine.getInstance().getString(R.string.wxol_jjc_top10_11_text));
        setPercentSize(70, 90);
        setAlignment(HAlign.Center, VAlign.Center);

        Pane top = new Pane();
        top.setFullSize(true);
        top.setBackdrop(new RoundedBox(0xb3000000, 0xff5d482c));
        top.setLayout(FlowLayouts.columnTopToBottom);
        addChild(top);

        Pane rankLabel = new Pane();
        rankLabel.setPercentSize(100, 10);
        rankLabel.setLayout(FlowLayouts.rowLeftToRight);
        top.addChild(rankLabel);

        // The header cells get their images only in onAttached, so here they are sized but left
        // blank.
        for (int i = 0; i < rankIds.length; ++i) {
            rankRows[i] = new Widget();
            rankRows[i].setPercentSize(rankWidths[i], 100);
            rankLabel.addChild(rankRows[i]);
        }

        rankList = new PagerView();
        rankList.setPercentSize(99, 90);
        rankList.setHorizontalAlign(HAlign.Center);
        rankList.setPaged(true);
        top.addChild(rankList);

        // Replies with opcode 0x2067 go to responseListener, which fills rankings and redraws.
        bindAction(ReceivedPacket.forOpcode((short) 0x2067), responseListener);
    }

    @Override
    public void onAttached() {
        // Images are fetched on each attach and released on each detach, so both loops must walk
        // the same rankIds.
        for (int i = 0; i < rankIds.length; ++i) {
            BitmapBackground bg =
                new BitmapBackground(ImageCache.getUiImage(rankIds[i]));
            bg.setHAlign(HAlign.Center);
            rankRows[i].setBackdrop(bg);
        }
        super.onAttached();
    }

    @Override
    public void onDetached() {
        super.onDetached();
        // Clearing the list forces a new request the next time onFinish runs.
        this.rankings = null;
        for (int i = 0; i < rankIds.length; ++i) {
            // The backdrop is dropped before the image is freed, so no header cell keeps pointing
            // at a released bitmap.
            rankRows[i].setBackdrop((LayoutItem)null);
            ImageCache.freeUiImage(rankIds[i]);
        }
    }

    @Override
    public void onFinish() {
        // Old rows are removed first, so each call shows only the current list, or nothing while a
        // request is pending.
        rankList.removeAllChildren();
        if (rankings == null || rankings.getItems() == null) {
            if (rankings == null) {
                // No rankings yet: request them from the server
                Packet p = Packet.createWithOpcode((short)0x2066);
                GameEngine.getInstance().getSession().send(p);
                return;
            }
            // A reply whose items are null shows an empty pager and sends no further request.
            return;
        }

        EntityDefinition[] items = rankings.getItems();
        for (int j = 0; j < items.length; ++j) {
            Pane row = new Pane();
            row.setPercentSize(100, 10);
            row.setBackdrop(
                new BorderedBox(0xff000000, 0xff5d482c, 0xff5d482c, 0xff5d482c));
            row.setLayout(FlowLayouts.rowLeftToRight);
            row.setEnabled(true);
            // Each row's scroll action is an ItemUseHandler bound to that row's entry.
            ItemUseHandler handler = new ItemUseHandler(row);
            handler.setItem(items[j]);
            row.setScrollAction(handler);
            rankList.addChild(row);

            int textcolor = 0xffffffff;
            // Ranks 1 to 3 get yellow name, level and extra text, and other ranks stay white. The
            // rank label always uses its own cyan colour.
            if (items[j].getDepth() < 4) textcolor = 0xffffff00;
            StringBuffer rankText = new StringBuffer();
            rankText.append(items[j].getDepth());
            rankText.append('.');
            // For example, rank 7 shows "7." followed by rankLabels[6], while rank 11 or higher
            // shows only the number and the dot.
            if (items[j].getDepth() < 11) {
                rankText.append(rankLabels[items[j].getDepth() - 1]);
            }

            LabelView rankLabel = new LabelView(rankText.toString(), 0xff03f7ff, 20);
            rankLabel.setBold(true);
            rankLabel.setBorderColor(0xff032a72);
            rankLabel.setPercentSize(rankWidths[0], 100);
            rankLabel.setHorizontalAlign2(HAlign.Center);
            rankLabel.setVerticalAlign2(VAlign.Center);
            row.addChild(rankLabel);

            // The name is the title of the entry's first record.
            LabelView nameLabel = new LabelView(items[j].getRecords()[0].getTitle(), textcolor, 18);
            nameLabel.setPercentSize(rankWidths[1], 100);
            nameLabel.setHorizontalAlign2(HAlign.Center);
            row.addChild(nameLabel);

            // The level is the first record's weight followed by a localized suffix, so a weight
            // of 35 shows as "35" plus that suffix.
            LabelView levelLabel = new LabelView(
                new StringBuilder()
                    .append(items[j].getRecords()[0].getWeight())
                    .append(GameEngine.getInstance().getString(R.string.wxol_forge_12_text)).toString(),
                textcolor, 18);
            levelLabel.setPercentSize(rankWidths[2], 100);
            levelLabel.setHorizontalAlign2(HAlign.Center);
            row.addChild(levelLabel);

            // The last column shows the entry's extra value as text.
            LabelView deedLabel = new LabelView(
                new StringBuilder().append(items[j].getExtra()).toString(), textcolor, 18);
            deedLabel.setPercentSize(rankWidths[3], 100);
            deedLabel.setHorizontalAlign2(HAlign.Center);
            row.addChild(deedLabel);
        }
    }
}
