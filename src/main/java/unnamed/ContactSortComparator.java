package unnamed;

import com.minebex.mpvideo.bean.MobileContact;

import java.util.Comparator;

public final class ContactSortComparator implements Comparator<MobileContact> {
   
    // "@" entries always sort first and "#" entries always sort last
    @Override
    public final int compare(MobileContact o1, MobileContact o2) {
        // Equal letters are equal. Then the "@" on o1 and "#" on o2 checks return -1. Only then
        // can "#" or "@" return 1. All other letters use String order.
        return o1.getSortLetters().equals(o2.getSortLetters()) ? 0
                : !o1.getSortLetters().equals("@") && !o2.getSortLetters().equals("#")
                ? !o1.getSortLetters().equals("#") && !o2.getSortLetters().equals("@")
                ? o1.getSortLetters().compareTo(o2.getSortLetters()) : 1 : -1;
    }

    
}
