package angry.developer.tv.model.detail;

import d.a.d.v.c_2;

/**
 * Email and password pair, with the same field layout as LoginRequest.
 */
public class RegistrationForm {
    @c_2("email")
    public String email;
    @c_2("password")
    public String password;
}
