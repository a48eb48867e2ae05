/*
 * Gson maps the selected status, type and country filters, each read as a nested FilterOption
 * object.
 */
package angry.developer.tv.model.config;

import angry.developer.tv.model.FilterOption;

import com.google.gson.annotations.SerializedName;

public class ChannelFilter {
    @SerializedName("status")
    public FilterOption status;
    @SerializedName("type")
    public FilterOption type;
    @SerializedName("country")
    public FilterOption country;
}
