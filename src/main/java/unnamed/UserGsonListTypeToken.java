/*
 * Subclasses Gson's TypeToken so the full generic type ArrayList<UserGsonBean> survives at runtime
 * and can be given to Gson when reading a JSON array of users.
 */
package unnamed;

import com.minebex.mpvideo.bean.UserGsonBean;
import com.minebex.mpvideo.db.ChatGroupDao;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class UserGsonListTypeToken extends TypeToken<ArrayList<UserGsonBean>> {

	final ChatGroupDao chatGroupDao;

	public UserGsonListTypeToken(ChatGroupDao chatGroupDao) {
		this.chatGroupDao = chatGroupDao;
	}
}
