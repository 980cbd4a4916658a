/*
 * Plays scene records in order, building a BattleStage for the current one and passing ticks,
 * drawing and unit lookups to it. startStage must run before findUnit, which reads the current
 * stage directly.
 */
package tx.ui;

import android.graphics.Canvas;

public class BattleSequence {

  private BattleStage sequence;
  private byte index = 0;
  private SceneRecord[] stages;


  public BattleSequence(SceneRecord[] stages) {
    this.stages = stages;
  }

  UnitBar findUnit(byte id) {
    return sequence.findUnit(id);
  }

  void startStage() {
    SceneRecord record = stages[index];
    sequence = new BattleStage(record);
  }

  public void draw(Canvas g, int mx, int my) {
    if (sequence != null) {
      sequence.draw(g, mx, my);
    }
  }

  /**
   * Returns true only on the tick the last stage finishes. When an earlier stage finishes, the
   * next record is started instead.
   */
  boolean advance() {
    if (sequence != null && sequence.active && !sequence.finished) {
      if (sequence.tick()) {
        sequence.stop();
        if (index < stages.length - 1) {
          index++;
          startStage();
        } else {
          return true;
        }
      }
    }
    return false;
  }

  void cleanup() {
  }
}
