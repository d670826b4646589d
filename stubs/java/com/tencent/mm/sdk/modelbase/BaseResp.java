// Stand-in for the WeChat SDK's response base class (com.tencent.mm.sdk.modelbase.BaseResp).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	/** 0 done, -2 cancelled by the user. */
	public int errCode;

	/** The command the response answers; 5 is a WeChat pay. */
	public abstract int getType();
}
