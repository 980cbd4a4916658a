/*
 * Computes an integer stat from a style item: the item's opacity picks the stat kind, its border
 * mode picks one of six scaling curves, and its border level indexes a shared lookup table.
 * calculateStat dispatches on the mode to a scale method, which reads the table entry, scales it
 * by a per-kind factor and truncates toward zero. Unknown modes or kinds yield 0, and a level
 * outside the table throws ArrayIndexOutOfBoundsException.
 */
package tx.ui;

public class StatGrowth {
	/**
	 * Indexed by level, entry 0 is 0, so level 0 gives 0 on every curve; values never decrease and
	 * level off at 3515423, which repeats to the end.
	 */
	private static final int[] growthTable = new int[] {
		0, 90, 117, 150, 195, 264, 360, 450, 540, 690, 870, 1020, 1260, 1500, 1830, 2160, 2580, 3000, 
		3510, 4080, 4770, 5490, 6330, 7230, 8220, 9390, 10620, 12030, 13530, 15180, 17040, 18960, 21180, 
		23520, 26100, 28920, 32100, 35400, 39000, 42600, 46800, 51300, 56100, 61200, 66600, 72600, 78600, 
		85200, 92400, 100200, 108300, 117000, 126000, 135900, 146400, 157200, 168900, 181500, 194400, 208500, 
		223200, 238800, 255300, 272400, 291000, 309900, 330600, 352200, 374700, 398400, 423600, 449700, 477600, 
		507000, 537600, 569400, 603300, 638700, 676200, 714900, 756000, 798600, 843300, 890100, 939600, 990900, 
		1044900, 1101900, 1160400, 1221900, 1540671, 1588312, 1636492, 1685171, 1734307, 1783856, 1833772, 
		1884007, 1934510, 1985229, 2036111, 2087100, 2138138, 2189167, 2240127, 2290956, 2341591, 2391968, 
		2442023, 2491689, 2540900, 2589589, 2637688, 2685130, 2731846, 2777769, 2822831, 2866964, 2910101, 
		2952176, 2993123, 3032878, 3071378, 3108561, 3144366, 3178735, 3211610, 3242937, 3272662, 3300736, 
		3327110, 3351738, 3374577, 3395588, 3414733, 3431978, 3447292, 3460648, 3472020, 3481388, 3488735, 
		3494046, 3497310, 3499892, 3502476, 3505062, 3507650, 3510239, 3512830, 3515423, 3515423, 3515423, 
		3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 
		3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 
		3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 
		3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 
		3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 
		3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 
		3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 
		3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 
		3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 
		3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 
		3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 
		3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 
		3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 
		3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 
		3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 
		3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 
		3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 
		3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 
		3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 
		3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 
		3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 
		3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 
		3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 
		3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 
		3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 
		3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 
		3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 
		3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 
		3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 
		3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 
		3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 
		3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423, 3515423
	};
	
	/**
	 * Integer arithmetic runs before the float conversion, so halves and thirds are truncated
	 * first: at level 2 (117), kinds 0 and 1 give 117/2 = 58, and kinds 3 and 4 give 1170/3 = 390.
	 */
	private static int scaleSlow(byte stat, int growth) {
		float f = 0;
		switch (stat) {
		case 0:
		case 1:
			f = (float) (StatGrowth.growthTable[growth] / 2);
			break;
		case 2:
			f = (float) StatGrowth.growthTable[growth];
			break;
		case 3:
		case 4:
			f = (float) (10 * StatGrowth.growthTable[growth] / 3);
			break;
		case 5:
			// Kinds 5 and 6 multiply the truncated kind-3 value by 2.25 and 3.15, so kind 5 at
			// level 2 gives 390 * 2.25 = 877.5, cut to 877.
			f = (10 * StatGrowth.growthTable[growth] / 3) * 2.25f;
			break;
		case 6:
			f = (10 * StatGrowth.growthTable[growth] / 3) * 3.15f;
			break;
		}
		return (int)f;
	}
	
	/**
	 * Casting statType to byte keeps only its low 8 bits, so an opacity of 258 is handled as kind
	 * 2. Modes other than 1 to 6 leave f at 0.
	 */
	public static int calculateStat(StyleData item) {
		int statType = item.getOpacity();
		int growthType = item.getBorder().getMode();
		int xpPoints = item.getBorder().getLevel();
		int f = 0;
		switch (growthType) {
		case 1:
			f = scaleMedium((byte)statType, xpPoints);
			break;
		case 2:
			f = scaleSlow((byte)statType, xpPoints);
			break;
		case 3:
			f = scaleFast((byte)statType, xpPoints);
			break;
		case 4:
			f = scaleModerate((byte)statType, xpPoints);
			break;
		case 5:
			f = scaleRapid((byte)statType, xpPoints);			
			break;
		case 6:
			f = scaleParabolic((byte)statType, xpPoints);
			break;
		}
		return f;
	}

	/**
	 * Uses twice the slow multipliers before truncation: at level 2 (117), kind 2 gives 234, kinds
	 * 3 and 4 give 2340/3 = 780, and kind 6 gives 780 * 3.15 = 2457.
	 */
	private static int scaleMedium(byte stat, int type) {
		float f = 0;
		switch (stat) {
		case 0:
		case 1:
			f = (float) StatGrowth.growthTable[type];
			break;
		case 2:
			f = (float) (StatGrowth.growthTable[type] * 2);
			break;
		case 3:
		case 4:
			f = (float) (20 * StatGrowth.growthTable[type] / 3);
			break;
		case 5:
			f = (20 * StatGrowth.growthTable[type] / 3) * 2.25f;
			break;
		case 6:
			f = (20 * StatGrowth.growthTable[type] / 3) * 3.15f;
			break;
		}
		return (int)f;
	}

	/**
	 * Works entirely in float, so nothing is truncated until the final cast: at level 2 (117),
	 * kinds 0 and 1 give 117 * 0.23 = 26.91, returned as 26, and kinds 3 and 4 give 117 * 4.5 / 3
	 * = 175.5, returned as 175.
	 */
	private static int scaleModerate(byte stat, int growth) {
		float f = 0;
		switch (stat) {
		case 0:
		case 1:
			f = StatGrowth.growthTable[growth] * (23 / 100f);
			break;
		case 2:
			f = StatGrowth.growthTable[growth] * (45 / 100f);
			break;
		case 3:
		case 4:
			f = StatGrowth.growthTable[growth] * (45 / 10f) / 3f;
			break;
		case 5:
			f = (StatGrowth.growthTable[growth] * (45 / 10f) / 3f) * 2.25f;
			break;
		case 6:
			f = (StatGrowth.growthTable[growth] * (45 / 10f) / 3f) * 3.15f;
			break;
		}
		return (int)f;
	}

	/**
	 * Same shape as scaleModerate with 0.28, 0.55 and 5.5 / 3 in place of 0.23, 0.45 and 4.5 / 3;
	 * at level 2, kind 2 gives 117 * 0.55 = 64.35, returned as 64.
	 */
	private static int scaleRapid(byte stat, int growth) {
		float f = 0;
		switch (stat) {
		case 0:
		case 1:
			f = StatGrowth.growthTable[growth] * (28 / 100f);
			break;
		case 2:
			f = StatGrowth.growthTable[growth] * (55 / 100f);
			break;
		case 3:
		case 4:
			f = StatGrowth.growthTable[growth] * (55 / 10f) / 3f;
			break;
		case 5:
			f = (StatGrowth.growthTable[growth] * (55 / 10f) / 3f) * 2.25f;
			break;
		case 6:
			f = (StatGrowth.growthTable[growth] * (55 / 10f) / 3f) * 3.15f;
			break;
		}
		return (int)f;
	}

	/**
	 * Integer division again precedes the float conversion: at level 2 (117), kinds 0 and 1 give
	 * 117/4 = 29, kind 2 gives 58, and kinds 3 and 4 give 5850/30 = 195. The largest product, 50 *
	 * 3515423 = 175771150, stays within int range.
	 */
	private static int scaleParabolic(byte stat, int growth) {
		float f = 0;
		switch (stat) {
		case 0:
		case 1:
			f = (float) (StatGrowth.growthTable[growth] / 4);
			break;
		case 2:
			f = (float) (StatGrowth.growthTable[growth] / 2);
			break;
		case 3:
		case 4:
			f = (float) (50 * StatGrowth.growthTable[growth] / 30);
			break;
		case 5:
			f = (50 * StatGrowth.growthTable[growth] / 30) * 2.25f;
			break;
		case 6:
			f = (50 * StatGrowth.growthTable[growth] / 30) * 3.15f;
			break;
		}
		return (int)f;
	}

	/**
	 * Kinds 3 to 6 build on twice the table value: at level 2 (117), kinds 3 and 4 give 234 and
	 * kind 5 gives 234 * 2.25 = 526.5, cut to 526, while kinds 0 and 1 give 117 * 0.4 = 46.8, cut
	 * to 46.
	 */
	private static int scaleFast(byte stat, int growth) {
		float f = 0;
		switch (stat) {
		case 0:
		case 1:
			f = StatGrowth.growthTable[growth] * (40 / 100f);
			break;
		case 2:
			f = StatGrowth.growthTable[growth] * (80 / 100f);
			break;
		case 3:
		case 4:
			f = (float) (StatGrowth.growthTable[growth] * 2);
			break;
		case 5:
			f = (float) (StatGrowth.growthTable[growth] * 2) * 2.25f;
			break;
		case 6:
			f = (float) (StatGrowth.growthTable[growth] * 2) * 3.15f;
			break;
		}
		return (int)f;
	}
}
