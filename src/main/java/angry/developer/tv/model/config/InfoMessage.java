package angry.developer.tv.model.config;

import d.a.d.v.c_2;

/**
 * Message with id, text, icon and url strings, all null until set.
 */
public class InfoMessage {
    @c_2("id")
    public String id;
    @c_2("msg")
    public String msg;
    @c_2("icon")
    public String icon;
    @c_2("url")
    public String url;
}
