/*
 * Builds display strings for a PayRewardConfig. Literal text is mixed with inline @{#...} colour
 * markers and localized strings fetched through GameEngine. describeDetails lists the expire time,
 * attribute bonuses and a line of reward entries. describeProgress shows the extra text with a
 * current/total pair. describeStatus combines a kind prefix, the name and a second line that
 * depends on the sub kind. Each method only reads from the task and returns a new string.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

public class TaskTexts {

    public static final String describeDetails(PayRewardConfig task) {
        StringBuilder b = new StringBuilder();
        // The expire segment appears only when the value is positive; zero or negative leaves it
        // out.
        int exp = task.getExpireTime();
        if (exp > 0) {
            b.append("@{#FFFFFFFF}" + GameEngine.getInstance().getString2(R.string.wxol_exp_text) + "@{#FF00FF00}").append(exp).append(' ');
        }

        LineStyle[] scores = task.getAttributes();
        if (scores != null) {
            // getStyle indexes ItemTooltip.currencyNames, so it must be in range, and getThickness
            // is shown after a plus sign.
            for (LineStyle s : scores) {
                b.append("@{#FFFFFFFF}").append(ItemTooltip.currencyNames[s.getStyle()]);
                b.append("+@{#FF00FF00}").append(s.getThickness()).append(' ');
            }
        }

        StyleData[] rewards = task.getRules();
        if (rewards != null) {
            // The newline is added whenever rules is non-null, even if the array is empty.
            b.append('\n');
            for (StyleData r : rewards) {
                b.append("@{#FFFFFFFF}");
                // getColor bits are tested in the priority order 2, 0x100, 4, 0x40, 0x20, 0x80,
                // 0x10, 1, and only the first set bit adds a prefix. Example: 0x12 matches bit 2
                // first. With none of these bits set there is no prefix.
                if((r.getColor() & 2) != 0) {
                    b.append(GameEngine.getInstance().getString2(R.string.wxol_task_desc_1_text));
                } else if((r.getColor() & 0x100) != 0) {
                    b.append(GameEngine.getInstance().getString2(R.string.wxol_task_desc_2_text));
                } else if((r.getColor() & 4) != 0) {
                    b.append(GameEngine.getInstance().getString2(R.string.wxol_task_desc_3_text));
                } else if((r.getColor() & 0x40) != 0) {
                    b.append(GameEngine.getInstance().getString2(R.string.wxol_task_desc_4_text));
                } else if((r.getColor() & 0x20) != 0) {
                    b.append(GameEngine.getInstance().getString2(R.string.wxol_task_desc_5_text));
                } else if((r.getColor() & 0x80) != 0) {
                    b.append(GameEngine.getInstance().getString2(R.string.wxol_task_desc_6_text));
                } else if((r.getColor() & 0x10) != 0) {
                    b.append(GameEngine.getInstance().getString2(R.string.wxol_task_desc_7_text));
                } else if((r.getColor() & 1) != 0) {
                    b.append(GameEngine.getInstance().getString2(R.string.wxol_task_desc_8_text));
                }
                // getOpacity indexes StyleData.COLOR_NAMES to fill the marker's hex part. The
                // label goes in brackets and getAlignH follows after an x.
                b.append("@{#").append(StyleData.COLOR_NAMES[r.getOpacity()]).append("}[")
                        .append(r.getLabel());
                b.append("]@{#FFFFFFFF} x ").append(r.getAlignH()).append(' ');
            }
        }

        return b.toString();
    }

    ;

    public static final String describeProgress(PayRewardConfig task) {
        StringBuilder b = new StringBuilder();
        b.append(task.getExtra());
        short[] prog = task.getIds();
        // A non-null array needs at least two entries, since index 0 and index 1 are shown as a
        // pair.
        if (prog != null) {
            b.append("@{#FFFFFF00} ( ").append(prog[0]).append(" / ").append(prog[1]).append(" )");
        } else {
            // With no ids, the localized fallback text is appended directly after the extra text.
            b.append(GameEngine.getInstance().getString2(R.string.wxol_no_text));
        }
        return b.toString();
    }

    ;

    public static final String describeStatus(PayRewardConfig task) {
        StringBuilder b = new StringBuilder();

        // green title for sub kind 2
        if (task.getSubKind() == 2) {
            b.append("@{#FF00FF00}");
        }

        // task catalog
        switch (task.getKind()) {
            case 0:
                b.append(GameEngine.getInstance().getString2(R.string.wxol_task_desc_9_text));
                break;
            case 1:
                b.append(GameEngine.getInstance().getString2(R.string.wxol_task_desc_10_text));
                break;
            case 2:
                b.append(GameEngine.getInstance().getString2(R.string.wxol_task_desc_11_text));
                break;
        }


        // task title
        b.append(task.getName());

        // Sub kind 2 adds two localized lines with the icon text in yellow. Sub kind 3 shows the
        // rank in red. Sub kind 1 shows progress, and 0 shows the description in yellow. Any other
        // value ends the string at the name.
        if (task.getSubKind() == 2) {
            b.append(GameEngine.getInstance().getString2(R.string.wxol_task_desc_12_text));
            b.append("\n");

            b.append(GameEngine.getInstance().getString2(R.string.wxol_task_desc_13_text));
            b.append("@{#FFFFFF00}"); //yellow
            b.append(task.getIcon());
        } else if (task.getSubKind() == 3) {
            b.append("@{#FFFF0000}"); //red
            b.append(GameEngine.getInstance().getString2(R.string.wxol_task_desc_14_text));
            b.append("\n");
            b.append(task.getRank());
            b.append(GameEngine.getInstance().getString2(R.string.wxol_task_desc_15_text));
        } else if (task.getSubKind() == 1) {
            b.append("\n");
            // If ids is null, sub kind 1 adds only the newline.
            if (task.getIds() != null) {
                b.append(task.getExtra()).append('(').append(task.getIds()[0]).append('/').append(task.getIds()[1]).append(')');
            }
        } else if (task.getSubKind() == 0) {
            b.append("\n");
            b.append(GameEngine.getInstance().getString2(R.string.wxol_task_desc_16_text));
            b.append("@{#FFFFFF00}"); //yellow
            b.append(task.getDescription());
        }

        return b.toString();
    }

    ;
}
