package unnamed;

import com.minebex.mpvideo.bean.UserGsonBean;
import com.minebex.mpvideo.db.ChatGroupDao;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Same captured type as UserGsonListTypeToken. Subclassing keeps the generic type readable by
 * Gson.
 */
public final class UserGsonListAltTypeToken extends TypeToken<ArrayList<UserGsonBean>> {

	final ChatGroupDao chatGroupDao;

	public UserGsonListAltTypeToken(ChatGroupDao chatGroupDao) {
		this.chatGroupDao = chatGroupDao;
	}
}
