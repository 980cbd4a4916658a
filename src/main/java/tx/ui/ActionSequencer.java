/*
 * Drives one recorded battle action through a state machine that advances one tick at a time. Step
 * 0 plays any slot effects and then chooses between skipping, moving to the first target or
 * attacking in place. Step 1 waits for the move, step 2 waits for the attacker's animation and the
 * skill effects, and step 3 applies hit flags and waits for every queued effect. Steps 4 and 5 run
 * an optional follow-up by the unit from getTier, and step 6 marks completion. prepare attaches
 * effects to the same units, under the same left, top and right conditions, that markTargets and
 * allTargetsReady later address.
 */
package tx.ui;

public class ActionSequencer {
    /**
     * The record every step reads: getType names the acting unit, getCodes the targets, and
     * getHeight holds the flags that step 0 branches on.
     */
    private ActorRecord action;
    private boolean active;
    /**
     * Current stage of advance, 0 to 6. setStep lets a caller change it, and completed is set only
     * by a tick spent at step 6.
     */
    private byte step;
    private boolean completed;
    /**
     * Guards the one-time enqueue of slot effects in step 0, because step 0 is polled on many
     * ticks while those effects finish.
     */
    private boolean initialized;
    /**
     * Splits step 3 into one spawning tick followed by waiting ticks.
     */
    private boolean effectsSpawned;
    /**
     * Return position saved when a unit starts its approach or attack. Step 3 restores the
     * attacker to the values from step 0, and step 5 restores the follow-up unit to the values
     * from step 3.
     */
    private int targetX;
    private int targetY;
    /**
     * Set once the follow-up's main effect is queued in step 5, so the finish check there still
     * passes on later ticks when the pause test fails.
     */
    private boolean targetDone;

    public ActionSequencer(ActorRecord action) {
        this.action = action;
    }

    /**
     * Shows the attacker's skill effect when getLeft is positive, its buff effect when getTop is
     * positive, and each target's skill effect when getRight is positive. A null getCodes skips
     * only the target loop.
     */
    private void markTargets() {
        UnitBar battleUnit = BattleScene.getInstance().battleField.findUnit(action.getType());

        if (action.getLeft() > 0) {
            battleUnit.setSkillVisible(true);
        }

        if (action.getTop() > 0) {
            battleUnit.setBuffVisible(true);
        }

        if (action.getRight() > 0 && action.getCodes() != null) {
            for (int i = 0; i < action.getCodes().length; ++i) {
                UnitBar unit = BattleScene.getInstance().battleField.findUnit(action.getCodes()[i]);
                unit.setSkillVisible(true);
            }
        }
    }

    /**
     * Starts true and checks the attacker's skill effect when getLeft is positive, then each
     * target's when getRight is positive, stopping at the first false. The buff effect from getTop
     * is never waited for. With both values zero it returns true at once.
     */
    private boolean allTargetsReady() {
        boolean result = true;

        if (action.getLeft() > 0) {
            result = BattleScene.getInstance().battleField.findUnit(action.getType()).isSkillEffectFinished();
        }

        if (result && action.getRight() > 0 && action.getCodes() != null) {
            for (int i = 0; i < action.getCodes().length; ++i) {
                result = BattleScene.getInstance().battleField.findUnit(action.getCodes()[i]).isSkillEffectFinished();
                if (!result) {
                    break;
                }
            }
        }

        return result;
    }

    public byte getStep() {
        return step;
    }

    public void setStep(byte step) {
        this.step = step;
    }

    /**
     * advance does nothing until this is true.
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Called once per tick. Each call runs one step's check, and most steps move on only when
     * their wait condition is met, so a full action spans many calls.
     */
    public void advance() {

        if (active && !completed) {
            UnitBar battleUnit = BattleScene.getInstance().battleField.findUnit(action.getType());

            switch (step) {
                case 0:
                    boolean moveNeeded;
                    short flags;
                    // Without slot effects the branch decision is made on the first tick.
                    if (action.getSlots() == null) {
                        flags = action.getHeight();
                        moveNeeded = false;

                        if (flags > 0) {
                            // Flag 4 goes straight to step 6 and takes priority over flag 2. The
                            // break leaves the switch, not just the if.
                            if ((flags & 4) != 0) {
                                step = 6;
                                break;
                            }
                            // Flag 2 means approach the first target before attacking. Flags of
                            // zero or below make no move.
                            if ((flags & 2) != 0) moveNeeded = true;
                        }

                        if (moveNeeded) {
                            step = 1;
                            byte targetId = action.getCodes()[0];
                            UnitBar target = BattleScene.getInstance().battleField.findUnit(targetId);

                            int destX = target.getPosX();
                            // Ids below 10 get a destination 60 pixels to the right of the target,
                            // all others 60 to the left. Example: a target at x 500 with id 3
                            // gives destX 560. From x 300 that is dx 260, and a per-step value of
                            // 65.
                            if (targetId < 10) destX += 60;
                            else destX -= 60;

                            int dx = destX - battleUnit.getPosX();
                            int dy = target.getPosY() - battleUnit.getPosY();
                            battleUnit.startMove(dx / 4, dy / 4, destX, target.getPosY(), 4);

                            // Saved so that step 3 can put the attacker back here.
                            this.targetX = battleUnit.getPosX();
                            this.targetY = battleUnit.getPosY();
                        } else {
                            // Attack in place: play figure animation 3, pause the unit so step 2
                            // can wait on it, and show the skill effects.
                            step = 2;
                            battleUnit.getFigure().reset(3, 64, null);
                            battleUnit.setPaused(true);
                            markTargets();

                            this.targetX = battleUnit.getPosX();
                            this.targetY = battleUnit.getPosY();
                        }
                    } else {
                        if (!this.initialized) {
                            // 初始状态添加skills
                            for (int i = 0; i < action.getSlots().length; i++) {
                                battleUnit.enqueueSkill(new HitEffect(action.getSlots()[i]));
                            }
                            // Only the head of the queue is started here.
                            battleUnit.activateNextSkill();
                            this.initialized = true;
                        }

                        // 等待skills完成
                        if (battleUnit.finishSkills()) {
                            // Same branching as the slotless path, taken only after the attacker's
                            // skill queue reports finished.
                            flags = action.getHeight();
                            moveNeeded = false;

                            if (flags > 0) {
                                if ((flags & 4) != 0) {
                                    step = 6;
                                    break;
                                }
                                if ((flags & 2) != 0) moveNeeded = true;
                            }

                            if (moveNeeded) {
                                step = 1;
                                byte targetId = action.getCodes()[0];
                                UnitBar target = BattleScene.getInstance().battleField.findUnit(targetId);

                                int destX = target.getPosX();
                                if (targetId < 10) destX += 60;
                                else destX -= 60;

                                int dx = destX - battleUnit.getPosX();
                                int dy = target.getPosY() - battleUnit.getPosY();
                                battleUnit.startMove(dx / 4, dy / 4, destX, target.getPosY(), 4);

                                this.targetX = battleUnit.getPosX();
                                this.targetY = battleUnit.getPosY();
                            } else {
                                step = 2;
                                battleUnit.getFigure().reset(3, 64, null);
                                battleUnit.setPaused(true);
                                markTargets();

                                this.targetX = battleUnit.getPosX();
                                this.targetY = battleUnit.getPosY();
                            }
                        }
                    }
                    break;

                case 1:
                    // Once the approach ends, the attack starts exactly as in the in-place branch
                    // of step 0.
                    if (battleUnit.getMoveFinished()) {
                        step = 2;
                        battleUnit.getFigure().reset(3, 64, null);
                        battleUnit.setPaused(true);
                        markTargets();
                    }
                    break;

                case 2:
                    // All three must hold: the unit is still paused, its figure animation is over,
                    // and the skill effects on it and on its targets have finished.
                    if (battleUnit.getPaused() && battleUnit.isFigureFinished() && allTargetsReady()) {
                        battleUnit.setPaused(false);
                        step = 3;

                        // Height bits 2 and 4 were already used by step 0, and applyFlags does not
                        // react to them.
                        HitEffect.applyFlags(action.getHeight(), battleUnit, action.getStamp());

                        if (action.getOverlays() != null) {
                            for (int i = 0; i < action.getOverlays().length; i++) {
                                // Each overlay is enqueued and activated at once, in array order.
                                battleUnit.enqueueSkill(new HitEffect(action.getOverlays()[i]));
                                battleUnit.activateNextSkill();
                            }
                        }
                    }
                    break;

                case 3:
                    // First tick of step 3: reset every target and queue its rank flags and any
                    // extra effects.
                    if (!effectsSpawned) {
                        byte[] targetCodes = action.getCodes();
                        for (int i = 0; i < targetCodes.length; i++) {
                            UnitBar target = BattleScene.getInstance().battleField.findUnit(targetCodes[i]);
                            target.reset();
                            // getRanks is indexed in parallel with getCodes, so when present it
                            // needs at least as many entries.
                            short[] ranks = action.getRanks();
                            if (ranks != null) {
                                HitEffect.applyFlags(ranks[i], target, action.getStamp());
                            }
                        }

                        if (action.getExtras() != null) {
                            for (int i = 0; i < action.getExtras().length; i++) {
                                Stat extra = action.getExtras()[i];
                                // An extra effect goes to the unit named by its own getLevel,
                                // which need not be one of the targets.
                                UnitBar target = BattleScene.getInstance().battleField.findUnit(extra.getLevel());
                                target.enqueueSkill(new HitEffect(extra));
                                target.activateNextSkill();
                            }
                        }

                        effectsSpawned = true;
                    } else {
                        // Later ticks: once the attacker's queue is done, the attacker is returned
                        // to its saved position on each such tick. After that, every target's
                        // queue must also be done.
                        boolean allFinished = battleUnit.finishSkills();

                        if (allFinished) {
                            battleUnit.setPosX(targetX);
                            battleUnit.setPosY(targetY);
                            battleUnit.reset();

                            byte[] targetCodes = action.getCodes();
                            for (int i = 0; i < targetCodes.length; i++) {
                                UnitBar target = BattleScene.getInstance().battleField.findUnit(targetCodes[i]);
                                if (!target.finishSkills()) {
                                    allFinished = false;
                                    break;
                                }
                            }
                        }

                        if (allFinished) {
                            // A locked action adds a follow-up by the unit from getTier. It queues
                            // a mode 2, amount 4 HitEffect on that unit, then either moves it or
                            // animates it in place, depending on bonus bit 2.
                            if (action.isLocked()) {
                                UnitBar lockedUnit = BattleScene.getInstance().battleField.findUnit(action.getTier());

                                Stat lockEffect = new Stat();
                                lockEffect.setMode((byte) 2);
                                lockEffect.setAmount(4);
                                lockEffect.setLevel(action.getTier());
                                lockEffect.setCount(action.getStamp());

                                lockedUnit.enqueueSkill(new HitEffect(lockEffect));
                                lockedUnit.activateNextSkill();

                                boolean needBounce = (action.getBonus() & 2) != 0;

                                if (needBounce) {
                                    step = 4;

                                    UnitBar mainTarget = BattleScene.getInstance().battleField.findUnit(action.getMain().getLevel());
                                    int destX = mainTarget.getPosX();

                                    // Uses the same 60-pixel offset rule as step 0, measured from
                                    // the unit named by the main effect's getLevel.
                                    if (action.getMain().getLevel() < 10) destX += 60;
                                    else destX -= 60;

                                    int dx = destX - lockedUnit.getPosX();
                                    int dy = mainTarget.getPosY() - lockedUnit.getPosY();
                                    lockedUnit.startMove(dx / 4, dy / 4, destX, mainTarget.getPosY(), 4);

                                    // Overwrites the attacker's saved spot, which step 3 has
                                    // already used. Step 5 returns the follow-up unit here.
                                    this.targetX = lockedUnit.getPosX();
                                    this.targetY = lockedUnit.getPosY();
                                } else {
                                    step = 5;
                                    // This uses a frame argument of 32, where step 4 uses 64 after
                                    // a move.
                                    lockedUnit.getFigure().reset(3, 32, null);
                                    lockedUnit.setPaused(true);

                                    this.targetX = lockedUnit.getPosX();
                                    this.targetY = lockedUnit.getPosY();
                                }
                            } else {
                                // Not locked: the action completes on the next tick.
                                step = 6;
                            }
                        }
                    }
                    break;

                case 4:
                    // Waits for the follow-up unit's approach, then starts the paused animation
                    // that step 5 expects.
                    UnitBar lockedUnit = BattleScene.getInstance().battleField.findUnit(action.getTier());
                    if (lockedUnit.getMoveFinished()) {
                        step = 5;
                        lockedUnit.getFigure().reset(3, 64, null);
                        lockedUnit.setPaused(true);
                    }
                    break;

                case 5:
                    lockedUnit = BattleScene.getInstance().battleField.findUnit(action.getTier());

                    // Runs once, because unpausing makes this test fail on later ticks. targetDone
                    // carries the state on to the finish check below.
                    if (lockedUnit.getPaused() && lockedUnit.isFigureFinished()) {
                        lockedUnit.setPaused(false);

                        UnitBar mainUnit = BattleScene.getInstance().battleField.findUnit(action.getMain().getLevel());
                        HitEffect mainEffect = new HitEffect(action.getMain());

                        // The main target bounces and receives the effect from getMain.
                        mainUnit.setBouncing(true);
                        mainUnit.enqueueSkill(mainEffect);
                        mainUnit.activateNextSkill();

                        this.targetDone = true;
                        lockedUnit.setPosX(targetX);
                        lockedUnit.setPosY(targetY);
                        lockedUnit.reset();
                    }

                    // Needs the attacker's and the follow-up unit's queues both finished. The main
                    // target's queue is not checked.
                    if (this.targetDone && battleUnit.finishSkills() && lockedUnit.finishSkills()) {
                        step = 6;
                    }
                    break;

                case 6:
                    // Reached one tick after step becomes 6. completed stops all further work in
                    // advance.
                    completed = true;
            }
        }

    }

    /**
     * Attaches new FrameCursor effects before the action runs: getLeft sets the attacker's skill
     * effect, getTop its buff effect, and getRight the skill effect on each target. Skill effects
     * loop only for units on side 0, and the buff effect gets reset(0, 64, null) instead.
     */
    public void prepare() {
        UnitBar battleUnit = BattleScene.getInstance().battleField.findUnit(this.action.getType());

        if (this.action.getLeft() > 0) {
            FrameCursor skillEffect = new FrameCursor(this.action.getLeft());
            skillEffect.setLooping(battleUnit.getSide() == 0);
            battleUnit.setSkillEffect(skillEffect);
        }

        if (this.action.getTop() > 0) {
            FrameCursor buffEffect = new FrameCursor(this.action.getTop());
            buffEffect.reset(0, 64, null);
            battleUnit.setBuffEffect(buffEffect);
        }

        if (this.action.getRight() > 0 && this.action.getCodes() != null) {
            for (int i = 0; i < this.action.getCodes().length; i++) {
                UnitBar unit = BattleScene.getInstance().battleField.findUnit(this.action.getCodes()[i]);
                FrameCursor effect = new FrameCursor(this.action.getRight());
                effect.setLooping(unit.getSide() == 0);
                unit.setSkillEffect(effect);
            }
        }

    }
}
