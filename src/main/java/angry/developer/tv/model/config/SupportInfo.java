/*
 * Gson maps support data: contact info, an info message, payment keys and ad toggles. Gson builds
 * the object through its no-argument constructor, so each field initializer acts as the default
 * whenever the JSON omits that key.
 */
package angry.developer.tv.model.config;

import com.google.gson.annotations.SerializedName;

public class SupportInfo {
    @SerializedName("info")
    public ContactInfo data;
    @SerializedName("infoMsg")
    public InfoMessage message;
    /**
     * Gson matches the key eposPablickKey exactly as spelled, so the annotation string must stay
     * unchanged.
     */
    @SerializedName("eposPablickKey")
    public String eposPublicKey = "";
    @SerializedName("eposPrivateKey")
    public String eposPrivateKey = "";
    @SerializedName("payPalClientID")
    public String payPalClientId = "";
    @SerializedName("payPalSecretKey")
    public String payPalSecretKey = "";
    /**
     * Each ad toggle defaults to true, so that kind of ad stays enabled unless the JSON sends
     * false.
     */
    @SerializedName("showADSInterCategory")
    public boolean showInterCategoryAds = true;
    @SerializedName("showADSInterPlayer")
    public boolean showInterPlayerAds = true;
    @SerializedName("showADSInterVideo")
    public boolean showInterVideoAds = true;
    @SerializedName("showADSNativeList")
    public boolean showNativeListAds = true;
    @SerializedName("showADSNativeVideo")
    public boolean showNativeVideoAds = true;
}
