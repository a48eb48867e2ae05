package angry.developer.tv.model.detail;

import d.a.d.v.c_2;

/**
 * Icon and url pair, held in the social list of ContactInfo.
 */
public class SocialLink {
    @c_2("icon")
    public String icon;
    @c_2("url")
    public String url;
}
