/*
 * Gson maps a pair, and the JSON value key fills the icon field.
 */
package angry.developer.tv.model.detail;

import com.google.gson.annotations.SerializedName;

public class NamedValue {
    @SerializedName("name")
    public String name;
    @SerializedName("value")
    public String icon;
}
