/*
 * Static file helpers: recursive delete, MD5 hex digests of a text or of a file's bytes, and
 * Java-serialization read and write. Failures are logged and reported as null or false instead of
 * thrown; the one exception is a missing MD5 algorithm.
 */
package app.jsbridge.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.jsbridge.Logger;

public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void delete(File file) {
        // listFiles is null for a plain file or an unreadable folder, so a plain file goes
        // straight to delete. A folder is emptied depth-first before its own delete, because a
        // non-empty folder cannot be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * The MD5 of a text as lower-case hex, used as a file name.
     */
    public static String hash(String key) {
        MessageDigest digest = md5Digest();
        // UTF-8 fixes the bytes, so the same key always yields the same 32-character name.
        return hex(digest.digest(key.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * The MD5 of a file's bytes as lower-case hex, or null when it can't be read.
     */
    public static String md5(File file) {
        MessageDigest digest = md5Digest();
        try (InputStream input = new FileInputStream(file)) {
            // Reading in 8 KB chunks keeps memory use flat for large files, and only the bytes
            // actually read are fed to the digest.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        } catch (IOException e) {
            Logger.e("md5 read error", e);
            return null;
        }
        return hex(digest.digest());
    }

    /**
     * Reads a serialized object back, or null when the file is missing or unreadable.
     */
    public static Object readObject(String path) {
        File file = new File(path);
        // A missing file returns null without logging. A stored null also reads back as null, so
        // callers cannot tell the two apart.
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream input = new ObjectInputStream(new FileInputStream(file))) {
            return input.readObject();
        } catch (IOException | ClassNotFoundException e) {
            Logger.e("readObject error", e);
            return null;
        }
    }

    /**
     * Serializes an object to the path (its folder is made if needed); false when it fails.
     */
    public static boolean writeObject(Object object, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        // The mkdirs result is not checked; if it fails, opening the stream throws and false is
        // returned. An existing file is overwritten.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (ObjectOutputStream output = new ObjectOutputStream(new FileOutputStream(file))) {
            output.writeObject(object);
            return true;
        } catch (IOException e) {
            Logger.e("writeObject error", e);
            return false;
        }
    }

    private static MessageDigest md5Digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this path is not expected to run
            // in practice.
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // %02x on a byte pads to two digits and treats negative values as unsigned, e.g. 10
            // gives "0a" and -1 gives "ff".
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }
}
