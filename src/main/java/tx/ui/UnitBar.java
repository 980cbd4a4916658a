/*
 * Tracks and draws one battle unit: its figure animation, hp and sp bars, name label, status
 * sprites, a shield, one-shot skill and buff effects, and a ring of up to 10 queued hit effects.
 * init places the unit from its slot and loads the figure that release and isFigureFinished
 * dereference. Each tick, update advances the animations, steps any move or shake, and chains
 * queued hit effects. drawUnit, drawSkills and drawBuff then paint at world positions shifted by
 * the camera offset mx, my.
 */
package tx.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.game.app.R;

import java.util.ArrayList;

public class UnitBar {

  private static Drawable hpBarBack =  DrawableLoader.loadDrawable(R.drawable.hp_bar_back);
  private static Drawable hpBarFore = DrawableLoader.loadDrawable(R.drawable.hp_bar_fore);
  private static Drawable spBarBack =  DrawableLoader.loadDrawable(R.drawable.sp_bar_back);
  private static Drawable spBarFore = DrawableLoader.loadDrawable(R.drawable.sp_bar_fore);
  private static Drawable spBarLast = DrawableLoader.loadDrawable(R.drawable.sp_bar_last);
  private Reward unit;
  private FrameCursor figure;
  private boolean shaking;
  private byte shakeStep;
  /**
   * Per-step x and y deltas that stepMove adds on each step.
   */
  private int startX;
  private int startY;
  private byte hpWidth;
  private byte spWidth;
  /**
   * 0 draws the sp fill over its back. 1 means tier is over 100, and the excess is drawn over a
   * full bar.
   */
  private byte spPhase;
  private byte moveTotal;
  private byte moveElapsed;
  private boolean moveFinished;
  private boolean paused;
  private boolean moving;
  private int height;
  private int width;
  private boolean shieldVisible;
  private byte side;
  private boolean bouncing;
  private int homeX;
  private int homeY;
  private boolean skillVisible;
  private int posY;
  private int posX;
  /**
   * Nonzero suppresses drawUnit and drawBuff. hide sets it, and nothing in this class clears it.
   */
  private byte hidden;
  private int targetX;
  private int targetY;
  private FrameCursor skillEffect;
  private int queueSize;
  private HitEffect[] skillQueue;
  private static final byte MAX_QUEUE = 10;
  private static final byte BAR_HEIGHT = 6;
  private static final byte BAR_WIDTH = 60;
  private static final byte BAR_OFFSET = 30;
  private ArrayList statuses;
  private boolean buffVisible;
  private FrameCursor buffEffect;
  private FrameCursor shieldEffect;


  public UnitBar(Reward r) {
    statuses = new ArrayList();
    skillQueue = new HitEffect[MAX_QUEUE];
    unit = r;
  }

  /**
   * The sp bar is BAR_WIDTH wide, centred on posX and sitting directly on the figure top; the hp
   * bar sits one pixel above it. It uses world coordinates, which is why drawUnit translates the
   * canvas before calling.
   */
  private void drawBars(Canvas g) {
    Rect r = new Rect(posX - BAR_OFFSET, posY - height - BAR_HEIGHT, posX + BAR_OFFSET,
        posY - height);
    if (spPhase == 0) {
      spBarBack.setBounds(r);
      spBarBack.draw(g);
      if (spWidth > 0) {
        r.right = posX - BAR_OFFSET + spWidth;
        spBarFore.setBounds(r);
        spBarFore.draw(g);
      }
    } else {
      spBarFore.setBounds(r);
      spBarFore.draw(g);
      if (spWidth > 0) {
        r.right = posX - BAR_OFFSET + spWidth;
        spBarLast.setBounds(r);
        spBarLast.draw(g);
      }
    }
    r.right = posX + BAR_OFFSET;
    // Moves the rect up by one bar plus a one-pixel gap. With posY 300 and height 80, sp spans y
    // 214 to 220 and hp spans 207 to 213.
    r.top -= BAR_HEIGHT + 1;
    r.bottom = r.top + BAR_HEIGHT;
    hpBarBack.setBounds(r);
    hpBarBack.draw(g);
    if (hpWidth > 0) {
      r.right = posX - BAR_OFFSET + hpWidth;
      hpBarFore.setBounds(r);
      hpBarFore.draw(g);
    }
  }

  /**
   * Returns true once the unit is at the target. A step that lands exactly on the target ends the
   * move early. Otherwise, after moveTotal steps the next call snaps to the target, so a move
   * takes at most moveTotal + 1 calls.
   */
  private final boolean stepMove() {
    boolean done = true;
    if (moveElapsed < moveTotal) {
      posX += startX;
      posY += startY;
      // rise during the first half of the move, fall during the second
      if (moveElapsed < moveTotal >> 1) {
        posY -= 7;
      } else {
        posY += 7;
      }
      moveElapsed++;
      if (posX != targetX || posY != targetY) {
        done = false;
      }
    } else {
      posX = targetX;
      posY = targetY;
    }
    return done;
  }

  /**
   * A three-call nudge. Call 1 shifts 5 px (left for slots below 10, right otherwise), call 2
   * holds, and call 3 shifts back and clears bouncing, leaving x where it started.
   */
  private void shakeSmall() {
    byte mode = unit.getMode();
    shakeStep++;
    if (shakeStep == 1) {
      if (mode < 10) {
        posX -= 5;
      } else {
        posX += 5;
      }
    } else if (shakeStep == 3) {
      if (mode < 10) {
        posX += 5;
      } else {
        posX -= 5;
      }
      shakeStep = 0;
      bouncing = false;
    }
  }

  /**
   * Calls 1 to 3 shift 10 px each and calls 4 to 6 shift back, so x swings 30 px and returns. Call
   * 7 clears shaking.
   */
  private void shakeLarge() {
    byte mode = unit.getMode();
    shakeStep++;
    if (shakeStep < 4) {
      if (mode < 10) {
        posX -= 10;
      } else {
        posX += 10;
      }
    } else if (shakeStep < 7) {
      if (mode < 10) {
        posX += 10;
      } else {
        posX -= 10;
      }
    } else if (shakeStep == 7) {
      shakeStep = 0;
      shaking = false;
    }
  }

  public byte getSide() {
    return side;
  }

  public void setPosX(int posX) {
    this.posX = posX;
  }

  /**
   * Ids of zero or less are ignored, and an id that findStatus already matches is not added again.
   */
  public void addStatus(int chartlet_id, byte x, boolean loop) {
    if (chartlet_id > 0) {
      SpriteEffect se = findStatus(chartlet_id);
      if (se == null) {
        se = new SpriteEffect(chartlet_id, x, loop);
        se.setActive(true);
        statuses.add(se);
      }
    }
  }

  public void startMove(int startX, int startY, int tx, int ty, int timeSteps) {
    this.startX = startX;
    this.startY = startY;
    targetX = tx;
    targetY = ty;
    moveTotal = (byte) timeSteps;
    moveElapsed = 0;
    moving = true;
  }

  public void drawBuff(Canvas g, int mx, int my) {
    int x = posX - mx;
    int y = posY - my;
    if (hidden == 0) {
      if (buffVisible && buffEffect != null) {
        if (side == 0) {
          buffEffect.draw(g, x + 40, y - 20, 0, 0, null);
        } else {
          buffEffect.draw(g, x - 80, y - 20, 0, 0, null);
        }
      }
    }
  }

  /**
   * A ring of MAX_QUEUE slots: the 11th entry wraps to slot 0, overwriting it, and queueSize
   * restarts at 1.
   */
  public void enqueueSkill(HitEffect e) {
    if (queueSize >= MAX_QUEUE) {
      queueSize = 0;
    }
    skillQueue[queueSize] = e;
    queueSize++;
  }

  public void setBuffEffect(FrameCursor e) {
    buffEffect = e;
  }

  /**
   * The shield effect is created once and kept when hidden, so toggling it back on reuses the same
   * object.
   */
  public void setShield(boolean visible) {
    shieldVisible = visible;
    if (shieldVisible && shieldEffect == null) {
      shieldEffect = new FrameCursor(254);
      shieldEffect.reset(0, 0, null);
    }
  }

  public byte getUnitSlot() {
    return unit.getMode();
  }

  public void setPosY(int posY) {
    this.posY = posY;
  }

  public void drawUnit(Canvas g, int mx, int my) {
    int x = posX - mx;
    int y = posY - my;
    if (hidden == 0) {
      if (shieldVisible && shieldEffect != null) {
        shieldEffect.draw(g, x, y, 0, 0, null);
      }
      if (figure != null) {
        figure.draw(g, x, y, 0, 0, null);
      }
      // Bars are placed in world coordinates, so the canvas is shifted by the camera offset and
      // restored before the label is drawn.
      g.save();
      g.translate(-mx, -my);
      drawBars(g);
      g.restore();
      TextPainter.drawOutlinedText(g, unit.getLabel(), x, y - height - 20, HAlign.Center, VAlign.Bottom,
          Color.BLACK, Color.WHITE, 18);
      // Statuses draw last-added first, so earlier ones end up on top.
      for (int i = statuses.size() - 1; i > -1; i--) {
        SpriteEffect se = (SpriteEffect) statuses.get(i);
        if (se != null) {
          se.draw(g, x, y, height);
        }
      }
      if (skillVisible && skillEffect != null) {
        skillEffect.draw(g, x, y, 0, 0, null);
      }
    }
  }

  public void setBuffVisible(boolean b) {
    buffVisible = b;
  }

  public void setSkillEffect(FrameCursor x) {
    skillEffect = x;
  }

  public Reward getUnit() {
    return unit;
  }

  public void drawSkills(Canvas g, int mx, int my) {
    int x = posX - mx;
    int y = posY - my;
    for (int i = 0; i < skillQueue.length; i++) {
      // Only entries whose reset() returns false are drawn, at label height above the figure.
      if (skillQueue[i] != null && !skillQueue[i].reset()) {
        skillQueue[i].draw(g, x, y - height - 20, width, height, side);
      }
    }
  }

  public void setSkillVisible(boolean b) {
    skillVisible = b;
  }

  /**
   * Compares the value getFrameCount returns with the given id; the first match wins.
   */
  public SpriteEffect findStatus(int chartlet_id) {
    for (int i = 0, count = statuses.size(); i < count; i++) {
      SpriteEffect se = (SpriteEffect) statuses.get(i);
      if (se != null && se.getFrameCount() == chartlet_id) {
        return se;
      }
    }
    return null;
  }

  /**
   * The figure is released only when SpriteManager does not report the unit's rank as a sprite
   * kind. figure must already be set by init.
   */
  public void release() {
    if (shieldEffect != null) {
      shieldEffect.release();
    }
    if (!SpriteManager.INSTANCE.hasSpriteKind((int) unit.getRank())) {
      figure.release();
    }
    shieldEffect = null;
    figure = null;
    unit = null;
  }

  public void removeStatus(int chartlet) {
    if (chartlet > 0) {
      SpriteEffect se = findStatus(chartlet);
      if (se != null) {
        se.setActive(false);
        statuses.remove(se);
      }
    }
  }

  /**
   * Turning it on snaps the unit to its home position and restarts the step count, discarding any
   * offset left by a move.
   */
  public void setBouncing(boolean b) {
    bouncing = b;
    if (bouncing) {
      shakeStep = 0;
      posX = homeX;
      posY = homeY;
    }
  }

  /**
   * Slots under 10 are the left side and 10 and up are the right. The column is slot/3 and the row
   * is slot%3. For example, slot 4 maps to leftPositions[1] and midPositions[1], and slot 13 maps to
   * rightPositions[1] and midPositions[0].
   */
  public void init() {
    int mode = unit.getMode();
    if (mode < 10) {
      posX = BattleScene.leftPositions[mode / 3];
      posY = BattleScene.midPositions[mode % 3];
      side = 0;
    } else {
      posX = BattleScene.rightPositions[(mode - 10) / 3];
      posY = BattleScene.midPositions[(mode - 10) % 3];
      side = 1;
    }
    homeX = posX;
    homeY = posY;
    figure = new FrameCursor(unit.getRank());
    figure.reset(2, 0, null);
    figure.setLooping(side != 0);
    figure.fillBuffer(0);
    // After fillBuffer(0), pixels holds two corner coordinates. Their differences give the figure
    // height and width, which place the bars, the label and the skill draws.
    height = Math.abs(figure.pixels[3] - figure.pixels[1]);
    width = Math.abs(figure.pixels[2] - figure.pixels[0]);
    // Scales count over total to BAR_WIDTH: a count of 50 out of 200 gives 15 px.
    hpWidth = (byte) (BAR_WIDTH * ((double) unit.getCount() / (double) unit.getTotal()));
    // A tier over 100 shows only the excess over a full bar: tier 150 gives 30 px in phase 1, and
    // tier 80 gives 48 px in phase 0. Tier 100 and above also turns the shield on.
    if (unit.getTier() > 100) {
      spPhase = 1;
      spWidth = (byte) ((unit.getTier() - 100) * BAR_WIDTH / 100);
    } else {
      spPhase = 0;
      spWidth = (byte) (unit.getTier() * BAR_WIDTH / 100);
    }
    if (unit.getTier() > 99) {
      setShield(true);
    } else {
      setShield(false);
    }
  }

  /**
   * Same reset as setBouncing. If both flags are set, update runs only the small shake.
   */
  public void setShaking(boolean b) {
    shaking = b;
    if (shaking) {
      shakeStep = 0;
      posX = homeX;
      posY = homeY;
    }
  }

  public final void update() {
    if (figure != null) {
      if (shieldVisible && shieldEffect != null) {
        shieldEffect.advance(0);
      }
      figure.advance(0);
      // Walking backwards lets finished statuses be removed by index without skipping the next
      // one.
      for (int i = statuses.size() - 1; i > -1; i--) {
        SpriteEffect se = (SpriteEffect) statuses.get(i);
        se.update();
        if (se.finished) {
          statuses.remove(i);
        }
      }
      // moveFinished stays true until reset clears it, so getMoveFinished can be polled after the
      // move.
      if (moving && stepMove()) {
        moving = false;
        moveFinished = true;
      }
      if (skillVisible && skillEffect != null) {
        skillEffect.advance(0);
        if (skillEffect.isAtEnd()) {
          skillVisible = false;
          skillEffect.release();
          skillEffect = null;
        }
      }
      if (buffVisible && buffEffect != null) {
        buffEffect.advance(0);
        if (buffEffect.isAtEnd()) {
          buffVisible = false;
          buffEffect.release();
          buffEffect = null;
        }
      }
      // Bouncing takes priority; a shake waits until the bounce clears.
      if (bouncing) {
        shakeSmall();
      } else if (shaking) {
        shakeLarge();
      }
      if (queueSize > 0) {
        for (int i = 0; i < skillQueue.length; i++) {
          if (skillQueue[i] != null && !skillQueue[i].reset()) {
            if (skillQueue[i].update()) {
              // When an entry's update returns true, the next slot is started and updated in the
              // same tick, chaining entries in slot order.
              if (i < skillQueue.length - 1 && skillQueue[i + 1] != null) {
                skillQueue[i + 1].setRunning(true);
                skillQueue[i + 1].update();
              }
            }
          }
        }
        
      }
    }
  }

  public void setPaused(boolean b) {
    paused = b;
  }

  public void hide() {
    hidden = 1;
  }

  /**
   * Starts at most one entry per call: the first pending entry not yet running.
   */
  public void activateNextSkill() {
    if (queueSize > 0) {
      for (int i = 0; i < skillQueue.length; i++) {
        if (skillQueue[i] != null && !skillQueue[i].reset()) {
          if (!skillQueue[i].isRunning()) {
            skillQueue[i].setRunning(true);
            break;
          }
        }
      }
    }
  }

  /**
   * True only when every slot is empty or its reset() returns true. In that case the whole ring is
   * cleared and queueSize restarts at 0.
   */
  public boolean finishSkills() {
    boolean done = false;
    boolean busy = false;
    for (int i = 0; i < skillQueue.length; i++) {
      if (skillQueue[i] != null && !skillQueue[i].reset()) {
        busy = true;
        break;
      }
    }
    if (!busy) {
      queueSize = 0;
      for (int i = 0; i < skillQueue.length; i++) {
        skillQueue[i] = null;
      }
      done = true;
    }
    return done;
  }

  /**
   * Rewinds the figure at its end, so the next call returns false until the animation finishes
   * again.
   */
  public boolean isFigureFinished() {
    boolean done = figure.isAtEnd();
    if (done) {
      figure.reset(2, 0, null);
    }
    return done;
  }

  /**
   * True when there is no skill effect. A finished effect is released and cleared as a side
   * effect.
   */
  public boolean isSkillEffectFinished() {
    boolean done = true;
    if (skillEffect != null) {
      done = skillEffect.isAtEnd();
      if (done) {
        skillEffect.release();
        skillEffect = null;
        skillVisible = false;
      }
    }
    return done;
  }

  /**
   * Clears only the pause and move flags; the position stays where the last step left it.
   */
  public void reset() {
    paused = false;
    moving = false;
    moveFinished = false;
  }

  /**
   * Recomputes the bar widths from the unit's current values with the same formulas init uses.
   * refreshSp leaves the shield unchanged.
   */
  public void refreshHp() {
    hpWidth = (byte) (BAR_WIDTH * ((double) unit.getCount() / (double) unit.getTotal()));
  }

  public void refreshSp() {
    if (unit.getTier() > 100) {
      spPhase = 1;
      spWidth = (byte) ((unit.getTier() - 100) * BAR_WIDTH / 100);
    } else {
      spPhase = 0;
      spWidth = (byte) (unit.getTier() * BAR_WIDTH / 100);
    }
  }

  public boolean getBouncing() {
    return bouncing;
  }

  public boolean getShaking() {
    return shaking;
  }

  public int getPosX() {
    return posX;
  }

  public int getPosY() {
    return posY;
  }

  public boolean getPaused() {
    return paused;
  }

  public FrameCursor getFigure() {
    return figure;
  }

  public boolean getMoveFinished() {
    return moveFinished;
  }
}
