/*
 * Returns a new ImUploadHandler on each call, so no instance is shared.
 */
package chat.upload;

public class UploadHandlerFactory {

    public static ImUploadHandler create(){
        return new ImUploadHandler();
    }
}
