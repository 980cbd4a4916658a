/*
 * Builds the tooltip text for an item as one string in which "@{#...}" colour tags and newlines
 * are mixed into the text. describeItem writes a header from the item's label, then picks a body
 * layout from the numeric kind returned by getColor(). The kind 2 body calls getStrengthenText for
 * its header suffix. The label tables are filled once from the engine's string resources when the
 * class loads, and they are indexed directly by byte values taken from the item data, so those
 * values must lie within each table.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

public class ItemTooltip
{
    /**
     * Fifteen tier names, indexed by getStrengthenText with a tier from 0 to 14.
     */
    public static final String[] strengthenLevelNames;
    /**
     * Eighteen names indexed directly by attribute bytes from the item data, so each such byte
     * must be 0 to 17.
     */
    public static final String[] attributeLevelNames;
    public static final String[] currencyNames;
    
    /**
     * Splits the level into a tier (level / 10) and a rank from 1 to 10, then appends the forge
     * suffix string. Level 13 gives tier 1, rank 3. Only levels 1 to 150 map onto tiers 0 to 14 of
     * the fifteen names.
     */
    public static String getStrengthenText(final Texture texture) {
        int group = texture.getLevel() / 10;
        int rank = texture.getLevel() % 10;
        // A rank of 0 means the level is a multiple of ten. Level 20 therefore becomes tier 1,
        // rank 10 rather than tier 2, rank 0, so every tier covers ten levels.
        if (rank == 0) {
            --group;
            rank = 10;
        }
        return String.valueOf(ItemTooltip.strengthenLevelNames[group]) + rank + GameEngine.getInstance().getString2(R.string.wxol_forge_12_text);
    }
    
    /**
     * Writes the label in the colour named by getOpacity(), then a body chosen by getColor(). A
     * kind with no case below, such as 8 or 128, leaves only the coloured label. Each case reads
     * its own sub-object of styleData, so only the getter matching the kind is called.
     */
    public static String describeItem(final StyleData styleData) {
        final StringBuilder sb = new StringBuilder();
        // getOpacity() indexes StyleData.COLOR_NAMES directly, so it must be a valid index into
        // that table.
        sb.append("@{#").append(StyleData.COLOR_NAMES[styleData.getOpacity()]).append("}");
        sb.append(styleData.getLabel());
        switch (styleData.getColor()) {
            case 1: {
                sb.append("\n@{#FFFFFFFF}");
                sb.append(styleData.getMargin().getText());
                break;
            }
            case 2: {
                sb.append(" [").append(getStrengthenText(styleData.getBorder())).append("]");
                sb.append("\n@{#FFFFFFFF}");
                // tileBytes and tileOffsets are parallel arrays. Entry i prints as an attribute
                // name, a plus sign and its offset, one entry per line, so tileOffsets must be at
                // least as long as tileBytes.
                final byte[] tileBytes = styleData.getBorder().getTileBytes();
                final int[] tileOffsets = styleData.getBorder().getTileOffsets();
                for (int i = 0; i < tileBytes.length; ++i) {
                    sb.append(ItemTooltip.attributeLevelNames[tileBytes[i]]).append("+").append(tileOffsets[i]).append("\n");
                }
                // When getMaskBytes() is null, this whole section, including its colour tag, is
                // left out.
                if (styleData.getBorder().getMaskBytes() != null) {
                    sb.append("@{#FFFF00FF}");
                    final byte[] maskBytes = styleData.getBorder().getMaskBytes();
                    final int[] maskOffsets = styleData.getBorder().getMaskOffsets();
                    for (int j = 0; j < maskBytes.length; ++j) {
                        sb.append(ItemTooltip.attributeLevelNames[maskBytes[j]]).append("+").append(maskOffsets[j]).append("\n");
                    }
                }
                sb.append("@{#FF00FFFF}" + GameEngine.getInstance().getString2(R.string.wxol_item_desc_1_text) + ":");
                // Each of the five low bits of getDepth() adds one description string after the
                // colon, in bit order. A depth of 5 (bits 0x1 and 0x4) appends
                // wxol_item_desc_2_text and then wxol_item_desc_4_text, while a depth of 0 leaves
                // the colon with nothing after it.
                if ((styleData.getBorder().getDepth() & 0x1) != 0x0) {
                    sb.append(GameEngine.getInstance().getString2(R.string.wxol_item_desc_2_text));
                }
                if ((styleData.getBorder().getDepth() & 0x2) != 0x0) {
                    sb.append(GameEngine.getInstance().getString2(R.string.wxol_item_desc_3_text));
                }
                if ((styleData.getBorder().getDepth() & 0x4) != 0x0) {
                    sb.append(GameEngine.getInstance().getString2(R.string.wxol_item_desc_4_text));
                }
                if ((styleData.getBorder().getDepth() & 0x8) != 0x0) {
                    sb.append(GameEngine.getInstance().getString2(R.string.wxol_item_desc_5_text));
                }
                if ((styleData.getBorder().getDepth() & 0x10) != 0x0) {
                    sb.append(GameEngine.getInstance().getString2(R.string.wxol_item_desc_6_text));
                }
                sb.append("\n@{#FF00FFFF}" + GameEngine.getInstance().getString2(R.string.wxol_item_desc_7_text) + ":").append(styleData.getBorder().getWidth()).append(GameEngine.getInstance().getString2(R.string.wxol_forge_12_text));
                break;
            }
            case 4: {
                sb.append("\n@{#FFFFFFFF}");
                sb.append(styleData.getAlignment().getLabel());
                sb.append("\n@{#FF00FFFF}" + GameEngine.getInstance().getString2(R.string.wxol_item_desc_8_text) + ":");
                sb.append("\n");
                // materials and counts are parallel arrays. Each entry prints as the material
                // label, its getAlignH() value and counts[k], in the form "name 3/5".
                final StyleData[] materials = styleData.getAlignment().getSegments();
                final byte[] counts = styleData.getAlignment().getData();
                for (int k = 0; k < materials.length; ++k) {
                    // An entry whose getAlignH() value reaches counts[k] gets the first colour
                    // tag, and any lower value gets the second. So 5/5 and 6/5 take the first tag,
                    // and 4/5 takes the second.
                    if (materials[k].getAlignH() >= counts[k]) {
                        sb.append("@{#FF00FF00}");
                        sb.append(materials[k].getLabel()).append(' ').append(materials[k].getAlignH()).append('/').append(counts[k]);
                    }
                    else {
                        sb.append("@{#FFFFFFFF}");
                        sb.append(materials[k].getLabel()).append(' ').append(materials[k].getAlignH()).append('/').append(counts[k]);
                    }
                    // Commas go only between entries, each preceded by its own colour tag so that
                    // it does not inherit the colour of the entry before it. Three materials give
                    // two commas.
                    if (k < materials.length - 1) {
                        sb.append("@{#FFFFFFFF}");
                        sb.append(',');
                    }
                }
                break;
            }
            case 256: {
                sb.append("\n@{#FFFFFFFF}");
                sb.append(styleData.getFont().getText());
                break;
            }
            case 16: {
                // For this kind, a non-null getShadow() decides whether getMargin() text is shown.
                // With a null shadow, nothing follows the label.
                if (styleData.getShadow() != null) {
                    sb.append("\n@{#FFFFFFFF}");
                    sb.append(styleData.getMargin().getText());
                    break;
                }
                break;
            }
            case 32: {
                sb.append("\n@{#FFFFFFFF}");
                sb.append(styleData.getRotation().getLabel());
                break;
            }
            case 64: {
                // Everything in this case depends on getAmount() being positive; with zero or
                // less, only the label is written. getShadow() is not checked for null here, so it
                // must be set for this kind.
                if (styleData.getShadow().getAmount() > 0) {
                    sb.append(" lv").append(styleData.getShadow().getLevel());
                    sb.append("\n@{#FFFFFFFF}" + GameEngine.getInstance().getString2(R.string.wxol_exp_text) + " ").append(styleData.getShadow().getPeriod()).append('/').append(styleData.getShadow().getLimit());
                    sb.append("\n@{#FF00FF00}");
                    if (styleData.getShadow().getAmount() > 0) {
                        sb.append(ItemTooltip.attributeLevelNames[styleData.getShadow().getKind()]);
                        sb.append("+").append(styleData.getShadow().getAmount());
                    }
                    // A second attribute line, named by getScale() and showing getOffset(),
                    // appears only when the offset is positive.
                    if (styleData.getShadow().getOffset() > 0) {
                        sb.append("\n");
                        sb.append(ItemTooltip.attributeLevelNames[styleData.getShadow().getScale()]);
                        sb.append("+").append(styleData.getShadow().getOffset());
                    }
                    break;
                }
                break;
            }
        }
        return sb.toString();
    }
    
    static {
        // All three tables read the GameEngine singleton during class initialisation, so the
        // engine must be able to serve strings before ItemTooltip is first used. The entry order
        // is the index the item bytes refer to.
        strengthenLevelNames = new String[] { GameEngine.getInstance().getString2(R.string.wxol_item_strengthen_level_1_text), GameEngine.getInstance().getString2(R.string.wxol_item_strengthen_level_2_text), GameEngine.getInstance().getString2(R.string.wxol_item_strengthen_level_3_text), GameEngine.getInstance().getString2(R.string.wxol_item_strengthen_level_4_text), GameEngine.getInstance().getString2(R.string.wxol_item_strengthen_level_5_text), GameEngine.getInstance().getString2(R.string.wxol_item_strengthen_level_6_text), GameEngine.getInstance().getString2(R.string.wxol_item_strengthen_level_7_text), GameEngine.getInstance().getString2(R.string.wxol_item_strengthen_level_8_text), GameEngine.getInstance().getString2(R.string.wxol_item_strengthen_level_9_text), GameEngine.getInstance().getString2(R.string.wxol_item_strengthen_level_10_text), GameEngine.getInstance().getString2(R.string.wxol_item_strengthen_level_11_text), GameEngine.getInstance().getString2(R.string.wxol_item_strengthen_level_12_text), GameEngine.getInstance().getString2(R.string.wxol_item_strengthen_level_13_text), GameEngine.getInstance().getString2(R.string.wxol_item_strengthen_level_14_text), GameEngine.getInstance().getString2(R.string.wxol_item_strengthen_level_15_text) };
        attributeLevelNames = new String[] { GameEngine.getInstance().getString2(R.string.wxol_item_attribute_level_1_text), GameEngine.getInstance().getString2(R.string.wxol_item_attribute_level_2_text), GameEngine.getInstance().getString2(R.string.wxol_item_attribute_level_3_text), GameEngine.getInstance().getString2(R.string.wxol_item_attribute_level_4_text), GameEngine.getInstance().getString2(R.string.wxol_item_attribute_level_5_text), GameEngine.getInstance().getString2(R.string.wxol_item_attribute_level_6_text), GameEngine.getInstance().getString2(R.string.wxol_item_attribute_level_7_text), GameEngine.getInstance().getString2(R.string.wxol_item_attribute_level_8_text), GameEngine.getInstance().getString2(R.string.wxol_item_attribute_level_9_text), GameEngine.getInstance().getString2(R.string.wxol_item_attribute_level_10_text), GameEngine.getInstance().getString2(R.string.wxol_item_attribute_level_11_text), GameEngine.getInstance().getString2(R.string.wxol_item_attribute_level_12_text), GameEngine.getInstance().getString2(R.string.wxol_item_attribute_level_13_text), GameEngine.getInstance().getString2(R.string.wxol_item_attribute_level_14_text), GameEngine.getInstance().getString2(R.string.wxol_item_attribute_level_15_text), GameEngine.getInstance().getString2(R.string.wxol_item_attribute_level_16_text), GameEngine.getInstance().getString2(R.string.wxol_item_attribute_level_17_text), GameEngine.getInstance().getString2(R.string.wxol_item_attribute_level_18_text) };
        currencyNames = new String[] { GameEngine.getInstance().getString2(R.string.wxol_game_money_text), GameEngine.getInstance().getString2(R.string.wxol_real_money_text), GameEngine.getInstance().getString2(R.string.wxol_credit_text), GameEngine.getInstance().getString2(R.string.wxol_experience_text), GameEngine.getInstance().getString2(R.string.wxol_name_func_6_text), GameEngine.getInstance().getString2(R.string.wxol_jingjie_text), GameEngine.getInstance().getString2(R.string.wxol_lingshi_text), GameEngine.getInstance().getString2(R.string.wxol_vigour_text), GameEngine.getInstance().getString2(R.string.wxol_wdcj_text) };
    }
}
