/*
 * Maps menu function ids to display names and icons. The names are read from string resources
 * through the GameEngine instance, once, when the class is first loaded. getMenuIcon builds a
 * fresh layout item on each call, either a BitmapBackground over an ImageCache UI image or a
 * ConditionalDrawable from a drawable resource. Names are found by array position and icons by
 * function id, and the two do not line up for every id.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

/**
 * Holds only static members, so callers use it without keeping an instance.
 */
public class MenuIcons {
  /**
   * Filled during class initialization, so GameEngine.getInstance() must be usable before anything
   * first touches MenuIcons. An exception from any lookup surfaces as ExceptionInInitializerError,
   * and later uses of the class then fail. The array has 103 entries: positions 0 to 98 hold
   * func_1 through func_99, so position n - 1 holds func_n for that range (id 5 is at position 4).
   * Position 99 holds an empty string, 100 holds func_101, 101 holds func_103 and 102 holds
   * another empty string, so n - 1 no longer works past 99.
   */
  public static final String[] menuNames = {
    GameEngine.getInstance().getString2(R.string.wxol_name_func_1_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_2_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_3_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_4_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_5_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_6_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_7_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_8_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_9_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_10_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_11_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_12_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_13_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_14_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_15_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_16_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_17_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_18_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_19_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_20_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_21_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_22_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_23_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_24_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_25_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_26_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_27_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_28_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_29_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_30_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_31_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_32_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_33_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_34_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_35_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_36_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_37_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_38_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_39_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_40_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_41_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_42_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_43_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_44_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_45_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_46_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_47_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_48_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_49_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_50_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_51_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_52_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_53_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_54_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_55_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_56_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_57_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_58_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_59_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_60_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_61_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_62_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_63_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_64_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_65_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_66_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_67_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_68_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_69_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_70_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_71_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_72_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_73_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_74_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_75_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_76_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_77_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_78_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_79_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_80_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_81_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_82_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_83_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_84_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_85_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_86_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_87_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_88_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_89_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_90_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_91_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_92_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_93_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_94_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_95_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_96_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_97_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_98_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_99_text),
    "",
    GameEngine.getInstance().getString2(R.string.wxol_name_func_101_text),
    GameEngine.getInstance().getString2(R.string.wxol_name_func_103_text),
    "",
  };
  
  /**
   * Returns a new item on every call, so two calls with the same id give two separate objects. Ids
   * without a case, such as 11 or 18, fall to default and return null, so callers must check for
   * null.
   */
  public static LayoutItem getMenuIcon (short funcId) {
    LayoutItem lay = null;

    // Java matches cases by value, not by position, so the default placed mid-switch does not stop
    // later cases such as 102, 83 or 101 from matching.
    switch (funcId) {
      // Ids 77, 78 and 101 are the only ones drawn from ImageCache UI images. Every other matched
      // id goes through ConditionalDrawable.create with a drawable resource id.
      case 77:
        lay = new BitmapBackground(ImageCache.getUiImage (160));
        break;
      case 78:
        lay = new BitmapBackground(ImageCache.getUiImage (161));
        break;
      // Resource ids come from the generated R class, so renaming or removing a drawable breaks
      // compilation here rather than failing at run time.
      case 1:
        lay = ConditionalDrawable.create(R.drawable.menu_role);
        break;
      case 2: // 背包
        lay = ConditionalDrawable.create(R.drawable.menu_bag);
        break;
      case 3: // 锻造
        lay = ConditionalDrawable.create(R.drawable.menu_forge);
        break;
      case 4: // 部署
        lay = ConditionalDrawable.create(R.drawable.menu_deploy);
        break;
      case 5: // 技能
        lay = ConditionalDrawable.create(R.drawable.menu_skill);
        break;
      case 8: // 好友
        lay = ConditionalDrawable.create(R.drawable.menu_friend);
        break;
      case 10: // 铸币
        lay = ConditionalDrawable.create(R.drawable.menu_money);
        break;
      case 14: // 镖行
        lay = ConditionalDrawable.create(R.drawable.menu_convoy);
        break;
      case 12: // 竞技
        lay = ConditionalDrawable.create(R.drawable.menu_jjc);
        break;
      case 15:
        lay = ConditionalDrawable.create(R.drawable.menu_act);
        break;
      case 16: // 活动
        lay = ConditionalDrawable.create(R.drawable.menu_gacts);
        break;
      case 17: // 国缘
        lay = ConditionalDrawable.create(R.drawable.menu_guoyuan);
        break;
      case 96: // 世界
        lay = ConditionalDrawable.create(R.drawable.menu_world);
        break;
      case 9: // 军团
        lay = ConditionalDrawable.create(R.drawable.menu_guild);
        break;
      case 88: // 奖励
        lay = ConditionalDrawable.create(R.drawable.menu_reward);
        break;
      case 6: // 天机
        lay = ConditionalDrawable.create(R.drawable.menu_fate);
        break;
      case 19: // 战力
        lay = ConditionalDrawable.create(R.drawable.menu_power);
        break;
      case 20: // 静坐
        lay = ConditionalDrawable.create(R.drawable.menu_sitdown);
        break;
      case 92: // 炼体
        lay = ConditionalDrawable.create(R.drawable.menu_strength);
        break;
      case 97: // 奇穴
        lay = ConditionalDrawable.create(R.drawable.menu_meridians);
        break;
      case 98: // 修行
        lay = ConditionalDrawable.create(R.drawable.menu_arts);
        break;
      case 7: // 魂宝
        lay = ConditionalDrawable.create(R.drawable.menu_soul);
        break;
      case 31: // 伙伴
        lay = ConditionalDrawable.create(R.drawable.menu_partner);
        break;
      case 13: // 属性
        lay = ConditionalDrawable.create(R.drawable.menu_attribute);
        break;
      case 79:
        lay = ConditionalDrawable.create(R.drawable.menu_bangzhan);
        break;

      case 36: //战斗
        lay = ConditionalDrawable.create(R.drawable.menu_war);
        break;
      case 35: //副本
        lay = ConditionalDrawable.create(R.drawable.menu_campaign);
        break;

      case 95:
        lay = ConditionalDrawable.create(R.drawable.menu_tyro);
        break;
      // Does no work, so lay keeps its initial null.
      default:
        break;

      // Cases after default still need their own break. Without it, 102 would fall through into 83
      // and return that case's icon.
      case 102: // 跨服战
        lay = ConditionalDrawable.create(R.drawable.menu_kuafuzhan);
        break;
      case 83: // 系统
        lay = ConditionalDrawable.create(R.drawable.menu_system);
        break;
      case 26:
        lay = ConditionalDrawable.create(R.drawable.menu_pay);
        break;
      case 84:
        lay = ConditionalDrawable.create(R.drawable.menu_social);
        break;
      case 87:
        lay = ConditionalDrawable.create(R.drawable.menu_rechargewx);
        break;
      case 93:
        lay = ConditionalDrawable.create(R.drawable.menu_score);
        break;
      // Id 101 has both a name, at position 100 of menuNames, and this image icon. 103 has a name
      // at position 101 but no case here, so getMenuIcon(103) returns null.
      case 101:
        lay = new BitmapBackground(ImageCache.getUiImage (1607));
        break;
    }

    return  lay;
  }
}
