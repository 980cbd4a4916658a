/*
 * Shows the mission dialog: a singleton container holding a two-tab TabView, with active tasks in
 * the first tab and finished tasks in the second. Each tab is a MissionList that pairs a tree,
 * which groups task rows under three headers by kind, with a detail pane filled from the selected
 * row. onStart must run before onFinish, because onStart creates the pages that onFinish refills
 * from TaskManager. Task rows are drawn by TitleDrawer, which also carries the task that
 * refreshDetail reads back from the selected row.
 */
package tx.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.game.app.GameEngine;
import com.game.app.R;

public final class MissionDialog extends ContainerNode {

    /**
     * Sole instance, created lazily by getInstance and never reset in this code; the private
     * constructor keeps other classes from making another.
     */
    private static MissionDialog instance = null;
    private MissionList firstPage = null;
    private MissionList secondPage = null;
    private TabView scrollBox = null;

    /**
     * Only alignment, size and title are set here; the tabs are built later in onStart.
     */
    private MissionDialog() {
        setAlignment(HAlign.Center, VAlign.Center);
        setPercentSize(80, 90);
        setTitle(GameEngine.getInstance().getString2(R.string.wxol_mission_text));
    }

    /**
     * Returns the one shared dialog and builds it on the first call; ShowMissionListener and
     * MissionActionListener both reach the dialog this way.
     */
    public static MissionDialog getInstance() {
        if (instance == null) {
            instance = new MissionDialog();
        }
        return instance;
    }

    @Override
    protected void onStart() {
        // Each onStart builds a fresh TabView and two fresh MissionLists, so the page fields point
        // at the pages currently set as content.
        scrollBox = new TabView();
        scrollBox.setBackdrop(new TabView.PathPainter());
        scrollBox.setPosition((byte) 0);
        scrollBox.setTabSize(25);
        scrollBox.setFullSize(true);

        LabelView firstLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_mission_1_text));
        firstLabel.setWrapSize(true);
        firstLabel.setMarginXY(5, 0);
        firstLabel.setTextColor(Color.WHITE);
        firstPage = new MissionList();
        // Tab order carries the meaning: the first tab added is the page onFinish fills with
        // active tasks, and the second is the page it fills with finished tasks.
        scrollBox.addTab(firstLabel, firstPage);

        LabelView secondLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_mission_2_text));
        secondLabel.setWrapSize(true);
        secondLabel.setMarginXY(5, 0);
        secondLabel.setTextColor(Color.WHITE);
        secondPage = new MissionList();
        scrollBox.addTab(secondLabel, secondPage);

        setContent(scrollBox);
    }

    /**
     * Refills both pages from TaskManager, then redraws their detail panes; MissionActionListener
     * calls this after handling a task so the dialog shows the new state. Throws
     * NullPointerException if onStart has not yet created the pages.
     */
    @Override
    public void onFinish() {
        firstPage.fillLists(TaskManager.INSTANCE.getActiveTasks());
        secondPage.fillLists(TaskManager.INSTANCE.getFinishedTasks());
        // fillLists has just cleared each selection, so these calls blank both detail panes
        // instead of keeping the previous task's text.
        firstPage.refreshDetail();
        secondPage.refreshDetail();
    }

    /**
     * One tab's content: a tree of task rows on the left and a detail pane on the right, laid out
     * left to right. The tree's selection listener links the two by calling refreshDetail.
     */
    static final class MissionList extends Container {

        /**
         * Shared translucent backdrop for every header body and task row; because it is static,
         * one instance serves all MissionLists.
         */
        static final LayoutItem dividerColor = new SolidBackground(0, 0x90989898);
        TreeView listBox = null;
        Pane detailPanel = null;
        LabelView infoLabel = null;
        RichTextLabel nameLabel = null;
        LabelView hintLabel = null;
        RichTextLabel rankLabel = null;
        LabelView goalLabel = null;
        RichTextLabel valueLabel = null;
        LabelView npcLabel = null;
        LabelView rewardLabel = null;
        LabelView statusLabel = null;

        /**
         * Three headers created in updateHandlerFlags; fillLists puts tasks of kind 0, 1 and 2
         * under them, in that order.
         */
        TreeView.TreeItem readyTitle;
        TreeView.TreeItem pendingTitle;
        TreeView.TreeItem doneTitle;

        MissionList() {
            setLayout(FlowLayouts.rowLeftToRight);
            // updateHandlerFlags creates listBox and buildDetail creates detailPanel, so each must
            // run before the addChild that adds it, or a null child would be added.
            updateHandlerFlags();
            addChild(listBox);
            buildDetail();
            addChild(detailPanel);
        }

        /**
         * Rebuilds the three headers from the given tasks and relabels each with its count; a null
         * array leaves all three empty with plain white labels. Example: kinds [0, 2, 2] give the
         * ready header one row and a green label ending in (1), the done header two rows and a
         * label ending in (2), and the pending header its bare text in white.
         */
        void fillLists(PayRewardConfig[] tasks) {
            // Selection is cleared first because the rows about to be rebuilt replace the one it
            // may point to.
            listBox.setSelectedItem(null);
            int pendingCount = 0;
            int readyCount = 0;
            int doneCount = 0;
            // Each header is rebuilt once, before the new rows for this call are added to it.
            readyTitle.rebuild();
            pendingTitle.rebuild();
            doneTitle.rebuild();
            if (tasks != null) {
                Widget item;

                for (PayRewardConfig task: tasks) {
                    // The TitleDrawer foreground carries the task, which refreshDetail later reads
                    // back from the selected widget.
                    item = new Widget(dividerColor, new TitleDrawer(task));
                    item.setFullWidth(true);
                    item.setWrapSize(true);
                    item.setMarginXY(3, 5);
                    item.setEnabled(true);
                    // A kind other than 0, 1 or 2 matches no case, so its widget is built but
                    // added to no header and not counted.
                    switch (task.getKind()) {
                        case 0:
                            readyTitle.setContent(item);
                            readyCount++;
                            break;
                        case 1:
                            pendingTitle.setContent(item);
                            pendingCount++;
                            break;
                        case 2:
                            doneTitle.setContent(item);
                            doneCount++;
                            break;
                    }
                }
            }

            // A non-zero count is appended in parentheses and the label turns green; an empty
            // group keeps the bare text in white. The same rule is repeated for the other two
            // headers.
            if (readyCount > 0) {
                readyTitle.setLabel(GameEngine.getInstance().getString2(R.string.wxol_mission_3_text) + " (" + readyCount + ")");
                readyTitle.setLabelColor(0xFF00FF00);
            } else {
                readyTitle.setLabel(GameEngine.getInstance().getString2(R.string.wxol_mission_3_text));
                readyTitle.setLabelColor(Color.WHITE);
            }

            if (pendingCount > 0) {
                pendingTitle.setLabel(GameEngine.getInstance().getString2(R.string.wxol_mission_4_text) + " (" + pendingCount + ")");
                pendingTitle.setLabelColor(0xFF00FF00);
            } else {
                pendingTitle.setLabel(GameEngine.getInstance().getString2(R.string.wxol_mission_4_text));
                pendingTitle.setLabelColor(Color.WHITE);
            }

            if (doneCount > 0) {
                doneTitle.setLabel(GameEngine.getInstance().getString2(R.string.wxol_mission_5_text) + " (" + doneCount + ")");
                doneTitle.setLabelColor(0xFF00FF00);
            } else {
                doneTitle.setLabel(GameEngine.getInstance().getString2(R.string.wxol_mission_5_text));
                doneTitle.setLabelColor(Color.WHITE);
            }
        }

        /**
         * Creates listBox as a 150-wide black tree, adds the headers in ready, pending, done order
         * and wires selection to refreshDetail; the MissionList constructor must call it before
         * adding listBox.
         */
        void updateHandlerFlags() {
            listBox = new TreeView();
            listBox.setFillParent(true);
            listBox.setWidth(150);
            listBox.setPaddingXY(2, 4);
            listBox.setMarginAll(4);
            listBox.setBackdrop(new SolidBackground(Color.BLACK));

            // Each header starts with its bare white text; fillLists later replaces both the label
            // and its colour.
            readyTitle = new TreeView.TreeItem(GameEngine.getInstance().getString2(R.string.wxol_mission_3_text), 22, 15, Color.WHITE);
            readyTitle.setPaddingXY(5, 5);
            readyTitle.getContent().setBackdrop(dividerColor);
            listBox.addItem(readyTitle);

            pendingTitle = new TreeView.TreeItem(GameEngine.getInstance().getString2(R.string.wxol_mission_4_text), 22, 15, Color.WHITE);
            pendingTitle.setPaddingXY(5, 5);
            pendingTitle.getContent().setBackdrop(dividerColor);
            listBox.addItem(pendingTitle);

            doneTitle = new TreeView.TreeItem(GameEngine.getInstance().getString2(R.string.wxol_mission_5_text), 22, 15, Color.WHITE);
            doneTitle.setPaddingXY(5, 5);
            doneTitle.getContent().setBackdrop(dividerColor);
            listBox.addItem(doneTitle);

            // Each selection change in this tree redraws this list's detail pane through
            // RefreshDetailsListener.
            listBox.setSelectionListener(new RefreshDetailsListener(this));
        }

        /**
         * Builds the detail pane as one top-to-bottom column of nine labels. The add order below
         * is the on-screen order, and every label starts empty until refreshDetail fills it.
         */
        void buildDetail() {
            detailPanel = new Pane();
            detailPanel.setBackdrop(new SolidBackground(Color.BLACK));
            detailPanel.setFillParent(true);
            detailPanel.setPaddingXY(2, 4);
            detailPanel.setMarginAll(8);
            detailPanel.setLayout(FlowLayouts.columnTopToBottom);

            // Every label is full width and ellipsized, so long task text is cut short instead of
            // wrapping inside the column.
            infoLabel = new LabelView("", 0xFFFFF000, 20);
            infoLabel.setFullWidth(true);
            infoLabel.setEllipsize(true);
            detailPanel.addChild2(infoLabel);

            // RichTextLabel holds the lines filled from task text (tip, progress, details);
            // LabelView holds the captions and the composed info, reward and status lines.
            nameLabel = new RichTextLabel("", Color.WHITE, 16);
            nameLabel.setFullWidth(true);
            nameLabel.setEllipsize(true);
            detailPanel.addChild2(nameLabel);

            hintLabel = new LabelView("", 0xFFFF6000, 20);
            hintLabel.setFullWidth(true);
            hintLabel.setEllipsize(true);
            detailPanel.addChild2(hintLabel);

            rankLabel = new RichTextLabel("", 0xFF00DEFF, 16);
            rankLabel.setFullWidth(true);
            rankLabel.setEllipsize(true);
            detailPanel.addChild2(rankLabel);

            goalLabel = new LabelView("", 0xFFFF6000, 20);
            goalLabel.setFullWidth(true);
            goalLabel.setEllipsize(true);
            detailPanel.addChild2(goalLabel);

            valueLabel = new RichTextLabel("", 0xFF00DEFF, 16);
            valueLabel.setFullWidth(true);
            valueLabel.setEllipsize(true);
            detailPanel.addChild2(valueLabel);

            npcLabel = new LabelView("", 0xFFFF6000, 20);
            npcLabel.setFullWidth(true);
            npcLabel.setEllipsize(true);
            detailPanel.addChild2(npcLabel);

            // The reward and status lines are indented and green; refreshDetail gives at most one
            // of them a marquee and a click action, depending on the task's subKind.
            rewardLabel = new LabelView("", 0xFFF5E49F, 18);
            rewardLabel.setFullWidth(true);
            rewardLabel.setEllipsize(true);
            rewardLabel.setTextColor(0xFF00FF00);
            rewardLabel.setMarginXY(10, 3);
            detailPanel.addChild2(rewardLabel);

            statusLabel = new LabelView("", 0xFFF5E49F, 18);
            statusLabel.setFullWidth(true);
            statusLabel.setEllipsize(true);
            statusLabel.setTextColor(0xFF00FF00);
            statusLabel.setMarginXY(10, 3);
            detailPanel.addChild2(statusLabel);
        }

        /**
         * Fills the detail pane from the selected row's task, or empties every label when there is
         * none. It runs on each tree selection change and from onFinish after a refill.
         */
        void refreshDetail() {
            Widget selected = listBox.getSelectedItem();
            TitleDrawer title;
            LayoutItem foreground;
            PayRewardConfig mission = null;
            // A selected widget whose foreground is missing or is not a TitleDrawer is handled the
            // same as no selection.
            if (selected != null && (foreground = selected.getForeground()) != null && foreground instanceof TitleDrawer) {
                title = (TitleDrawer) foreground;
                mission = title.mission;
            }

            if (mission != null) {
                // Tip, progress and details are set as rich text. Of the remaining lines, only
                // info, reward and status add task values to their resource strings.
                nameLabel.setRichText(mission.getTip());

                String progress = TaskTexts.describeProgress(mission);
                rankLabel.setRichText(progress);
                String details = TaskTexts.describeDetails(mission);
                valueLabel.setRichText(details);
                hintLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_mission_6_text));
                goalLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_mission_7_text));
                npcLabel.setText("NPC:");
                rewardLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_mission_8_text) + mission.getDescription());
                statusLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_mission_9_text) + mission.getIcon());
                // All three scroll actions are cleared before the subKind branch, so only the
                // label chosen below keeps one; without this, an action built for an earlier task
                // would stay on its label.
                statusLabel.setScrollAction(null);
                rewardLabel.setScrollAction(null);
                rankLabel.setScrollAction(null);

                // subKind picks the clickable line. 2 gives the status line a marquee and a
                // MissionActionListener; 0 does the same for the reward line; 1 gives the progress
                // line an action but no marquee; 3 and any other value get no action. Each action
                // is built with requireVisible false, so a click always handles the task and
                // refreshes the dialog.
                if (mission.getSubKind() == 2) {
                    statusLabel.setMarquee(true);
                    rewardLabel.setMarquee(false);
                    statusLabel.setScrollAction(new MissionActionListener(statusLabel, mission, false, true));
                    infoLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_mission_10_text) + mission.getName() + GameEngine.getInstance().getString2(R.string.wxol_mission_11_text));
                } else if (mission.getSubKind() == 0) {
                    statusLabel.setMarquee(false);
                    rewardLabel.setMarquee(true);
                    rewardLabel.setScrollAction(new MissionActionListener(rewardLabel, mission, false, true));
                    infoLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_mission_10_text) + mission.getName() + GameEngine.getInstance().getString2(R.string.wxol_mission_12_text));
                } else {
                    if (mission.getSubKind() == 1) {
                        rankLabel.setScrollAction(new MissionActionListener(rankLabel, mission, false, true));
                        infoLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_mission_10_text) + mission.getName() + GameEngine.getInstance().getString2(R.string.wxol_mission_13_text));
                    } else if (mission.getSubKind() == 3) {
                        // Only subKind 3 adds the task's rank, placed between two resource
                        // strings.
                        infoLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_mission_10_text) + mission.getName() + GameEngine.getInstance().getString2(R.string.wxol_mission_14_text) + mission.getRank() + GameEngine.getInstance().getString2(R.string.wxol_mission_15_text));
                    } else {
                        // Any subKind outside 0 to 3 shows only the prefix and the task name.
                        infoLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_mission_10_text) + mission.getName());
                    }
                    // Turns off both marquees; the actions were all removed above.
                    statusLabel.setMarquee(false);
                    rewardLabel.setMarquee(false);
                }
            } else {
                // No task selected: the text of every label is cleared.
                nameLabel.setRichText("");
                rankLabel.setRichText("");
                hintLabel.setText("");
                goalLabel.setText("");
                npcLabel.setText("");
                valueLabel.setRichText("");
                rewardLabel.setText("");
                statusLabel.setText("");
                infoLabel.setText("");
            }
        }
    }

    /**
     * Foreground painter for one task row. It draws the task name with its own paint inside the
     * row's content bounds, places it by the inherited hAlign and vAlign, and measures width and
     * height for layout. It also holds the task, so refreshDetail can tell which task a selected
     * row shows.
     */
    private static class TitleDrawer extends LayoutItem {

        PayRewardConfig mission;
        /**
         * Anti-aliased paint reused for every draw; measure sets its colour and setFontSize sets
         * its text size.
         */
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        /**
         * Rows use a default font size of 20.
         */
        TitleDrawer(PayRewardConfig task) {
            this(task, 20);
        }

        /**
         * setMission must come first, because measure reads the mission's name and subKind and
         * would throw on a null mission. Both calls measure, so a new drawer is measured twice.
         */
        TitleDrawer(PayRewardConfig task, int fontSize) {
            setMission(task);
            setFontSize(fontSize);
        }

        /**
         * Measuring again after a size change keeps width and height in step with the text that
         * will be drawn.
         */
        void setFontSize(int fontSize) {
            this.paint.setTextSize((float) fontSize);
            measure();
        }

        @Override
        public void draw(Canvas canvas, Widget item) {
            int x;
            int y;
            Rect rect = item.getContentBounds();
            // Nothing is drawn when the content bounds are empty.
            if (!rect.isEmpty()) {
                switch (hAlign) {
                    case Left:
                        x = rect.left;
                        break;
                    case Center:
                        // Centering example: bounds 10 to 110 with width 40 give x = (10 + 110 -
                        // 40) >> 1 = 40, which leaves 30 on each side of the 40-wide text.
                        x = (rect.left + rect.right - width) >> 1;
                        break;
                    case Right:
                        x = rect.right - width;
                        break;
                    default:
                        x = 0;
                        break;
                }
                // y is a text baseline, as drawText expects, not a top edge; Top puts the baseline
                // one measured height below the top, and the final draw raises it by 2 more.
                switch (vAlign) {
                    case Top:
                        y = rect.top + height;
                        break;
                    case Center:
                        // Example: top 0, bottom 30 and height 14 give y = (0 + 30 + 14) >> 1 =
                        // 22, so the box from 8 to 22 is centred in the 30-high area.
                        y = (rect.top + rect.bottom + height) >> 1;
                        break;
                    case Bottom:
                        y = rect.bottom;
                        break;
                    default:
                        y = 0;
                        break;
                }
                canvas.drawText(mission.getName(), (float) x, (float) (y - 2), this.paint);
            }
        }

        /**
         * Changing the task re-measures, since the colour and size depend on the task.
         */
        void setMission(PayRewardConfig newMission) {
            mission = newMission;
            measure();
        }

        void measure() {
            // subKind 2 names are drawn in -16711936, which is the ARGB int 0xFF00FF00 that
            // fillLists uses for non-empty header labels; all other names use -1, which is
            // 0xFFFFFFFF.
            if (mission.getSubKind() == 2) {
                paint.setColor(-16711936);
            } else {
                paint.setColor(-1);
            }
            String text = mission.getName();
            Rect bounds = new Rect();
            paint.getTextBounds(text, 0, text.length(), bounds);
            // Adds 2 across and 4 down to the text bounds. Example: text bounds 60 by 15 give
            // width 62 and height 19.
            width = bounds.width() + 2;
            height = bounds.height() + 4;
        }
    }
}
