// Stand-in for Minecraft's Resource: a file of a resource pack (here: the classpath's assets/).
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class class_3298 {
    private final URL location;

    public class_3298(URL location) {
        this.location = location;
    }

    public InputStream method_14482() throws IOException {
        return location.openStream();
    }
}
