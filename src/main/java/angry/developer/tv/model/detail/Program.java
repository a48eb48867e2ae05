/*
 * Gson maps a program entry. Date stays an unparsed string and position is an int.
 */
package angry.developer.tv.model.detail;

import com.google.gson.annotations.SerializedName;

public class Program {
    @SerializedName("id")
    public String id;
    @SerializedName("icon")
    public String icon;
    @SerializedName("name")
    public String name;
    @SerializedName("description")
    public String description;
    @SerializedName("date")
    public String date;
    @SerializedName("position")
    public int position;
}
