/*
 * Holds four global filter switches and packs them into a bit mask where flagA is 1, flagB 2,
 * flagC 4 and flagD 8, so all four on gives 15, the value getMaxMask returns.
 */
package tx.ui;

public class FilterFlags {
	public static boolean flagA = true;
	public static boolean flagB = true;
	public static boolean flagC = true;
	public static boolean flagD = true;

	public static int getMask() {
		int mask = 0;
		if (flagA)
			mask |= 1;
		if (flagB)
			mask |= 2;
		if (flagC)
			mask |= 4;
		if (flagD)
			mask |= 8;	
		return mask;
	}

	/**
	 * Bits above 8 are ignored; for example setMask(5) turns flagA and flagC on and turns the
	 * other two off.
	 */
	public static void setMask(int mask) {
		flagA = (mask & 1) != 0;
		flagB = (mask & 2) != 0;
		flagC = (mask & 4) != 0;
		flagD = (mask & 8) != 0;
	}

	public static int getMaxMask() {
		return 15;
	}
}
