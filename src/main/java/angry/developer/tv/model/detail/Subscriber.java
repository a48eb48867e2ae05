package angry.developer.tv.model.detail;

import d.a.d.v.c_2;

/**
 * User summary inside a Comment; subscribe is a String here, not a Program.
 */
public class Subscriber {
    @c_2("id")
    public String id;
    @c_2("name")
    public String name;
    @c_2("subscribe")
    public String subscribe;
}
