/*
 * Holds a profile record with ten optional fields, written behind an int flags bitmask. readFrom
 * and writeTo both handle flags first, then each present field in the order title, subtitle,
 * count, description, level, icon, url, rank, score, extra, which matches bits 1 through 0x200.
 * Setters only store a value; the matching bit must also be added with addFlags, or writeTo skips
 * the field. getInstance lazily creates and caches one static instance, though the public
 * constructor still allows separate ones.
 */
package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PlayerProfile implements PacketCodec {

    private static PlayerProfile instance = null;

    private String title;
    private String subtitle;
    private int count;
    private String description;
    private int level = 0;
    private String icon;
    private String url;
    private int rank = 0;
    private int score = 0;
    private String extra;
    /**
     * Presence bits: 1 title, 2 subtitle, 4 count, 8 description, 0x10 level, 0x20 icon, 0x40 url,
     * 0x80 rank, 0x100 score, 0x200 extra.
     */
    private int flags;

    public PlayerProfile() {

    }

    private void readFlags(DataInputStream in) throws IOException {
        flags = in.readInt();
    }

    private void writeFlags(DataOutputStream out) throws IOException {
        out.writeInt(flags);
    }

    public static PlayerProfile getInstance() {
        // The shared instance is created on the first call and reused afterwards.
        if (instance == null) {
            instance = new PlayerProfile();
        }
        return instance;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * This does not set bit 0x80. Call addFlags(0x80) as well, or the rank is not written.
     */
    public void setRank(int rank) {
        this.rank = rank;
    }

    @Override
    public void readFrom(DataInputStream in) throws IOException {
        // No field is reset before reading. For example, a message with only bit 1 updates title
        // and leaves level, rank and the other fields as they were.
        readFlags(in);
        if (hasTitle()) {
            title = in.readUTF();
        }
        if (hasSubtitle()) {
            subtitle = in.readUTF();
        }
        if (hasCount()) {
            count = in.readInt();
        }
        if (hasDescription()) {
            description = in.readUTF();
        }
        if (hasLevel()) {
            level = in.readInt();
        }
        if (hasIcon()) {
            icon = in.readUTF();
        }
        if (hasUrl()) {
            url = in.readUTF();
        }
        if (hasRank()) {
            rank = in.readInt();
        }
        if (hasScore()) {
            score = in.readInt();
        }
        if (hasExtra()) {
            extra = in.readUTF();
        }
    }

    @Override
    public void writeTo(DataOutputStream out) throws IOException {
        writeFlags(out);
        if (hasTitle()) {
            // A null string is written as an empty string, so after a round trip it comes back as
            // empty, not null.
            out.writeUTF(title == null ? "" : title);
        }
        if (hasSubtitle()) {
            out.writeUTF(subtitle == null ? "" : subtitle);
        }
        if (hasCount()) {
            out.writeInt(count);
        }
        if (hasDescription()) {
            out.writeUTF(description == null ? "" : description);
        }
        if (hasLevel()) {
            out.writeInt(level);
        }
        if (hasIcon()) {
            out.writeUTF(icon == null ? "" : icon);
        }
        if (hasUrl()) {
            out.writeUTF(url == null ? "" : url);
        }
        if (hasRank()) {
            out.writeInt(rank);
        }
        if (hasScore()) {
            out.writeInt(score);
        }
        if (hasExtra()) {
            out.writeUTF(extra == null ? "" : extra);
        }
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getScore() {
        return score;
    }

    /**
     * Bits are only ever ORed in. Once set, a field is written on every later writeTo.
     */
    public void addFlags(int flag) {
        flags |= flag;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean hasLevel() {
        return (flags & 0x10) != 0;
    }

    public boolean hasIcon() {
        return (flags & 0x20) != 0;
    }

    public boolean hasUrl() {
        return (flags & 0x40) != 0;
    }

    public boolean hasScore() {
        return (flags & 0x100) != 0;
    }

    public boolean hasRank() {
        return (flags & 0x80) != 0;
    }

    public boolean hasDescription() {
        return (flags & 8) != 0;
    }

    public boolean hasTitle() {
        return (flags & 1) != 0;
    }

    public boolean hasExtra() {
        return (flags & 0x200) != 0;
    }

    public boolean hasCount() {
        return (flags & 4) != 0;
    }

    public boolean hasSubtitle() {
        return (flags & 2) != 0;
    }
}
