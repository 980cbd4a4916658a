/*
 * Turns a string with inline tags into coloured, wrapped rows of text and draws those rows on an
 * Android Canvas. create splits the input on "/m" and parses each piece into plain and tagged
 * segments (COL, ID, IMG, ICO). It then joins the pieces with concat, removes '&' escape marks,
 * wraps the segments to the given width and marks "/c" runs for centring. Each layout keeps its
 * segments in parallel arrays indexed by segment number, plus rows, which points at the first
 * segment of each row. Parsing relies on the static startPosition array, which matchTagAt fills
 * and branch_select reads right after, so those calls must stay paired and concurrent parses would
 * share it.
 */
package tx.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;

import com.game.app.GameEngine;
import com.game.app.R;

public class RichTextLayout {
	/**
	 * Values stored in type; plain text segments use -1 instead.
	 */
	public static final int COLORTEXT = 0;
	public static final int IDTEXT = 1;
	public static final int IMGTEXT = 2;
	public static final int ICONTEXT = 3;
	/**
	 * Every separator inside a tag is the same '|' character.
	 */
	static final String COL = "<COL=";
	static final String SCOL = "|";
	static final String ECOL = ">";
	static final String ID = "<ID=";
	static final String SPID = "|";
	static final String EPID = "|";
	static final String EID = ">";
	static final String IMG = "<IMG=";
	static final String EIMG = ">";
	static final String SPIMG = "|";
	static final String ICON = "<ICO=";
	static final String EICON = ">";
	static final String CENTER = "/c";
	static final String NEWLINE = "/m";
	static final String QC = "&";
	// start offsets of each part of the tag found last by matchTagAt
	private static int[] startPosition = new int[4];
	/**
	 * True where a segment begins a new row.
	 */
	private boolean[] lines;
	private int paintwidth;
	// 1 where the segment is drawn centered
	private byte[] centerLen;
	private boolean blinking;
	private long beginTime;
	private boolean highlighting;
	private int highlightIndex = -1;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Number of segments stored so far, which is also the next free slot in every array.
	 */
	private int strnum;
	private String[] cuttree;
	private byte[] type;
	private int[] value;
	private int[] id;
	private int[] pos;
	/**
	 * Horizontal offset of each segment within its row, set by wrapLines.
	 */
	private int[] xpos;
	// index of the first segment of every row
	private int[] rows;
	/**
	 * Number of rows, grown by segment whenever a segment starts a row.
	 */
	private int length;
	private static final String[] COL_TAG = { COL, SCOL, ECOL };
	private static final String[] ID_TAG = { ID, SPID, EPID, EID };
	private static final String[] IMG_TAG = { IMG, SPIMG, EIMG };
	public static final String[] ICON_TAG = { ICON, EICON };

	/**
	 * The arrays have a fixed capacity of n, and segment never grows them, so each caller sizes n
	 * to the most segments it can add.
	 */
	private RichTextLayout(int n) {
		cuttree = new String[n];
		type = new byte[n];
		value = new int[n];
		id = new int[n];
		pos = new int[n];
		xpos = new int[n];
		lines = new boolean[n];
		centerLen = new byte[n];
		rows = new int[n];
		length = 0;
		strnum = 0;
	}

	/**
	 * Returns 12 for an image segment, which wrapLines charges once per character; any other
	 * segment is measured as a whole with the layout's paint.
	 */
	private int paintWidth(int number) {
		int ret = 0;
		switch (type[number]) {
		case IMGTEXT:
			ret += 12;
			break;
		default:
			ret += measureWidth(cuttree[number], paint);
		}
		return ret;
	}

	/**
	 * Emits the plain text between begin and the tag located by matchTagAt, then the tag's own
	 * segment, and returns the index just past the tag. Only a segment at the very start of a
	 * piece (begin 0) is flagged as a row start, and the icon tag segment never is.
	 */
	private static int branch_select(String str, int begin, byte type,
			String[] tag, RichTextLayout seg) {
		int tempvalue, tempid;
		String text = null;
		boolean linebreak = false;
		if (begin == 0)
			linebreak = true;
		if (begin != startPosition[0]) {
			seg.segment(str.substring(begin, startPosition[0]), (byte) -1, -1,
					-1, 0, linebreak);
			linebreak = false;
		}
		if (type == COLORTEXT) {
			text = str.substring(startPosition[1] + tag[1].length(),
					startPosition[2]);
			tempvalue = parse_color(str.substring(startPosition[0]
					+ tag[0].length(), startPosition[1]));
			begin = startPosition[2] + tag[2].length();
			tempid = -1;
		} else if (type == IDTEXT) {
			text = str.substring(startPosition[2] + tag[2].length(),
					startPosition[3]);
			// ID tags have the form "<ID=value|id|text>". Non-numeric parts make Integer.parseInt
			// throw NumberFormatException.
			tempvalue = Integer.parseInt(str.substring(startPosition[0]
					+ tag[0].length(), startPosition[1]));
			tempid = Integer.parseInt(str.substring(startPosition[1]
					+ tag[1].length(), startPosition[2]));
			begin = startPosition[3] + tag[3].length();
		} else if (type == IMGTEXT) {
			text = str.substring(startPosition[1] + tag[1].length(),
					startPosition[2]);
			tempvalue = Integer.parseInt(str.substring(startPosition[0]
					+ tag[0].length(), startPosition[1]));
			begin = startPosition[2] + tag[2].length();
			tempid = -1;
		} else if (type == ICONTEXT) {
			// An icon tag carries only a number, so its segment is empty and takes no width when
			// wrapped.
			text = "";
			tempvalue = Integer.parseInt(str.substring(startPosition[0]
					+ tag[0].length(), startPosition[1]));
			begin = startPosition[1] + tag[1].length();
			tempid = -1;
			linebreak = false;
		} else {
			tempid = -1;
			tempvalue = -1;
		}
		seg.segment(text, type, tempvalue, tempid, 0, linebreak);
		return begin;
	}

	private final int measureWidth(String s, Paint paint) {
		Rect bounds = new Rect();
		paint.getTextBounds(s, 0, s.length(), bounds);
		return bounds.width() + 1;
	}

	/**
	 * Walks the characters twice: the first pass only counts output segments to size the new
	 * layout, and the second pass fills it, so both passes must make the same wrap decisions. A
	 * character stays on the current row while count plus its width is below x; otherwise a new
	 * segment starts at that character. With x at 100 and 30-pixel characters, "abcd" yields "abc"
	 * and then "d" on a new row, leaving p at 30.
	 */
	private RichTextLayout wrapLines(Paint paint, int x) {
		int temptype = 0;
		int p, count = 0;
		int n = 0, begin = 0;
		for (int i = 0; i < strnum; i++) {
			n++;
			if (lines[i])
				count = 0;
			float[] widths = new float[cuttree[i].length()];
			paint.getTextWidths(cuttree[i], widths);
			int tlength = cuttree[i].length();
			for (int j = 0; j < tlength; j++) {
				if (type[i] == IMGTEXT)
					temptype = paintWidth(i);
				else
					temptype = (int) widths[j];
				if (count + temptype < x) {
					count += temptype;
				} else {
					n++;
					count = temptype;
				}
			}
			if (cuttree[i].length() == 0) {
				byte type_temp = type[i];
			}
		}
		RichTextLayout layout = new RichTextLayout(n);

		begin = 0;
		p = 0;
		count = 0;
		n = 0;
		for (int i = 0; i < strnum; i++) {
			n++;
			// A row start resets the offset. An empty non-icon segment still emits a blank row, so
			// an empty piece keeps its line.
			if (lines[i]) {
				if (cuttree[i].length() == 0 && type[i] != ICONTEXT)
					layout.segment("", (byte) -1, -1, -1, 0, true);
				p = 0;
				count = 0;
			}
			float[] widths = new float[cuttree[i].length()];
			paint.getTextWidths(cuttree[i], widths);
			int tlength = cuttree[i].length();
			for (int j = 0; j < tlength; j++) {
				if (type[i] == 2)
					temptype = paintWidth(i);
				else
					temptype = (int) widths[j];
				if (count + temptype < x) {
					count += temptype;
				} else {
					n++;
					// The text before the wrapping character keeps the current offset p and counts
					// as a row start only when p is 0.
					layout.segment(cuttree[i].substring(begin, j), type[i],
							value[i], id[i], p, p == 0);
					p = 0;
					count = temptype;
					begin = j;
				}
				// At the last character, the rest of the segment is emitted and p becomes the
				// running width, so the next segment continues on the same row at that x.
				if (j == tlength - 1) {
					layout.segment(cuttree[i].substring(begin, j + 1), type[i],
							value[i], id[i], p, p == 0);
					begin = 0;
					p = count;
				}
			}
			if (cuttree[i].length() == 0) {
				// An empty icon segment emits nothing but keeps the running offset.
				if (type[i] == ICONTEXT) {
					begin = 0;
					p = count;
				}
			}
		}
		return layout;
	}

	/**
	 * Capacity is 1 plus 2 per '<': a plain segment before each tag, the tag itself, and one
	 * trailing plain segment. For example, "a<COL=0x1|b>c" needs 3.
	 */
	private static RichTextLayout parseSegments(String str) {
		int index = 0;
		int count = 1;
		while ((index = str.indexOf('<', index)) != -1) {
			index++;
			count = count + 2;
		}
		RichTextLayout layout = new RichTextLayout(count);
		int n = 0;
		while (true) {
			int p = str.indexOf('<', n);
			// Parsing stops at the first '<' near the end or whose tag does not fully match. All
			// text from n onwards, including any tags, then becomes one plain segment.
			if (p == -1 || p + 3 >= str.length())
				break;
			boolean change = false;
			switch (str.charAt(p + 1)) {
			case 'C':
				if (matchTagAt(str, n, COL_TAG)) {
					n = branch_select(str, n, (byte) COLORTEXT, COL_TAG, layout);
					change = true;
				}
				break;
			case 'I':
				switch (str.charAt(p + 2)) {
				case 'C':
					if (matchTagAt(str, n, ICON_TAG)) {
						n = branch_select(str, n, (byte) ICONTEXT, ICON_TAG,
								layout);
						change = true;
					}
					break;
				case 'D':
					if (matchTagAt(str, n, ID_TAG)) {
						n = branch_select(str, n, (byte) IDTEXT, ID_TAG, layout);
						change = true;
					}
					break;
				case 'M':
					if (matchTagAt(str, n, IMG_TAG)) {
						n = branch_select(str, n, (byte) IMGTEXT, IMG_TAG,
								layout);
						change = true;
					}
					break;
				}
				break;
			}
			if (!change)
				break;
		}
		// A piece with no tags consumed becomes one row-start segment even when it is empty, which
		// is how an empty piece yields a blank line.
		if (n == 0 || n < str.length()) {
			layout.segment(str.substring(n), (byte) -1, -1, -1, 0,
					(n == 0 ? true : false));
		}
		return layout;
	}

	/**
	 * size sets the text size used for both measuring and drawing, and width is the wrap width in
	 * pixels. An empty input splits into no pieces and gives a layout with no rows.
	 */
	public static RichTextLayout create(String str, int size, int width) {
		RichTextLayout layout = null;
		Paint paint = new Paint();
		paint.setTextSize(size);
		String texts[] = splitBy(str, NEWLINE);
		if (texts.length > 0) {
			for (int i = 0; i < texts.length; i++) {
				layout = concat(layout, parseSegments(texts[i]));
			}
			// Escape marks are removed only after parsing, because matchTagAt needs them to skip
			// escaped tag parts. They are removed before wrapping so the marks take no width.
			layout.stripAmpersands();
			RichTextLayout tmplayout = layout.wrapLines(paint, width);
			// Centring runs after wrapping because it marks runs up to the next row start, and
			// those starts exist only once rows are cut.
			tmplayout.applyCenterTags();
			tmplayout.paintwidth = width;
			tmplayout.paint.setTextSize(size);
			return tmplayout;
		} else {
			RichTextLayout tmplayout = new RichTextLayout(0);
			tmplayout.paint.setTextSize(size);
			return tmplayout;
		}
	}

	/**
	 * If either argument is null, the other is returned unchanged. Otherwise a new layout holds
	 * copies of both segment lists in order, with row starts rebuilt by segment.
	 */
	public static RichTextLayout concat(RichTextLayout layout,
			RichTextLayout caslayout) {

		if (layout == null || caslayout == null) {
			return layout != null ? layout : caslayout;
		}
		RichTextLayout seglayout = new RichTextLayout(layout.strnum
				+ caslayout.strnum);
		int i, j;
		for (i = 0, j = 0; i < layout.strnum; i++) {
			seglayout.segment(layout.cuttree[i], layout.type[i],
					layout.value[i], layout.id[i], layout.xpos[i],
					layout.lines[i]);
		}
		for (j = 0; j < caslayout.strnum; i++, j++) {
			seglayout.segment(caslayout.cuttree[j], caslayout.type[j],
					caslayout.value[j], caslayout.id[j], caslayout.xpos[j],
					caslayout.lines[j]);
		}
		return seglayout;
	}

	private void segment(String str, byte type, int value, int id, int xpos,
			boolean line) {
		this.cuttree[strnum] = str;
		this.type[strnum] = type;
		this.value[strnum] = value;
		this.id[strnum] = id;
		this.pos[strnum] = 0;
		this.xpos[strnum] = xpos;
		this.lines[strnum] = line;
		// The first segment always starts a row, so any non-empty layout has at least one row.
		if (line || this.length == 0) {
			this.rows[this.length] = strnum;
			this.length++;
		}
		strnum++;
	}

	/**
	 * Finds each tag part in order, each search starting just after the previous part. Returns
	 * true only if every part is found, leaving their offsets in startPosition.
	 */
	private static boolean matchTagAt(String str, int index, String[] tags) {
		for (int k = 0; k < tags.length; k++) {
			int p = str.indexOf(tags[k], index);
			// a tag part preceded by '&' is escaped and skipped
			while (p > 0 && str.charAt(p - 1) == '&') {
				index = p + 1;
				p = str.indexOf(tags[k], index);
			}
			if (p == -1)
				return false;
			startPosition[k] = p;
			index = p + tags[k].length();
			if (k == tags.length - 1)
				return true;
		}

		return false;
	}

	/**
	 * Counts pieces in a first pass and fills them in a second. "a/mb" gives "a" and "b", and
	 * "a/m/mb" keeps an empty middle piece. A trailing separator adds no piece, so "a/m" gives
	 * only "a", and "" gives an empty array.
	 */
	private static String[] splitBy(String str, String splitstr) {
		int index = 0;
		int count = 0;
		int strlen = str.length();
		while (index < strlen) {
			int p = str.indexOf(splitstr, index);
			index = p + splitstr.length();
			count++;
			if (p == -1) {
				break;
			}
		}
		String[] strs = new String[count];
		index = 0;
		count = 0;
		while (index < strlen) {
			int p = str.indexOf(splitstr, index);
			count++;
			if (p == -1) {
				count--;
				strs[count] = str.substring(index);
				break;
			}
			strs[count - 1] = str.substring(index, p);
			index = p + splitstr.length();
		}
		return strs;
	}

	/**
	 * Skips the first two characters and parses the rest as hexadecimal. The long is cast to int,
	 * keeping its low 32 bits, and a parse failure yields 0 after the stack trace is printed.
	 */
	private static int parse_color(String color) {
		long hexcolor = 0;
		String temp = color.substring(2);
		try {
			hexcolor = Long.parseLong(temp, 16);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (int) hexcolor;
	}

	/**
	 * A segment beginning with "/c" loses that prefix. It and every following segment up to the
	 * next row start are then marked centred.
	 */
	private void applyCenterTags() {
		for (int i = 0; i < strnum; i++) {
			if (cuttree[i].length() >= CENTER.length()) {
				int align_value = CENTER.length();
				boolean match = true;
				for (int j = 0; j < align_value; j++) {
					if (cuttree[i].charAt(j) != CENTER.charAt(j)) {
						match = false;
						break;
					}
				}
				if (match) {
					cuttree[i] = cuttree[i].substring(CENTER.length());
					centerLen[i] = 1;
					int ends = i + 1;
					while (ends < strnum) {
						if (lines[ends]) {
							break;
						}
						centerLen[ends] = 1;
						ends++;
					}
				}
			}
		}

	}

	/**
	 * Each '&' is deleted, and the loop then steps past the character that slid into its place, so
	 * "&&" leaves a single '&'.
	 */
	private void stripAmpersands() {
		for (int i = 0; i < strnum; i++) {
			StringBuffer buff = new StringBuffer(cuttree[i]);
			for (int p = 0; p < buff.length(); p++) {
				if (buff.charAt(p) == QC.charAt(0)) {
					buff.deleteCharAt(p);
				}
			}
			cuttree[i] = buff.toString();
		}
	}

	public int getLineCount() {
		return this.length;
	}

	/**
	 * Draws at most n rows from begin, stopping at the last row, each gap pixels below the
	 * previous one. Returns the y after the last drawn row; for example, y 0, gap 20 and three
	 * rows return 60.
	 */
	public int drawLines(Canvas c, int x, int y, int begin, int n, int gap,
			int metal) {
		int deltaY = y;
		int end = begin + n;
		for (int i = begin; i < end && i < length; i++) {
			drawLine(c, i, x, deltaY, metal);
			deltaY += gap;
		}
		return deltaY;
	}

	/**
	 * rows[row] gives the first segment, and the row runs until the next segment flagged in lines.
	 */
	public void drawLine(Canvas c, int row, int x, int y, int metal) {
		int first = rows[row];
		// Centred segments start from the middle of the wrap width minus half their total width.
		// With x 10, width 200 and centred widths 40 and 20, drawing starts at 80, and the second
		// segment starts at 120.
		float centerX = x + (paintwidth >> 1);
		for (int k = first; k < strnum && (k == first || !lines[k]); k++) {
			if (centerLen[k] == 1)
				centerX -= paint.measureText(cuttree[k]) / 2;
		}
		for (int i = first; i < strnum && (i == first || !lines[i]); i++) {
			byte segType = type[i];
			String str = cuttree[i];
			int drawX;
			HAlign halign;
			VAlign valign;
			if (centerLen[i] == 1) {
				drawX = (int) centerX;
				centerX += paint.measureText(str);
				halign = HAlign.Left;
				valign = VAlign.Top;
			} else {
				drawX = xpos[i] + x;
				halign = HAlign.Left;
				valign = VAlign.Top;
			}
			// While blinking, only the segment stored at index 2 is underlined and skewed. The
			// paint is reset right after because every segment shares it.
			if (blinking && segType == COLORTEXT) {
				paint.setColor(value[i]);
				if (i == 2) {
					paint.setUnderlineText(true);
					paint.setTextSkewX(-0.5F);
				}
				TextPainter.drawTextWithPaint(c, str, drawX, y, halign, valign, paint);
				if (i == 2) {
					paint.setUnderlineText(false);
					paint.setTextSkewX(0.0F);
				}
			} else if (segType == COLORTEXT) {
				paint.setColor(value[i]);
				TextPainter.drawTextWithPaint(c, str, drawX, y, halign, valign, paint);
			} else if (segType == IDTEXT) {
				int color = value[i];
				// the high byte marks a label colour; the low 24 bits hold the colour
				int marker = (~0xffffff & color) >> 24;
				int textColor = 0xff000000;
				// Only markers 99 and 98 use the stored colour; any other marker leaves textColor
				// opaque black.
				if (marker == 99 || marker == 98) {
					textColor = 0xff000000 | (0xffffff & color);
				}
				// While highlighting, segments within one index of highlightIndex are not drawn at
				// all.
				if (highlightIndex != -1 && highlighting) {
					int distance = highlightIndex - i;
					if (distance > 1 || distance < -1) {
						paint.setColor(textColor);
						TextPainter.drawTextWithPaint(c, str, drawX, y, halign, valign,
								paint);
					}
				} else {
					paint.setColor(textColor);
					TextPainter.drawTextWithPaint(c, str, drawX, y, halign, valign, paint);
				}
			} else if (segType == ICONTEXT) {
				// Icon segments draw nothing; the first one reached only records the start time.
				long now = SystemClock.uptimeMillis();
				if (beginTime == 0L) {
					beginTime = now;
				}
			} else if (segType != IMGTEXT) {
				paint.setColor(metal);
				TextPainter.drawTextWithPaint(c, str, drawX, y, halign, valign, paint);
			}
		}
	}

	/**
	 * Returns the height of a resource string's text bounds at the layout's text size, plus 4
	 * pixels.
	 */
	public int getFontHeight() {
		Rect bounds = new Rect();
		paint.getTextBounds(GameEngine.getInstance().getString2(R.string.wxol_center), 0,
				GameEngine.getInstance().getString2(R.string.wxol_center).length(), bounds);
		return bounds.height() + 4;
	}

	public int draw(Canvas c, int x, int y, int gap, int metal) {
		return drawLines(c, x, y, 0, getLineCount(), gap, metal);
	}
}
