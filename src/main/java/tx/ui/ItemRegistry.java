package tx.ui;

/**
 * 图元注册器。
 * 
 */
public class ItemRegistry {

	/** 图元集 */
	public static GifImage[] items = null;
	/** 图元个数 */
	public static int count = 0;
}
