package com.evlara.android;

/**
 * One ad of the wall, as the ad server sends it.
 */
public class StoreAd {

    private final String id;
    private final String title;
    private final String description;
    private final String iconUrl;
    private final String clickUrl;
    private final Banner banner;

    public StoreAd(String id, String title, String description, String iconUrl, String bannerUrl, String clickUrl) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.iconUrl = iconUrl;
        this.clickUrl = clickUrl;
        this.banner = new Banner(bannerUrl);
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public Banner getBanner() {
        return banner;
    }

    public static class Banner {

        private final String url;

        Banner(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
