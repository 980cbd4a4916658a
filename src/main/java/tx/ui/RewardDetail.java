/*
 * Encodes a label, an enabled flag, a level and a hidden flag behind a 32-bit mask with bits 0x1,
 * 0x2, 0x4 and 0x8. Both methods read and write them in that order. With no setters, the mask and
 * values come only from readFrom, and writeTo sends back what was read.
 */
package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RewardDetail
  implements PacketCodec
{
  private String label;
  private boolean enabled;
  private short level;
  private boolean hidden;
  private int flags;

  private void readFlags(DataInputStream in)
    throws IOException
  {
    this.flags = in.readInt();
  }

  private void writeFlags(DataOutputStream out) throws IOException
  {
    out.writeInt(this.flags);
  }
  @Override
  public void readFrom(DataInputStream in) throws IOException {
    // The mask is replaced, but fields whose bits are now clear keep their earlier values.
    readFlags(in);
    if (hasLabel())
    {
      this.label = in.readUTF();
    }
    if (hasEnabled())
    {
      this.enabled = in.readBoolean();
    }
    if (hasLevel())
    {
      this.level = in.readShort();
    }
    if (hasHidden())
      this.hidden = in.readBoolean();
  }

  @Override
  public void writeTo(DataOutputStream out) throws IOException
  {
    writeFlags(out);
    if (hasLabel())
    {
      // A null label goes out as "", so it reads back as an empty string rather than null.
      out.writeUTF(this.label == null ? "" : this.label);
    }
    if (hasEnabled())
    {
      out.writeBoolean(this.enabled);
    }
    if (hasLevel())
    {
      out.writeShort(this.level);
    }
    if (hasHidden())
      out.writeBoolean(this.hidden);
  }

  public RewardDetail()
  {
  }

  public boolean isEnabled()
  {
    return this.enabled;
  }

  public short getLevel()
  {
    return this.level;
  }

  public String getLabel() {
    return this.label;
  }
  public boolean isHidden() {
    return this.hidden;
  }
  public boolean hasLabel() {
    return (this.flags & 0x1) != 0;
  }
  public boolean hasEnabled() {
    return (this.flags & 0x2) != 0;
  }
  public boolean hasHidden() {
    return (this.flags & 0x8) != 0;
  }
  public boolean hasLevel() {
    return (this.flags & 0x4) != 0;
  }
}
