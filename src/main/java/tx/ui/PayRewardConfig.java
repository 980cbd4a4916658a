/*
 * Encodes and decodes one reward record as a 32-bit presence mask followed by only the fields
 * whose bits are set. The fields go in ascending bit order, from 0x1 for id to 0x20000 for rank.
 * readFrom and writeTo walk the same sequence of has* checks, so they stay in step only while
 * their field order and bit values match exactly. Setters change values but not the mask, so a
 * caller must call addFlags with the matching bit before writeTo, or the value is left out. The
 * nested attributes, rules and detail each carry an unsigned 16-bit byte length and are parsed
 * from their own bounded sub-stream.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PayRewardConfig
  implements PacketCodec
{
  private short id;
  private String name;
  private short count;
  private String description;
  private short level;
  private String icon;
  private byte kind;
  private byte subKind;
  private LineStyle[] attributes;
  private int expireTime;
  private String tip;
  private String extra;
  private short[] ids;
  private LabelRecord2 detail;
  private short price;
  private short score;
  private StyleData[] rules;
  private short rank;
  /**
   * Presence mask read by every has* method; it alone decides which fields readFrom consumes and
   * writeTo emits.
   */
  private int flags;

  private void readFlags(DataInputStream in)
    throws IOException
  {
    // The whole mask is replaced, but readFrom never clears fields whose bits are now clear, so
    // their getters can return values from an earlier read; check the matching has* method first.
    this.flags = in.readInt();
  }

  private void writeFlags(DataOutputStream out) throws IOException
  {
    out.writeInt(this.flags);
  }

  /**
   * Bit 0x4000; for example a mask of 0x4001 reports both price and id as present.
   */
  public boolean hasPrice() {
    return (this.flags & 0x4000) != 0;
  }
  public boolean hasSubKind() {
    return (this.flags & 0x80) != 0;
  }
  public boolean hasName() {
    return (this.flags & 0x2) != 0;
  }
  public boolean hasCount() {
    return (this.flags & 0x4) != 0;
  }
  public boolean hasRank() {
    return (this.flags & 0x20000) != 0;
  }
  public boolean hasId() {
    return (this.flags & 0x1) != 0;
  }
  public boolean hasIcon() {
    return (this.flags & 0x20) != 0;
  }
  public boolean hasKind() {
    return (this.flags & 0x40) != 0;
  }
  public boolean hasDescription() {
    return (this.flags & 0x8) != 0;
  }
  public boolean hasLevel() {
    return (this.flags & 0x10) != 0;
  }
  /**
   * With the mask at zero, writeTo emits only the four mask bytes and readFrom on such data reads
   * nothing further.
   */
  public void clearFlags() {
    this.flags = 0;
  }

  public short getPrice()
  {
    return this.price;
  }

  public void setSubKind(byte subKind)
  {
    this.subKind = subKind;
  }

  /**
   * ORs bits in and never removes any. For example addFlags(0x1 | 0x2) on an empty mask gives 0x3,
   * and writeTo then emits the mask, id as a short and name in UTF form. With name "ab" that is 4
   * + 2 + 2 + 2 = 10 bytes.
   */
  public void addFlags(int mask) {
    this.flags |= mask;
  }
  @Override
  public void readFrom(DataInputStream in) throws IOException {
    // The mask must come first because every later read is chosen by it; a stream that ends before
    // a flagged field makes the underlying read throw EOFException.
    readFlags(in);
    if (hasId())
    {
      this.id = in.readShort();
    }
    if (hasName())
    {
      this.name = in.readUTF();
    }
    if (hasCount())
    {
      this.count = in.readShort();
    }
    if (hasDescription())
    {
      this.description = in.readUTF();
    }
    if (hasLevel())
    {
      this.level = in.readShort();
    }
    if (hasIcon())
    {
      this.icon = in.readUTF();
    }
    if (hasKind())
    {
      this.kind = in.readByte();
    }
    if (hasSubKind())
    {
      this.subKind = in.readByte();
    }
    if (hasAttributes())
    {
      // The array is reset before its count is read, unlike detail below, so a count of zero or
      // less leaves it null rather than keeping an older array.
      this.attributes = null;
      // The count is signed, so a value written from a length above 32767 reads back negative and
      // also yields a null array.
      short s1 = in.readShort();
      if (s1 > 0)
      {
        this.attributes = new LineStyle[s1];
        for (int i = 0; i < s1; i++)
        {
          // The element length is unsigned, allowing up to 65535 bytes; zero leaves that slot
          // null, matching the zero that writeTo emits for a null element.
          int j = in.readUnsignedShort();
          if (j > 0)
          {
            byte[] data = new byte[j];
            in.readFully(data);
            // Each element reads from a copy of exactly its own bytes, so an element that consumes
            // fewer bytes than its length cannot shift the outer stream.
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);

            this.attributes[i] = null;
            this.attributes[i] = new LineStyle();

            this.attributes[i].readFrom(dis);
            dis.close();
            bais.close();
          }
        }
      }
    }
    if (hasExpireTime())
    {
      this.expireTime = in.readInt();
    }
    if (hasTip())
    {
      this.tip = in.readUTF();
    }
    if (hasExtra())
    {
      this.extra = in.readUTF();
    }
    if (hasIds())
    {
      this.ids = null;
      // Count followed by raw shorts, with no per-element length because each id is a fixed two
      // bytes.
      short s1 = in.readShort();
      if (s1 > 0)
      {
        this.ids = new short[s1];
        for (int k = 0; k < s1; k++)
        {
          this.ids[k] = in.readShort();
        }
      }
    }
    if (hasDetail())
    {
      // Length-prefixed nested record; a zero length keeps the previous value.
      int l = in.readUnsignedShort();
      if (l > 0)
      {
        byte[] data = new byte[l];
        in.readFully(data);
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);

        this.detail = null;
        this.detail = new LabelRecord2();

        this.detail.readFrom(dis);
        dis.close();
        bais.close();
      }
    }
    if (hasPrice())
    {
      this.price = in.readShort();
    }
    if (hasScore())
    {
      this.score = in.readShort();
    }
    if (hasRules())
    {
      this.rules = null;
      short s1 = in.readShort();
      if (s1 > 0)
      {
        this.rules = new StyleData[s1];
        for (int i1 = 0; i1 < s1; i1++)
        {
          // Same framing as attributes: a zero length keeps that entry null in the newly allocated
          // array.
          int j = in.readUnsignedShort();
          if (j > 0)
          {
            byte[] data = new byte[j];
            in.readFully(data);
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);

            this.rules[i1] = null;
            this.rules[i1] = new StyleData();

            this.rules[i1].readFrom(dis);
            dis.close();
            bais.close();
          }
        }
      }
    }
    // Rank is read last here and written last in writeTo, so 0x20000 is the highest bit the layout
    // uses.
    if (hasRank())
      this.rank = in.readShort();
  }

  @Override
  public void writeTo(DataOutputStream out) throws IOException {
    // Writes in exactly the order readFrom reads; changing a branch in one method but not the
    // other misaligns every field that follows it.
    writeFlags(out);
    if (hasId())
    {
      out.writeShort(this.id);
    }
    if (hasName())
    {
      // A null string goes out as an empty one, so it reads back as "" rather than null; writeUTF
      // throws if the modified UTF-8 form exceeds 65535 bytes.
      out.writeUTF(this.name == null ? "" : this.name);
    }
    if (hasCount())
    {
      out.writeShort(this.count);
    }
    if (hasDescription())
    {
      out.writeUTF(this.description == null ? "" : this.description);
    }
    if (hasLevel())
    {
      out.writeShort(this.level);
    }
    if (hasIcon())
    {
      out.writeUTF(this.icon == null ? "" : this.icon);
    }
    if (hasKind())
    {
      out.writeByte(this.kind);
    }
    if (hasSubKind())
    {
      out.writeByte(this.subKind);
    }
    if (hasAttributes())
    {
      int i = 0;
      // A null array is sent as count zero, which readFrom turns back into null.
      if (this.attributes == null)
      {
        i = 0;
      }
      else
      {
        i = this.attributes.length;
      }
      out.writeShort(i);
      for (int j = 0; j < i; j++)
      {
        // A null element is sent as length zero so that the slot count still matches the array
        // length.
        if (this.attributes[j] == null)
        {
          out.writeShort(0);
          continue;
        }

        // Each element goes into a buffer first because its byte length must be written before its
        // contents.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        this.attributes[j].writeTo(dos);

        byte[] data = baos.toByteArray();
        dos.close();
        baos.close();
        // Only the low 16 bits of the length are written; readFrom reads it unsigned, so sizes up
        // to 65535 bytes round-trip.
        out.writeShort(data.length);
        out.write(data);
      }
    }
    if (hasExpireTime())
    {
      out.writeInt(this.expireTime);
    }
    if (hasTip())
    {
      out.writeUTF(this.tip == null ? "" : this.tip);
    }
    if (hasExtra())
    {
      out.writeUTF(this.extra == null ? "" : this.extra);
    }
    if (hasIds())
    {
      int k = 0;
      if (this.ids == null)
      {
        k = 0;
      }
      else
      {
        k = this.ids.length;
      }
      out.writeShort(k);
      for (int l = 0; l < k; l++)
      {
        out.writeShort(this.ids[l]);
      }
    }
    if (hasDetail())
    {
      // A zero length makes readFrom keep whatever detail the receiving object already holds
      // instead of setting it to null.
      if (this.detail == null)
      {
        out.writeShort(0);
      }
      else
      {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        this.detail.writeTo(dos);

        byte[] data = baos.toByteArray();
        dos.close();
        baos.close();
        out.writeShort(data.length);
        out.write(data);
      }
    }
    if (hasPrice())
    {
      out.writeShort(this.price);
    }
    if (hasScore())
    {
      out.writeShort(this.score);
    }
    if (hasRules())
    {
      int i1 = 0;
      if (this.rules == null)
      {
        i1 = 0;
      }
      else
      {
        i1 = this.rules.length;
      }
      out.writeShort(i1);
      for (int j = 0; j < i1; j++)
      {
        if (this.rules[j] == null)
        {
          out.writeShort(0);
          continue;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        // Same buffering and length framing as the attributes loop above.
        this.rules[j].writeTo(dos);

        byte[] data = baos.toByteArray();
        dos.close();
        baos.close();
        out.writeShort(data.length);
        out.write(data);
      }
    }
    if (hasRank())
      out.writeShort(this.rank);
  }

  public PayRewardConfig()
  {
  }

  public void setTip(String tip)
  {
    this.tip = tip;
  }

  public void setIds(short[] ids)
  {
    this.ids = ids;
  }

  public byte getKind() {
    return this.kind;
  }

  public short getLevel() {
    return this.level;
  }

  public String getIcon() {
    return this.icon;
  }

  public LabelRecord2 getDetail() {
    return this.detail;
  }

  public LineStyle[] getAttributes() {
    return this.attributes;
  }

  public short[] getIds() {
    return this.ids;
  }

  public byte getSubKind() {
    return this.subKind;
  }

  public int getExpireTime() {
    return this.expireTime;
  }

  public short getScore() {
    return this.score;
  }

  public short getId() {
    return this.id;
  }

  public String getName() {
    return this.name;
  }

  public String getExtra() {
    return this.extra;
  }

  public short getRank() {
    return this.rank;
  }

  public StyleData[] getRules() {
    return this.rules;
  }

  public String getTip() {
    return this.tip;
  }

  public String getDescription()
  {
    return this.description;
  }

  public short getCount() {
    return this.count;
  }

  public boolean hasTip() {
    return (this.flags & 0x400) != 0;
  }
  public boolean hasExtra() {
    return (this.flags & 0x800) != 0;
  }
  public boolean hasAttributes() {
    return (this.flags & 0x100) != 0;
  }
  public boolean hasExpireTime() {
    return (this.flags & 0x200) != 0;
  }
  public boolean hasIds() {
    return (this.flags & 0x1000) != 0;
  }
  public boolean hasRules() {
    return (this.flags & 0x10000) != 0;
  }
  public boolean hasScore() {
    return (this.flags & 0x8000) != 0;
  }
  public boolean hasDetail() {
    return (this.flags & 0x2000) != 0;
  }
}
