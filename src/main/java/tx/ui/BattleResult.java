/*
 * Carries one battle outcome as a packet whose first int, flags, is a presence bitmask. readFrom
 * and writeTo walk the same twelve bits in the same order, so a field is on the wire only when its
 * bit is set, and the two methods must be changed together. toString turns the decoded fields into
 * a message whose color is switched by inline @{#...} tags, for the cn and tw regions only. Fields
 * whose bit is clear keep whatever they held before, which is zero or null on a new object.
 */
package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class BattleResult implements PacketCodec {
	/**
	 * Must run before any has* check, since every has* method reads flags.
	 */
	private void readFlags(DataInputStream dis) throws IOException {
		flags = dis.readInt();
	}

	private void writeFlags(DataOutputStream dos) throws IOException {
		dos.writeInt(flags);
	}

	public int getRound() {
		return round;
	}

	/**
	 * Bit layout of flags, low to high: 0 id, 1 name, 2 round, 3 opponentName, 4 earlierStreak, 5
	 * streak, 6 reputation, 7 copper, 8 reputation2, 9 copper2, 10 colorFlag, 11 nameColor. Higher
	 * bits map to no field but are written back unchanged.
	 */
	private int id;
	private String name;
	private int round;
	private String opponentName;
	/**
	 * The two streaks, reputation2, colorFlag and nameColor are single signed bytes on the wire,
	 * reputation and copper2 are signed shorts, and id, round and copper are ints.
	 */
	private byte earlierStreak;
	private byte streak;
	private short reputation;
	private int copper;
	private byte reputation2;
	private short copper2;
	private byte colorFlag;
	private byte nameColor;

	private int flags;

	@Override
	public void readFrom(DataInputStream dis) throws IOException {
		// Example: flags 0x0007 reads an int id, a modified-UTF name and an int round, then stops,
		// because bits 3 to 11 are clear.
		readFlags(dis);

		if (hasId()) {
			id = dis.readInt();
		}

		if (hasName()) {
			name = dis.readUTF();
		}

		if (hasRound()) {
			round = dis.readInt();
		}

		if (hasOpponent()) {
			opponentName = dis.readUTF();
		}

		if (hasEarlierStreak()) {
			earlierStreak = dis.readByte();
		}

		if (hasStreak()) {
			streak = dis.readByte();
		}

		if (hasReputation()) {
			reputation = dis.readShort();
		}

		if (hasCopper()) {
			copper = dis.readInt();
		}

		if (hasReputation2()) {
			reputation2 = dis.readByte();
		}

		if (hasCopper2()) {
			copper2 = dis.readShort();
		}

		if (hasColor()) {
			colorFlag = dis.readByte();
		}

		if (hasNameColor()) {
			nameColor = dis.readByte();
		}
	}

	@Override
	public void writeTo(DataOutputStream dos) throws IOException {
		writeFlags(dos);

		if (hasId()) {
			dos.writeInt(id);
		}
		if (hasName()) {
			// A null string is sent as an empty UTF string rather than skipped, so the reader,
			// which goes only by the name bit, still finds a length-prefixed string.
			dos.writeUTF(name == null ? "" : name);
		}
		if (hasRound()) {
			dos.writeInt(round);
		}
		if (hasOpponent()) {
			dos.writeUTF(opponentName == null ? "" : opponentName);
		}
		if (hasEarlierStreak()) {
			dos.writeByte(earlierStreak);
		}
		if (hasStreak()) {
			dos.writeByte(streak);
		}
		if (hasReputation()) {
			dos.writeShort(reputation);
		}
		if (hasCopper()) {
			dos.writeInt(copper);
		}
		if (hasReputation2()) {
			dos.writeByte(reputation2);
		}
		if (hasCopper2()) {
			dos.writeShort(copper2);
		}
		if (hasColor()) {
			dos.writeByte(colorFlag);
		}
		if (hasNameColor()) {
			dos.writeByte(nameColor);
		}
	}

	public int getId() {
		return id;
	}

	public boolean hasReputation() {
		return (flags & (1 << 6)) != 0;
	}

	public boolean hasStreak() {
		return (flags & (1 << 5)) != 0;
	}

	public boolean hasEarlierStreak() {
		return (flags & (1 << 4)) != 0;
	}

	public boolean hasCopper2() {
		return (flags & (1 << 9)) != 0;
	}

	public boolean hasReputation2() {
		return (flags & (1 << 8)) != 0;
	}

	public boolean hasCopper() {
		return (flags & (1 << 7)) != 0;
	}

	public boolean hasId() {
		return (flags & (1)) != 0;
	}

	public boolean hasColor() {
		return (flags & (1 << 10)) != 0;
	}

	public boolean hasNameColor() {
		return (flags & (1 << 11)) != 0;
	}

	public boolean hasOpponent() {
		return (flags & (1 << 3)) != 0;
	}

	public boolean hasRound() {
		return (flags & (1 << 2)) != 0;
	}

	public boolean hasName() {
		return (flags & (1 << 1)) != 0;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		// colorFlag 0 or 1 selects the color tag in front of this player's name, and @{#FFFFFFFF}
		// follows the name.
		buf.append("@{#");
		switch (colorFlag) {
		case 0:
			buf.append("FFff4200}");
			break;
		case 1:
			buf.append("FF00ff9c}");
			break;
		default:
		}
		buf.append(name);
		buf.append("@{#FFFFFFFF}");
		// Only the mainland and Taiwan regions get the detailed result text
		Region2 region = Stage.getInstance().getRegion();
		switch (region) {
		case cn:
		case tw:
			break;
		default:
			return buf.toString();
		}
		// Round 0 produces the short message for a round with no opponent. It shows only this
		// player's reputation and copper, with zero printed as an already-full notice, and it
		// returns before any opponent or streak text.
		if (round == 0) {
			if (region == Region2.cn) {
				buf.append("本轮轮空。");
				if (reputation == 0) {
					buf.append("获得声望已满,");
				} else {
					buf.append("获得");
					buf.append("@{#FFFcFF00}");
					buf.append(reputation);
					buf.append("@{#FFFFFFFF}");
					buf.append("声望,");
				}
				if (copper == 0) {
					buf.append("获得铜钱已满");
				} else {
					buf.append("@{#FFFcFF00}");
					buf.append(copper);
					buf.append("@{#FFFFFFFF}");
					buf.append("铜钱");
				}
				buf.append("。");
				return buf.toString();
			} else {
				buf.append("本輪輪空。");
				if (reputation == 0) {
					buf.append("獲得聲望已滿,");
				} else {
					buf.append("獲得");
					buf.append("@{#FFFcFF00}");
					buf.append(reputation);
					buf.append("@{#FFFFFFFF}");
					buf.append("聲望,");
				}
				if (copper == 0) {
					buf.append("獲得銅錢已滿");
				} else {
					buf.append("@{#FFFcFF00}");
					buf.append(copper);
					buf.append("@{#FFFFFFFF}");
					buf.append("銅錢");
				}
				buf.append("。");
				return buf.toString();
			}
		}
		// A streak above 1 means the opponent's winning run was ended, so the text names that run.
		// A streak of 0 or 1 gets the plain defeat wording instead.
		if (streak > 1) {
			if (region == Region2.cn) {
				buf.append("终结了");
				buf.append("@{#");
				switch (nameColor) {
				case 0:
					buf.append("FFff7c01}");
					break;
				case 1:
					buf.append("FF9df7ff}");
					break;
				default:
				}
				buf.append(opponentName);
				buf.append("@{#FFFFFFFF}");
				buf.append("的");
				// Within this branch a streak of 2 to 4 takes the middle color and 5 or more takes
				// the last one. For example, 3 gets @{#FF00ccff} and 7 gets @{#FFff00c0}.
				if (streak < 2)
					buf.append("@{#FF00ff12}");
				else if (streak < 5)
					buf.append("@{#FF00ccff}");
				else {
					buf.append("@{#FFff00c0}");
				}
				buf.append(streak);
				buf.append("连胜");
				buf.append("@{#FFFFFFFF}");
			} else {
				buf.append("終結了");
				buf.append("@{#");
				switch (nameColor) {
				case 0:
					buf.append("FFff7c01}");
					break;
				case 1:
					buf.append("FF9df7ff}");
					break;
				default:
				}
				buf.append(opponentName);
				buf.append("@{#FFFFFFFF}");
				buf.append("的");
				if (streak < 2)
					buf.append("@{#FF00ff12}");
				else if (streak < 5)
					buf.append("@{#FF00ccff}");
				else {
					buf.append("@{#FFff00c0}");
				}
				buf.append(streak);
				buf.append("連勝");
				buf.append("@{#FFFFFFFF}");
			}
		} else {
			if (region == Region2.cn) {
				buf.append("击败了");
				buf.append("@{#");
				switch (nameColor) {
				case 0:
					buf.append("FFff4200}");
					break;
				case 1:
					buf.append("FF00ff9c}");
					break;
				default:
				}
				buf.append(opponentName);
			} else {
				buf.append("擊敗了");
				buf.append("@{#");
				switch (nameColor) {
				case 0:
					buf.append("FFff4200}");
					break;
				case 1:
					buf.append("FF00ff9c}");
					break;
				default:
				}
				buf.append(opponentName);
			}
		}
		buf.append("@{#FFFFFFFF}");
		buf.append(",");
		// This player's own run, earlierStreak, is printed only when it is above 1, using the same
		// color bands as streak.
		if (earlierStreak > 1) {
			if (region == Region2.cn) {
				buf.append("已");
				if (earlierStreak < 2)
					buf.append("@{#FF00ff12}");
				else if (earlierStreak < 5)
					buf.append("@{#FF00ccff}");
				else {
					buf.append("@{#FFff00c0}");
				}
				buf.append(earlierStreak);
				buf.append("连胜");
				buf.append("@{#FFFFFFFF}");
			} else {
				buf.append("已");
				if (earlierStreak < 2)
					buf.append("@{#FF00ff12}");
				else if (earlierStreak < 5)
					buf.append("@{#FF00ccff}");
				else {
					buf.append("@{#FFff00c0}");
				}
				buf.append(earlierStreak);
				buf.append("連勝");
				buf.append("@{#FFFFFFFF}");
			}
			buf.append(",");
		}
		// Two reward sentences follow. The first gives reputation and copper for this player.
		// After a line break, the second gives reputation2 and copper2 under the opponent's name
		// as the losing side. In both, zero is again shown as already full.
		if (region == Region2.cn) {
			if (reputation == 0) {
				buf.append("获得声望已满,");
			} else {
				buf.append("获得");
				buf.append("@{#FFFcFF00}");
				buf.append(reputation);
				buf.append("@{#FFFFFFFF}");
				buf.append("声望,");
			}
			if (copper == 0) {
				buf.append("获得铜钱已满");
			} else {
				buf.append("@{#FFFcFF00}");
				buf.append(copper);
				buf.append("@{#FFFFFFFF}");
				buf.append("铜钱");
			}
			buf.append("。");
			buf.append("\n");
			buf.append("@{#");
			switch (nameColor) {
			case 0:
				buf.append("FFff4200}");
				break;
			case 1:
				buf.append("FF00ff9c}");
				break;
			default:
			}
			buf.append(opponentName);
			buf.append("@{#FFFFFFFF}");
			buf.append("战败,获得");
			if (reputation2 == 0) {
				buf.append("声望已满,");
			} else {
				buf.append("@{#FFFcFF00}");
				buf.append(reputation2);
				buf.append("@{#FFFFFFFF}");
				buf.append("声望,");
			}
			if (copper2 == 0)
				buf.append("铜钱已满");
			else {
				buf.append("@{#FFFcFF00}");
				buf.append(copper2);
				buf.append("@{#FFFFFFFF}");
				buf.append("铜钱");
			}
		} else {
			// Same layout as the cn branch, in traditional characters. The two branches must be
			// kept in step.
			if (reputation == 0) {
				buf.append("獲得聲望已滿,");
			} else {
				buf.append("獲得");
				buf.append("@{#FFFcFF00}");
				buf.append(reputation);
				buf.append("@{#FFFFFFFF}");
				buf.append("聲望,");
			}
			if (copper == 0) {
				buf.append("獲得銅錢已滿");
			} else {
				buf.append("@{#FFFcFF00}");
				buf.append(copper);
				buf.append("@{#FFFFFFFF}");
				buf.append("銅錢");
			}
			buf.append("。");
			buf.append("\n");
			buf.append("@{#");
			switch (nameColor) {
			case 0:
				buf.append("FFff4200}");
				break;
			case 1:
				buf.append("FF00ff9c}");
				break;
			default:
			}
			buf.append(opponentName);
			buf.append("@{#FFFFFFFF}");
			buf.append("戰敗,獲得");
			if (reputation2 == 0) {
				buf.append("聲望已滿,");
			} else {
				buf.append("@{#FFFcFF00}");
				buf.append(reputation2);
				buf.append("@{#FFFFFFFF}");
				buf.append("聲望,");
			}
			if (copper2 == 0)
				buf.append("銅錢已滿");
			else {
				buf.append("@{#FFFcFF00}");
				buf.append(copper2);
				buf.append("@{#FFFFFFFF}");
				buf.append("銅錢");
			}
		}
		return buf.toString();
	}
}
