/*
 * Gson maps one social entry, and the url key fills link.
 */
package angry.developer.tv.model.detail;

import com.google.gson.annotations.SerializedName;

public class SocialLink {
    @SerializedName("icon")
    public String icon;
    @SerializedName("url")
    public String link;
}
