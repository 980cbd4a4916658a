/*
 * Holds up to nine optional attributes and reads or writes them as one flagged binary record: a
 * label, two short values, four int values and two LineStyle arrays. A 32-bit flags word comes
 * first. Each set bit then contributes its field in ascending bit order, from label (0x1) to
 * trails (0x100), so the stream order is fixed whatever the declaration order. Scalars take 2 or 4
 * bytes, and the label uses DataOutput's modified UTF-8 with a 2-byte length. Each array is a
 * signed 16-bit count followed by length-framed LineStyle elements. Ability embeds this record as
 * its info field.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Skill implements PacketCodec {
    /**
     * The constants are declared out of order, but readFrom and writeTo handle them from lowest to
     * highest bit: label, tag, level, damage, armor, speed, mana, frames, trails.
     */
    private static final int HAS_ARMOR = 0x10;
    private static final int HAS_DAMAGE = 0x8;
    private static final int HAS_SPEED = 0x20;
    private static final int HAS_FRAMES = 0x80;
    private static final int HAS_MANA = 0x40;
    private static final int HAS_LABEL = 0x1;
    private static final int HAS_TRAILS = 0x100;
    private static final int HAS_LEVEL = 0x4;
    private static final int HAS_TAG = 0x2;



    private int damage = 0;
    /**
     * level, label and tag have no initializer; until read they hold the Java defaults 0, null and
     * 0.
     */
    private short level;
    private int mana = 0;
    private int speed = 0;
    private int armor = 0;
    private LineStyle[] frames = null;

    private String label;
    private short tag;
    private LineStyle[] trails = null;

    // bit mask telling which fields are present in the stream
    private int flags;
    private void readFlags(DataInputStream in) throws IOException{
        this.flags = in.readInt();
    }
    private void writeFlags(DataOutputStream out) throws IOException{
        out.writeInt(flags);
    }

    public int getDamage() {
        return damage;
    }

    public short getLevel() {
        return level;
    }

    public int getMana() {
        return mana;
    }

    public int getSpeed() {
        return speed;
    }

    public int getArmor() {
        return armor;
    }

    public LineStyle[] getFrames() {
        return frames;
    }

    public String getLabel() {
        return label;
    }

    public short getTag() {
        return tag;
    }

    public LineStyle[] getTrails() {
        return trails;
    }

    @Override
    public void readFrom(DataInputStream in) throws IOException {
        // Example: flags 0x0C carries level then damage. After the 4-byte flags the stream holds a
        // 2-byte short and a 4-byte int, ten bytes in all.
        this.readFlags(in);
        if(this.hasLabel()){
            this.label = in.readUTF();
        }
        if(this.hasTag()){
            this.tag = in.readShort();
        }
        if(this.hasLevel()){
            this.level = in.readShort();
        }
        if(this.hasDamage()){
            this.damage = in.readInt();
        }
        if(this.hasArmor()){
            this.armor = in.readInt();
        }
        if(this.hasSpeed()){
            this.speed = in.readInt();
        }
        if(this.hasMana()){
            this.mana = in.readInt();
        }
        if(this.hasFrames()){
            // frames is cleared before its count is read, so a count of zero, or a negative count
            // from values above 32767, leaves it null.
            this.frames = null;
            short len = in.readShort();
            if (len > 0){
                frames = new LineStyle[len];
                int temp;
                byte[] buffer;
                ByteArrayInputStream bis;
                DataInputStream dis;
                for (int i = 0; i < len; i++){
                    // each element is prefixed by its byte length; 0 means absent
                    temp = in.readUnsignedShort();
                    // Each present element is cut out into a buffer of exactly temp bytes, so
                    // LineStyle.readFrom cannot read into the next prefix or into trails.
                    if(temp > 0){
                        buffer = new byte[temp];
                        in.readFully(buffer);
                        bis = new ByteArrayInputStream(buffer);
                        dis = new DataInputStream(bis);
                        this.frames[i] = null;
                        this.frames[i] = new LineStyle();
                        this.frames[i].readFrom(dis);
                        dis.close();bis.close();
                    }
                }
            }
        }

        if(this.hasTrails()){
            // trails follows frames directly and uses the same layout: a signed count, then for
            // each element an unsigned 16-bit length where 0 leaves that index null.
            this.trails = null;
            short len = in.readShort();
            if (len > 0){
                this.trails = new LineStyle[len];
                int temp;
                byte[] buffer;
                ByteArrayInputStream bis;
                DataInputStream dis;
                for (int i = 0; i < len; i++){
                    temp = in.readUnsignedShort();
                    if(temp > 0){
                        buffer = new byte[temp];
                        in.readFully(buffer);
                        bis = new ByteArrayInputStream(buffer);
                        dis = new DataInputStream(bis);
                        this.trails[i] = null;
                        this.trails[i] = new LineStyle();
                        this.trails[i].readFrom(dis);
                        dis.close();bis.close();
                    }
                }
            }
        }

    }
    @Override
    public void writeTo(DataOutputStream out) throws IOException {
        this.writeFlags(out);

        if(this.hasLabel()){
            // A null label is sent as an empty string, so a round trip yields "" instead of null.
            out.writeUTF(this.label == null ? "" : label);
        }
        if(this.hasTag()){
            out.writeShort(this.tag);
        }
        if(this.hasLevel()){
            out.writeShort(this.level);
        }
        if(this.hasDamage()){
            out.writeInt(this.damage);
        }
        if(this.hasArmor()){
            out.writeInt(this.armor);
        }
        if(this.hasSpeed()){
            out.writeInt(this.speed);
        }
        if(this.hasMana()){
            out.writeInt(this.mana);
        }

        if(this.hasFrames()){
            // A null array is written as count 0 and comes back as null; the same holds for an
            // empty array.
            int len = this.frames == null ? 0 : this.frames.length;
            out.writeShort(len);
            for(int i = 0; i < len; i++){
                if(frames[i] == null){
                    out.writeShort(0);
                } else {
                    // Each element is serialized to memory first so its byte length can be written
                    // before it. Example: an element of 12 bytes is sent as 000C followed by those
                    // 12 bytes.
                    ByteArrayOutputStream temp = new ByteArrayOutputStream();
                    DataOutputStream v = new DataOutputStream(temp);
                    this.frames[i].writeTo(v);
                    byte[] data = temp.toByteArray();
                    v.close(); temp.close();
                    out.writeShort(data.length);
                    out.write(data);
                }
            }
        }

        // trails is written after frames to match the order readFrom expects; swapping the two
        // blocks would make the reader parse one array as the other.
        if(this.hasTrails()){
            int len = this.trails == null ? 0 : this.trails.length;
            out.writeShort(len);
            for(int i = 0; i < len; i++){
                if(trails[i] == null){
                    out.writeShort(0);
                } else {
                    ByteArrayOutputStream temp = new ByteArrayOutputStream();
                    DataOutputStream v = new DataOutputStream(temp);
                    this.trails[i].writeTo(v);
                    byte[] data = temp.toByteArray();
                    v.close(); temp.close();
                    out.writeShort(data.length);
                    out.write(data);
                }
            }
        }

    }

    public boolean hasArmor() {
        return (this.flags & HAS_ARMOR) != 0;
    }

    public boolean hasDamage() {
        return (this.flags & HAS_DAMAGE) != 0;
    }

    public boolean hasSpeed() {
        return (this.flags & HAS_SPEED) != 0;
    }

    public boolean hasFrames() {
        return (this.flags & HAS_FRAMES) != 0;
    }

    public boolean hasMana() {
        return (this.flags & HAS_MANA) != 0;
    }

    public boolean hasLabel() {
        return (this.flags & HAS_LABEL) != 0;
    }

    public boolean hasTrails() {
        return (this.flags & HAS_TRAILS) != 0;
    }

    public boolean hasLevel() {
        return (this.flags & HAS_LEVEL) != 0;
    }

    public boolean hasTag() {
        return (this.flags & HAS_TAG) != 0;
    }
}
