// Stand-in for a ShareSDK platform (cn.sharesdk.framework.Platform): share() records the parameters in ShareSDK.shared.
package cn.sharesdk.framework;

public class Platform {
	private final String name;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void share(ShareParams params) {
		// Records instead of sending, unlike ShareSDK, which posts to the platform and reports
		// back through a listener.
		params.platform = name;
		ShareSDK.shared.add(params);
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
