package angry.developer.tv.model.config;

import angry.developer.tv.model.detail.ContactItem;
import angry.developer.tv.model.detail.SocialLink;

import d.a.d.v.c_2;

import java.util.ArrayList;

/**
 * contacts and social start null, not as empty lists, so check them before iterating.
 */
public class ContactInfo {
    @c_2("description")
    public String description;
    @c_2("contacts")
    public ArrayList<ContactItem> contacts;
    @c_2("social")
    public ArrayList<SocialLink> social;
}
