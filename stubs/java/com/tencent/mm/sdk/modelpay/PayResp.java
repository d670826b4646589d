// Stand-in for the WeChat SDK's pay response (com.tencent.mm.sdk.modelpay.PayResp).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Has none of the SDK class's own fields, such as prepayId or returnKey.
 */
public class PayResp extends BaseResp {
	public static final int TYPE = 5;

	@Override
	public int getType() {
		return TYPE;
	}
}
