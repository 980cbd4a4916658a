package tx.ui;

public final class CacheKeys {
	
	/**
	 * Indexed by the type byte, so the order and length must match pathSuffixes.
	 */
	protected static final String[] pathPrefixes = {
		"item/icon/",	//0 道具
		"title/",		//1 界面标题
		"map/icon/",	//2 模型图标
		"map/img/", 	//3 场景背景图片
		"ui/img/", 		//4 界面图片
		"img/",  		//5 部件
		"map/layout/",	//6 场景
		"ui/", 			//7 界面
		"animi/",  		//8 动画 
		"text/",		//9 文本
		"config/",		//10 配置
		"template/",	//11 模板
		"map/name/",	//12 地图名称
		"npc/",			//13 npc
		"face/"         //14 表情
	};

	protected static final String[] pathSuffixes = {
		".png", //道具
		".png", //界面标题
		".png", //模型图标
		".png", //地图背景
		".png", //界面图片
		".png", //部件
		".desc", //场景
		".ui",   //界面
		".ani",  //动画
		".str",  //文本
		".cfg",  //配置
		".tpl", //模板
		".png", //地名
		".png", //NPC
		".gif"  //表情
	};

	public static final int key(byte type,int id) {
		// The type goes in the top 8 bits and the id in the low 24, so ids must stay below 2^24.
		// For example, key(3,10) gives 0x0300000A.
		final int key = (type<<24) + id;
		return key ;
	}
}
