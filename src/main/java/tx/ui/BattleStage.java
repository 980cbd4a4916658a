/*
 * Runs one scene record. The units are built on construction, then a 20-tick countdown passes.
 * After that the record's sections play one at a time through an ActionSequencer until the last
 * reaches step 6; tick then reports done, and the owner calls stop to release the units, the
 * effect and the banner.
 */
package tx.ui;

import android.graphics.Canvas;

public class BattleStage {

  private boolean bannerShowing;
  private int bannerY;
  private int bannerX;
  private FrameCursor banner;
  boolean active = false;
  boolean finished = false;
  private SceneRecord stageData;
  private UnitBar[] units;
  private ActionSequencer effect;
  byte index;
  private short timer;


  public BattleStage(SceneRecord stageData) {
    this.stageData = stageData;
    index = 0;
    start();
  }

  private void start() {
    createUnits();
    active = true;
    // 1000 drops by 50 per tick, so the countdown reaches 0 after 20 ticks and the first section
    // starts on the 21st.
    timer = 1000;
  }

  private void createUnits() {
    units = new UnitBar[stageData.getParts().length];
    for (int i = 0; i < units.length; i++) {
      units[i] = new UnitBar(stageData.getParts()[i]);
      units[i].init();
    }
  }

  private void createEffect() {
    effect = new ActionSequencer(stageData.getSections()[index]);
    effect.setActive(true);
    effect.setStep((byte) 0);
    effect.prepare();
  }

  public UnitBar findUnit(byte id) {
    for (int i = 0; i < units.length; i++) {
      if (id == units[i].getUnitSlot()) {
        return units[i];
      }
    }
    return null;
  }

  public void stop() {
    stageData = null;
    for (int i = 0; i < units.length; i++) {
      units[i].release();
    }
    units = null;
    effect = null;
    active = false;
    index = 0;
    finished = true;
    if (banner != null) {
      banner.release();
    }
    banner = null;
  }

  /**
   * All figures are drawn before any skill or buff overlay, so overlays sit above every unit.
   */
  public void draw(Canvas g, int mx, int my) {
    if (units != null) {
      for (int i = 0; i < units.length; i++) {
        units[i].drawUnit(g, mx, my);
      }
      for (int i = 0; i < units.length; i++) {
        units[i].drawSkills(g, mx, my);
        units[i].drawBuff(g, mx, my);
      }
      if (bannerShowing && banner != null) {
        banner.draw(g, bannerX - mx, bannerY - my, 0, 0, null);
        banner.advance(0);
        if (banner.isAtEnd()) {
          bannerShowing = false;
        }
      }
    }
  }

  /**
   * On the tick the last section ends, this returns before the unit update loop, so units are not
   * updated on that tick.
   */
  public boolean tick() {
    boolean done = false;
    // count down before the first section starts
    if (timer > 0) {
      timer -= 50;
      if (timer < 0) {
        timer = 0;
      }
    } else if (timer == 0) {
      createEffect();
      timer = -1;
    } else {
      if (effect != null) {
        effect.advance();
      }
      done = advanceStage();
      if (done) {
        return true;
      }
    }
    for (int i = 0; i < units.length; i++) {
      units[i].update();
    }
    return done;
  }

  /**
   * Step 6 ends a section. With three sections, sections 0 and 1 roll over to the next index, and
   * only section 2 reaching step 6 returns true.
   */
  public boolean advanceStage() {
    boolean done = false;
    if (index < stageData.getSections().length - 1) {
      if (effect.getStep() == 6) {
        index++;
        effect = null;
        createEffect();
      }
    } else if (effect.getStep() == 6) {
      done = true;
    }
    return done;
  }
}
