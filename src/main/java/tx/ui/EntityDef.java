/*
 * Holds one entity definition as a set of optional fields and moves it to and from a binary stream
 * through the PacketCodec readFrom/writeTo pair. A 32-bit flag word goes first, and the has* tests
 * check it bit by bit to decide which fields follow. readFrom and writeTo walk the fields in one
 * fixed order, which matches ascending bit value from 0x1 (scale) up to 0x04000000 (solid).
 * Scalars go out raw, lists as a signed short count, and nested ItemData5, ObjectRecord,
 * LineStyle, ShortTable, ItemRecord and Panel records as length-prefixed blocks produced by their
 * own readFrom/writeTo. The flag word is assigned only inside readFrom, so writeTo re-emits
 * exactly the fields the last read announced.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class EntityDef implements PacketCodec {

    /**
     * Presence mask for the optional fields: a set bit means that field appears in the stream. It
     * starts at 0 and changes only in readFlags, so an instance that was never read writes just
     * this zero int and nothing after it.
     */
    private int flags;

    /**
     * The constructor sets this to 1, and only a read carrying bit 0x80 overwrites it, so a stream
     * without that bit leaves it at 1.
     */
    private byte scaleLevel;

    private int[] sounds;

    private int stamp;

    private int scale;

    private int width;

    /**
     * Written with writeUTF, so a null name goes out as an empty string and reads back as ""
     * rather than null; writeUTF throws if the modified UTF-8 form exceeds 65535 bytes.
     */
    private String name;

    private short vertexIndices[];

    private short animationId;

    private byte kind;

    private ShortTable animation;

    private int offsetZ;

    private byte data[];

    private int offsetY;

    private ObjectRecord[] lights;

    private int offsetX;

    private ItemData5[] actions;

    private ItemData5[] interactions;
    
    private ItemData5[] menu;

    private ItemData5[] menuAlt;

    private int height;

    private ItemRecord config;

    /**
     * Jagged byte rows, each with its own short length prefix; a null or empty row is written as
     * length 0 and reads back as null.
     */
    private byte modelData[][];

    private LineStyle textures[];

    private Panel anchors[];

    private byte priority;

    private int tint;

    private boolean solid;
 
    /**
     * Must run before any has* test in readFrom, because every later read is gated on the mask
     * loaded here.
     */
    private void readFlags(DataInputStream in) throws IOException {
        flags = in.readInt();
    }

    /**
     * Called first in writeTo so a reader sees the mask before the fields it governs.
     */
    private void writeFlags(DataOutputStream out) throws IOException {
        out.writeInt(flags);
    }

    /**
     * scaleLevel is the only field given a value other than Java's default; flags stays 0 until
     * readFrom runs.
     */
    public EntityDef() {
    	this.scaleLevel = 0x01;
    	this.actions = null;
    	this.interactions = null;
    	this.menu = null;
    	this.menuAlt = null;
    	this.lights = null;
    	this.sounds = null;
    	this.data = null;
    	this.stamp = 0;
    }
    
    /**
     * Each has* test checks a single, distinct power-of-two bit; for example flags 0x00080003
     * marks animation (0x80000), offsetX (0x2) and scale (0x1) as present.
     */
    public boolean hasAnimation() {
        return (flags & 0x00080000) != 0;
    }

    public boolean hasPriority() {
        return (flags & 0x00010000) != 0;
    }

    public boolean hasLights() {
        return (flags & 0x00002000) != 0;
    }

    public boolean hasKind() {
        return (flags & 0x00004000) != 0;
    }

    public boolean hasSounds() {
        return (flags & 0x00008000) != 0;
    }

    public boolean hasData() {
        return (flags & 0x01000000) != 0;
    }

    public boolean hasStamp() {
        return (flags & 0x02000000) != 0;
    }

    public boolean hasSolid() {
        return (flags & 0x04000000) != 0;
    }

    public boolean hasTint() {
        return (flags & 0x00800000) != 0;
    }

    public boolean hasAnimationId() {
        return (flags & 0x00100000) != 0;
    }

    public boolean hasConfig() {
        return (flags & 0x00200000) != 0;
    }

    public boolean hasAnchors() {
        return (flags & 0x00400000) != 0;
    }

    public boolean hasMenuAlt() {
        return (flags & 0x00001000) != 0;
    }

    public boolean hasOffsetZ() {
        return (flags & 0x00000008) != 0;
    }

    public boolean hasHeight() {
        return (flags & 0x00000010) != 0;
    }

    public boolean hasWidth() {
        return (flags & 0x00000020) != 0;
    }

    public boolean hasScale() {
        return (flags & 0x00000001) != 0;
    }

    public boolean hasOffsetX() {
        return (flags & 0x00000002) != 0;
    }

    public boolean hasOffsetY() {
        return (flags & 0x00000004) != 0;
    }

    public boolean hasActions() {
        return (flags & 0x00000200) != 0;
    }

    public boolean hasInteractions() {
        return (flags & 0x00000400) != 0;
    }

    public boolean hasMenu() {
        return (flags & 0x00000800) != 0;
    }

    public boolean hasName() {
        return (flags & 0x00000040) != 0;
    }

    public boolean hasScaleLevel() {
        return (flags & 0x00000080) != 0;
    }

    public boolean hasModelData() {
        return (flags & 0x00000100) != 0;
    }

    // Each field is present only when its flag bit is set; nested records
    // are stored as blocks prefixed with an unsigned short length.
    @Override
    public void readFrom(DataInputStream in) throws IOException {
        // len1 holds signed element counts; len2 holds per-element lengths, read signed for
        // modelData rows and unsigned for record blocks.
        short len1;
        int len2;
        byte inBuff[];
        ByteArrayInputStream in_bb;
        DataInputStream in_db;
        readFlags(in);
        // Fields absent from the mask keep whatever value the instance already had, so reusing one
        // instance for several reads can carry old values forward.
        if (hasScale()) {
            scale = in.readInt();
        }
        if (hasOffsetX()) {
            offsetX = in.readInt();
        }
        if (hasOffsetY()) {
            offsetY = in.readInt();
        }
        if (hasOffsetZ()) {
            offsetZ = in.readInt();
        }
        if (hasHeight()) {
            height = in.readInt();
        }
        if (hasWidth()) {
            width = in.readInt();
        }
        if (hasName()) {
            // readUTF reads a two-byte length and then modified UTF-8, the counterpart of writeUTF
            // in writeTo.
            name = in.readUTF();
        }
        if (hasScaleLevel()) {
            scaleLevel = in.readByte();
        }
        if (hasModelData()) {
            // Reset before the count so that a zero or negative count leaves no rows from an
            // earlier read.
            modelData = null;
            // Counts are read as signed shorts, so only 1..32767 allocates; for example count 2
            // with row lengths 3 and 0 gives two slots, the first holding 3 bytes and the second
            // null.
            len1 = in.readShort();
            if (len1 > 0) {
                modelData = new byte[len1][];
                for (int i = 0; i < len1; i++) {
                    len2 = in.readShort();
                    if (len2 > 0) {
                        modelData[i] = new byte[len2];
                        for (int j = 0; j < len2; j++) {
                            modelData[i][j] = in.readByte();
                        }
                    }
                }
            }
        }
        if (hasActions()) {
            actions = null;
            // Same signed count rule as modelData: 0 or a negative value leaves actions null.
            len1 = in.readShort();
            if (len1 > 0) {
                actions = new ItemData5[len1];
                for (int i = 0; i < len1; i++) {
                    // Each element is a block: an unsigned length, then that many bytes. The bytes
                    // are copied into a buffer and parsed by a fresh ItemData5 from its own
                    // stream. The outer stream always advances by exactly the block length, so the
                    // nested parser reading fewer bytes cannot shift later fields, and a read past
                    // the block end hits the end of the inner stream instead of consuming the next
                    // field.
                    len2 = in.readUnsignedShort();
                    // A zero-length block leaves the slot null, which is how writeTo encodes a
                    // null element.
                    if (len2 > 0) {
                        inBuff = new byte[len2];
                        // readFully waits until all len2 bytes have arrived, or throws
                        // EOFException if the stream ends first.
                        in.readFully(inBuff);
                        in_bb = new ByteArrayInputStream(inBuff);
                        in_db = new DataInputStream(in_bb);
                        actions[i] = null;
                        actions[i] = new ItemData5();
                        actions[i].readFrom(in_db);
                        in_db.close();
                        in_bb.close();
                    }
                }
            }
        }
        // Same block layout and null rules as actions, with ItemData5 elements.
        if (hasInteractions()) {
            interactions = null;
            len1 = in.readShort();
            if (len1 > 0) {
                interactions = new ItemData5[len1];
                for (int i = 0; i < len1; i++) {
                    len2 = in.readUnsignedShort();
                    if (len2 > 0) {
                        inBuff = new byte[len2];
                        in.readFully(inBuff);
                        in_bb = new ByteArrayInputStream(inBuff);
                        in_db = new DataInputStream(in_bb);
                        interactions[i] = null;
                        interactions[i] = new ItemData5();
                        interactions[i].readFrom(in_db);
                        in_db.close();
                        in_bb.close();
                    }
                }
            }
        }
        // Same block layout as actions, again with ItemData5 elements.
        if (hasMenu()) {
            menu = null;
            len1 = in.readShort();
            if (len1 > 0) {
                menu = new ItemData5[len1];
                for (int i = 0; i < len1; i++) {
                    len2 = in.readUnsignedShort();
                    if (len2 > 0) {
                        inBuff = new byte[len2];
                        in.readFully(inBuff);
                        in_bb = new ByteArrayInputStream(inBuff);
                        in_db = new DataInputStream(in_bb);
                        menu[i] = null;
                        menu[i] = new ItemData5();
                        menu[i].readFrom(in_db);
                        in_db.close();
                        in_bb.close();
                    }
                }
            }
        }
        // Same block layout as actions; the 0x1000 bit puts this list right after menu in the
        // stream.
        if (hasMenuAlt()) {
            menuAlt = null;
            len1 = in.readShort();
            if (len1 > 0) {
                menuAlt = new ItemData5[len1];
                for (int i = 0; i < len1; i++) {
                    len2 = in.readUnsignedShort();
                    if (len2 > 0) {
                        inBuff = new byte[len2];
                        in.readFully(inBuff);
                        in_bb = new ByteArrayInputStream(inBuff);
                        in_db = new DataInputStream(in_bb);
                        menuAlt[i] = null;
                        menuAlt[i] = new ItemData5();
                        menuAlt[i].readFrom(in_db);
                        in_db.close();
                        in_bb.close();
                    }
                }
            }
        }
        // Same block layout as actions, but each block is parsed by an ObjectRecord.
        if (hasLights()) {
            lights = null;
            len1 = in.readShort();
            if (len1 > 0) {
                lights = new ObjectRecord[len1];
                for (int i = 0; i < len1; i++) {
                    len2 = in.readUnsignedShort();
                    if (len2 > 0) {
                        inBuff = new byte[len2];
                        in.readFully(inBuff);
                        in_bb = new ByteArrayInputStream(inBuff);
                        in_db = new DataInputStream(in_bb);
                        lights[i] = null;
                        lights[i] = new ObjectRecord();
                        lights[i].readFrom(in_db);
                        in_db.close();
                        in_bb.close();
                    }
                }
            }
        }
        if (hasKind()) {
            // One signed byte, with no length prefix.
            kind = in.readByte();
        }
        if (hasSounds()) {
            // Plain ints with no per-element length; the count follows the signed short rule
            // above.
            sounds = null;
            len1 = in.readShort();
            if (len1 > 0) {
                sounds = new int[len1];
                for (int i = 0; i < len1; i++) {
                    sounds[i] = in.readInt();
                }
            }
        }
        if (hasPriority()) {
            priority = in.readByte();
        }
        // Same block layout as actions with LineStyle elements; bit 0x20000 places this field
        // between priority and vertexIndices.
        if (hasTextures()) {
            textures = null;
            len1 = in.readShort();
            if (len1 > 0) {
                textures = new LineStyle[len1];
                for (int i = 0; i < len1; i++) {
                    len2 = in.readUnsignedShort();
                    if (len2 > 0) {
                        inBuff = new byte[len2];
                        in.readFully(inBuff);
                        in_bb = new ByteArrayInputStream(inBuff);
                        in_db = new DataInputStream(in_bb);
                        textures[i] = null;
                        textures[i] = new LineStyle();
                        textures[i].readFrom(in_db);
                        in_db.close();
                        in_bb.close();
                    }
                }
            }
        }
        if (hasVertexIndices()) {
            vertexIndices = null;
            // Signed short count, then that many raw shorts.
            len1 = in.readShort();
            if (len1 > 0) {
                vertexIndices = new short[len1];
                for (int i = 0; i < len1; i++) {
                    vertexIndices[i] = in.readShort();
                }
            }
        }
        if (hasAnimation()) {
            // A single record rather than a list: one unsigned length, then the block. A length of
            // 0 skips the block and leaves animation as it was, because the reset to null sits
            // inside the branch.
            len2 = in.readUnsignedShort();
            if (len2 > 0) {
                inBuff = new byte[len2];
                in.readFully(inBuff);
                in_bb = new ByteArrayInputStream(inBuff);
                in_db = new DataInputStream(in_bb);
                animation = null;
                animation = new ShortTable();
                animation.readFrom(in_db);
                in_db.close();
                in_bb.close();
            }
        }
        if (hasAnimationId()) {
            // Two bytes, signed, with no length prefix.
            animationId = in.readShort();
        }
        if (hasConfig()) {
            // Same single-block form as animation; a zero length leaves config unchanged.
            len2 = in.readUnsignedShort();
            if (len2 > 0) {
                inBuff = new byte[len2];
                in.readFully(inBuff);
                in_bb = new ByteArrayInputStream(inBuff);
                in_db = new DataInputStream(in_bb);
                config = null;
                config = new ItemRecord();
                config.readFrom(in_db);
                in_db.close();
                in_bb.close();
            }
        }
        // Same block layout as actions, with each block parsed by a Panel.
        if (hasAnchors()) {
            anchors = null;
            len1 = in.readShort();
            if (len1 > 0) {
                anchors = new Panel[len1];
                for (int i = 0; i < len1; i++) {
                    len2 = in.readUnsignedShort();
                    if (len2 > 0) {
                        inBuff = new byte[len2];
                        in.readFully(inBuff);
                        in_bb = new ByteArrayInputStream(inBuff);
                        in_db = new DataInputStream(in_bb);
                        anchors[i] = null;
                        anchors[i] = new Panel();
                        anchors[i].readFrom(in_db);
                        in_db.close();
                        in_bb.close();
                    }
                }
            }
        }
        if (hasTint()) {
            tint = in.readInt();
        }
        if (hasData()) {
            data = null;
            // Raw bytes with a signed short count, read one readByte at a time.
            len1 = in.readShort();
            if (len1 > 0) {
                data = new byte[len1];
                for (int i = 0; i < len1; i++) {
                    data[i] = in.readByte();
                }
            }
        }
        if (hasStamp()) {
            stamp = in.readInt();
        }
        if (hasSolid()) {
            // readBoolean treats any nonzero byte as true.
            solid = in.readBoolean();
        }
    }

    /**
     * Mirrors readFrom field for field in the same order. Changing the order or width of any write
     * here without the matching change in readFrom misaligns every field after it.
     */
    @Override
    public void writeTo(DataOutputStream out) throws IOException {
        writeFlags(out);
        // len1 and len2 are ints here, but each is emitted with writeShort, which keeps only the
        // low 16 bits.
        int len1;
        int len2;
        ByteArrayOutputStream out_bb;
        DataOutputStream out_db;
        byte[] outBuff;
        if (hasScale()) {
            out.writeInt(scale);
        }
        if (hasOffsetX()) {
            out.writeInt(offsetX);
        }
        if (hasOffsetY()) {
            out.writeInt(offsetY);
        }
        if (hasOffsetZ()) {
            out.writeInt(offsetZ);
        }
        if (hasHeight()) {
            out.writeInt(height);
        }
        if (hasWidth()) {
            out.writeInt(width);
        }
        if (hasName()) {
            out.writeUTF((name == null) ? "" : name);
        }
        if (hasScaleLevel()) {
            out.writeByte(scaleLevel);
        }
        if (hasModelData()) {
            // A null array is written as count 0, and readFrom turns count 0 back into null, so
            // null and empty arrays both read back as null.
            len1 = (modelData == null) ? 0 : modelData.length;
            out.writeShort(len1);
            for (int i = 0; i < len1; i++) {
                // A null row is written as length 0 and reads back as a null row.
                len2 = (modelData[i] == null) ? 0 : modelData[i].length;
                out.writeShort(len2);
                for (int j = 0; j < len2; j++) {
                    out.writeByte(modelData[i][j]);
                }
            }
        }
        if (hasActions()) {
            // Each element is encoded into its own buffer first, so its byte length is known
            // before anything reaches out. For example, an element whose writeTo emits 10 bytes
            // produces the prefix 00 0A and then those 10 bytes.
            len1 = (actions == null) ? 0 : actions.length;
            out.writeShort(len1);
            for (int i = 0; i < len1; i++) {
                // A null element becomes a zero length prefix with no body, which readFrom leaves
                // as a null slot.
                if (actions[i] == null) {
                    out.writeShort(0);
                } else {
                    out_bb = new ByteArrayOutputStream();
                    out_db = new DataOutputStream(out_bb);
                    actions[i].writeTo(out_db);
                    outBuff = out_bb.toByteArray();
                    out_db.close();
                    out_bb.close();
                    // Read back in readFrom as unsigned, giving 0..65535.
                    out.writeShort(outBuff.length);
                    out.write(outBuff);
                }
            }
        }
        if (hasInteractions()) {
            // Same null-to-zero and buffer-then-prefix encoding as actions.
            len1 = (interactions == null) ? 0 : interactions.length;
            out.writeShort(len1);
            for (int i = 0; i < len1; i++) {
                if (interactions[i] == null) {
                    out.writeShort(0);
                } else {
                    out_bb = new ByteArrayOutputStream();
                    out_db = new DataOutputStream(out_bb);
                    interactions[i].writeTo(out_db);
                    outBuff = out_bb.toByteArray();
                    out_db.close();
                    out_bb.close();
                    out.writeShort(outBuff.length);
                    out.write(outBuff);
                }
            }
        }
        if (hasMenu()) {
            // Same encoding as actions.
            len1 = (menu == null) ? 0 : menu.length;
            out.writeShort(len1);
            for (int i = 0; i < len1; i++) {
                if (menu[i] == null) {
                    out.writeShort(0);
                } else {
                    out_bb = new ByteArrayOutputStream();
                    out_db = new DataOutputStream(out_bb);
                    menu[i].writeTo(out_db);
                    outBuff = out_bb.toByteArray();
                    out_db.close();
                    out_bb.close();
                    out.writeShort(outBuff.length);
                    out.write(outBuff);
                }
            }
        }
        if (hasMenuAlt()) {
            // Same encoding as actions.
            len1 = (menuAlt == null) ? 0 : menuAlt.length;
            out.writeShort(len1);
            for (int i = 0; i < len1; i++) {
                if (menuAlt[i] == null) {
                    out.writeShort(0);
                } else {
                    out_bb = new ByteArrayOutputStream();
                    out_db = new DataOutputStream(out_bb);
                    menuAlt[i].writeTo(out_db);
                    outBuff = out_bb.toByteArray();
                    out_db.close();
                    out_bb.close();
                    out.writeShort(outBuff.length);
                    out.write(outBuff);
                }
            }
        }
        if (hasLights()) {
            // Same encoding as actions, using each ObjectRecord's writeTo.
            len1 = (lights == null) ? 0 : lights.length;
            out.writeShort(len1);
            for (int i = 0; i < len1; i++) {
                if (lights[i] == null) {
                    out.writeShort(0);
                } else {
                    out_bb = new ByteArrayOutputStream();
                    out_db = new DataOutputStream(out_bb);
                    lights[i].writeTo(out_db);
                    outBuff = out_bb.toByteArray();
                    out_db.close();
                    out_bb.close();
                    out.writeShort(outBuff.length);
                    out.write(outBuff);
                }
            }
        }
        if (hasKind()) {
            out.writeByte(kind);
        }
        if (hasSounds()) {
            // Count, then four bytes per sound; a null array writes only the zero count.
            len1 = (sounds == null) ? 0 : sounds.length;
            out.writeShort(len1);
            for (int i = 0; i < len1; i++) {
                out.writeInt(sounds[i]);
            }
        }
        if (hasPriority()) {
            out.writeByte(priority);
        }
        if (hasTextures()) {
            // Same encoding as actions, using each LineStyle's writeTo.
            len1 = (textures == null) ? 0 : textures.length;
            out.writeShort(len1);
            for (int i = 0; i < len1; i++) {
                if (textures[i] == null) {
                    out.writeShort(0);
                } else {
                    out_bb = new ByteArrayOutputStream();
                    out_db = new DataOutputStream(out_bb);
                    textures[i].writeTo(out_db);
                    outBuff = out_bb.toByteArray();
                    out_db.close();
                    out_bb.close();
                    out.writeShort(outBuff.length);
                    out.write(outBuff);
                }
            }
        }
        if (hasVertexIndices()) {
            // Count, then two bytes per index.
            len1 = (vertexIndices == null) ? 0 : vertexIndices.length;
            out.writeShort(len1);
            for (int i = 0; i < len1; i++) {
                out.writeShort(vertexIndices[i]);
            }
        }
        if (hasAnimation()) {
            // A null animation is written as length 0, which readFrom skips without touching its
            // own field.
            if (animation == null) {
                out.writeShort(0);
            } else {
                out_bb = new ByteArrayOutputStream();
                out_db = new DataOutputStream(out_bb);
                animation.writeTo(out_db);
                outBuff = out_bb.toByteArray();
                out_db.close();
                out_bb.close();
                out.writeShort(outBuff.length);
                out.write(outBuff);
            }
        }
        if (hasAnimationId()) {
            out.writeShort(animationId);
        }
        if (hasConfig()) {
            // Same single-block encoding as animation.
            if (config == null) {
                out.writeShort(0);
            } else {
                out_bb = new ByteArrayOutputStream();
                out_db = new DataOutputStream(out_bb);
                config.writeTo(out_db);
                outBuff = out_bb.toByteArray();
                out_db.close();
                out_bb.close();
                out.writeShort(outBuff.length);
                out.write(outBuff);
            }
        }
        if (hasAnchors()) {
            // Same encoding as actions, using each Panel's writeTo.
            len1 = (anchors == null) ? 0 : anchors.length;
            out.writeShort(len1);
            for (int i = 0; i < len1; i++) {
                if (anchors[i] == null) {
                    out.writeShort(0);
                } else {
                    out_bb = new ByteArrayOutputStream();
                    out_db = new DataOutputStream(out_bb);
                    anchors[i].writeTo(out_db);
                    outBuff = out_bb.toByteArray();
                    out_db.close();
                    out_bb.close();
                    out.writeShort(outBuff.length);
                    out.write(outBuff);
                }
            }
        }
        if (hasTint()) {
            out.writeInt(tint);
        }
        if (hasData()) {
            // Count, then one byte per entry.
            len1 = (data == null) ? 0 : data.length;
            out.writeShort(len1);
            for (int i = 0; i < len1; i++) {
                out.writeByte(data[i]);
            }
        }
        if (hasStamp()) {
            out.writeInt(stamp);
        }
        if (hasSolid()) {
            // writeBoolean writes a single byte, 1 or 0.
            out.writeBoolean(solid);
        }
    }


    /**
     * @return the interactions
     */
    public ItemData5[] getInteractions() {
        // The array itself is returned, not a copy, so element changes made by the caller are
        // written by the next writeTo.
        return interactions;
    }

    /**
     * @return the config
     */
    public ItemRecord getConfig() {
        // Null unless a read saw bit 0x200000 together with a nonzero block length.
        return config;
    }

    /**
     * @return the animationId
     */
    public short getAnimationId() {
        return animationId;
    }

    /**
     * @return the menu
     */
    public ItemData5[] getMenu() {
        return menu;
    }

    /**
     * @return the anchors
     */
    public Panel[] getAnchors() {
        return anchors;
    }

    /**
     * @return the scaleLevel
     */
    public byte getScaleLevel() {
        // 1 unless a read carried bit 0x80.
        return scaleLevel;
    }

    /**
     * @return the actions
     */
    public ItemData5[] getActions() {
        return actions;
    }

    /**
     * @return the modelData
     */
    public byte[][] getModelData() {
        // The outer array is returned directly; rows that were read as length 0 are null.
        return modelData;
    }

    /**
     * @return the vertexIndices
     */
    public short[] getVertexIndices() {
        return vertexIndices;
    }

    /**
     * @return the textures
     */
    public LineStyle[] getTextures() {
        return textures;
    }

    /**
     * @return the priority
     */
    public byte getPriority() {
        return priority;
    }

    /**
     * @return the lights
     */
    public ObjectRecord[] getLights() {
        return lights;
    }

    /**
     * @return the menuAlt
     */
    public ItemData5[] getMenuAlt() {
        return menuAlt;
    }

    /**
     * @return the kind
     */
    public byte getKind() {
        return kind;
    }

    /**
     * @return the animation
     */
    public ShortTable getAnimation() {
        // Null unless a read saw bit 0x80000 together with a nonzero block length.
        return animation;
    }

    /**
     * @return the offsetZ
     */
    public int getOffsetZ() {
        return offsetZ;
    }

    /**
     * @return the data
     */
    public byte[] getData() {
        // Null unless a read had bit 0x01000000 and a positive count.
        return data;
    }

    /**
     * @return the offsetY
     */
    public int getOffsetY() {
        return offsetY;
    }

    /**
     * @return the offsetX
     */
    public int getOffsetX() {
        return offsetX;
    }

    /**
     * @return the stamp
     */
    public int getStamp() {
        // 0 unless a read carried bit 0x02000000.
        return stamp;
    }

    /**
     * @return the scale
     */
    public int getScale() {
        return scale;
    }

    /**
     * @return the width
     */
    public int getWidth() {
        return width;
    }

    /**
     * @return the name
     */
    public String getName() {
        // Null until a read carries bit 0x40; after such a read it holds the string that readUTF
        // returned.
        return name;
    }

    /**
     * @return the height
     */
    public int getHeight() {
        return height;
    }

    /**
     * Declared below the getters, but in both bit order and stream order it sits between priority
     * (0x10000) and vertexIndices (0x40000).
     */
    public boolean hasTextures() {
        return (flags & 0x00020000) != 0;
    }

    public boolean hasVertexIndices() {
        return (flags & 0x00040000) != 0;
    }
}
