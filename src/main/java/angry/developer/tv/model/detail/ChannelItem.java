/*
 * Gson maps a short channel entry. It uses the same keys and nested NamedValue types as
 * ChannelData, minus url, description, favorite and programma.
 */
package angry.developer.tv.model.detail;

import com.google.gson.annotations.SerializedName;

public class ChannelItem {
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
     * Rate must be a whole number in the JSON, or Gson fails while reading an int.
     */
    @SerializedName("rate")
    public int rating;
    @SerializedName("status")
    public NamedValue status;
}
