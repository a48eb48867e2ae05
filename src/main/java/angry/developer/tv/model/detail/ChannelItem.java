package angry.developer.tv.model.detail;

import d.a.d.v.c_2;

/**
 * Same keys as the first seven fields of config.ChannelData; rate defaults to 0.
 */
public class ChannelItem {
    @c_2("id")
    public String id;
    @c_2("name")
    public String name;
    @c_2("icon")
    public String icon;
    @c_2("country")
    public NamedValue country;
    @c_2("category")
    public NamedValue category;
    @c_2("rate")
    public int rate;
    @c_2("status")
    public NamedValue status;
}
