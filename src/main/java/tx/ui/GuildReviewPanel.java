/*
 * Shows a paged table of guild applicants: a header row of column titles, one row per applicant
 * with two action buttons, and a footer with a count line and a refresh control. setApplicants
 * rebuilds everything from an array, removeApplicant drops one row, and clearAll empties the
 * table. All three rewrite the count text. The applicants and rowPanels lists are kept in step, so
 * index i in both refers to the same applicant and the same row Pane in listPanel. The refresh
 * control runs a ReviewRefreshListener, which sends a request and then calls clearAll.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

import java.util.ArrayList;

public class GuildReviewPanel extends Pane {
    private static final String[] COLUMN_TITLES;
    /**
     * Percent widths per column. The header loop reads one entry per title and each row reads
     * entries 0 to 4, so this array must be at least as long as COLUMN_TITLES.
     */
    private static final byte[] COLUMN_WIDTHS;
    /**
     * Runs parallel to rowPanels, in the same order and with the same length after every public
     * method; removeApplicant depends on this to find the matching row.
     */
    private ArrayList applicants = new ArrayList();
    private ArrayList rowPanels = new ArrayList();
    /**
     * One listener instance serves the refresh control for the whole life of the panel.
     */
    private Action actionListener = new ReviewRefreshListener(this);
    private Pane headerRow;
    private PagerView listPanel;
    private Pane footerRow;
    private LabelView countLabel;
    private LabelView refreshButton;

    public GuildReviewPanel() {
        super();
        setPercentSize(100, 90);
        setLayoutStyle(FlowLayouts.columnTopToBottom);

        this.headerRow = new Pane();
        this.headerRow.setPercentSize(100, 10);
        this.headerRow.setLayoutStyle(FlowLayouts.rowLeftToRight);
        addChild2(this.headerRow);

        // Header cells take their widths from COLUMN_WIDTHS by the same index as their titles, so
        // they line up with the row labels built in setApplicants.
        for (int i = 0; i < COLUMN_TITLES.length; i++) {
            LabelView header = new LabelView(COLUMN_TITLES[i]);
            header.setPercentSize(COLUMN_WIDTHS[i], 100);
            header.setTextAlign(HAlign.Center);

            header.setTextColor(-1);
            header.setTextSize(18);
            this.headerRow.addChild2(header);
        }

        this.listPanel = new PagerView();
        this.listPanel.setPercentSize(100, 80);
        this.listPanel.setCircular(false);
        addChild2(this.listPanel);

        this.footerRow = new Pane();
        this.footerRow.setPercentSize(100, 10);
        addChild2(this.footerRow);

        // Starts at zero. The same prefix + count + suffix pattern is rebuilt after every change;
        // for example, three applicants give the prefix, then "3", then the suffix.
        this.countLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_guild_review_3_text)
                + 0 + GameEngine.getInstance().getString2(R.string.wxol_guild_review_4_text));
        this.countLabel.setHorizontalAlign(HAlign.Left);
        this.countLabel.setWrap(true);

        this.countLabel.setTextColor(-1);
        this.countLabel.setTextSize(20);
        this.countLabel.setPadding(10, 0, 0, 0);
        this.footerRow.addChild2(this.countLabel);

        this.refreshButton = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_guild_review_5_text));
        this.refreshButton.setHorizontalAlign(HAlign.Right);
        this.refreshButton.setMarquee(true);
        this.refreshButton.setPadding(0, 0, 10, 0);

        this.refreshButton.setTextColor(-16724737);
        this.refreshButton.setTextSize(20);
        // Activating the refresh control sends a request and clears the table at once, through
        // ReviewRefreshListener.
        this.refreshButton.setScrollAction(this.actionListener);
        this.footerRow.addChild2(this.refreshButton);
    }

    /**
     * Finds the first entry whose getSerial equals the given one by a linear scan, then removes
     * that index from both lists and the row from listPanel. The applicant must be present. If no
     * serial matches, idx ends equal to count and ArrayList.remove throws
     * IndexOutOfBoundsException before anything has changed.
     */
    public void removeApplicant(Attribute applicant) {
        int count = this.applicants.size();
        int idx = 0;
        while (idx < count && applicant.getSerial() != ((Attribute) this.applicants.get(idx)).getSerial()) {
            idx++;
        }
        // Removing at the same index in both lists keeps them aligned. For example, removing the
        // second of three leaves indices 0 and 1 for the two remaining rows in both lists.
        this.applicants.remove(idx);
        Pane row = (Pane) this.rowPanels.get(idx);
        this.listPanel.removeChild(row);
        this.rowPanels.remove(idx);
        this.countLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_guild_review_3_text)
                + this.applicants.size() + GameEngine.getInstance().getString2(R.string.wxol_guild_review_4_text));
    }

    /**
     * Replaces the whole table. Both lists and the pager are cleared first, so a null array leaves
     * an empty table. It then returns before the count text is rewritten, so the previous count
     * stays on screen.
     */
    public void setApplicants(Attribute[] applicants) {
        this.applicants.clear();
        this.rowPanels.clear();
        this.listPanel.removeAllChildren();

        if (applicants == null) {
            return;
        }
        int i = 0;
        while (i < applicants.length) {
            this.applicants.add(applicants[i]);
            Pane row = new Pane();
            row.setPercentSize(100, 12);
            row.setLayoutStyle(FlowLayouts.rowLeftToRight);
            this.listPanel.addChild(row);
            this.rowPanels.add(row);

            // Each row holds five labels sized by COLUMN_WIDTHS 0 to 4, filled in order from
            // getKey, getSize, getMinLevel, getMaxLevel and getNote, followed by two fixed-width
            // buttons.
            LabelView nameLabel = new LabelView(applicants[i].getKey());
            nameLabel.setPercentSize(COLUMN_WIDTHS[0], 100);

            nameLabel.setTextColor(-256);
            nameLabel.setTextSize(18);
            nameLabel.setTextAlign(HAlign.Center);
            row.addChild2(nameLabel);

            LabelView levelLabel = new LabelView(String.valueOf(applicants[i].getSize()));
            levelLabel.setPercentSize(COLUMN_WIDTHS[1], 100);

            levelLabel.setTextColor(-256);
            levelLabel.setTextSize(18);
            levelLabel.setTextAlign(HAlign.Center);
            row.addChild2(levelLabel);

            LabelView classLabel = new LabelView(String.valueOf(applicants[i].getMinLevel()));
            classLabel.setPercentSize(COLUMN_WIDTHS[2], 100);

            classLabel.setTextColor(-256);
            classLabel.setTextSize(18);
            classLabel.setTextAlign(HAlign.Center);
            row.addChild2(classLabel);

            LabelView expLabel = new LabelView(String.valueOf(applicants[i].getMaxLevel()));
            expLabel.setPercentSize(COLUMN_WIDTHS[3], 100);

            expLabel.setTextColor(-256);
            expLabel.setTextSize(18);
            expLabel.setTextAlign(HAlign.Center);
            row.addChild2(expLabel);

            LabelView timeLabel = new LabelView(applicants[i].getNote());
            timeLabel.setPercentSize(COLUMN_WIDTHS[4], 100);

            timeLabel.setTextColor(-256);
            timeLabel.setTextSize(18);
            timeLabel.setTextAlign(HAlign.Center);
            row.addChild2(timeLabel);

            TextLabel actionButton = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_guild_review_1_text));
            actionButton.setWidth(50);
            actionButton.setPercentHeight(90);
            actionButton.setVerticalAlign(VAlign.Center);
            // Each button gets its own handler instance bound to this applicant and this panel, so
            // the handler knows which entry a click concerns.
            actionButton.setScrollAction(new GiftListener(applicants[i], this));
            row.addChild2(actionButton);

            TextLabel selectButton = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_guild_review_2_text));
            selectButton.setWidth(50);
            selectButton.setPercentHeight(90);
            selectButton.setVerticalAlign(VAlign.Center);
            selectButton.setPadding(15, 0, 0, 0);
            selectButton.setScrollAction(new MemberSelectHandler(applicants[i], this));
            row.addChild2(selectButton);

            i++;
        }
        // The array length equals applicants.size() here, because every element was added in the
        // loop above.
        this.countLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_guild_review_3_text)
                + applicants.length + GameEngine.getInstance().getString2(R.string.wxol_guild_review_4_text));
    }

    /**
     * Performs the same reset as setApplicants(null) and also writes a zero count.
     * ReviewRefreshListener calls it right after sending its request.
     */
    public void clearAll() {
        this.applicants.clear();
        this.listPanel.removeAllChildren();
        this.rowPanels.clear();
        this.countLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_guild_review_3_text)
                + 0 + GameEngine.getInstance().getString2(R.string.wxol_guild_review_4_text));
    }

    static {
        // Runs once when the class initializes and calls GameEngine.getInstance(), so the engine
        // must be ready before the class is first used. Titles are resolved at that moment and are
        // never reloaded.
        COLUMN_TITLES = new String[]{GameEngine.getInstance().getString2(R.string.wxol_apply_list), GameEngine.getInstance().getString2(R.string.wxol_skill_4_text),
                GameEngine.getInstance().getString2(R.string.wxol_guildlist_1_text), GameEngine.getInstance().getString2(R.string.wxol_credit_text),
                GameEngine.getInstance().getString2(R.string.wxol_apply_time)};
        COLUMN_WIDTHS = new byte[]{(byte) 20, (byte) 10, (byte) 10, (byte) 15, (byte) 20, (byte) 30};
    }
}
