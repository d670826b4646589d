// The maker's HTTP callback.
package com.solmetia.http.callback;

import com.solmetia.exception.HttpException;
import com.solmetia.http.ResponseInfo;

/** Called on the main thread. */
public abstract class RequestCallBack<T> {
	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
