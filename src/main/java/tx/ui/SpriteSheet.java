/*
 * Decodes a binary sprite-sheet stream into flat short and byte tables, then draws or measures its
 * frames on an Android Canvas. readData must run first. It fills each section chosen by bits of
 * the header flags, and each section is an index array of group starts plus a data array of
 * fixed-size records. loadBitmaps then attaches ImageCache bitmaps to the parts, and
 * releaseBitmaps returns them. Drawing and measuring recurse: a frame entry names a part bitmap, a
 * palette-chosen module or another frame, and each level combines its orientation code with the
 * caller's through TRANSFORMS.
 */
package tx.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * 二进制精灵表渲染类
 * 负责解析和渲染二进制格式的精灵表资源，支持帧、模块替换、指令序列及8种翻转/旋转变换。
 */
public class SpriteSheet {
    // 精灵表数据结构
    public OrientedBitmap[] parts; // 精灵表部件数组
    /**
     * Image ids passed to ImageCache, parallel to parts; several parts may share one id.
     */
    public int[] partIds;  // 部件ID数组
    public short cellCount;
    /**
     * Holds one 5-short record per command group (cmdCount records), not one per command record.
     */
    public short[] partExtra; // 指令额外数据（每个指令5个int16）

    // 位压缩数据结构
    private short[] frameIndex; // 帧索引数组
    private short[] frameData; // 帧数据数组（每个帧部件4个int16：部件ID、X偏移、Y偏移、标志）
    /**
     * Like frameIndex it has one more entry than there are frames; computeBounds reads its records
     * when cellIndex is not -1.
     */
    private short[] seqIndex; // 序列索引数组
    private short[] seqData; // 序列数据数组（每个条目4个int16：X、Y、宽度、高度）
    private short[] moduleIndex; // 模块索引数组
    private short[] moduleData; // 模块数据数组（每个模块4个int16：帧编号、X偏移、Y偏移、标志）
    /**
     * One short per module group; drawPart looks it up in the palette to choose a record within
     * that group.
     */
    private short[] moduleIds; // 模块ID数组
    private short[] cmdIndex; // 指令索引数组
    private short[] cmdData; // 指令数据数组（每个指令5个int16：帧编号、指令类型、x、y、标志）
    private short[] mapIndex; // 映射索引数组
    private byte[] mapData; // 映射数据数组（每个映射条目2字节：帧编号低8位、标志）
    private short[] mapIndex2; // 映射2索引数组
    private byte[] mapData2; // 映射2数据数组（每个映射条目2字节：帧编号低8位、标志）
    /**
     * One byte per mapIndex2 group; resolveMappedIndex uses it as the palette position that picks
     * the variant.
     */
    private byte[] mapIds; // 映射ID数组

    /**
     * True while parts hold ImageCache bitmaps, so neither loadBitmaps nor releaseBitmaps does its
     * work twice in a row.
     */
    private boolean cached = false;
    private int cacheKey;
    /**
     * Header bits read by readData. They decide which sections exist, whether counts are one or
     * two bytes, and whether bits 5-7 of an entry's flag value extend its id past 255.
     */
    private int flags; // 标志位
    /**
     * Number of FrameCursors using this sheet; the last release frees the bitmaps.
     */
    int inUseCount;

    /**
     * The id is kept only to be passed to ImageCache.freeAnimation on release; all tables stay
     * null until readData runs.
     */
    public SpriteSheet(int id) {
        cacheKey = id;
    }

    /**
     * 获取指定单元格的水平偏移
     * 
     * @param frameId 帧ID
     * @param cellIndex 单元格索引
     * @return 水平偏移值
     */
    public final int getOffsetX(int frameId, int cellIndex) {
        // Java binds + before <<, so this is (start + cellIndex) * 4. With frameIndex[3] = 10 and
        // cellIndex 2, the record starts at 48 and its X offset is at 49.
        int offset = frameIndex[frameId] + cellIndex << 2;
        return frameData[offset + 1];
    }

    /**
     * 解析映射索引，获取实际的帧编号
     * 
     * @param mapIndex 映射索引
     * @param cellIndex 单元格索引
     * @param palette 调色板数据
     * @return 实际的帧编号
     */
    public final int resolveMappedIndex(int mapIndex, int cellIndex, byte[] palette) {
        // Map records are two bytes, so the byte offset is (group start + cellIndex) * 2; the
        // parameter hides the field, hence this.mapIndex.
        int offset = this.mapIndex[mapIndex] + cellIndex << 1;
        int frameId = mapData[offset] & 255;
        byte flags = mapData[offset + 1];
        // Bit 0 marks an indirect entry. Its low byte is a mapIndex2 group, and the palette byte
        // at mapIds[group] (0 without a palette) selects the record within it.
        if ((flags & 0b00000001) != 0) {
            byte colorIndex = 0;
            if (palette != null) {
                colorIndex = palette[mapIds[frameId]];
            }
            offset = mapIndex2[frameId] + colorIndex << 1;
            frameId = mapData2[offset] & 255;
            flags = mapData2[offset + 1];
            // An indirect target that is itself flagged yields -1, so resolution stops after one
            // level of redirection.
            if ((flags & 0b00000001) != 0) {
                return -1;
            }
        }
        // With header bit 0x2000000, bits 5-7 of the final flag byte become bits 8-10 of the id:
        // id 0x12 with flag 0x40 gives 0x212. The 0xE0 mask also drops the high bits that
        // promoting a negative byte adds.
        if ((this.flags & 0x2000000) != 0) {
            frameId |= (flags & 0b11100000) << 3;
        }
        return frameId;
    }

    /**
     * 加载精灵表位图资源
     */
    public void loadBitmaps() {
        if (!cached) {
            // Local map, so each distinct image id is fetched once per load even when several
            // parts share it; it is cleared once every part has its bitmap.
            Map<Integer, Bitmap> bitmapCache = new HashMap<>();
            for (int i = 0; i < partIds.length; i++) {
                Integer imageId = Integer.valueOf(partIds[i]);
                Bitmap bitmap = bitmapCache.get(imageId);
                if (bitmap == null) {
                    bitmap = ImageCache.getImage(imageId.intValue());
                    bitmapCache.put(imageId, bitmap);
                }
                parts[i].setBitmap(bitmap);
            }
            bitmapCache.clear();
            cached = true;
        }
    }

    /**
     * 绘制指令所引用的帧
     */
    public final void drawCommand(Canvas canvas, int cmd, int commandIndex, int x, int y, int transform, int width, int height, byte[] palette) {
        int cmdOffset = cmdIndex[cmd] + commandIndex;
        // Command records are five shorts: cmdOffset + cmdOffset * 4 = cmdOffset * 5. Group start
        // 5 with commandIndex 2 gives record 7 at offset 35.
        int offset = cmdOffset + (cmdOffset << 2);
        int partId = cmdData[offset] & 255;
        // Header bit 0x20000 widens the id with bits 5-7 of the record's fifth short, moved to
        // bits 8-10.
        if ((flags & 0x20000) != 0) {
            partId |= (cmdData[offset + 4] & 0b11100000) << 3;
        }
        // Bit 1 of transform mirrors horizontally, so the command's X offset is added instead of
        // subtracted; bit 0 does the same for Y. With width 16 and X offset 4, transform 0 draws
        // at x - 12 and bit 1 at x - 20.
        int offsetX = (transform & 0b10) != 0 ? (width + cmdData[offset + 2]) : (width - cmdData[offset + 2]);
        int offsetY = (transform & 0b01) != 0 ? (height + cmdData[offset + 3]) : (height - cmdData[offset + 3]);
        // The low four bits of the fifth short are the command's own orientation, combined with
        // the caller's; the decoded id is drawn as a whole frame.
        drawFrame(canvas, partId, x - offsetX, y - offsetY, TRANSFORMS[cmdData[offset + 4] & 0b00001111][transform], palette);
    }

    /**
     * Draws one frame entry at (x, y) under an orientation code. It resolves module indirection
     * first, then draws a part bitmap or recurses into a sub-frame, and draws nothing when the
     * chosen module record is marked hidden.
     */
    public final void drawPart(Canvas canvas, int frameId, int cellIndex, int x, int y, int transform, byte[] palette) {
        int offset = frameIndex[frameId] + cellIndex << 2;
        int partId = frameData[offset] & 255;
        short flags = frameData[offset + 3];
        // Header bit 0x200 widens the id to 11 bits from bits 5-7 of the entry's flag value.
        if ((this.flags & 0x200) != 0) {
            partId |= (flags & 0b11100000) << 3;
        }
        int partX = frameData[offset + 1];
        int partY = frameData[offset + 2];
        int offsetX = 0;
        int offsetY = 0;
        // Flag bit 4 makes the id a module number. The palette value at moduleIds[id] (0 without a
        // palette) picks a record in that module's group, which adds its offset and replaces the
        // id.
        if ((flags & 0b00010000) != 0) {
            byte colorIndex = 0;
            if (palette != null) {
                colorIndex = palette[moduleIds[partId]];
            }
            int moduleOffset = moduleIndex[partId] + colorIndex << 2;
            // 检查是否隐藏
            if ((moduleData[moduleOffset + 3] & 0b00000001) != 0) {
                return;
            }
            // Module offsets add to the entry's own offsets before the orientation is applied to
            // the sum.
            partX += moduleData[moduleOffset + 1];
            partY += moduleData[moduleOffset + 2];
            partId = moduleData[moduleOffset] & 255;
            // Either header bit 0x20000 or 0x200 enables widening here, taken from the module
            // record. The local flags stays the frame entry's, so the bits 0-3 used below come
            // from the entry.
            if ((this.flags & 0x20200) != 0) {
                partId |= (moduleData[moduleOffset + 3] & 0b11100000) << 3;
            }
        }
        // Bits 0 and 1 negate Y and X, then bit 2 swaps the two results. For example partX 10 and
        // partY -4 under code 5 give offsets (4, 10). Codes outside 0-7 leave both offsets at 0.
        switch (transform) {
            case 0 :
                offsetX = partX;
                offsetY = partY;
                break;
            case 1 :
                offsetX = partX;
                offsetY = -partY;
                break;
            case 2 :
                offsetX = -partX;
                offsetY = partY;
                break;
            case 3 :
                offsetX = -partX;
                offsetY = -partY;
                break;
            case 4 :
                offsetX = partY;
                offsetY = partX;
                break;
            case 5 :
                offsetX = -partY;
                offsetY = partX;
                break;
            case 6 :
                offsetX = partY;
                offsetY = -partX;
                break;
            case 7 :
                offsetX = -partY;
                offsetY = -partX;
                break;
        }
        int renderX = x + offsetX;
        int renderY = y + offsetY;
        // 标志位3表示引用子帧，否则直接绘制部件
        if ((flags & 0b00001000) != 0) {
            // Flag bit 3 makes the id a frame id, drawn whole with the entry's orientation (bits
            // 0-2) combined with the caller's; otherwise the id indexes parts directly.
            drawFrame(canvas, partId, renderX, renderY, TRANSFORMS[flags & 0b00000111][transform], palette);
        } else {
            parts[partId].draw(canvas, renderX, renderY, TRANSFORMS[flags & 0b00000111][transform]);
        }
    }

    /**
     * Draws every entry of the frame in stored order at one origin, so later entries paint over
     * earlier ones; entries may recurse back here through drawPart.
     */
    public final void drawFrame(Canvas canvas, int frameId, int x, int y, int transform, byte[] palette) {
        int count = getPartCount(frameId);
        // i runs from 0 to count - 1; a frame with no entries draws nothing.
        for (int i = -1; ++i < count;) {
            drawPart(canvas, frameId, i, x, y, transform, palette);
        }
    }

    /**
     * 读取精灵表数据
     * 
     * @param input 输入流
     * @throws IOException 读取异常
     */
    public void readData(DataInputStream input) throws IOException {
        // readShort and the manual two-read decodes below are both big-endian, so every multi-byte
        // value in the stream is high byte first.
        short version = input.readShort();
        // The version check runs only when assertions are enabled; the int returned by Log.e
        // serves as the assertion message.
        assert version == 2 : Log.e(toString(), "read->资源版本不匹配");
        flags = input.readInt();
        // Part section: the count is a signed short with header bit 0x200, else one unsigned byte.
        if ((flags & 1) != 0) {
            int partCount;
            if ((flags & 0x200) != 0) {
                partCount = input.readShort();
            } else {
                partCount = input.readUnsignedByte();
            }
            parts = new OrientedBitmap[partCount];
            partIds = new int[partCount];
            // With bit 2, each part record is an unsigned image id and two offset shorts. Frame
            // sizes for all parts follow as a separate pass after every record.
            if ((flags & 2) != 0) {
                for (int i = 0; i < partCount; i++) {
                    partIds[i] = input.readUnsignedShort();
                    parts[i] = new OrientedBitmap();
                    parts[i].setOffset(input.readShort(), input.readShort());
                }
            }
            for (int i = 0; i < partCount; i++) {
                parts[i].setFrameSize(input.readShort(), input.readShort());
            }
        }
        // Frame section. Each index array has count + 1 entries: entry i is the first record of
        // group i and the last is the total. So frameIndex {0, 3, 5} means frames of 3 and 2
        // entries and 20 shorts of frameData.
        if ((flags & 0x100) != 0) {
            int frameCount;
            // The frame count is two bytes with header bit 0x20000, one byte otherwise.
            if ((flags & 0x20000) != 0) {
                frameCount = ((input.read() & 255) << 8) | (input.read() & 255);
            } else {
                frameCount = (input.read() & 255);
            }
            if (frameCount > 0) {
                frameIndex = new short[frameCount + 1];
                for (int i = -1; ++i < frameCount + 1;) {
                    frameIndex[i] = (short) (((input.read() & 255) << 8) | (input.read() & 255));
                }
                frameData = new short[frameIndex[frameIndex.length - 1] * 4];
                // 读取帧数据：[部件ID]、[X偏移]、[Y偏移]、[标志]
                for (int i = 0; i < frameData.length; i += 4) {
                    frameData[i] = (short) (((input.read() & 255) << 8) | (input.read() & 255));
                    frameData[i + 1] = (short) (((input.read() & 255) << 8) | (input.read() & 255));
                    frameData[i + 2] = (short) (((input.read() & 255) << 8) | (input.read() & 255));
                    frameData[i + 3] = (short) (((input.read() & 255) << 8) | (input.read() & 255));
                }
                // Sequence boxes are grouped per frame, so they reuse frameCount and are read only
                // when at least one frame exists.
                if ((flags & 0x400) != 0) {
                    seqIndex = new short[frameCount + 1];
                    for (int i = -1; ++i < frameCount + 1;) {
                        seqIndex[i] = (short) (((input.read() & 255) << 8) | (input.read() & 255));
                    }
                    seqData = new short[seqIndex[seqIndex.length - 1] << 2];
                    // 读取序列数据：[X]、[Y]、[宽度]、[高度]
                    for (int i = 0; i < seqData.length; i += 4) {
                        seqData[i] = (short) (((input.read() & 255) << 8) | (input.read() & 255));
                        seqData[i + 1] = (short) (((input.read() & 255) << 8) | (input.read() & 255));
                        seqData[i + 2] = (short) (((input.read() & 255) << 8) | (input.read() & 255));
                        seqData[i + 3] = (short) (((input.read() & 255) << 8) | (input.read() & 255));
                    }
                }
                if ((flags & 0x800) != 0) {
                    // The module count is always one byte, so there are at most 255 module groups.
                    int moduleCount = input.read() & 255;
                    if (moduleCount > 0) {
                        moduleIndex = new short[moduleCount + 1];
                        for (int i = -1; ++i < moduleCount + 1;) {
                            moduleIndex[i] = (short) (((input.read() & 255) << 8) | (input.read() & 255));
                        }
                        moduleData = new short[moduleIndex[moduleIndex.length - 1] * 4];
                        // 读取模块数据：[帧编号]、[X偏移]、[Y偏移]、[标志]
                        for (int i = 0; i < moduleData.length; i += 4) {
                            moduleData[i] = (short) (((input.read() & 255) << 8) | (input.read() & 255));
                            moduleData[i + 1] = (short) (((input.read() & 255) << 8) | (input.read() & 255));
                            moduleData[i + 2] = (short) (((input.read() & 255) << 8) | (input.read() & 255));
                            moduleData[i + 3] = (short) (((input.read() & 255) << 8) | (input.read() & 255));
                        }
                        if ((this.flags & 0x1000) != 0) {
                            moduleIds = new short[moduleCount];
                            // 读取模块ID数组
                            for (int i = 0; i < moduleCount; i++) {
                                moduleIds[i] = (short) (((input.read() & 255) << 8) | (input.read() & 255));
                            }
                        }
                    }
                }
            }
        }
        if ((flags & 0x10000) != 0) {
            int cmdCount;
            // The command count is two bytes with header bit 0x2000000, one byte otherwise.
            if ((flags & 0x2000000) != 0) {
                cmdCount = ((input.read() & 255) << 8) | (input.read() & 255);
            } else {
                cmdCount = (input.read() & 255);
            }
            if (cmdCount > 0) {
                cmdIndex = new short[cmdCount + 1];
                for (int i = -1; ++i < cmdCount + 1;) {
                    cmdIndex[i] = (short) (((input.read() & 255) << 8) | (input.read() & 255));
                }
                int dataLength = cmdIndex[cmdIndex.length - 1] * 5;
                cmdData = new short[dataLength];
                // 读取指令数据：[帧编号]、[指令]、[X坐标]、[Y坐标]、[标志]
                for (int i = 0; i < dataLength; i += 5) {
                    cmdData[i] = (short) (((input.read() & 255) << 8) | (input.read() & 255));
                    cmdData[i + 1] = (short) (((input.read() & 255) << 8) | (input.read() & 255));
                    cmdData[i + 2] = (short) (((input.read() & 255) << 8) | (input.read() & 255));
                    cmdData[i + 3] = (short) (((input.read() & 255) << 8) | (input.read() & 255));
                    cmdData[i + 4] = (short) (((input.read() & 255) << 8) | (input.read() & 255));
                }
                // Extra records are sized by the group count, not by the record total read above.
                if ((flags & 0x40000) != 0) {
                    partExtra = new short[cmdCount * 5];
                    // 读取指令额外数据
                    for (int i = 0; i < partExtra.length; i += 5) {
                        partExtra[i] = (short) (((input.read() & 255) << 8) | (input.read() & 255));
                        partExtra[i + 1] = (short) (((input.read() & 255) << 8) | (input.read() & 255));
                        partExtra[i + 2] = (short) (((input.read() & 255) << 8) | (input.read() & 255));
                        partExtra[i + 3] = (short) (((input.read() & 255) << 8) | (input.read() & 255));
                        partExtra[i + 4] = (short) (((input.read() & 255) << 8) | (input.read() & 255));
                    }
                }
            }
        }
        if ((flags & 0x1000000) != 0) {
            // The map group count is always two bytes, while map records are raw byte pairs read
            // with readFully.
            int mapIndexCount = ((input.read() & 255) << 8) | (input.read() & 255);
            if (mapIndexCount > 0) {
                mapIndex = new short[mapIndexCount + 1];
                // 读取映射索引数据
                for (int i = -1; ++i < mapIndexCount + 1;) {
                    mapIndex[i] = (short) (((input.read() & 255) << 8) | (input.read() & 255));
                }
                mapData = new byte[mapIndex[mapIndex.length - 1] * 2];
                // 读取映射数据
                input.readFully(mapData, 0, mapData.length);
            }
            // The second map table sits inside the map section and is read even when the first
            // table is empty; its group count is one byte.
            if ((flags & 0x4000000) != 0) {
                int mapIndex2Count = input.read() & 255;
                if (mapIndex2Count > 0) {
                    mapIndex2 = new short[mapIndex2Count + 1];
                    // 读取映射2索引数据
                    for (int i = -1; ++i < mapIndex2Count + 1;) {
                        mapIndex2[i] = (short) (((input.read() & 255) << 8) | (input.read() & 255));
                    }
                    mapData2 = new byte[mapIndex2[mapIndex2.length - 1] * 2];
                    // 读取映射2数据
                    input.readFully(mapData2, 0, mapData2.length);
                    if ((flags & 0x8000000) != 0) {
                        mapIds = new byte[mapIndex2Count];
                        // 读取映射ID数组
                        input.readFully(mapIds, 0, mapIds.length);
                    }
                }
            }
        }
    }

    /**
     * 获取单元格的位图区域边界
     * 
     * @param bounds 输出参数，返回位图区域边界
     * @param frameId 帧ID
     * @param cellIndex 单元格索引
     */
    public final void getFrameBounds(int[] bounds, int frameId, int cellIndex) {
        // Fills bounds with {left, top, right, bottom} of one entry, relative to the frame origin.
        int offset = frameIndex[frameId] + cellIndex << 2;
        int partId = frameData[offset] & 255;
        // Only the low byte of the flag value is kept; its bits 5-7 still widen the id and bit 3
        // selects the sub-frame case.
        int flags = frameData[offset + 3] & 255;
        if ((this.flags & 0x200) != 0) {
            partId |= (flags & 0b11100000) << 3;
        }
        if ((flags & 0b00001000) != 0) {
            // A sub-frame entry takes the union box of that frame's entries with no orientation;
            // bounds serves as scratch for the nested call before its result lands.
            computeBounds(bounds, partId, -1, 0, 0, 0);
        } else {
            // A part entry spans its stored offset plus the part's frame size: offset (-8, -16)
            // with size 16x20 gives {-8, -16, 8, 4}.
            bounds[0] = getOffsetX(frameId, cellIndex);
            bounds[1] = getOffsetY(frameId, cellIndex);
            bounds[2] = bounds[0] + getWidth(frameId, cellIndex);
            bounds[3] = bounds[1] + getHeight(frameId, cellIndex);
        }
    }

    /**
     * 计算边界；cellIndex为-1时合并整帧所有部件的边界
     */
    public final void computeBounds(int[] bounds, int frameId, int cellIndex, int transform, int x, int y) {
        // Union mode: left and top are running minimum edges and right and bottom hold width and
        // height. All start at 0, so the origin always lies inside the box.
        if (cellIndex == -1) {
            int left = 0;
            int right = 0;
            int top = 0;
            int bottom = 0;
            int count = getPartCount(frameId);
            for (int i = -1; ++i < count;) {
                // The shared array is read right after each call, before the next call reuses it.
                getFrameBounds(bounds, frameId, i);
                // Traced: entries {-5, -3, 7, 4} then {2, 1, 10, 9} give left -5, width 12, top
                // -3, height 7 after the first, then width 15 and height 12, a box from (-5, -3)
                // to (10, 9).
                if (bounds[0] < left) {
                    right += left - bounds[0];
                    left = bounds[0];
                }
                if (bounds[1] < top) {
                    bottom += top - bounds[1];
                    top = bounds[1];
                }
                if (bounds[2] > left + right) {
                    right = bounds[2] - left;
                }
                if (bounds[3] > top + bottom) {
                    bottom = bounds[3] - top;
                }
            }
            // Only bits 1 and 0 of transform are read, each mirroring the box on its axis, and the
            // position is subtracted. x 3 on a box from -5 to 10 gives -8 to 7, and with bit 1 set
            // -13 to 2.
            int offsetX = (transform & 0b10) != 0 ? (x + left + right) : (x - left);
            int offsetY = (transform & 0b01) != 0 ? (y + top + bottom) : (y - top);
            bounds[0] = -offsetX;
            bounds[1] = -offsetY;
            bounds[2] = bounds[0] + right;
            bounds[3] = bounds[1] + bottom;
            return;
        }
        // Otherwise cellIndex selects a record in the frame's sequence group; an index at or past
        // the group's end yields an all-zero box.
        int offset = seqIndex[frameId] + cellIndex;
        if (seqIndex[frameId + 1] <= offset) {
            bounds[0] = bounds[1] = bounds[2] = bounds[3] = 0;
        } else {
            int index = offset << 2;
            int posX = seqData[index++];
            int posY = seqData[index++];
            // Width and height are read as unsigned 16-bit values, while X and Y stay signed.
            int width = 0xFFFF & seqData[index++];
            int height = 0xFFFF & seqData[index++];
            // Same mirroring as the union case: posX -4, width 16 and x 0 give -4 to 12, and with
            // bit 1 set -12 to 4.
            int offsetX = (transform & 0b10) != 0 ? (x + posX + width) : (x - posX);
            int offsetY = (transform & 0b01) != 0 ? (y + posY + height) : (y - posY);
            bounds[0] = -offsetX;
            bounds[1] = -offsetY;
            bounds[2] = bounds[0] + width;
            bounds[3] = bounds[1] + height;
        }
    }

    /**
     * Decodes a command record like drawCommand, then measures the frame it names. The frameId
     * argument is forwarded as computeBounds' cellIndex, so -1 gives the union of all entries and
     * any other value a sequence box.
     */
    public final void computeCommandBounds(int[] bounds, int cmd, int commandIndex, int frameId, int transform, int x, int y) {
        int cmdOffset = cmdIndex[cmd] + commandIndex;
        int offset = cmdOffset + (cmdOffset << 2);
        int part = cmdData[offset] & 255;
        if ((flags & 0x20000) != 0) {
            part |= (cmdData[offset + 4] & 0b11100000) << 3;
        }
        // Unlike drawCommand, no width or height enters here; the command offset is folded into
        // the position that computeBounds subtracts.
        int offsetX = (transform & 0b10) != 0 ? (x + cmdData[offset + 2]) : (x - cmdData[offset + 2]);
        int offsetY = (transform & 0b01) != 0 ? (y + cmdData[offset + 3]) : (y - cmdData[offset + 3]);
        computeBounds(bounds, part, frameId, TRANSFORMS[cmdData[offset + 4] & 0b00001111][transform], offsetX, offsetY);
    }

    /**
     * 检查是否包含指定部件ID
     * 
     * @param partId 部件ID
     * @return 是否包含该部件ID
     */
    public boolean containsPart(int partId) {
        // Linear scan of image ids, not part indices, stopping at the first match.
        boolean found = false;
        for (int id : partIds) {
            if (id == partId) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Difference of consecutive index entries; frameId + 1 must lie within frameIndex.
     */
    public final int getPartCount(int frameId) {
        return frameIndex[frameId + 1] - frameIndex[frameId];
    }

    public final int getOffsetY(int frameId, int cellIndex) {
        int offset = frameIndex[frameId] + cellIndex << 2;
        return frameData[offset + 2];
    }

    /**
     * Frees the animation entry under cacheKey, then each distinct image id, then detaches every
     * part's bitmap. It does nothing unless loadBitmaps has run since the last release.
     */
    void releaseBitmaps() {
        if (cached) {
            ImageCache.freeAnimation(cacheKey);
            // The TreeSet drops duplicate ids, so an image shared by several parts is freed once,
            // in ascending id order.
            Set<Integer> bitmapIds = new TreeSet<>();
            for (int partId : partIds) {
                bitmapIds.add(partId);
            }
            for (Integer bitmapId : bitmapIds) {
                ImageCache.freeImage(bitmapId);
            }
            for (OrientedBitmap part : parts) {
                part.clearBitmap();
            }
            bitmapIds.clear();
            cached = false;
        }
    }

    /**
     * 获取帧的单元格数量
     * 
     * @param frameId 帧ID
     * @return 单元格数量
     */
    public final int getCellCount(int frameId) {
        // With the map section (header bit 0x1000000) this is the size of the frame's map group;
        // without it, the number of command groups, whatever frameId is.
        return (flags & 0x1000000) != 0 ? mapIndex[frameId + 1] - mapIndex[frameId] : cmdIndex.length - 1;
    }

    /**
     * 获取单元格宽度
     * 
     * @param frameId 帧ID
     * @param cellIndex 单元格索引
     * @return 单元格宽度
     */
    public final int getWidth(int frameId, int cellIndex) {
        // Same record decode as drawPart but without module lookup; the width is the size readData
        // gave the part through setFrameSize.
        int offset = frameIndex[frameId] + cellIndex << 2;
        int partId = frameData[offset] & 255;
        if ((flags & 0x200) != 0) {
            partId |= (frameData[offset + 3] & 0b11100000) << 3;
        }
        return parts[partId].getFrameWidth();
    }

    /**
     * 获取帧中指令的数量
     * 
     * @param frameId 帧ID
     * @return 指令数量
     */
    public final int getCommandCount(int frameId) {
        // Record count of command group frameId, from consecutive cmdIndex starts.
        return cmdIndex[frameId + 1] - cmdIndex[frameId];
    }

    /**
     * 获取指定单元格的位图区域高度
     * 
     * @param frameId 帧ID
     * @param cellIndex 单元格索引ID
     * @return 高度像素
     */
    public final int getHeight(int frameId, int cellIndex) {
        int offset = frameIndex[frameId] + cellIndex << 2;
        int partId = frameData[offset] & 255;
        if ((this.flags & 0x200) != 0) {
            partId |= (frameData[offset + 3] & 0b11100000) << 3;
        }
        return parts[partId].getFrameHeight();
    }

    /**
     * 获取指定帧和指令索引的指令类型
     * 
     * @param frameIndex 帧索引
     * @param commandIndex 指令索引
     * @return 指令类型，索引无效时为-1
     */
    public final int getCommandType(int frameIndex, int commandIndex) {
        // Stays -1 unless both indices are in range: frameIndex is checked against the number of
        // command groups and commandIndex against that group's size. The parameter hides the
        // frameIndex field.
        int type = -1;
        if (frameIndex >= 0 && frameIndex < cmdIndex.length - 1) {
            // 检查指令索引是否有效
            if (commandIndex >= 0 && commandIndex < getCommandCount(frameIndex)) {
                // 计算指令在cmdData数组中的偏移量
                int cmdBase = cmdIndex[frameIndex] + commandIndex;
                int offset = cmdBase + (cmdBase << 2);
                // The type is the low byte of the record's second short.
                type = cmdData[offset + 1] & 255;
            }
        }
        return type;
    }

    /**
     * Orientation lookup used by every nested draw: [inner code][outer transform] gives the code
     * handed to the nested call. Row 0 maps each code to itself, and in rows 0-3 each entry equals
     * inner XOR outer, e.g. [1][2] = 3.
     */
    public static final byte[][] TRANSFORMS = {
            {0, 1, 2, 3, 4, 5, 6, 7}, {1, 0, 3, 2, 5, 4, 7, 6},
            {2, 3, 0, 1, 6, 7, 4, 5}, {3, 2, 1, 0, 7, 6, 5, 4},
            {4, 6, 5, 7, 0, 2, 1, 3}, {5, 7, 4, 6, 1, 3, 0, 2},
            {6, 4, 7, 5, 2, 0, 3, 1}, {7, 5, 6, 4, 3, 1, 2, 0}
    };
}
