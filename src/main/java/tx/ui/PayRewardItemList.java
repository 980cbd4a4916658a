/*
 * Carries one optional array of PayRewardItem behind a 32-bit mask whose only used bit is 0x1.
 * When that bit is set, a signed 16-bit count follows. Each item then has an unsigned 16-bit byte
 * length and its own encoding, which PayRewardItem reads from a sub-stream limited to those bytes.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PayRewardItemList
  implements PacketCodec
{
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
    readFlags(in);
    if (hasItems())
    {
      // Cleared first, so a count of zero or below leaves the array null rather than keeping an
      // older one.
      this.items = null;
      short s1 = in.readShort();
      if (s1 > 0)
      {
        this.items = new PayRewardItem[s1];
        for (int i = 0; i < s1; i++)
        {
          int j = in.readUnsignedShort();
          if (j > 0)
          {
            byte[] data = new byte[j];
            in.readFully(data);
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            // Bounding each item to its own bytes keeps the outer stream aligned even if an item
            // reads less than its length.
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
      // A null array is sent as count zero, which readFrom turns back into null.
      out.writeShort(i);
      for (int j = 0; j < i; j++)
      {
        // PayRewardItem.writeTo always writes at least four mask bytes, so length zero can only
        // come from a null item and reads back as null.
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

  public PayRewardItemList()
  {
  }

  public void setItems(PayRewardItem[] items)
  {
    this.items = items;
  }

  public PayRewardItem[] getItems() {
    return this.items;
  }
  public boolean hasItems() {
    return (this.flags & 0x1) != 0;
  }
}
