package angry.developer.tv.model.config;

import d.a.d.v.c_2;

/**
 * String fields start empty rather than null, and every ad flag starts true.
 */
public class SupportInfo {
    @c_2("info")
    public ContactInfo info;
    @c_2("infoMsg")
    public InfoMessage infoMessage;
    /**
     * The annotation string 'eposPablickKey' is spelled as given and differs from the field name.
     */
    @c_2("eposPablickKey")
    public String eposPublicKey = "";
    @c_2("eposPrivateKey")
    public String eposPrivateKey = "";
    @c_2("payPalClientID")
    public String payPalClientId = "";
    @c_2("payPalSecretKey")
    public String payPalSecretKey = "";
    @c_2("showADSInterCategory")
    public boolean showInterCategoryAds = true;
    @c_2("showADSInterPlayer")
    public boolean showInterPlayerAds = true;
    @c_2("showADSInterVideo")
    public boolean showInterVideoAds = true;
    @c_2("showADSNativeList")
    public boolean showNativeListAds = true;
    @c_2("showADSNativeVideo")
    public boolean showNativeVideoAds = true;
}
