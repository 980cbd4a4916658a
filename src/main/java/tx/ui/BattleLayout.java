package tx.ui;

/**
 * Slot coordinates of the battle formation on the 800x480 battle screen, read by UnitBar.init.
 * Each side has three columns of three rows; column 0 is the one nearest the middle, so the two
 * sides mirror each other. A y value is the foot line of the unit's figure.
 */
public class BattleLayout {
  public static final int[] leftX = { 280, 190, 100 };
  public static final int[] rightX = { 520, 610, 700 };
  public static final int[] rowY = { 230, 320, 410 };
}
