package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Mask bits are 0x1 label, 0x2 enabled, 0x4 level and 0x8 hidden. The stream follows that bit
 * order, and both readFrom and writeTo must keep it. Fields without a bit keep their previous
 * values on read.
 */
public class RewardDetail
  implements PacketCodec
{
  private String label;
  private boolean enabled;
  private short level;
  private boolean hidden;
  private int flags;

  private void readFlags(DataInputStream paramDataInputStream)
    throws IOException
  {
    this.flags = paramDataInputStream.readInt();
  }

  private void writeFlags(DataOutputStream paramDataOutputStream) throws IOException
  {
    paramDataOutputStream.writeInt(this.flags);
  }
  @Override
  public void readFrom(DataInputStream paramDataInputStream) throws IOException {
    readFlags(paramDataInputStream);
    if (hasLabel())
    {
      this.label = paramDataInputStream.readUTF();
    }
    if (hasEnabled())
    {
      this.enabled = paramDataInputStream.readBoolean();
    }
    if (hasLevel())
    {
      this.level = paramDataInputStream.readShort();
    }
    if (hasHidden())
      this.hidden = paramDataInputStream.readBoolean();
  }

  @Override
  public void writeTo(DataOutputStream paramDataOutputStream) throws IOException
  {
    writeFlags(paramDataOutputStream);
    if (hasLabel())
    {
      // A null label is sent as "" and reads back as "", not null.
      paramDataOutputStream.writeUTF(this.label == null ? "" : this.label);
    }
    if (hasEnabled())
    {
      paramDataOutputStream.writeBoolean(this.enabled);
    }
    if (hasLevel())
    {
      paramDataOutputStream.writeShort(this.level);
    }
    if (hasHidden())
      paramDataOutputStream.writeBoolean(this.hidden);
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
