/*
 * Splits search text into words and drops any word listed in the classpath resource
 * /stop_words_strict.txt. tokenize calls the synchronized loader on every call; after the first
 * call the loaded flag skips the work. A stop word is found by searching the buffer for the word
 * wrapped in newlines.
 */
package app.search.suggest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import app.util.Logger2;

public class Tokenizer {
    /**
     * Set after the first load attempt, whether or not it succeeded, so each instance reads the
     * resource at most once.
     */
    public boolean loaded = false;
    /**
     * Holds one entry per resource line, each wrapped in its own pair of newlines, so the lines a
     * and the become newline a newline newline the newline.
     */
    public StringBuffer stopWords = new StringBuffer();

    /**
     * Splits a search request into its words at white space, leaving out empty words and words
     * found in the stop words.
     */
    public final List<String> tokenize(String text) {
        // Must run before matching so that stopWords is filled; after the first call it returns at
        // once.
        loadStopWords();
        List<String> words = new ArrayList<>();
        if (text == null) {
            return words;
        }
        // Trimming first keeps leading spaces from producing an empty first element. Blank text
        // still splits into one empty string, which the isEmpty check drops, so the result is an
        // empty list.
        for (String word : text.trim().split("\\s+")) {
            // Matching is exact and case-sensitive: with the stop word the, input the is dropped
            // but The is kept, and th is kept because no line is exactly th.
            if (!word.isEmpty() && this.stopWords.indexOf("\n" + word + "\n") < 0) {
                words.add(word);
            }
        }
        return words;
    }

    public final synchronized void loadStopWords() {
        // If the resource is missing, building the reader throws, and the catch below prints the
        // error. loaded is still set, so tokenize then filters nothing for this instance.
        if (!this.loaded) {
            StringBuffer stringBuffer = this.stopWords;
            String str = "SearchTokenizer";
            String str2 = "/stop_words_strict.txt";
            InputStream resourceAsStream = getClass().getResourceAsStream(str2);
            try {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(resourceAsStream));
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    // Each line is enclosed in newlines, so only whole words match.
                    stringBuffer.append('\n').append(readLine).append('\n');
                }
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger2.debug(str, "stopwords:" + this.stopWords.toString());
            this.loaded = true;
            return;
        }
    }
}
