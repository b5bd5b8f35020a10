/*
 * Log tag constants shared by the bridge classes for JS-related messages.
 */
package game.conDef;

public class TAGDef {
	//转js定义标签
	public static final String TAG_FROM_JS = "fromJS";
	//消息通知打印
	public static final String TAG_I = "info";
}
