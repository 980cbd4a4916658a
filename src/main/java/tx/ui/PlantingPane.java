/*
 * A singleton window with one tab per seed node of the field data, each tab body a GrowPane.
 * FieldPane calls setData with its fieldData and the tapped plot's mode, then attaches the window.
 * refreshCells, called from FieldRefreshHandler and HarvestHandler, builds the tabs once from the
 * nodes and binds each GrowPane to its node and the selected plot's KeyRecord. Selecting a tab
 * through CellSelectionListener sends a planting request for that node's priority.
 */
package tx.ui;

import android.graphics.Bitmap;

import com.game.app.GameEngine;
import com.game.app.R;

public class PlantingPane extends ThemeWindow {
    public static final PlantingPane INSTANCE = new PlantingPane();

    private PlantingPane() {
        setAlignment(HAlign.Center, VAlign.Center);
        setSize(600, 420);
        setPriority(EffectLayer.Priority.mid);
        setTitle(GameEngine.getInstance().getString2(R.string.wxol_plant_prompt));
        cellList = new TabView((byte)0);
        cellList.setFullSize(true);
        cellList.setSelectListener(cellListener);
        addChild((Widget)cellList);
    }

    private void plantCell(int i) {
        // A request is sent only while the window is attached and the tabs exist; an index past
        // the last node is dropped.
        if (!isAttached()) return;
        if (fieldData == null || !built || i >= fieldData.getNodes().length) return;
        // Only the node's priority is sent, with flag 1, under opcode 14612.
        byte level = fieldData.getNodes()[i].getPriority();
        Packet pkt = Packet.createWithOpcode((short)14612);
        NodeRecord2 sd = new NodeRecord2();
        sd.setPriority(level);
        sd.addFlags(1);
        pkt.writeRecord(sd);
        GameEngine.getInstance().getSession().send(pkt);
        EffectBar.addEffect((short)14612, (short)14595);
    }

    /**
     * Static entry point that lets CellSelectionListener reach the private plantCell.
     */
    static void plantCellOf(PlantingPane pane, int i) {
        pane.plantCell(i);
    }

    private void buildCells(NodeRecord2[] nodes) {
        // Runs at most once. The built flag is never reset, so a later fieldData with a different
        // node count keeps the original tabs.
        if (cellList.getTabCount() != 0 || built) return;
        Bitmap b1a = ImageCache.getUiImage(171);
        Bitmap b1b = ImageCache.getUiImage(168);
        Bitmap b2a = ImageCache.getUiImage(172);
        Bitmap b2b = ImageCache.getUiImage(169);
        Bitmap b3a = ImageCache.getUiImage(173);
        Bitmap b3b = ImageCache.getUiImage(170);
        for (int i = 0; i < nodes.length; ++i) {
            NodeRecord2 nd = nodes[i];
            // The first tab uses images 171/168, the last uses 173/170, and the middle ones use
            // 172/169; with a single node, only the first-tab images are used.
            TabView.BitmapLabel tagImg = i == 0
                ? new TabView.BitmapLabel(nd.getLabel(), b1a, b1b)
                : i == nodes.length - 1
                    ? new TabView.BitmapLabel(nd.getLabel(), b3a, b3b)
                    : new TabView.BitmapLabel(nd.getLabel(), b2a, b2b);
            cellList.addTab(tagImg, new GrowPane());
        }
        built = true;
    }

    /**
     * Only stores the data. The value FieldPane passes, the plot's mode, becomes the index into
     * fieldData's keys, and nothing is rebuilt or rebound until refreshCells runs.
     */
    void setData(ContainerRecord fd, int i) {
        selectedIndex = i;
        fieldData = fd;
    }

    void refreshCells() {
        // Each guard returns silently, so partial data or an out-of-range index leaves the
        // existing bindings as they were.
        if (fieldData == null || selectedIndex < 0) return;
        NodeRecord2[] nodes = fieldData.getNodes();
        if (nodes == null) return;
        KeyRecord[] fieldKeys = fieldData.getKeys();
        if (fieldKeys == null || selectedIndex >= fieldKeys.length) return;
        KeyRecord k = fieldKeys[selectedIndex];
        if (k == null) return;
        if (!built)
            buildCells(nodes);
        // Binds only as many panes as both the tabs and the nodes allow; for example, 3 tabs and 5
        // nodes bind 3, and every pane shares the same plot key.
        for (int i = 0; i < Math.min(cellList.getTabCount(), nodes.length); ++i) {
            GrowPane p = (GrowPane)cellList.getBody(i);
            p.bind(nodes[i], k);
        }
    }

    @Override
    protected void onAttached() {
        // Reselects the first tab on every reattach once the tabs exist.
        if (built)
            cellList.select(0);
        super.onAttached();
        visible2 = true;
    }

    @Override
    protected void onDetached() {
        visible2 = false;
        super.onDetached();
    }

    private TabView cellList = null;
    private int selectedIndex = 0;
    private ContainerRecord fieldData = null;
    private boolean built = false;
    boolean visible2 = false;
    private final Action cellListener = new CellSelectionListener(this);
}
