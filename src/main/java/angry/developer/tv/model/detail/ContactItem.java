/*
 * Gson maps one contact entry, and the data key fills link.
 */
package angry.developer.tv.model.detail;

import com.google.gson.annotations.SerializedName;

public class ContactItem {
    @SerializedName("icon")
    public String icon;
    @SerializedName("data")
    public String link;
}
