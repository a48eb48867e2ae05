package angry.developer.tv.model.config;

import angry.developer.tv.model.detail.NamedValue;

import d.a.d.v.c_2;

/**
 * Holds ChannelItem's fields plus url, description, favorite and programma; favorite defaults to
 * false.
 */
public class ChannelData {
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
    @c_2("url")
    public String url;
    @c_2("description")
    public String description;
    @c_2("favorite")
    public boolean favorite;
    @c_2("programma")
    public String programma;
}
