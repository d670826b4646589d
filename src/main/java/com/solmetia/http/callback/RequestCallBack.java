// Written from its callers: the maker's com.solmetia HTTP callback (missing from the first commit).
package com.solmetia.http.callback;

import com.solmetia.exception.HttpException;
import com.solmetia.http.ResponseInfo;

/** Called on the main thread. */
public abstract class RequestCallBack<T> {
	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
