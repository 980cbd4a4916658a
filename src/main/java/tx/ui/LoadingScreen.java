/*
 * Shows a full-screen modal black overlay with a progress bar, a step counter and a random hint
 * while a map loads. It advances through a fixed chain of load states each time its progress
 * drawer calls back. Callers reset it to state 0 with resetLoad or showRandomTip and then attach
 * it. startLoad records the target map and jumps to state 3, which asks the world to load that
 * map. At state 9 the screen detaches itself, and onDetached then runs enterMap to rebuild the HUD
 * for the target's mode.
 */
package tx.ui;

import android.graphics.Bitmap;

import com.game.app.GameEngine;
import com.game.app.R;

import java.util.Random;

public class LoadingScreen extends Attachable implements ProgressListener {
    /**
     * Load step from 0 to 9. States 0 to 2 wait for player data and the task list, 3 requests the
     * map, 4 waits for the engine, 5 to 8 finish up, and 9 detaches.
     */
    private byte state;
    private Widget progressBar;
    private ProgressBarDrawer progress;
    private LabelView messageLabel;
    private LabelView hintLabel;
    /**
     * Map record stored by startLoad. enterMap reads its mode, where 0 and 3 take separate
     * branches, and shows its title as a toast for mode 0.
     */
    private StyleRecord target;
    /**
     * Built once when the class loads, from string resources through GameEngine, so the engine
     * instance must already exist when LoadingScreen is first used.
     */
    public static final String[] tipTexts = {
            GameEngine.getInstance().getString2(R.string.wxol_map_init_1_text),
            GameEngine.getInstance().getString2(R.string.wxol_map_init_2_text),
            GameEngine.getInstance().getString2(R.string.wxol_map_init_3_text),
            GameEngine.getInstance().getString2(R.string.wxol_map_init_4_text),
            GameEngine.getInstance().getString2(R.string.wxol_map_init_5_text),
            GameEngine.getInstance().getString2(R.string.wxol_map_init_6_text),
            GameEngine.getInstance().getString2(R.string.wxol_map_init_7_text),
            GameEngine.getInstance().getString2(R.string.wxol_map_init_8_text),
            GameEngine.getInstance().getString2(R.string.wxol_map_init_9_text),
            GameEngine.getInstance().getString2(R.string.wxol_map_init_10_text),
            GameEngine.getInstance().getString2(R.string.wxol_map_init_11_text),
            GameEngine.getInstance().getString2(R.string.wxol_map_init_12_text),
            GameEngine.getInstance().getString2(R.string.wxol_map_init_13_text),
            GameEngine.getInstance().getString2(R.string.wxol_map_init_14_text)
    };
    public static LoadingScreen INSTANCE = new LoadingScreen();

    /**
     * The three children all sit at the bottom and are separated by their bottom padding: the hint
     * at 10px, the message at 40px and the bar at 70px.
     */
    private LoadingScreen() {
        setModal(true);
        setFullSize(true);
        setBackdrop(new SolidBackground(0xff000000));
        messageLabel = new LabelView();
        messageLabel.setHorizontalAlign(HAlign.Center);
        messageLabel.setVerticalAlign(VAlign.Bottom);
        messageLabel.setWrapSize(true);
        messageLabel.setTextColor(0xffffffff);
        messageLabel.setTextSize(20);
        messageLabel.setPadding(0, 0, 0, 40);
        addChild(messageLabel);
        progressBar = new Widget();
        progressBar.setHorizontalAlign(HAlign.Center);
        progressBar.setVerticalAlign(VAlign.Bottom);
        progressBar.setSize(400, 30);
        progressBar.setForeground(ConditionalDrawable.create(R.drawable.ui_progress_xml));
        progressBar.setPadding(0, 0, 0, 70);
        progress = new ProgressBarDrawer();
        progress.setMax(100);
        progress.setFillDrawable(DrawableLoader.loadDrawable(R.drawable.ui_progress_inside_xml));
        progressBar.setBackdrop(progress);
        addChild(progressBar);
        // This registration is what routes the drawer's callbacks into onComplete and from there
        // into updateLoadStep.
        progress.setListener(this);
        hintLabel = new LabelView();
        hintLabel.setBold(true);
        hintLabel.setBorderColor(0xff000000);
        hintLabel.setTextColor(0xff00ff00);
        hintLabel.setHorizontalAlign(HAlign.Center);
        hintLabel.setVerticalAlign(VAlign.Bottom);
        hintLabel.setTextSize(18);
        hintLabel.setPadding(0, 0, 0, 10);
        hintLabel.setWrapSize(true);
        addChild(hintLabel);
    }

    /**
     * Runs before the screen appears. It closes the boss view when the current level has mode 3,
     * takes the battle HUD out of battle, hides it, and pauses the world.
     */
    private void releaseResources() {
        StyleRecord lvl = GameScene.INSTANCE.getLevel();
        if (lvl != null && lvl.getMode() == 3) {
            BossView.instance.close();
        }
        BattleHud hud = BattleHud.instance;
        hud.exitBattle();
        hud.setVisible(false);
        GameWorld.getInstance().setPaused();
    }

    /**
     * Mode 0 builds the one-second repeating Timer2 and queues four panels only while sceneCache
     * is null; resetLoad nulls it so the next entry rebuilds both. Mode 3 swaps the battle view
     * for the boss view. Any other mode skips straight to the shared steps below.
     */
    private void enterMap() {
        switch (target.getMode()) {
            case 0:
                if (GameWorld.sceneCache == null) {
                    GameWorld.sceneCache = new Timer2(1000, GameWorld.getInstance().createMoveListener(), true);
                    GameWorld.sceneCache.start();
                    GameWorld.getInstance().pendingObjects.add(BattleHud.instance);
                    GameWorld.getInstance().pendingObjects.add(MissionPanel.INSTANCE);
                    GameWorld.getInstance().pendingObjects.add(PanelManager.instance.getMasterPanel());
                    GameWorld.getInstance().pendingObjects.add(PanelManager.instance.getStatusPanel());
                }
                if (PlayerState.INSTANCE.getPlayerData() != null) {
                    HeadPanel.instance.updateHandlerFlags();
                    BattleHud.instance.setBattleViewShown(true);
                }
            // Case 0 falls through into this empty default, so it never reaches the boss branch,
            // whatever the order of the labels.
            default:
                break;
            case 3:
                BattleHud.instance.setBattleViewShown(false);
                BossView.instance.show();
                break;
        }
        BattleHud.instance.updateBattle();
        PlayerInfoPanel.instance.detach2();
        BattleHud.instance.setVisible(true);
        MusicPlayer.instance.setTrack(0, true);
        GameWorld.getInstance().processPendingMove();
        if (target.getMode() == 0) {
            GameEngine.showToast(target.getTitle());
        }
    }

    /**
     * p starts from the bar's current value, and states that don't set it keep that value. In
     * state 4 the bar creeps by one per callback, for example 40 to 41, but stops at 63 until the
     * engine reports load complete, then jumps to 64.
     */
    private synchronized void updateLoadStep() {
        int p = (byte) INSTANCE.getProgress();
        switch (state) {
            case 0:
                if (PlayerState.INSTANCE.isReady()) {
                    EffectBar.hideIfShown();
                    state = 1;
                    p = 13;
                }
                break;
            case 1:
                if (TaskManager.INSTANCE.getTasks() != null) {
                    state = 2;
                    p = 20;
                }
                break;
            // State 2 parks at 25% with no exit of its own; only startLoad moves it on to 3.
            case 2:
                p = 25;
                break;
            case 3:
                GameScene.INSTANCE.stop(false);
                GameScene.mode = 0;
                GameWorld.getInstance().loadMap(target);
                p = 33;
                state = 4;
                break;
            case 4:
                if (GameEngine.getInstance().isLoadComplete()) {
                    state = 5;
                    p = 64;
                } else if (p < 63) {
                    ++p;
                }
                break;
            case 5:
                GameWorld.getInstance().reset3();
                GameWorld.getInstance().sendPosition();
                p = 72;
                state = 6;
                break;
            case 6:
                p = 78;
                state = 7;
                break;
            case 7:
                p = 94;
                state = 8;
                break;
            case 8:
                p = 100;
                state = 9;
                break;
            // Detaching here triggers onDetached and therefore enterMap. The progress text is
            // still updated afterwards, with step 9.
            case 9:
                detach2();
            default:
        }
        // The same p drives both the percentage text and the bar value.
        showLoadProgress(state, 9, p, p);
    }

    /**
     * The text is a resource prefix followed by "step/total)   percent%". For example, step 4 with
     * 41 gives the prefix plus "4/9)   41%".
     */
    public void showLoadProgress(int step, int totalSteps, int percent, int progress) {
        this.progress.setProgress(progress);
        messageLabel.setText("" + GameEngine.getInstance().getString2(R.string.wxol_map_init_15_text) + step + "/" + totalSteps + ")   " + percent + "%");
    }

    /**
     * Only records the target and jumps to state 3. The actual map request happens on the next
     * progress callback. That callback runs on the draw thread and this on the network thread, so
     * both hold the screen's lock: a step in flight can't overwrite the jump.
     */
    public synchronized void startLoad(StyleRecord t) {
        BattleHud.instance.resetUi();
        Stage.getInstance().getMidLayer().clear();
        if (NpcDialog.instance.isShowing()) {
            NpcDialog.instance.hide();
        }
        target = t;
        state = 3;
    }

    /**
     * Clears the bar and the message and returns to state 0. nextInt(length - 1) picks an index
     * from 0 to length − 2, which is 0 to 12 for the 14 tips.
     */
    public void showRandomTip() {
        progress.setProgress(0);
        messageLabel.setText("");
        state = 0;
        Random rnd = new Random(System.currentTimeMillis());
        int pick = rnd.nextInt(tipTexts.length - 1);
        hintLabel.setText(tipTexts[pick]);
    }

    /**
     * The battle UI is released before super.onAttached. UI image 99 is loaded here as a centred
     * foreground and freed again in onDetached.
     */
    @Override
    public void onAttached() {
        releaseResources();
        Bitmap bmp = ImageCache.getUiImage(99);
        BitmapBackground fg = new BitmapBackground(bmp);
        fg.setAlign(HAlign.Center, VAlign.Center);
        setForeground(fg);
        super.onAttached();
    }

    /**
     * The image is dropped and freed before super.onDetached, and enterMap runs only after the
     * screen is fully detached.
     */
    @Override
    public void onDetached() {
        setForeground(null);
        ImageCache.freeUiImage(99);
        super.onDetached();
        enterMap();
    }

    /**
     * Shows the screen from its first step, as the other senders do with showLoadProgress(0, 9,
     * 0, 0) and attach().
     */
    public void resetProgress() {
        showLoadProgress(0, 9, 0, 0);
        attach();
    }

    /**
     * Loading is considered in progress exactly while the screen is attached.
     */
    public boolean isLoading() {
        return isAttached();
    }

    /**
     * Clears the sceneCache, the pending list and the mission and arena state so that the next
     * mode-0 enterMap starts fresh, then resets the tip and state. It does not attach the screen.
     */
    public void resetLoad() {
        GameWorld.sceneCache = null;
        GameWorld.getInstance().pendingObjects.clear();
        MissionPanel.INSTANCE.clearLists();
        MissionActionListener.enabled = false;
        MissionActionListener.flags = 0;
        ArenaPanel.instance.clearRecords();
        showRandomTip();
    }

    public int getProgress() {
        return progress.getProgress();
    }

    /**
     * Each progress callback advances the state machine by at most one step.
     */
    @Override
    public void onComplete() {
        updateLoadStep();
    }
}
