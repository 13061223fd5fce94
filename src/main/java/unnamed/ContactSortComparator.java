package unnamed;

import com.minebex.mpvideo.bean.MobileContact;

import java.util.Comparator;

public final class ContactSortComparator implements Comparator {
   
    // "@" entries always sort first and "#" entries always sort last
    @Override
    public final int compare(Object o1, Object o2) {
        // Equal letters are equal. Then the "@" on o1 and "#" on o2 checks return -1. Only then
        // can "#" or "@" return 1. All other letters use String order.
        return ((MobileContact) o1).getSortLetters().equals(((MobileContact) o2).getSortLetters()) ? 0
                : !((MobileContact) o1).getSortLetters().equals("@") && !((MobileContact) o2).getSortLetters().equals("#")
                ? !((MobileContact) o1).getSortLetters().equals("#") && !((MobileContact) o2).getSortLetters().equals("@")
                ? ((MobileContact) o1).getSortLetters().compareTo(((MobileContact) o2).getSortLetters()) : 1 : -1;
    }

    
}
