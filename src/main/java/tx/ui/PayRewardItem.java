/*
 * Carries one reward entry with seven optional fields, each present on the wire only when its bit
 * in a leading 32-bit mask is set. The fields go in ascending bit order from title (0x1) to
 * moneyReward (0x40). readFrom and writeTo walk the same checks in the same order. buildFieldList
 * walks them again to produce name=value text, which toString turns into indented lines. Setters
 * leave the mask alone, so addFlags must add the matching bit before a set value is written.
 */
package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PayRewardItem
  implements PacketCodec
{
  /**
   * Mask replaced by readFrom and extended by addFlags; fields whose bits are clear keep whatever
   * value they last had.
   */
  private int flags;
  private String title;
  private String itemReward;
  private short rewardId;
  private boolean isReceive;
  private boolean isCanReceive;
  private byte type;
  private String moneyReward;

  private void readFlags(DataInputStream in)
    throws IOException
  {
    this.flags = in.readInt();
  }

  private void writeFlags(DataOutputStream out) throws IOException
  {
    out.writeInt(this.flags);
  }

  public String getItemReward()
  {
    return this.itemReward;
  }

  // Pairs of (indent level, "name=value") for every field whose flag is set.
  public ArrayList buildFieldList(int indent)
  {
    // The list alternates an Integer indent and a String, so callers must take entries two at a
    // time, as toString does; an empty mask gives an empty list.
    ArrayList entries = new ArrayList();
    if (hasTitle())
    {
      entries.add(Integer.valueOf(indent));
      entries.add("title=" + this.title);
    }
    if (hasItemReward())
    {
      entries.add(Integer.valueOf(indent));
      entries.add("itemReward=" + this.itemReward);
    }
    if (hasRewardId())
    {
      entries.add(Integer.valueOf(indent));
      entries.add("rewardID=" + this.rewardId);
    }
    if (hasReceive())
    {
      entries.add(Integer.valueOf(indent));
      entries.add("isReceive=" + this.isReceive);
    }
    if (hasCanReceive())
    {
      entries.add(Integer.valueOf(indent));
      entries.add("isCanReceive=" + this.isCanReceive);
    }
    if (hasType())
    {
      entries.add(Integer.valueOf(indent));
      entries.add("type=" + this.type);
    }

    if (hasMoneyReward())
    {
      entries.add(Integer.valueOf(indent));
      entries.add("moneyReward=" + this.moneyReward);
    }

    return entries;
  }
  @Override
  public void readFrom(DataInputStream in) throws IOException { readFlags(in);
    if (hasTitle())
    {
      this.title = in.readUTF();
    }
    if (hasItemReward())
    {
      this.itemReward = in.readUTF();
    }
    if (hasRewardId())
    {
      this.rewardId = in.readShort();
    }
    if (hasReceive())
    {
      this.isReceive = in.readBoolean();
    }
    if (hasCanReceive())
    {
      this.isCanReceive = in.readBoolean();
    }
    if (hasType())
    {
      this.type = in.readByte();
    }

    if (hasMoneyReward())
      this.moneyReward = in.readUTF();
  }

  @Override
  public void writeTo(DataOutputStream out)
    throws IOException
  {
    writeFlags(out);
    if (hasTitle())
    {
      // Null strings go out as "", so they read back as empty strings rather than null.
      out.writeUTF(this.title == null ? "" : this.title);
    }
    if (hasItemReward())
    {
      out.writeUTF(this.itemReward == null ? "" : this.itemReward);
    }
    if (hasRewardId())
    {
      out.writeShort(this.rewardId);
    }
    if (hasReceive())
    {
      out.writeBoolean(this.isReceive);
    }
    if (hasCanReceive())
    {
      out.writeBoolean(this.isCanReceive);
    }
    if (hasType())
    {
      out.writeByte(this.type);
    }

    // moneyReward is last in both directions, so bit 0x40 is the highest this layout uses.
    if (hasMoneyReward())
      out.writeUTF(this.moneyReward == null ? "" : this.moneyReward);
  }

  public PayRewardItem()
  {
  }

  public void setTitle(String title)
  {
    this.title = title;
  }

  public void setRewardId(short rewardId)
  {
    this.rewardId = rewardId;
  }

  public void setIsReceive(boolean isReceive)
  {
    this.isReceive = isReceive;
  }

  public String getTitle()
  {
    return this.title;
  }

  /**
   * For example addFlags(0x1 | 0x4) gives mask 5, after which writeTo emits the mask, title in UTF
   * form and rewardId as a short.
   */
  public final void addFlags(int mask)
  {
    this.flags |= mask;
  }

  public void setIsCanReceive(boolean isCanReceive)
  {
    this.isCanReceive = isCanReceive;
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
    StringBuilder builder = new StringBuilder("PayRewardItem:\n");
    ArrayList entries = buildFieldList(0);
    // Each pass advances i twice, once for the indent and once for the text.
    for (int i = 0; i < entries.size(); )
    {
      // Each indent level becomes two spaces, so indent 2 would start a line with four spaces;
      // buildFieldList(0) here gives no indent.
      int j = ((Integer)entries.get(i++)).intValue();
      String str = (String)entries.get(i++);
      StringBuilder indentText = new StringBuilder("");
      for (int k = 0; k < j; k++)
        indentText.append("  ");
      builder.append(indentText.toString() + str + "\n");
    }
    return builder.toString();
  }
}
