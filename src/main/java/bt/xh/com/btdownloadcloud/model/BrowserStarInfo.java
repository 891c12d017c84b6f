/*
 * Bean for a row of bt_browser_star: an id, a site name and a site url. Each is reached through a
 * public field named like its column and through camel-case getters and setters.
 */
package bt.xh.com.btdownloadcloud.model;

/**
 * One row of bt_browser_star.
 */
public class BrowserStarInfo {
    public int id;
    public String website_name;
    public String website_url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWebsiteName() {
        return website_name;
    }

    public void setWebsiteName(String website_name) {
        this.website_name = website_name;
    }

    public String getWebsiteUrl() {
        return website_url;
    }

    public void setWebsiteUrl(String website_url) {
        this.website_url = website_url;
    }
}
