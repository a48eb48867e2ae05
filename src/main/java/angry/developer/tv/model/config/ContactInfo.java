/*
 * Gson maps an about text plus lists of contact entries and social links. A list whose key is
 * absent leaves its field null rather than empty.
 */
package angry.developer.tv.model.config;

import angry.developer.tv.model.detail.ContactItem;
import angry.developer.tv.model.detail.SocialLink;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ContactInfo {
    @SerializedName("description")
    public String about;
    @SerializedName("contacts")
    public ArrayList<ContactItem> contactItems;
    @SerializedName("social")
    public ArrayList<SocialLink> socialLinks;
}
