/*
 * Runs and draws one queued effect described by a Stat, whose mode selects the behaviour. Mode 0
 * applies a hit-point change and floats the number upward, 1 sets the unit's tier and shield, 2
 * plays a sprite animation picked by the amount, and 3 adds or removes a status. Once
 * setRunning(true) is called, update advances phase by one per call and draw paints from the
 * current state. update returns true once at a fixed phase for each mode, and done, read through
 * reset, marks the end. applyFlags turns a bit mask into mode 2 effects queued on one unit.
 */
package tx.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class HitEffect {
    /**
     * Loaded on the first number draw and shared by all instances.
     */
    private static Bitmap digitSheet;
    private static Bitmap frameBitmap;
    private Stat command;
    private FrameCursor sprite;
    private boolean running;
    private boolean done;
    /**
     * -1 until the first running draw latches the caller's x, so the effect stays in place even if
     * the unit later moves.
     */
    private short x = -1;
    /**
     * Upward rise of a mode 0 number, accumulated in update.
     */
    private byte yOffset;
    private byte phase;
    /**
     * Placement rule for the mode 2 sprite. update sets it along with the sprite, and draw reads
     * it.
     */
    private byte anchorMode;
    /**
     * Width taken from the sprite's first-frame pixel bounds, used to push the sprite beside the
     * unit.
     */
    private int halfWidth;

    public HitEffect(Stat command) {
        this.command = command;
    }

    private void drawNumber(Canvas canvas, int x, int baseY) {
        // Only digitSheet is checked, and it guards the loading of both images.
        if (digitSheet == null) {
            frameBitmap = ImageCache.getUiImage(13);
            digitSheet = ImageCache.getUiImage(6);
        }

        int amount = command.getAmount();
        int result;

        // Positive amounts use the digit row at y 0 and the icon at source x 26 to 52. Zero and
        // negative amounts use row 31 and source x 0 to 26.
        if (amount > 0) {
            result = NumberRenderer.drawNumber(canvas, digitSheet, 0, 0, 25, 31, x, baseY, amount, HAlign.Center, VAlign.Top);
            // The 26 by 27 icon is drawn at its source size, ending 2 pixels before the x that
            // NumberRenderer returns.
            Rect dst = new Rect(result - 28, 2 + baseY, result - 2, 29 + baseY);
            Rect src = new Rect(26, 0, 52, 27);
            canvas.drawBitmap(frameBitmap, src, dst, BattleScene.paint);
        } else {
            result = NumberRenderer.drawNumber(canvas, digitSheet, 0, 31, 25, 31, x, baseY, amount, HAlign.Center, VAlign.Top);
            Rect dst = new Rect(result - 28, 2 + baseY, result - 2, 29 + baseY);
            Rect src = new Rect(0, 0, 26, 27);
            canvas.drawBitmap(frameBitmap, src, dst, BattleScene.paint);
        }
    }

    /**
     * Checks bits in the order 1, 16, 8, 32, 64 through 2048, then 4096. For each set bit except
     * 32, it enqueues and starts a mode 2 effect on battleUnit's own slot, with param as the
     * count. Example: flags 17 queues amount 1, then amount 3, and shakes the scene. Bits 2 and 4
     * are not checked.
     */
    public static void applyFlags(short flags, UnitBar battleUnit, int param) {
        int mask;

        if ((flags & 1) != 0) {
            Stat cmd = new Stat();
            cmd.setMode((byte) 2);
            cmd.setAmount(1);
            cmd.setLevel(battleUnit.getUnitSlot());
            cmd.setCount(param);
            battleUnit.enqueueSkill(new HitEffect(cmd));
            battleUnit.activateNextSkill();
            // Bit 1 also shakes the whole scene for one frame.
            BattleScene.getInstance().markShake();
        }
        if ((flags & 16) != 0) {
            Stat cmd = new Stat();
            cmd.setMode((byte) 2);
            cmd.setAmount(3);
            cmd.setLevel(battleUnit.getUnitSlot());
            cmd.setCount(param);
            battleUnit.enqueueSkill(new HitEffect(cmd));
            battleUnit.activateNextSkill();
        }
        if ((flags & 8) != 0) {
            Stat cmd = new Stat();
            cmd.setMode((byte) 2);
            cmd.setAmount(5);
            cmd.setLevel(battleUnit.getUnitSlot());
            cmd.setCount(param);
            battleUnit.enqueueSkill(new HitEffect(cmd));
            battleUnit.activateNextSkill();
            // Bit 8 also sets the unit shaking.
            battleUnit.setShaking(true);
        }
        if ((flags & 32) != 0) {
            // Bit 32 only makes the unit bounce, and no effect is queued.
            battleUnit.setBouncing(true);
        }
        if ((flags & 64) != 0) {
            Stat cmd = new Stat();
            cmd.setMode((byte) 2);
            cmd.setAmount(6);
            cmd.setLevel(battleUnit.getUnitSlot());
            cmd.setCount(param);
            battleUnit.enqueueSkill(new HitEffect(cmd));
            battleUnit.activateNextSkill();
        }
        if ((flags & 128) != 0) {
            Stat cmd = new Stat();
            cmd.setMode((byte) 2);
            cmd.setAmount(7);
            cmd.setLevel(battleUnit.getUnitSlot());
            cmd.setCount(param);
            battleUnit.enqueueSkill(new HitEffect(cmd));
            battleUnit.activateNextSkill();
        }
        if ((flags & 256) != 0) {
            Stat cmd = new Stat();
            cmd.setMode((byte) 2);
            cmd.setAmount(8);
            cmd.setLevel(battleUnit.getUnitSlot());
            cmd.setCount(param);
            battleUnit.enqueueSkill(new HitEffect(cmd));
            battleUnit.activateNextSkill();
        }
        if ((flags & 512) != 0) {
            Stat cmd = new Stat();
            cmd.setMode((byte) 2);
            cmd.setAmount(9);
            cmd.setLevel(battleUnit.getUnitSlot());
            cmd.setCount(param);
            battleUnit.enqueueSkill(new HitEffect(cmd));
            battleUnit.activateNextSkill();
        }
        if ((flags & 1024) != 0) {
            Stat cmd = new Stat();
            cmd.setMode((byte) 2);
            cmd.setAmount(10);
            cmd.setLevel(battleUnit.getUnitSlot());
            cmd.setCount(param);
            battleUnit.enqueueSkill(new HitEffect(cmd));
            battleUnit.activateNextSkill();
        }
        if ((flags & 2048) != 0) {
            Stat cmd = new Stat();
            cmd.setMode((byte) 2);
            cmd.setAmount(11);
            cmd.setLevel(battleUnit.getUnitSlot());
            cmd.setCount(param);
            battleUnit.enqueueSkill(new HitEffect(cmd));
            battleUnit.activateNextSkill();
        }

        mask = flags & 4096;
        if (mask != 0) {
            Stat cmd = new Stat();
            cmd.setMode((byte) 2);
            // Bit 4096 queues amount 9, the same as bit 512.
            cmd.setAmount(9);
            cmd.setLevel(battleUnit.getUnitSlot());
            cmd.setCount(param);
            battleUnit.enqueueSkill(new HitEffect(cmd));
            battleUnit.activateNextSkill();
        }
    }

    /**
     * Does nothing unless running. Modes 1 and 3 draw nothing.
     */
    public void draw(Canvas canvas, int x, int y, int w, int h, byte side) {
        int baseY;

        if (this.running) {
            if (this.x < 0)
                this.x = (short) x;

            switch (this.command.getMode()) {
                case 0:
                    baseY = y;
                    // The number is drawn yOffset pixels above y, so it rises as update increases
                    // yOffset.
                    drawNumber(canvas, this.x, baseY - this.yOffset);
                    break;

                case 2:
                    if (this.sprite != null) {
                        int sx = this.x;
                        // The vertical anchor starts 20 pixels below the unit's bottom and is
                        // lifted by two thirds or one third of h.
                        int offsetY = y + h + 20;
                        boolean isFront = side == 0;

                        byte mode = this.anchorMode;
                        // Modes 0 and 1 shift right of x for side 0 and left otherwise, modes 2
                        // and 3 do the reverse, and mode 4 keeps x. Example, mode 0 on side 0 with
                        // w 80, halfWidth 40, h 90 and y 100: sx = x + 40 + 20, and offsetY = 100
                        // + 90 + 20 - 60 = 150.
                        if (mode == 0) {
                            if (isFront) {
                                sx = this.x + w / 2 + this.halfWidth / 2;
                            } else {
                                sx = this.x - w / 2 - this.halfWidth / 2;
                            }
                            offsetY -= h * 2 / 3;
                        } else if (mode == 1) {
                            if (isFront) {
                                sx = this.x + w / 2 + this.halfWidth / 2;
                            } else {
                                sx = this.x - w / 2 - this.halfWidth / 2;
                            }
                            offsetY -= h / 3;
                        } else if (mode == 2) {
                            if (isFront) {
                                sx = this.x - w / 2 - this.halfWidth / 2;
                            } else {
                                sx = this.x + w / 2 + this.halfWidth / 2;
                            }
                            offsetY -= h * 2 / 3;
                        } else if (mode == 3) {
                            if (isFront) {
                                sx = this.x - w / 2 - this.halfWidth / 2;
                            } else {
                                sx = this.x + w / 2 + this.halfWidth / 2;
                            }
                            offsetY -= h / 3;
                        } else if (mode == 4) {
                            offsetY -= h / 3;
                        }
                        int xOffset = sx;
                        this.sprite.draw(canvas, xOffset, offsetY, 0, 0, null);
                    }
                    break;
            }

        }
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * Reports done; nothing is reset.
     */
    public boolean reset() {
        return this.done;
    }

    public boolean isRunning() {
        return this.running;
    }

    /**
     * Advances one phase per call while running, and returns true only on the single phase each
     * mode reserves.
     */
    public boolean update() {
        if (!this.running)
            return false;

        if (command.getMode() == 0) {
            UnitBar unitBar = BattleScene.getInstance().battleField.findUnit(command.getLevel());
            if (phase == 0) {
                // Phase 0 applies the amount as damage, clamped to 0 and the unit's total. Count
                // 50 minus amount 70 gives 0, and count 90 minus amount -30 with total 100 gives
                // 100.
                int hp = unitBar.getUnit().getCount() - command.getAmount();
                if (hp < 1) {
                    hp = 0;
                } else if (hp > unitBar.getUnit().getTotal()) {
                    hp = unitBar.getUnit().getTotal();
                }
                unitBar.getUnit().setCount(hp);
                unitBar.refreshHp();
                // Rank bit 4096 removes the status held in the low 12 bits. Otherwise that status
                // is added.
                if (command.getRank() > 0) {
                    if ((command.getRank() & 4096) != 0) {
                        unitBar.removeStatus(command.getRank() & 4095);
                    } else {
                        unitBar.addStatus(command.getRank() & 4095, command.getKind(), true);
                    }
                }
            } else {
                // Phases 1 to 7 raise the number by 12, 12, 6, 6, 3, 3 and 3, which is 45 pixels
                // in all and fits in the byte yOffset.
                if (phase < 3) {
                    yOffset += 12;
                } else if (phase < 5) {
                    yOffset += 6;
                } else if (phase < 8) {
                    yOffset += 3;
                } else {
                    // Phases 8 and 9 hold. At phase 10 it returns true and does its own increment,
                    // skipping the shared one.
                    if (phase == 10) {
                        phase++;
                        return true;
                    }
                    // Phases 11 to 14 hold. At 15 the effect ends, and a unit with no hit points
                    // left is hidden.
                    if (phase == 15) {
                        this.running = false;
                        this.done = true;
                        if (unitBar.getUnit().getCount() < 1) {
                            unitBar.hide();
                        }
                    }
                }
            }
            phase++;
        } else if (command.getMode() == 2) {
            if (phase == 0) {
                // Phase 0 picks the sprite and anchor from the amount. Amount 2 keeps anchorMode
                // at its default of 0.
                int i =command.getAmount();
                switch (i) {
                    case 1:
                        sprite = new FrameCursor(19);
                        anchorMode = 0;
                        break;
                    case 2:
                        sprite = new FrameCursor(20);
                        break;
                    case 3:
                        sprite = new FrameCursor(21);
                        anchorMode = 1;
                        break;
                    case 4:
                        sprite = new FrameCursor(23);
                        anchorMode = 1;
                        break;

                    case 5:
                        sprite = new FrameCursor(28);
                        anchorMode = 4;
                        break;
                    case 6:
                        sprite = new FrameCursor(27);
                        anchorMode = 1;
                        break;
                    case 7:
                        sprite = new FrameCursor(26);
                        anchorMode = 0;
                        break;
                    case 8:
                        sprite = new FrameCursor(22);
                        anchorMode = 2;
                        break;
                    case 9:
                        sprite = new FrameCursor(25);
                        anchorMode = 2;
                        break;
                    case 10:
                        sprite = new FrameCursor(24);
                        anchorMode = 0;
                        break;
                    case 11:
                        sprite = new FrameCursor(29);
                        anchorMode = 0;
                        break;
                    default:
                        break;
                }


                // The first frame is buffered so that its pixel bounds give halfWidth.
                sprite.reset(0, 64, null);
                sprite.fillBuffer(0);
                halfWidth = Math.abs(sprite.pixels[2] - sprite.pixels[0]);
            } else if (phase == 4) {
                phase++;
                return true;
            } else {
                // Later phases advance the sprite. The effect ends at phase 10, or earlier when
                // the sprite reaches its end; only in that earlier case is the sprite released.
                if (sprite != null) sprite.advance(0);
                if (phase == 10) {
                    this.running = false;
                    this.done = true;
                } else if (sprite.isAtEnd()) {
                    sprite.release();
                    sprite = null;
                    this.running = false;
                    this.done = true;
                }
            }
            phase++;
        } else if (command.getMode() == 1) {
            if (phase == 0) {
                UnitBar battleUnit = BattleScene.getInstance().battleField.findUnit(command.getLevel());
                // Mode 1 stores the amount as the unit's tier and shows a shield when the tier
                // exceeds 99. Phase 1 ends the effect and returns true.
                battleUnit.getUnit().setTier((short) command.getAmount());
                battleUnit.refreshSp();
                if (battleUnit.getUnit().getTier() > 99) {
                    battleUnit.setShield(true);
                } else {
                    battleUnit.setShield(false);
                }
            } else if (phase == 1) {
                this.running = false;
                this.done = true;
                return true;
            }
            phase++;
        } else if (command.getMode() == 3) {
            if (phase == 0) {
                UnitBar battleUnit = BattleScene.getInstance().battleField.findUnit(command.getLevel());
                if ((command.getRank() & 4096) != 0) {
                    battleUnit.removeStatus(command.getRank() & 4095);
                } else {
                    // Adds or removes a status as mode 0 does, with the third argument true only
                    // when the amount is 0.
                    battleUnit.addStatus(command.getRank() & 4095, command.getKind(), command.getAmount() == 0);
                }
            } else if (phase == 1) {
                this.running = false;
                this.done = true;
                return true;
            }
            phase++;
        }
        return false;
    }
}
