package org.gearvrf.utility;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/** Plain stand-in for GearVRf's TextFile: reads a raw resource as text. */
public final class TextFile {

    private TextFile() {
    }

    public static String readTextFile(Context context, int resourceId) {
        try (InputStream in = context.getResources().openRawResource(resourceId)) {
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            return scanner.hasNext() ? scanner.next() : "";
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
