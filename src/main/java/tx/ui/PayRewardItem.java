package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Record of optional fields. An int bitmask is written first, then each field whose bit is set, in
 * ascending bit order: 0x1 title, 0x2 itemReward, 0x4 rewardId, 0x8 isReceive, 0x10 isCanReceive,
 * 0x20 type, 0x40 moneyReward. readFrom and writeTo must keep this same order.
 */
public class PayRewardItem
  implements PacketCodec
{
  private int flags;
  private String title;
  private String itemReward;
  private short rewardId;
  private boolean isReceive;
  private boolean isCanReceive;
  private byte type;
  private String moneyReward;

  private void readFlags(DataInputStream paramDataInputStream)
    throws IOException
  {
    // Replaces the whole mask, so bits added earlier with addFlags are lost.
    this.flags = paramDataInputStream.readInt();
  }

  private void writeFlags(DataOutputStream paramDataOutputStream) throws IOException
  {
    paramDataOutputStream.writeInt(this.flags);
  }

  public String getItemReward()
  {
    return this.itemReward;
  }

  // Pairs of (indent level, "name=value") for every field whose flag is set.
  public ArrayList buildFieldList(int paramInt)
  {
    ArrayList localArrayList = new ArrayList();
    if (hasTitle())
    {
      localArrayList.add(Integer.valueOf(paramInt));
      localArrayList.add("title=" + this.title);
    }
    if (hasItemReward())
    {
      localArrayList.add(Integer.valueOf(paramInt));
      localArrayList.add("itemReward=" + this.itemReward);
    }
    if (hasRewardId())
    {
      localArrayList.add(Integer.valueOf(paramInt));
      localArrayList.add("rewardID=" + this.rewardId);
    }
    if (hasReceive())
    {
      localArrayList.add(Integer.valueOf(paramInt));
      localArrayList.add("isReceive=" + this.isReceive);
    }
    if (hasCanReceive())
    {
      localArrayList.add(Integer.valueOf(paramInt));
      localArrayList.add("isCanReceive=" + this.isCanReceive);
    }
    if (hasType())
    {
      localArrayList.add(Integer.valueOf(paramInt));
      localArrayList.add("type=" + this.type);
    }

    if (hasMoneyReward())
    {
      localArrayList.add(Integer.valueOf(paramInt));
      localArrayList.add("moneyReward=" + this.moneyReward);
    }

    return localArrayList;
  }
  @Override
  public void readFrom(DataInputStream paramDataInputStream) throws IOException { readFlags(paramDataInputStream);
    if (hasTitle())
    {
      this.title = paramDataInputStream.readUTF();
    }
    if (hasItemReward())
    {
      this.itemReward = paramDataInputStream.readUTF();
    }
    if (hasRewardId())
    {
      this.rewardId = paramDataInputStream.readShort();
    }
    if (hasReceive())
    {
      this.isReceive = paramDataInputStream.readBoolean();
    }
    if (hasCanReceive())
    {
      this.isCanReceive = paramDataInputStream.readBoolean();
    }
    if (hasType())
    {
      this.type = paramDataInputStream.readByte();
    }

    if (hasMoneyReward())
      this.moneyReward = paramDataInputStream.readUTF();
  }

  @Override
  public void writeTo(DataOutputStream paramDataOutputStream)
    throws IOException
  {
    writeFlags(paramDataOutputStream);
    if (hasTitle())
    {
      // A null string is sent as "", so it reads back as "" rather than null.
      paramDataOutputStream.writeUTF(this.title == null ? "" : this.title);
    }
    if (hasItemReward())
    {
      paramDataOutputStream.writeUTF(this.itemReward == null ? "" : this.itemReward);
    }
    if (hasRewardId())
    {
      paramDataOutputStream.writeShort(this.rewardId);
    }
    if (hasReceive())
    {
      paramDataOutputStream.writeBoolean(this.isReceive);
    }
    if (hasCanReceive())
    {
      paramDataOutputStream.writeBoolean(this.isCanReceive);
    }
    if (hasType())
    {
      paramDataOutputStream.writeByte(this.type);
    }

    if (hasMoneyReward())
      paramDataOutputStream.writeUTF(this.moneyReward == null ? "" : this.moneyReward);
  }

  public PayRewardItem()
  {
  }

  public void setTitle(String paramString)
  {
    this.title = paramString;
  }

  public void setRewardId(short paramShort)
  {
    this.rewardId = paramShort;
  }

  public void setIsReceive(boolean paramBoolean)
  {
    this.isReceive = paramBoolean;
  }

  public String getTitle()
  {
    return this.title;
  }

  /**
   * Setters never touch the mask, so a field set without its bit is neither written nor listed.
   * Bits can only be added here, never cleared.
   */
  public final void addFlags(int paramInt)
  {
    this.flags |= paramInt;
  }

  public void setIsCanReceive(boolean paramBoolean)
  {
    this.isCanReceive = paramBoolean;
  }

  public boolean isCanReceive()
  {
    return this.isCanReceive;
  }

  public boolean isReceive() {
    return this.isReceive;
  }

  public short getRewardId() {
    return this.rewardId;
  }

  public String getMoneyReward()
  {
    return this.moneyReward;
  }
  public byte getType() {
    return this.type;
  }
  public boolean hasReceive() {
    return (this.flags & 0x8) != 0;
  }
  public boolean hasRewardId() {
    return (this.flags & 0x4) != 0;
  }
  public boolean hasCanReceive() {
    return (this.flags & 0x10) != 0;
  }
  public boolean hasMoneyReward() {
    return (this.flags & 0x40) != 0;
  }

  public boolean hasType() {
    return (this.flags & 0x20) != 0;
  }
  public boolean hasItemReward() {
    return (this.flags & 0x2) != 0;
  }
  public boolean hasTitle() {
    return (this.flags & 0x1) != 0;
  }

  @Override
  public String toString()
  {
    StringBuilder localStringBuilder = new StringBuilder("PayRewardItem:\n");
    ArrayList localArrayList = buildFieldList(0);
    // The list alternates an indent level and a text, so each pass consumes two entries. Each
    // level adds two spaces, so level 2 gives four; this call passes 0, so there is no indent.
    for (int i = 0; i < localArrayList.size(); )
    {
      int j = ((Integer)localArrayList.get(i++)).intValue();
      String str = (String)localArrayList.get(i++);
      StringBuilder localStringBuilder2 = new StringBuilder("");
      for (int k = 0; k < j; k++)
        localStringBuilder2.append("  ");
      localStringBuilder.append(localStringBuilder2.toString() + str + "\n");
    }
    return localStringBuilder.toString();
  }
}
