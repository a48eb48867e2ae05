package angry.developer.tv.model.detail;

import d.a.d.v.c_2;

/**
 * Name and value pair; ChannelItem and ChannelData each hold three of these.
 */
public class NamedValue {
    @c_2("name")
    public String name;
    @c_2("value")
    public String value;
}
