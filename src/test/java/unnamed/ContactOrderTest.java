/*
 * Checks the order ContactSortComparator gives contacts once each has a sort letter. The letter is
 * the first pinyin letter of the name, or "#" when that is not A to Z. Names sort by letter, and
 * those under "#" come last in no fixed order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.minebex.mpvideo.bean.MobileContact;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

public class ContactOrderTest {

    // The sort letter as EnterpriseContactFragment/ContactInviteFragment derive it.
    private static MobileContact contact(String name) {
        MobileContact c = new MobileContact();
        c.setMobileContactName(name);
        // Takes the first character of the pinyin and uppercases it. For "123" that is "1", and
        // for "+86 Li" it is "+".
        String sortString = CharacterParser.getInstance().toPinyin(name).substring(0, 1).toUpperCase();
        // Anything outside A to Z is filed under "#", so both examples above get "#".
        c.setSortLetters(sortString.matches("[A-Z]") ? sortString : "#");
        return c;
    }

    @Test
    public void namesSortByPinyinFirstLetterWithOthersUnderHashLast() {
        ArrayList<MobileContact> list = new ArrayList<MobileContact>();
        for (String name : new String[] {"123", "张三", "bob", "吕布", "+86 Li", "Alice", "阿明", "王五"}) {
            list.add(contact(name));
        }
        Collections.sort(list, new ContactSortComparator());
        StringBuilder order = new StringBuilder();
        for (MobileContact c : list.subList(0, 6)) {
            order.append(c.getSortLetters()).append(':').append(c.getMobileContactName()).append(' ');
        }
        // The first six are ordered by letter, and Latin and Chinese names with the same letter
        // share a group.
        assertEquals("A:Alice A:阿明 B:bob L:吕布 W:王五 Z:张三 ", order.toString());
        HashSet<String> last = new HashSet<String>();
        for (MobileContact c : list.subList(6, 8)) {
            last.add(c.getSortLetters() + ":" + c.getMobileContactName());
        }
        // The two "#" entries are compared as a set, since the comparator ranks them equal in
        // either direction, as the last two assertions show.
        assertEquals(new HashSet<String>(Arrays.asList("#:123", "#:+86 Li")), last);
        assertEquals(0, new ContactSortComparator().compare(list.get(6), list.get(7)));
        assertEquals(0, new ContactSortComparator().compare(list.get(7), list.get(6)));
    }
}
