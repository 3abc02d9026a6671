// Stand-in for the chat SDK core's settings (outside SDK), kept in the app's shared preferences.
package chat.sdk.core.im.settings;

import android.content.Context;

public final class ChatSettings {
    private static final String PREFS = "kf5_chat_settings";

    private ChatSettings() {
    }

    public static boolean isMessageFirst(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("message_first", false);
    }

    public static void setMessageFirst(Context context, boolean messageFirst) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("message_first", messageFirst).apply();
    }
}
