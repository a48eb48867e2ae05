package angry.developer.tv.model.detail;

import d.a.d.v.c_2;

/**
 * One comment entry; user is a Subscriber and is null until set.
 */
public class Comment {
    @c_2("time")
    public String time;
    @c_2("comment")
    public String comment;
    @c_2("user")
    public Subscriber user;
}
