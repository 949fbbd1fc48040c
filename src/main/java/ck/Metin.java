/*
 * Reads the whole resource /sure/i, decodes it as UTF-8 and splits it at newlines into ayet, one
 * string for each non-empty line.
 */
package ck;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * The verses of one chapter, read from /sure/i (UTF-8, one verse a line).
 */
class Metin {
    String[] ayet;

    Metin(int i) throws IOException {
        InputStream is = getClass().getResourceAsStream("/sure/" + i);
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        int ch;
        while ((ch = is.read()) != -1) bo.write(ch);
        is.close();
        String s = new String(bo.toByteArray(), "UTF-8");
        Vector v = new Vector();
        int bas = 0, son;
        while (bas < s.length()) {
            son = s.indexOf('\n', bas);
            // A last line with no newline after it runs to the end of the text.
            if (son < 0) son = s.length();
            // Empty lines add nothing: the text a, newline, newline, b gives ayet {a, b}.
            if (son > bas) v.addElement(s.substring(bas, son));
            bas = son + 1;
        }
        ayet = new String[v.size()];
        v.copyInto(ayet);
    }
}
