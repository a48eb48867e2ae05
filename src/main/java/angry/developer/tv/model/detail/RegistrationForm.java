/*
 * Gson maps email and password to and from JSON keys of the same names.
 */
package angry.developer.tv.model.detail;

import com.google.gson.annotations.SerializedName;

public class RegistrationForm {
    @SerializedName("email")
    public String email;
    @SerializedName("password")
    public String password;
}
