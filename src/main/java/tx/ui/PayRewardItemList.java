package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Wraps a PayRewardItem array behind mask bit 0x1. setItems does not set that bit and nothing here
 * does, so the array is written only when the mask was read in with the bit set.
 */
public class PayRewardItemList
  implements PacketCodec
{
  private PayRewardItem[] items;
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
    if (hasItems())
    {
      // Reset before the count is read; a count of zero or less leaves null, not the old array.
      this.items = null;
      short s1 = paramDataInputStream.readShort();
      if (s1 > 0)
      {
        this.items = new PayRewardItem[s1];
        for (int i = 0; i < s1; i++)
        {
          int j = paramDataInputStream.readUnsignedShort();
          if (j > 0)
          {
            byte[] arrayOfByte = new byte[j];
            paramDataInputStream.readFully(arrayOfByte);
            ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(arrayOfByte);
            // Each item is parsed from its own buffer, so it stops at its own length.
            DataInputStream localDataInputStream = new DataInputStream(localByteArrayInputStream);

            this.items[i] = null;
            this.items[i] = new PayRewardItem();

            this.items[i].readFrom(localDataInputStream);
            localDataInputStream.close();
            localByteArrayInputStream.close();
          }
        }
      }
    }
  }

  @Override
  public void writeTo(DataOutputStream paramDataOutputStream) throws IOException {
    writeFlags(paramDataOutputStream);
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
      // The count is a signed short; values above 32767 read back negative and give null.
      paramDataOutputStream.writeShort(i);
      for (int j = 0; j < i; j++)
      {
        if (this.items[j] == null)
        {
          // A null item is written as length 0 and reads back as null.
          paramDataOutputStream.writeShort(0);
          continue;
        }

        ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream localDataOutputStream = new DataOutputStream(localByteArrayOutputStream);
        this.items[j].writeTo(localDataOutputStream);

        byte[] arrayOfByte = localByteArrayOutputStream.toByteArray();
        localDataOutputStream.close();
        localByteArrayOutputStream.close();
        paramDataOutputStream.writeShort(arrayOfByte.length);
        paramDataOutputStream.write(arrayOfByte);
      }
    }
  }

  public PayRewardItemList()
  {
  }

  public void setItems(PayRewardItem[] paramArrayOfPayRewardItem)
  {
    this.items = paramArrayOfPayRewardItem;
  }

  public PayRewardItem[] getItems() {
    return this.items;
  }
  public boolean hasItems() {
    return (this.flags & 0x1) != 0;
  }
}
