/*
 * Singleton battle screen driven by a byte state. State 0 counts an intro timer down, state 1
 * builds a BattleSequence from the loaded Hero's rules and ticks it, state 2 handles the end of
 * the battle and counts down to teardown, and state 3 tears down. load stores the Hero, may switch
 * the game level and enters state 0. setState runs each state's entry action, reset is the
 * per-tick update, and draw paints the game scene under the battle field. ActionSequencer and
 * HitEffect reach the battle field and markShake through getInstance.
 */
package tx.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

public class BattleScene extends LayoutItem {
    public static final short[] leftPositions = new short[]{287, 187, 87};
    public static final short[] rightPositions = new short[]{513, 613, 713};
    public static final short[] midPositions = new short[]{277, 364, 453};
    public static final byte[] indexMap = new byte[]{0, 1, 2, 3, 6, 4, 10, 11, 12, 13, 16, 14};
    public static boolean reloaded;
    public static int savedValue1;
    public static int savedValue2;
    private static BattleScene instance;
    /**
     * Package-visible so sequencers and effects can look up units. It is null before state 1 and
     * after reset2.
     */
    BattleSequence battleField;
    private byte state;
    /**
     * Shared countdown: 2000 in state 0, then 1000 or -1 after the battle, as chosen by
     * handleExit.
     */
    private short timer;
    private boolean shake;
    private int gauge;
    private int bonus;
    private Hero data;
    boolean flashing;
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG. This shared paint is also used by HitEffect and for the
     * flash rectangle.
     */
    public static Paint paint = new Paint(1);

    private BattleScene() {
        // The text size is set on the static paint each time an instance is built.
        paint.setTextSize(16.0F);
    }

    private void renderBackground(Canvas canvas, int x, int y) {
        GameScene.INSTANCE.draw(canvas);
    }

    public static BattleScene getInstance() {
        if (instance == null)
            instance = new BattleScene();
        return instance;
    }

    /**
     * Tears the current instance down and drops it, so the next getInstance builds a new scene.
     */
    public static void release() {
        if (instance != null)
            instance.reset2();
        instance = null;
    }

    private void resetTimers() {
        timer = 2000;
        gauge = 380;
        bonus = 40;
    }

    private void startBattle() {
        MusicPlayer.instance.setTrack(1, true);
        battleField = new BattleSequence(data.getRules());
        battleField.startStage();
    }

    private void handleExit() {
        // Level mode 3 hands the result to BattleDialog and releases the scene at once. A missing
        // header waits 1000 through countDown. Otherwise timer -1 leaves countDown idle while the
        // reward dialog shows.
        if (GameScene.INSTANCE.getLevel().getMode() == 3) {
            BattleDialog.instance.kind = data.getHeader().getMode();
            BattleDialog.instance.updateHandlerFlags();
            release();
        } else if (data.getHeader() == null) {
            timer = 1000;
        } else {
            timer = -1;
            RewardDialog3.instance.setResult(data.getHeader());
            RewardDialog3.instance.setShown(true);
        }
    }

    private void tickTimer() {
        if (timer > 0) {
            // Each tick takes 200 off, so the starting 2000 reaches 0 after 10 ticks and the
            // battle starts.
            timer -= 200;
            gauge -= 100;
            bonus += 50;
            if (timer <= 0) {
                timer = 0;
                setState((byte) 1);
            }
        }
    }

    private void checkComplete() {
        // advance returning true ends the battle.
        if (battleField != null && battleField.advance()) {
            setState((byte) 2);
        }
    }

    private void countDown() {
        if (timer > 0) {
            // From 1000 this takes 20 ticks to reach 0, and the following tick tears the scene
            // down. A negative timer does nothing here.
            timer -= 50;
            if (timer < 0) {
                timer = 0;
            }
        } else if (timer == 0) {
            reset2();
            release();
        }

    }

    private void reset2() {
        state = 0;
        if (battleField != null) {
            battleField.cleanup();
        }

        battleField = null;
        data = null;
    }

    @Override
    public void reset() {
        // Per-tick update. In state 2 the battle field is still advanced during the countdown.
        switch (state) {
            case 0:
                tickTimer();
                break;
            case 1:
                checkComplete();
                break;
            case 2:
                checkComplete();
                countDown();
            default:
        }
    }

    public void setState(byte state) {
        this.state = state;
        switch (this.state) {
            case 0:
                resetTimers();
                break;
            case 1:
                startBattle();
                break;
            case 2:
                handleExit();
                break;
            case 3:
                reset2();
                break;
            default:
        }
    }

    @Override
    public void draw(Canvas canvas, Widget widget) {
        // Nothing is drawn before the battle starts or after data is cleared.
        if (data == null || state == 0) {
            return;
        }

        canvas.save();
        int offsetX = 0;
        int offsetY = 0;

        // A shake lasts one frame, because the flag is cleared as the 4-pixel offset is taken.
        if (shake) {
            shake = false;
            offsetX = 4;
            offsetY = 4;
        }

        // The offsets are not applied to the background. Only battleField.draw receives them.
        renderBackground(canvas, offsetX, offsetY);
        if (flashing) {
            canvas.drawRect(0.0F, 0.0F, com.game.app.GameEngine.getInstance().getScreenWidth(),
                com.game.app.GameEngine.getInstance().getScreenHeight(), paint);
        }

        canvas.restore();
        if (data != null && battleField != null) {
            battleField.draw(canvas, offsetX, offsetY);
        }
    }

    public void load(Hero data) {
        this.data = data;
        try {
            short power = this.data.getPower();
            // A positive power that differs from the current level's count switches to a new level
            // with that count and mode 2. reloaded records whether this happened.
            if (power > 0 && power != GameScene.INSTANCE.getLevel().getCount()) {
                StyleRecord level = new StyleRecord();
                level.setCount(power);
                level.setMode((byte) 2);
                GameScene.mode = 1;
                GameScene.INSTANCE.setLevel(level);
                Camera.INSTANCE.centerOn(0, 0);
                reloaded = true;
            } else {
                reloaded = false;
            }
            savedValue1 = GameScene.INSTANCE.getScreenWidth();
            savedValue2 = GameScene.INSTANCE.getScreenHeight();
            Camera.INSTANCE.setMap(GameWorld.getInstance().getMap());
        } catch (Exception e) {
        }

        // Any exception above is discarded, and the intro timer starts either way.
        setState((byte) 0);
    }

    public void markShake() {
        shake = true;
    }
}
