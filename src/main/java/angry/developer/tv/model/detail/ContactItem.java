package angry.developer.tv.model.detail;

import d.a.d.v.c_2;

/**
 * Pair of icon and data strings; ContactInfo keeps these in a list.
 */
public class ContactItem {
    @c_2("icon")
    public String icon;
    @c_2("data")
    public String data;
}
