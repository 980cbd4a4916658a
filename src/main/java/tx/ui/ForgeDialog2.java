/*
 * A singleton popup that lists every player record except the first in a pager grid.
 * ForgeOpenHandler fills it and shows it, and tapping a row runs ForgeConfirmHandler. Row labels
 * are reused across openings: the grid only grows, and rows beyond the current count are hidden
 * rather than removed.
 */
package tx.ui;

import android.graphics.Color;

import com.game.app.GameEngine;
import com.game.app.R;

final class ForgeDialog2 extends Container {
    static final ForgeDialog2 INSTANCE = new ForgeDialog2();

    private ForgeDialog2() {
        setBackdrop(ConditionalDrawable.create(R.drawable.theme_tip));
        setLayoutListener(LayoutHelper.DEFAULT_LISTENER);
        setSize(240, 320);
        setMarginAll(8);
        cellGrid = new PagerView();
        cellGrid.setContainerEnabled(true);
        addChild(cellGrid);
    }

    /**
     * Centres the popup on the stage through TipPopup.
     */
    private void showAt(GrowPane p) {
        TipPopup.getInstance().showAnchored(this, Stage.getInstance().getBounds().centerX(), Stage.getInstance().getBounds().centerY(),
                HAlign.Center, VAlign.Center);
    }

    private void refreshList() {
        ItemData2[] records = PlayerState.INSTANCE.getPlayerData().getRecords();
        // The first record is skipped; the rest are listed.
        int count = records.length - 1;
        // others has one slot fewer than records. With a single record, count is 0 and nothing is
        // copied, though ForgeOpenHandler never opens the dialog in that case.
        ItemData2[] others = new ItemData2[records.length - 1];
        if (count > 0)
            System.arraycopy(records, 1, others, 0, count);
        // Labels are created only as needed; for example, 5 labels left from a previous opening
        // and 3 records now keep 5 labels, with the last 2 hidden.
        while (cellGrid.getChildren().size() < count) {
            TextLabel2 l = new TextLabel2("", Color.WHITE, 20);
            l.setFullWidth(true);
            l.setVerticalAlign(VAlign.Center);
            l.setPaddingAll(3);
            l.setEnabled(true);
            l.setBackdrop(new SolidBackground(0, 0x66ffffff));
            cellGrid.addChild(l);
        }

        for (int i = 0; i < cellGrid.getChildren().size(); i++) {
            TextLabel2 tl = (TextLabel2)cellGrid.getChild(i);
            if (i >= count) {
                tl.setVisible(false);
            } else {
                tl.setVisible(true);
                ItemData2 entry = others[i];
                // The title is followed by the weight and a resource string, wrapped in the
                // label's inline colour markup.
                tl.setText(entry.getTitle() + "  @{#FF00FF00|(" + entry.getWeight()
                        + GameEngine.getInstance().getString2(R.string.wxol_forge_12_text) + ")}");
                // All rows share one listener, which reads the selected index from cellGrid when
                // it runs.
                tl.setScrollAction(selectListener);
            }
        }
    }

    static class ForgeOpenHandler implements Action {
        @Override
        public void run(Event evt) {
            // With one record or none there is nothing to list, so a message is shown instead of
            // the dialog.
            if (PlayerState.INSTANCE.getPlayerData().getRecords().length <= 1) {
                Dialogs.show(GameEngine.getInstance().getString2(R.string.wxol_nofriend_thistime));
                return;
            }
            ForgeDialog2.INSTANCE.refreshList();
            ForgeDialog2.INSTANCE.showAt(pane);
        }
        private GrowPane pane = null;

        ForgeOpenHandler(GrowPane growPane) {
            pane = growPane;
        }
    }

    /**
     * Package-visible so ForgeConfirmHandler can read the selected index.
     */
    PagerView cellGrid = null;
    private final Action selectListener = new ForgeConfirmHandler(this);
}
