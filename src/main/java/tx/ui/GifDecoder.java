package tx.ui;

import android.graphics.Bitmap;

import java.io.InputStream;
import java.util.Vector;

/**
 * Decodes a GIF stream into full-canvas frames, each drawn over the previous one as the disposal
 * method says. read() returns one of the STATUS_ codes.
 */
@SuppressWarnings("rawtypes")
class GifDecoder {
	public static final int STATUS_OK = 0;
	public static final int STATUS_FORMAT_ERROR = 1;
	public static final int STATUS_OPEN_ERROR = 2;
	protected Bitmap currentImage;// 当前的画面
	protected byte[] blockBuffer = new byte[256]; // current data block
	protected int blockSize = 0; // block size

	// last graphic control extension info
	protected int disposalMethod = 0;// 处理方法
	protected int lastDisposalMethod = 0;// 上次处理方法
	protected boolean hasTransparency = false;// 是否透明
	protected int delay = 0;// 延时，毫秒为单位
	protected int transparentIndex;// 透明色的INDEX,范围0~255
	protected int frameCount;// 帧计数

	// global file metadata
	protected int width; // full image width
	protected int height; // full image height

	// local image metadata
	protected int frameX; // x position of image within frame
	protected int frameY; // y position of image within frame
	protected int frameWidth; // frame width of current image
	protected int frameHeight; // frame height of current image

	protected boolean hasGlobalColorTable; // global color table used
	protected int globalColorTableSize; // size of global color table
	protected int[] globalColorTable; // global color table
	protected int[] localColorTable; // local color table
	protected int[] activeColorTable; // table currently in use
	protected int backgroundIndex; // background color index
	protected int backgroundColor; // background color
	protected int previousBackground;// 上次的背景色
	protected int pixelAspect; // pixel aspect ratio
	protected boolean hasLocalColorTable; // local color table flag
	protected boolean interlace; // interlace flag
	protected int localColorTableSize; // size of local color table
	protected int lastX;// 上次的画面x
	protected int lastY;// 上次的画面y
	protected int lastWidth;// 上次的画面宽度
	protected int lastHeight;// 上次的画面高度
	protected Bitmap lastImage; // 上次的画面
	InputStream input; // the source
	protected int status; // error code if nonzero
	protected Vector frames; // frames read from current file
	protected byte[] indexBuffer;// 画面通过索引重映射缓冲
	protected int loopCount = 1; // iterations
	protected short[] prefix;
	protected byte[] suffix;
	protected byte[] pixelStack;

	/**
	 * Resets state, then parses the header and the blocks until the trailer or the first error.
	 * Returns STATUS_OK or the first error recorded; a null stream gives STATUS_OPEN_ERROR.
	 */
	public int read(InputStream is) {// /执行读取功能
		init();
		if (is != null) {
			input = is;
			readHeader();// 读头
			if (!hasError()) {
				readContents();// 真正读GIF
				if (frameCount < 0) // this is an error
					status = STATUS_FORMAT_ERROR;
			}
		} else {
			status = STATUS_OPEN_ERROR;
		}
		try {
			is.close();
		} catch (Exception e) {
		}
		return status;
	}

	protected void init() {
		status = STATUS_OK;
		frameCount = 0;
		frames = new Vector();
		lastDisposalMethod = 0;
		disposalMethod = 0;
		lastImage = null;
		globalColorTable = null;
		localColorTable = null;
	}

	/**
	 * Returns the next byte 0..255, or -1 at end of stream. An I/O exception marks a format error
	 * and yields 0.
	 */
	protected int readByte() {
		int curByte = 0;
		try {
			curByte = input.read();
		} catch (Exception e) {
			status = STATUS_FORMAT_ERROR;
		}
		return curByte;
	}

	/**
	 * Reads one length-prefixed sub-block into blockBuffer. blockSize keeps the length byte, and 0
	 * ends a chain of sub-blocks. Returns the bytes actually read; a short read marks a format
	 * error.
	 */
	protected int readBlock() {
		int n = 0;
		blockSize = readByte();
		if (blockSize > 0) {
			n = readBytes(blockBuffer, blockSize);
			if (n < blockSize) {
				status = STATUS_FORMAT_ERROR;
			}
		}
		return n;
	}

	/**
	 * Reads len bytes into buf and returns how many arrived: fewer only when the stream ends or
	 * fails first.
	 */
	private int readBytes(byte[] buf, int len) {
		int n = 0;
		try {
			// input.read may return fewer bytes than asked, so keep reading until buf is full or
			// the stream ends.
			while (n < len) {// 读满算了
				int count = input.read(buf, n, len - n);
				if (count == -1)
					break;
				n += count;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return n;
	}

	/**
	 * Turns ncolors RGB triples into opaque ARGB, e.g. 12 34 56 becomes 0xFF123456. The table
	 * always has 256 entries, so any 8-bit index is in range; slots past ncolors stay 0. On a
	 * short read it returns null and marks a format error.
	 */
	protected int[] readColorTable(int ncolors) {
		int nbytes = 3 * ncolors;
		int[] tab = null;
		byte[] c = new byte[nbytes];
		int n = readBytes(c, nbytes);
		if (n < nbytes) {
			status = STATUS_FORMAT_ERROR;
		} else {
			tab = new int[256];
			int i = 0;
			int j = 0;
			while (i < ncolors) {
				int r = c[j++] & 0xff;
				int gv = c[j++] & 0xff;
				int b = c[j++] & 0xff;
				tab[i++] = 0xff000000 | (r << 16) | (gv << 8) | b;
			}
		}
		return tab;
	}

	protected boolean hasError() {
		return status != STATUS_OK;
	}

	/**
	 * Builds the full-canvas image for the current frame. It starts from the previous frame as the
	 * last disposal method says, then draws this frame's indices over it.
	 */
	protected void setPixels() {
		int[] dest = new int[width * height];
		if (lastDisposalMethod > 0) {// 处理上次的清屏方法
			if (lastDisposalMethod == 3) {// 使用上上一次的画面,先使用frameCount-2,如果小于0，则使用清屏色
				int n = frameCount - 2;
				if (n > 0) {
					n = n - 1;
					lastImage = getFrame(n);
				} else
					lastImage = null;
			}
			if (lastImage != null) {// 将上次的画面拷贝进来
				lastImage.getPixels(dest, 0, width, 0, 0, width, height);// 上次的画面数据
				if (lastDisposalMethod == 2) {
					int c = 0;
					if (!hasTransparency) {// 如果没有透明，则使用背景色
						c = previousBackground;
					}
					// Clipped to the canvas, so a previous frame reaching past the right edge
					// cannot clear into the next row.
					int clearWidth = Math.min(lastWidth, width - lastX);
					for (int i = 0; i < lastHeight && lastY + i < height; i++) {
						int n1 = (lastY + i) * width + lastX;
						int n2 = n1 + clearWidth;
						while (n1 < n2) {
							dest[n1] = c;
							n1++;
						}
					}
				}
			}
		}
		// Interlaced rows arrive in four passes: every 8th row from 0, every 8th from 4, every 4th
		// from 2, every 2nd from 1. A frame 10 rows high comes in the order 0,8,4,2,6,1,3,5,7,9.
		int pass = 1;
		int inc = 8;
		int iline = 0;
		int i = 0;
		int gi;
		while (i < frameHeight) {
			if (interlace) {
				if (iline >= frameHeight) {
					pass++;
					switch (pass) {
					case 2:
						iline = 4;
						break;
					case 3:
						iline = 2;
						inc = 4;
						break;
					case 4:
						iline = 1;
						inc = 2;
						break;
					default:
						break;
					}
				}
				gi = iline;
				iline += inc;
			} else {
				gi = i;
			}
			gi += frameY;
			if (gi < height) {
				int k = gi * width;// 相对帧画面的Y坐标
				int dx = k + frameX; // 在帧画面的X坐标
				int dli = dx + frameWidth; // GIF画面宽度的结束坐标
				// Clip the row at the right edge of the canvas.
				if ((k + width) < dli) {
					dli = k + width; // 帧画面的结束位置
				}
				int sx = i * frameWidth; // 左上角为0的X坐标
				while (dx < dli) {
					int index = (indexBuffer[sx++] & 0xff);
					int c = activeColorTable[index];
					// Colour 0 marks the transparent slot (readImage zeroes it), so the pixel
					// underneath is kept.
					if (c != 0) {
						dest[dx] = c;
					}
					dx++;
				}
			}
			i++;
		}
		currentImage = Bitmap.createBitmap(dest, width, height,
				Bitmap.Config.ARGB_4444);
	}

	/**
	 * The index wraps modulo the frame count. Returns null before any frame is decoded.
	 */
	public Bitmap getFrame(int n) {
		if (frameCount <= 0) {
			return null;
		}
		n = n % frameCount;
		return ((Frame) frames.elementAt(n)).bitmap;
	}

	/**
	 * LZW-decodes the current frame into indexBuffer, one colour index per pixel in stream order.
	 * The tables are reused across frames and sized for the 4096-code maximum.
	 */
	protected void decodeImageData() {
		int NullCode = -1;
		int npix = frameWidth * frameHeight;// 画面矩形代表的大小
		if ((indexBuffer == null) || (indexBuffer.length < npix)) {
			indexBuffer = new byte[npix]; // 画面大小的缓冲
		}
		if (prefix == null)
			prefix = new short[MaxStackSize];
		if (suffix == null)
			suffix = new byte[MaxStackSize];
		if (pixelStack == null)
			pixelStack = new byte[MaxStackSize + 1];
		// Initialize GIF data stream decoder.
		int data_size = readByte();// 第一个字节
		// Keeps the clear code 1 << data_size and the codes after it inside the 4096-entry tables.
		if (data_size < 0 || data_size > 11) {
			status = STATUS_FORMAT_ERROR;
			return;
		}
		// With data_size 8, clear is 256, end is 257, the first free code is 258, and codes start
		// 9 bits wide (mask 0x1FF).
		int clear = 1 << data_size;
		int end_of_information = clear + 1;
		int available = clear + 2;
		int old_code = NullCode;
		int code_size = data_size + 1;
		int code_mask = (1 << code_size) - 1;
		for (int code = 0; code < clear; code++) {
			prefix[code] = 0; // XXX ArrayIndexOutOfBoundsException
			suffix[code] = (byte) code;
		}
		// Decode GIF pixel stream.
		int datum = 0, first = 0, top = 0, pi = 0, bi = 0, bits = 0, i = 0, count = 0;
		while (i < npix) {
			if (top == 0) {
				// Codes are packed LSB first across the bytes of the sub-blocks. Pull bytes into
				// datum until a whole code is there.
				if (bits < code_size) {// 位数太少，则多加一个字节，如果不足替，需要从后面数据块中读取
					if (count == 0) {// 后面的数据已经读取完了，申请新的数据块
						count = readBlock();
						// No more data: stop here, and the loop below fills the rest of the frame
						// with 0.
						if (count <= 0) {
							break;
						}
						bi = 0;
					}
					datum += (blockBuffer[bi] & 0xff) << bits;// 将一个字节添加进来
					bits += 8;// 位技术加8位
					bi++;// 当前字节
					count--;// 未处理字节
					continue;
				}
				// Get the next code.
				int code = datum & code_mask;// 得到最后的有效码
				datum >>= code_size;
				bits -= code_size;
				// Interpret the code
				if ((code > available) || (code == end_of_information)) {
					break;
				}
				if (code == clear) {
					// Reset decoder.
					code_size = data_size + 1;
					code_mask = (1 << code_size) - 1;
					available = clear + 2;
					old_code = NullCode;
					continue;
				}
				// The first code after a clear is a literal. It sets old_code and first but adds
				// no table entry.
				if (old_code == NullCode) {
					pixelStack[top++] = suffix[code];
					old_code = code;
					first = code;
					continue;
				}
				int in_code = code;
				// The code is not in the table yet: its string is old_code's string plus that
				// string's first character.
				if (code == available) {
					pixelStack[top++] = (byte) first;
					code = old_code;
				}
				// loop until we get to a non-compression code
				while (code > clear) {
					pixelStack[top++] = suffix[code];
					code = prefix[code];
				}
				first = suffix[code] & 0xff;
				// The table is full, so no more entries can be added and decoding stops.
				if (available >= 4096) {
					break;
				}
				// Add a new string to the string table,
				pixelStack[top++] = (byte) first;
				prefix[available] = (short) old_code;
				suffix[available] = (byte) first;
				available++;
				// When the next free code reaches a power of two, codes grow by one bit, up to 12.
				// E.g. available 512 with mask 511 gives mask 1023.
				if (((available & code_mask) == 0) && (available < 4096)) {
					code_size++;
					code_mask += available;
				}
				old_code = in_code;
			}
			// Pop a pixel off the pixel stack.
			top--;
			indexBuffer[pi++] = pixelStack[top];
			i++;
		}
		// Pixels the stream did not supply become index 0.
		for (i = pi; i < npix; i++) {// 初始化剩余的部分为0
			indexBuffer[i] = 0; // clear missing pixels
		}
	}

	/**
	 * Handles top-level blocks until the trailer or the first error. Any other byte, including end
	 * of stream (-1), is a format error.
	 */
	protected void readContents() {
		// read GIF file content blocks
		boolean done = false;
		while (!(done || hasError())) {
			int code = readByte();
			switch (code) {
			case 0x2C: // image separator
				readImage();
				break;
			case 0x21: // extension
				code = readByte();
				switch (code) {
				case 0xf9: // graphics control extension
					readGraphicControl();
					break;
				case 0xff: { // application extension
					// The application identifier is the first 11 bytes of the first sub-block.
					readBlock();
					String app = "";
					for (int i = 0; i < 11; i++) {
						app += (char) blockBuffer[i];
					}
					if (app.equals("NETSCAPE2.0")) {
						readNetscapeExt();
					} else { // don't care
						skipBlocks();
					}
					break;
				}
				case 0x01:
				case 0xfe:
					skipBlocks();
					break;
				default: // uninteresting extension
					skipBlocks();
				}
				break;
			case 0x3b: // terminator
				done = true;
				break;
			default:
				status = STATUS_FORMAT_ERROR;
				break;
			}
		}
	}

	/**
	 * These values apply to the next image only; resetFrame clears them after it. Disposal 0 is
	 * treated as 1 (keep the frame). The delay field is in hundredths of a second, so 5 becomes 50
	 * ms.
	 */
	protected void readGraphicControl() {
		readByte(); // block size
		int packed = readByte(); // packed fields
		disposalMethod = (packed & 0x1c) >> 2; // disposal method
		if (disposalMethod == 0) {
			disposalMethod = 1; // elect to keep old image if discretionary
		}
		hasTransparency = (packed & 1) != 0;
		delay = readShort() * 10; // delay in milliseconds
		transparentIndex = readByte();
		readByte(); // block terminator
	}

	protected void readHeader() {
		String id = "";
		for (int i = 0; i < 6; i++) {
			id += (char) readByte();
		}
		// Only the signature is checked; the version bytes are ignored.
		if (!id.startsWith("GIF")) {
			status = STATUS_FORMAT_ERROR;
			return;
		}
		readLogicalScreen();
		// Rejects an empty screen, and sizes whose pixel count would overflow the int buffer built
		// in setPixels.
		if (width <= 0 || height <= 0
				|| (long) width * height > Integer.MAX_VALUE) {
			status = STATUS_FORMAT_ERROR;
			return;
		}
		if (hasGlobalColorTable && !hasError()) {
			globalColorTable = readColorTable(globalColorTableSize);
			if (globalColorTable != null && backgroundIndex >= 0
					&& backgroundIndex < globalColorTable.length) {
				backgroundColor = globalColorTable[backgroundIndex];
			}
		}
	}

	protected void readImage() {
		frameX = readShort(); // (sub)image position & size
		frameY = readShort();
		frameWidth = readShort();
		frameHeight = readShort();
		if (frameX < 0 || frameY < 0 || frameWidth < 0 || frameHeight < 0
				|| (long) frameWidth * frameHeight > Integer.MAX_VALUE) {
			status = STATUS_FORMAT_ERROR;
			return;
		}
		int packed = readByte();
		hasLocalColorTable = (packed & 0x80) != 0;// local color table flag
		interlace = (packed & 0x40) != 0; // interlace flag
		// Size field n means 2^(n+1) entries, e.g. 7 gives 256.
		localColorTableSize = (int) Math.pow(2, (packed & 0x07) + 1);
		if (hasLocalColorTable) {// 如果有本地颜色表
			localColorTable = readColorTable(localColorTableSize);
			activeColorTable = localColorTable;
		} else {
			activeColorTable = globalColorTable; // make local active
			if (backgroundIndex == transparentIndex) {// 当前画面的清屏色默认为背景色
				backgroundColor = 0;
			}
		}
		if (activeColorTable == null) {
			status = STATUS_FORMAT_ERROR; // format error if no color table
		}
		if (hasError()) {
			return;
		}
		boolean transparent = hasTransparency && transparentIndex >= 0
				&& transparentIndex < activeColorTable.length;
		int save = 0;
		// The transparent slot is zeroed only while this frame is decoded and drawn, then
		// restored, because the table may be shared with later frames.
		if (transparent) {
			save = activeColorTable[transparentIndex];// 将透明色入栈
			activeColorTable[transparentIndex] = 0; // set transparent color if
													// specified
		}
		decodeImageData(); // 解码数据到矩形
		skipBlocks();// 跳过尾巴
		if (hasError()) {// 有错误，则返回
			return;
		}
		frameCount++;// 总帧数增加
		currentImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);// 创建一个位图
		setPixels(); // transfer pixel data to image
		frames.addElement(new Frame(currentImage, delay));
		if (transparent) {// 如果有透明出蓝色，恢复原来的颜色
			activeColorTable[transparentIndex] = save;
		}
		// Keeps this frame's rectangle, disposal method and image for drawing the next frame.
		resetFrame();
	}

	protected void readLogicalScreen() {
		width = readShort(); // logical screen size
		height = readShort();
		int packed = readByte();
		hasGlobalColorTable = (packed & 0x80) != 0; // 1 : global color
													// tableflag
		globalColorTableSize = 2 << (packed & 7); // 6-8 : global color table
													// size
		backgroundIndex = readByte(); // background color index
		pixelAspect = readByte(); // pixel aspect ratio
	}

	/**
	 * A sub-block with id 1 carries a little-endian loop count. Other sub-blocks are read and
	 * dropped.
	 */
	protected void readNetscapeExt() {
		do {
			readBlock();
			if (blockBuffer[0] == 1) {
				// loop count sub-block
				int b1 = ((int) blockBuffer[1]) & 0xff;
				int b2 = ((int) blockBuffer[2]) & 0xff;
				loopCount = (b2 << 8) | b1;
			}
		} while ((blockSize > 0) && !hasError());
	}

	protected int readShort() {
		// read 16-bit value, LSB first
		return readByte() | (readByte() << 8);
	}

	protected void resetFrame() {// 重设上次画面信息
		lastDisposalMethod = disposalMethod;
		lastX = frameX;
		lastY = frameY;
		lastWidth = frameWidth;
		lastHeight = frameHeight;
		lastImage = currentImage;
		previousBackground = backgroundColor;
		disposalMethod = 0;
		hasTransparency = false;
		delay = 0;
		localColorTable = null;
	}

	/**
	 * Reads sub-blocks up to and including the zero-length terminator.
	 */
	protected void skipBlocks() {
		do {
			readBlock();
		} while ((blockSize > 0) && !hasError());
	}

	protected static final int MaxStackSize = 4096;

	/**
	 * One decoded full-canvas bitmap and its delay in milliseconds.
	 */
	static class Frame {
		public Bitmap bitmap;
		public int delay;

		public Frame(Bitmap bitmap, int delay) {
			this.bitmap = bitmap;
			this.delay = delay;
		}
	}
}
