package chat.service;

import android.os.Bundle;

/**
 * Connection interface providing the core operations for managing a chat
 * connection.
 */
public interface ChatConnection {

    boolean isConnected();

    void connect();

    void disconnect();

    void release();

    void reset();

    /**
     * Takes an Android Bundle, the type used for saved instance state.
     */
    void restoreState(Bundle savedState);

}
