package com.evrovan.haha.sogouhaha.model;

/**
 * What a page shares: its title, description and link, with the app's logo as the thumbnail.
 */
public class ShareContent {

    public static final String DEFAULT_IMAGE_URL = "http://m.funsite.example/static/logo.png";

    public String title;
    public String description;
    public String webpageUrl;
    /**
     * Every instance starts with the logo. Callers may replace imageUrl after construction.
     */
    public String imageUrl = DEFAULT_IMAGE_URL;

    public ShareContent(String title, String description, String webpageUrl) {
        this.title = title;
        this.description = description;
        this.webpageUrl = webpageUrl;
    }
}
