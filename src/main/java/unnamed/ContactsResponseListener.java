/*
 * Handles the Volley response for the contact list. It parses the JSON data array into
 * MobileContact objects and rebuilds and sorts the fragment's list. It marks every entry as a
 * friend, replaces all rows in the friends DAO with copies, then asks the fragment to reload. All
 * state lives in the fragment and is reached through its static accessors.
 */
package unnamed;

import com.android.volley.Response;
import com.minebex.mpvideo.bean.MobileContact;
import com.minebex.mpvideo.fragment.EnterpriseContactFragment;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ContactsResponseListener implements Response.Listener {
    final EnterpriseContactFragment fragment;

    public ContactsResponseListener(EnterpriseContactFragment fragment) {
        this.fragment = fragment;
    }

    public final void onResponse(Object response) {
        String json = (String) response;
        try {
            // Both lists are cleared first, so a JSONException part-way leaves the display list
            // empty and the buffer holding only the items parsed so far, with the DAO untouched
            // and no reload.
            EnterpriseContactFragment.getContactBuffer(this.fragment).clear();
            EnterpriseContactFragment.getMobileContacts(this.fragment).clear();
            JSONArray dataArray = new JSONObject(json).getJSONArray("data");
            if (dataArray.length() > 0) {
                for (int i = 0; i < dataArray.length(); i++) {
                    MobileContact contact = new MobileContact();
                    JSONObject item = dataArray.getJSONObject(i);
                    // getString throws for a missing key, which aborts the whole update through
                    // the catch below.
                    String mobile = item.getString("mobile");
                    String name = item.getString("name");
                    String photo = item.getString("photo");
                    contact.setMobileContactNum(mobile);
                    contact.setMobileContactName(name);
                    contact.setMobileContactPhoto(photo);
                    EnterpriseContactFragment.getContactBuffer(this.fragment).add(contact);
                }
            }
            // The list from buildSortedContacts is sorted once more with the fragment's comparator
            // before it is marked and stored.
            EnterpriseContactFragment.setMobileContacts(this.fragment, this.fragment.buildSortedContacts(EnterpriseContactFragment.getContactBuffer(this.fragment)));
            Collections.sort(EnterpriseContactFragment.getMobileContacts(this.fragment), EnterpriseContactFragment.getComparator(this.fragment));
            for (int j = 0; j < EnterpriseContactFragment.getMobileContacts(this.fragment).size(); j++) {
                EnterpriseContactFragment.getMobileContacts(this.fragment).get(j).isfriends = true;
            }
            // The DAO is emptied and then refilled so it matches the new list; each stored copy
            // carries only name, number and photo.
            EnterpriseContactFragment.getFriendsListDao(this.fragment).deleteAll();
            for (int k = 0; k < EnterpriseContactFragment.getMobileContacts(this.fragment).size(); k++) {
                MobileContact copy = new MobileContact();
                copy.setMobileContactName(EnterpriseContactFragment.getMobileContacts(this.fragment).get(k).getMobileContactName());
                copy.setMobileContactNum(EnterpriseContactFragment.getMobileContacts(this.fragment).get(k).getMobileContactNum());
                copy.setMobileContactPhoto(EnterpriseContactFragment.getMobileContacts(this.fragment).get(k).getMobileContactPhoto());
                EnterpriseContactFragment.getFriendsListDao(this.fragment).insertContact(copy);
            }
            EnterpriseContactFragment.reloadContacts(this.fragment);

            return;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
