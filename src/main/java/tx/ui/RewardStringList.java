/*
 * Encodes an optional string array behind a 32-bit mask whose only used bit is 0x1. When that bit
 * is set, a signed 16-bit count follows, then that many strings in writeUTF form. Each string
 * carries its own length prefix, so no per-element length is added.
 */
package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RewardStringList
  implements PacketCodec
{
  private String[] values;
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
    readFlags(in);
    if (hasValues())
    {
      // Cleared first, so a count of zero or below yields null.
      this.values = null;
      short s1 = in.readShort();
      if (s1 > 0)
      {
        this.values = new String[s1];
        for (int i = 0; i < s1; i++)
        {
          this.values[i] = in.readUTF();
        }
      }
    }
  }

  @Override
  public void writeTo(DataOutputStream out) throws IOException {
    writeFlags(out);
    if (hasValues())
    {
      int i = 0;
      if (this.values == null)
      {
        i = 0;
      }
      else
      {
        i = this.values.length;
      }
      out.writeShort(i);
      for (int j = 0; j < i; j++)
      {
        // Null entries become "", so they read back as empty strings rather than null.
        out.writeUTF(this.values[j] == null ? "" : this.values[j]);
      }
    }
  }

  public RewardStringList()
  {
  }

  public String[] getValues()
  {
    return this.values;
  }
  public boolean hasValues() {
    return (this.flags & 0x1) != 0;
  }
}
