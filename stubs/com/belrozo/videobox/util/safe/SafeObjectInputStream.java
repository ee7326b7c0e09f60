// Stands in for the meeting SDK's restricted object input stream (com.belrozo.videobox.util.safe.SafeObjectInputStream), which no registry serves.
package com.belrozo.videobox.util.safe;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * Reads serialized objects but refuses classes outside the JDK collections/values and the app's
 * own packages, so stored data cannot make it load arbitrary classes.
 */
public class SafeObjectInputStream extends ObjectInputStream {
    private static final String[] ALLOWED = {"java.lang.", "java.util.", "app.", "com.alririx.", "com.belrozo."};

    public SafeObjectInputStream(InputStream in) throws IOException {
        super(in);
    }

    @Override
    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
        String name = desc.getName();
        for (String prefix : ALLOWED) {
            if (name.startsWith(prefix)) {
                return super.resolveClass(desc);
            }
        }
        throw new InvalidClassException(name, "class not allowed");
    }
}
