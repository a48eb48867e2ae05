package angry.developer.tv.model;

import d.a.d.v.c_2;

/**
 * Holder of id, name and icon strings; all are null until assigned.
 */
public class FilterOption {
    @c_2("id")
    public String id;
    @c_2("name")
    public String name;
    @c_2("icon")
    public String icon;
}
