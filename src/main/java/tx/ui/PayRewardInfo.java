package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Mask bits are 0x1 enabled, 0x2 name and 0x4 items, written after the int mask in that order. The
 * setters leave the mask unchanged and nothing here sets bits, so values given by setters are only
 * written when the mask was read in with those bits set.
 */
public class PayRewardInfo
  implements PacketCodec
{
  private boolean enabled;
  private String name;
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
    if (hasEnabled())
    {
      this.enabled = paramDataInputStream.readBoolean();
    }
    if (hasName())
    {
      this.name = paramDataInputStream.readUTF();
    }
    if (hasItems())
    {
      // A count of zero or less leaves items null, so an empty array does not survive a round
      // trip.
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
            // Each item is parsed from its own bounded buffer, so an item cannot read past its
            // stated length.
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
    if (hasEnabled())
    {
      paramDataOutputStream.writeBoolean(this.enabled);
    }
    if (hasName())
    {
      paramDataOutputStream.writeUTF(this.name == null ? "" : this.name);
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
      // The count is written as a short; above 32767 it reads back negative and the array becomes
      // null.
      paramDataOutputStream.writeShort(i);
      for (int j = 0; j < i; j++)
      {
        if (this.items[j] == null)
        {
          // A null item is sent as length 0 and comes back null, keeping its index.
          paramDataOutputStream.writeShort(0);
          continue;
        }

        // Buffered so the length prefix can precede the bytes; the prefix holds at most 65535.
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

  public PayRewardInfo()
  {
  }

  public void setName(String paramString)
  {
    this.name = paramString;
  }

  public void setEnabled(boolean paramBoolean)
  {
    this.enabled = paramBoolean;
  }

  public void setItems(PayRewardItem[] paramArrayOfPayRewardItem)
  {
    this.items = paramArrayOfPayRewardItem;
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
