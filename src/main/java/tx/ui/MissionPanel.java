package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

public class MissionPanel extends Attachable {

    /**
     * Resolved once, when the class is first loaded, so GameEngine must already exist. titles[0]
     * is shown while the list is open (state 0) and titles[1] while it is collapsed (state 1).
     */
    static final String[] titles = {
        GameEngine.getInstance().getString2(R.string.wxol_task_title_1),
        GameEngine.getInstance().getString2(R.string.wxol_task_title_2)
    };
    /**
     * Static initializers run in textual order, so titles must stay above this line or the
     * constructor reads a null array.
     */
    public static MissionPanel INSTANCE = new MissionPanel();
    /**
     * 0 means the list is shown and 1 means it is collapsed. Only the toggle and tab handlers
     * change it.
     */
    byte state;
    /**
     * Exactly one tab is enabled at a time. rebuildList reads which one is enabled to decide which
     * list to fill.
     */
    TextLabel[] buttons = new TextLabel[2];
    private Action toggleListener = new TaskToggleListener(this);
    private Action firstTabListener = new FirstTabListener(this);
    private Action secondTabListener = new SecondTabListener(this);
    private Action openListener = new ShowMissionListener(this);
    private Action refreshListener = new RefreshListener(this);
    private Action closeListener = new CloseListener(this);
    private Action continueListener = new ContinueListener(this);
    private Pane root;
    private Pane content;
    LabelView titleLabel;
    private Widget menuIcon;
    Pane list;
    PagerView firstList;
    PagerView secondList;

    /**
     * The panel starts on the first tab, with buttons[0] enabled and firstList visible. The two
     * tab states must match or rebuildList fills a hidden list.
     */
    public MissionPanel() {
        setKeepAttached(false);
        setSize(30, 31);
        setHorizontalAlign(HAlign.Right);
        setPadding(0, 5, 0, 0);

        root = new Pane();
        root.setFullSize(true);
        addChild(root);

        content = new Pane();
        content.setSize(100, 100);
        content.setLayout(FlowLayouts.columnStretchLast);
        content.setScrollAction(closeListener);
        root.addChild2(content);

        titleLabel = new LabelView(titles[0]);
        titleLabel.setWrapSize(true);
        titleLabel.setTextColor(0xFFFFFFFF);
        titleLabel.setBold(true);
        titleLabel.setBorderColor(0xFF000000);
        titleLabel.setHorizontalAlign(HAlign.Right);
        titleLabel.setPadding(0, 10, 5, 0);
        titleLabel.setTextSize(18);
        titleLabel.setScrollAction(toggleListener);
        titleLabel.setEnabled(true);
        root.addChild2(titleLabel);

        Pane buttonRow = new Pane();
        buttonRow.setPercentWidth(80);
        buttonRow.setHeight(54);
        content.addChild2(buttonRow);

        buttons[0] = new TextLabel();
        buttons[0].setSize(70, 30);
        buttons[0].setStyles(
                ConditionalDrawable.create(R.drawable.mission_cur_btn_normal),
                ConditionalDrawable.create(R.drawable.mission_cur_btn_normal),
                ConditionalDrawable.create(R.drawable.mission_cur_btn_vain));
        buttons[0].setVerticalAlign(VAlign.Center);
        buttons[0].setHorizontalAlign(HAlign.Left);
        buttons[0].setScrollAction(firstTabListener);
        buttons[0].setEnabled2(true);
        buttonRow.addChild2(buttons[0]);

        buttons[1] = new TextLabel();
        buttons[1].setSize(70, 30);
        buttons[1].setStyles(
                ConditionalDrawable.create(R.drawable.mission_norec_btn_normal),
                ConditionalDrawable.create(R.drawable.mission_norec_btn_normal),
                ConditionalDrawable.create(R.drawable.mission_norec_btn_vain));
        buttons[1].setVerticalAlign(VAlign.Center);
        buttons[1].setHorizontalAlign(HAlign.Right);
        buttons[1].setScrollAction(secondTabListener);
        buttons[1].setEnabled2(false);
        buttonRow.addChild2(buttons[1]);

        menuIcon = new Widget();
        menuIcon.setSize(54, 54);
        menuIcon.setVerticalAlign(VAlign.Center);
        menuIcon.setHorizontalAlign(HAlign.Center);
        menuIcon.setBackdrop(ConditionalDrawable.create(R.drawable.menu_task));
        menuIcon.setScrollAction(openListener);
        buttonRow.addChild2(menuIcon);

        list = new Pane();
        list.setPercentWidth(90);
        list.setBackdrop(new SolidBackground(0x60000000));
        content.addChild2(list);

        firstList = new PagerView();
        firstList.setFullSize(true);
        firstList.setPagingEnabled(false);
        firstList.setVisible(true);
        list.addChild2(firstList);

        secondList = new PagerView();
        secondList.setFullSize(true);
        secondList.setPagingEnabled(false);
        secondList.setVisible(false);
        list.addChild2(secondList);

        // A refresh event rebuilds whichever tab is currently enabled.
        bindAction(EmptyRef.emptyId(), refreshListener);
    }

    // Bubble sort by kind, ascending.
    private void sortMissions(PayRewardConfig[] tasks) {
        // Reorders the passed array itself. Only a strictly greater kind swaps, so tasks of equal
        // kind keep their order, e.g. kinds [2,0,1,0] become [0,0,1,2].
        for (int i = 0; i < tasks.length; i++) {
            for (int j = 0; j < tasks.length - i - 1; j++) {
                if (tasks[j].getKind() > tasks[j + 1].getKind()) {
                    PayRewardConfig temp = tasks[j];
                    tasks[j] = tasks[j + 1];
                    tasks[j + 1] = temp;
                }
            }
        }
    }

    /**
     * Fills only the list of the enabled tab and leaves the other one untouched. A null task array
     * leaves the just-cleared list empty. With neither tab enabled, nothing changes.
     */
    final void rebuildList() {
        int i;
        if (buttons[0].getEnabled()) {
            firstList.removeAllChildren();
            PayRewardConfig[] tasks = TaskManager.INSTANCE.getActiveTasks();
            if (tasks != null) {
                sortMissions(tasks);
                ItemButton[] items = new ItemButton[tasks.length];
                for (i = 0; i < tasks.length; i++) {
                    Pane row = new Pane();
                    row.setSize(100, 50);
                    firstList.addChild2(row);
                    items[i] = new ItemButton(tasks[i], continueListener);
                    row.addChild2(items[i]);

                    // Only the first row after sorting (the lowest kind) gets its overlay set
                    // here. On the first tab it shows for kind 0 with subKind 1 or 2. On the
                    // second tab it shows for kind 0 with subKind 0.
                    if (i == 0) {
                        if (tasks[i].getSubKind() == 2 && tasks[i].getKind() == 0) {
                            items[i].setOverlayVisible(true);
                        } else if (tasks[i].getSubKind() == 1 && tasks[i].getKind() == 0) {
                            items[i].setOverlayVisible(true);
                        } else {
                            items[i].setOverlayVisible(false);
                        }
                    }
                }
                firstList.scrollBy(0, 0);
                return;
            }
        } else if (buttons[1].getEnabled()) {
            secondList.removeAllChildren();
            PayRewardConfig[] tasks = TaskManager.INSTANCE.getFinishedTasks();
            if (tasks != null) {
                sortMissions(tasks);
                ItemButton[] items = new ItemButton[tasks.length];
                for (i = 0; i < tasks.length; i++) {
                    Pane row = new Pane();
                    row.setSize(100, 50);
                    secondList.addChild2(row);
                    items[i] = new ItemButton(tasks[i], continueListener);
                    row.addChild2(items[i]);

                    if (i == 0) {
                        if (tasks[i].getSubKind() == 0 && tasks[i].getKind() == 0) {
                            items[i].setOverlayVisible(true);
                        } else {
                            items[i].setOverlayVisible(false);
                        }
                    }
                }
                secondList.scrollBy(0, 0);
                return;
            }
        }

    }

    public void clearLists() {
        firstList.removeAllChildren();
        secondList.removeAllChildren();
    }

    /**
     * Reopens the list and picks a tab by TaskManager status. The checks run in order, so status
     * two outranks status one, which outranks status zero. Only status zero alone selects the
     * second tab; every other case selects the first. Each branch ends by rebuilding.
     */
    public void updateTabs() {
        if (TaskManager.INSTANCE.hasStatusTwo()) {
            if (!list.isVisible()) {
                list.setVisible(true);
                state = 0;
                titleLabel.setText(titles[0]);
            }
            list.requestFocus();

            if (!buttons[0].getEnabled()) {
                buttons[0].setEnabled2(true);
                buttons[1].setEnabled2(false);
                firstList.setVisible(true);
                secondList.setVisible(false);
            }

            rebuildList();
        } else if (TaskManager.INSTANCE.hasStatusOne()) {
            if (!list.isVisible()) {
                list.setVisible(true);
                state = 0;
                titleLabel.setText(titles[0]);
            }
            list.requestFocus();

            if (!buttons[0].getEnabled()) {
                buttons[0].setEnabled2(true);
                buttons[1].setEnabled2(false);
                firstList.setVisible(true);
                secondList.setVisible(false);
            }

            rebuildList();
        } else if (TaskManager.INSTANCE.hasStatusZero()) {
            if (!list.isVisible()) {
                list.setVisible(true);
                state = 0;
                titleLabel.setText(titles[0]);
            }
            list.requestFocus();

            if (!buttons[1].getEnabled()) {
                buttons[1].setEnabled2(true);
                buttons[0].setEnabled2(false);
                firstList.setVisible(false);
                secondList.setVisible(true);
            }

            rebuildList();
        } else {
            if (!list.isVisible()) {
                list.setVisible(true);
                state = 0;
                titleLabel.setText(titles[0]);
            }
            list.requestFocus();

            if (!buttons[0].getEnabled()) {
                buttons[0].setEnabled2(true);
                buttons[1].setEnabled2(false);
                firstList.setVisible(true);
                secondList.setVisible(false);
            }

            rebuildList();
        }
    }

    /**
     * Moves focus to the title only while the list is open.
     */
    public void updateTitle() {
        if (state == 0) {
            titleLabel.requestFocus();
        }
    }
}
