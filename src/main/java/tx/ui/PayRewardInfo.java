/*
 * Holds an enabled flag, a name and an optional array of PayRewardItem. Each goes on the wire only
 * when its bit in a leading 32-bit mask is set, in the order 0x1 enabled, 0x2 name, 0x4 items.
 * Items carry a signed 16-bit count, and each item has an unsigned 16-bit length before its bytes,
 * which PayRewardItem parses from a sub-stream bounded by that length. No method here changes the
 * mask except readFrom, so the setters affect the output only for fields whose bits an earlier
 * read set.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PayRewardInfo
  implements PacketCodec
{
  private boolean enabled;
  private String name;
  private PayRewardItem[] items;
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
    // The mask is replaced, but fields whose bits are clear keep earlier values instead of being
    // reset.
    readFlags(in);
    if (hasEnabled())
    {
      this.enabled = in.readBoolean();
    }
    if (hasName())
    {
      this.name = in.readUTF();
    }
    if (hasItems())
    {
      // Reset first, so a count of zero or below yields null.
      this.items = null;
      short s1 = in.readShort();
      if (s1 > 0)
      {
        this.items = new PayRewardItem[s1];
        for (int i = 0; i < s1; i++)
        {
          // A zero length leaves that item null in the new array.
          int j = in.readUnsignedShort();
          if (j > 0)
          {
            byte[] data = new byte[j];
            in.readFully(data);
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);

            this.items[i] = null;
            this.items[i] = new PayRewardItem();

            this.items[i].readFrom(dis);
            dis.close();
            bais.close();
          }
        }
      }
    }
  }

  @Override
  public void writeTo(DataOutputStream out) throws IOException {
    writeFlags(out);
    if (hasEnabled())
    {
      out.writeBoolean(this.enabled);
    }
    if (hasName())
    {
      // A null name goes out as "", so it reads back as an empty string.
      out.writeUTF(this.name == null ? "" : this.name);
    }
    if (hasItems())
    {
      int i = 0;
      if (this.items == null)
      {
        i = 0;
      }
      else
      {
        i = this.items.length;
      }
      // A null array is sent as count zero.
      out.writeShort(i);
      for (int j = 0; j < i; j++)
      {
        // PayRewardItem.writeTo always writes at least four mask bytes, so length zero marks only
        // a null item.
        if (this.items[j] == null)
        {
          out.writeShort(0);
          continue;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        this.items[j].writeTo(dos);

        byte[] data = baos.toByteArray();
        dos.close();
        baos.close();
        out.writeShort(data.length);
        out.write(data);
      }
    }
  }

  public PayRewardInfo()
  {
  }

  public void setName(String name)
  {
    this.name = name;
  }

  /**
   * Changes the value only; writeTo includes it only if bit 0x1 is already set in the mask.
   */
  public void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }

  public void setItems(PayRewardItem[] items)
  {
    this.items = items;
  }

  public PayRewardItem[] getItems() {
    return this.items;
  }

  public String getName() {
    return this.name;
  }
  public boolean isEnabled() {
    return this.enabled;
  }

  public boolean hasItems() {
    return (this.flags & 0x4) != 0;
  }
  public boolean hasEnabled() {
    return (this.flags & 0x1) != 0;
  }
  public boolean hasName() {
    return (this.flags & 0x2) != 0;
  }
}
