/*
 * A read-only holder with no setters or constructor; its public fields stay null until filled
 * directly.
 */
package bt.xh.com.btdownloadcloud.model;

/**
 * A search site from the stored search data.
 */
public class NewWebSite {
    public String website_name;
    public String url;

    public String getWebsite_name() {
        return website_name;
    }

    public String getUrl() {
        return url;
    }
}
