// Stand-in for ShareSDK's result callback (cn.sharesdk.framework.PlatformActionListener); the stand-in only ever completes.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
	void onComplete(Platform platform, int action, HashMap<String, Object> res);
}
