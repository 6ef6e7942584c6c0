// Stand-in for the vendor SDK's text splitter (outside code that can't be had): cuts a text such
// as OCR output or a file path into its words, at every character that is neither a letter nor a
// digit.
package o.t.a.i.l;

import java.util.ArrayList;
import java.util.List;

public class d {
    public static List<String> c(String text) {
        List<String> words = new ArrayList<>();
        for (String word : text.split("[^\\p{L}\\p{N}]+")) {
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
        return words;
    }
}
