/*
 * Gson maps an account record from JSON. Several keys differ from their field names, so renaming a
 * field is harmless, but each SerializedName string must keep the server's spelling.
 */
package angry.developer.tv.model;

import angry.developer.tv.model.detail.Program;

import com.google.gson.annotations.SerializedName;

public class UserProfile {
    @SerializedName("id")
    public String id;
    @SerializedName("email")
    public String email;
    @SerializedName("password")
    public String password;
    /**
     * Gson matches the key chekedEmail exactly as written here.
     */
    @SerializedName("chekedEmail")
    public boolean emailChecked;
    @SerializedName("blacklist")
    public boolean blacklist;
    @SerializedName("pro")
    public boolean adFree;
    @SerializedName("subscibe")
    public Program subscription;
}
