package com.huaban.android.kit.uiload;

public class UIConst{
	/**
	 * Source types recorded in UIResult. NULL is only the initial value in getSrcType.
	 */
	public static final int  NULL = 0;
	public static final int  FILE = 1;
	public static final int  NETWORK = 2;
	public static final int  MEMORY = 3;
	
	public static final int  START = 10;
	public static final int  FIRST = 11;
	public static final int  SECOUND = 12;
}
