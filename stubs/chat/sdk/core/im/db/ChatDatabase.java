// Stand-in for the chat SDK core's database (outside SDK): agents and recalled message ids in memory.
package chat.sdk.core.im.db;

import android.content.Context;

import com.kf5.sdk.im.entity.Agent;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ChatDatabase {

    static final Map<Integer, Agent> AGENTS = new ConcurrentHashMap<>();
    static final Set<Integer> RECALLED = ConcurrentHashMap.newKeySet();

    private ChatDatabase() {
    }

    public static void saveAgent(Context context, Agent agent) {
        AGENTS.put(agent.getId(), agent);
    }

    public static Agent getAgent(Context context, int id) {
        Agent agent = AGENTS.get(id);
        return agent != null ? agent : new Agent();
    }

    public static void markMessageRecalled(Context context, int messageId) {
        RECALLED.add(messageId);
    }

    public static boolean isRecalled(int messageId) {
        return RECALLED.contains(messageId);
    }
}
