// Stand-in for a ShareSDK platform (cn.sharesdk.framework.Platform): share() records the parameters in ShareSDK.shared.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
	/** ShareSDK's action code for a share. */
	public static final int ACTION_SHARE = 9;

	private final String name;
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener l) {
		listener = l;
	}

	public void share(ShareParams params) {
		params.platform = name;
		ShareSDK.shared.add(params);
		if (listener != null) {
			listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
		}
	}

	public static class ShareParams {
		String platform;
		private String title;
		private String text;
		private String imageUrl;
		private String url;

		/** The platform it was shared to, set by share(). */
		public String getPlatform() {
			return platform;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
