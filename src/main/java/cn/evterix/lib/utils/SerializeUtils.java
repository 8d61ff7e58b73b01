/*
 * Reads back an object that was written with Java serialization and stored as Base64 text.
 */
package cn.evterix.lib.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

public final class SerializeUtils {
    private SerializeUtils() {
    }

    /** The object written with Java serialization and stored as Base64 text. */
    public static Object deserialize(String base64) throws IOException, ClassNotFoundException {
        // Base64.decode throws IllegalArgumentException on malformed input. The object stream is
        // closed by try-with-resources whether readObject succeeds or fails.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return in.readObject();
        }
    }
}
