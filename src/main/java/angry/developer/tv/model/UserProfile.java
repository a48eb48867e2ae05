package angry.developer.tv.model;

import angry.developer.tv.model.detail.Program;

import d.a.d.v.c_2;

/**
 * Account record whose subscription is a detail.Program; the booleans default to false.
 */
public class UserProfile {
    @c_2("id")
    public String id;
    @c_2("email")
    public String email;
    @c_2("password")
    public String password;
    @c_2("chekedEmail")
    public boolean emailChecked;
    @c_2("blacklist")
    public boolean blacklist;
    @c_2("pro")
    public boolean pro;
    /**
     * The annotation strings 'chekedEmail' and 'subscibe' are spelled as given and differ from the
     * field names.
     */
    @c_2("subscibe")
    public Program subscription;
}
