package angry.developer.tv.model.detail;

import d.a.d.v.c_2;

/**
 * Program entry; position defaults to 0 and date is kept as text.
 */
public class Program {
    @c_2("id")
    public String id;
    @c_2("icon")
    public String icon;
    @c_2("name")
    public String name;
    @c_2("description")
    public String description;
    @c_2("date")
    public String date;
    @c_2("position")
    public int position;
}
