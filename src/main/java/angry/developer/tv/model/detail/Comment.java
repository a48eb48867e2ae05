/*
 * Gson maps one comment. The time key fills date as a raw string, and user is a nested Subscriber.
 */
package angry.developer.tv.model.detail;

import com.google.gson.annotations.SerializedName;

public class Comment {
    @SerializedName("time")
    public String date;
    @SerializedName("comment")
    public String comment;
    @SerializedName("user")
    public Subscriber user;
}
