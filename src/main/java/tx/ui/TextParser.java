/*
 * Splits markup text into plain runs and tag entries. Each tag adds a null placeholder to texts
 * and an int[] to tags whose first element is the order char. A tag is written @{...}, its first
 * char choosing the order, and a line feed also becomes a newline tag. Any exception, such as bad
 * hex, ends parsing and keeps what was added so far.
 */
package tx.ui;

import android.util.Log;

import java.util.List;

public final class TextParser {
	public static final String PLACEHOLDER = null;

	public static void parse(String text, List texts, List tags) {
		assert texts != null && texts.size() == 0;
		assert tags != null && tags.size() == 0;

		try {

			int pos = 0;
			int len = text.length();
			int start = 0;
			boolean inTag = false;

			for (; pos < len;) {
				char ch = text.charAt(pos);

				if (inTag) {
					if (ch == TAG_CLOSE) {
						String tag = text.substring(start, pos).trim();
						ch = tag.charAt(0);
						switch (ch) {
						case ORDER_IMAGE:
						case ORDER_USER_IMAGE: {
							int index = Integer.parseInt(tag.substring(1));
							// An image tag is kept only when its index is below the length of
							// ItemRegistry.items; other indexes add neither tag nor placeholder.
							if (ch >= '\0' && index < ItemRegistry.items.length) {
								tags.add(new int[] { ch, index });
								texts.add(PLACEHOLDER);
							}
						}
							break;
						case ORDER_COLOR: {
							int sep = tag.indexOf('|');
							if (-1 == sep) {
								int color = (int) Long.parseLong(tag
										.substring(1), 16);
								// Colors without an alpha byte are made opaque: ff0000 parses to
								// 0x00ff0000 and becomes 0xffff0000, while 80ff0000 keeps its
								// alpha.
								if ((color & 0xff000000) == 0) {
									color |= 0xff000000;
								}
								tags.add(new int[] { ch, color });
								texts.add(PLACEHOLDER);
							} else {
								int color = (int) Long.parseLong(tag.substring(
										1, sep), 16);
								if ((color & 0xff000000) == 0) {
									color |= 0xff000000;
								}
								tags.add(new int[] { ch, color });
								texts.add(PLACEHOLDER);

								texts.add(tag.substring(sep + 1));
								tags.add(new int[] { ORDER_RESET_COLOR });
								texts.add(PLACEHOLDER);
							}
						}
							break;
						case ORDER_SEPL: {
							tags.add(new int[] { ORDER_NEWLINE });
							texts.add(PLACEHOLDER);
						}
							break;
						case ORDER_START:

							break;
						default: {
							Log.w(TextParser.class.getName(), "not implement order:"
									+ ch);
						}
							break;
						}
						start = pos += 1;
						inTag = false;
					} else {
						pos += 1;
					}
				} else {
					if (ch == '\n') {
						if (start < pos) {
							texts.add(text.substring(start, pos));
						}

						// The line feed's own char value is the tag, which equals ORDER_NEWLINE.
						tags.add(new int[] { ch });
						texts.add(PLACEHOLDER);
						pos += 1;
						start = pos;
					} else {
						int next = pos + 1;
						// Only @ followed by { opens a tag; a lone @ stays in the text.
						if (ch == TAG_OPEN && next < len
								&& text.charAt(next) == TAG_START) {
							if (start < pos) {
								texts.add(text.substring(start, pos));
							}

							start = pos = ++next;
							inTag = true;
						} else {
							pos += 1;
						}
					}
				}
			}

			// Flushes the trailing run; if the input ends inside an unclosed tag, its body is
			// added as plain text.
			if (start < pos && start < len) {
				texts.add(text.substring(start, pos));
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static final char TAG_CLOSE = '}';
	public static final int ORDER_NEWLINE = '\n';
	public static final char ORDER_STRIKETHRU = 'x';
	public static final char ORDER_UNDERLINE = 'u';
	public static final char ORDER_COLOR = '#';
	public static final char ORDER_RESET_COLOR = 'r';
	public static final char ORDER_IMAGE = '$';
	public static final char ORDER_USER_IMAGE = '%';
	public static final char ORDER_SEPL = 'n';
	public static final char ORDER_START = 's';
	public static final int ARG_COLOR = 1;
	public static final int TAG_ORDER = 0;
	public static final int ARG_IMAGE = 1;
	private static final char TAG_START = '{';
	private static final char TAG_OPEN = '@';

}
