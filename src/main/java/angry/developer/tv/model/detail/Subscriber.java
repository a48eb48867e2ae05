/*
 * Gson maps the user nested inside Comment, and subscribe stays a raw string.
 */
package angry.developer.tv.model.detail;

import com.google.gson.annotations.SerializedName;

public class Subscriber {
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("subscribe")
    public String subscribe;
}
