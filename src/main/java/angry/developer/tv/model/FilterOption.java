/*
 * Gson maps one filter choice from JSON, and the id key is stored in value.
 */
package angry.developer.tv.model;

import com.google.gson.annotations.SerializedName;

public class FilterOption {
    @SerializedName("id")
    public String value;
    @SerializedName("name")
    public String name;
    @SerializedName("icon")
    public String iconUrl;
}
