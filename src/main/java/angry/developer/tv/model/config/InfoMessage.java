/*
 * Gson maps one message with its text, icon address and link, read from the keys msg, icon and
 * url.
 */
package angry.developer.tv.model.config;

import com.google.gson.annotations.SerializedName;

public class InfoMessage {
    @SerializedName("id")
    public String id;
    @SerializedName("msg")
    public String text;
    @SerializedName("icon")
    public String iconUrl;
    @SerializedName("url")
    public String link;
}
