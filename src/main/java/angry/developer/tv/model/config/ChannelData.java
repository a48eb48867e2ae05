/*
 * Gson maps a full channel record from JSON. Country, category and status arrive as nested
 * NamedValue objects rather than strings.
 */
package angry.developer.tv.model.config;

import angry.developer.tv.model.detail.NamedValue;

import com.google.gson.annotations.SerializedName;

public class ChannelData {
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("icon")
    public String icon;
    @SerializedName("country")
    public NamedValue country;
    @SerializedName("category")
    public NamedValue category;
    /**
     * The JSON key rate is read as an int, so a fractional number makes Gson throw.
     */
    @SerializedName("rate")
    public int rating;
    @SerializedName("status")
    public NamedValue status;
    @SerializedName("url")
    public String url;
    @SerializedName("description")
    public String description;
    @SerializedName("favorite")
    public boolean favorite;
    /**
     * The programma key fills program as one plain string, not a list.
     */
    @SerializedName("programma")
    public String program;
}
