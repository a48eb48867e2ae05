/*
 * Gson maps the stored player quality and screen-size settings from JSON as integers.
 */
package angry.developer.tv.model.config;

import com.google.gson.annotations.SerializedName;

public class AppSettings {
    @SerializedName("playerQuality")
    public int quality;
    @SerializedName("playerScreenSize")
    public int screenSize;
}
