/*
 * Checks that Tokenizer splits a search on spaces, drops the surrounding blanks and leaves out a
 * shipped stop word.
 */
package app.search;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.search.suggest.Tokenizer;

/** A search's words leave out the stop words the app ships. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TokenizerTest {

    @Test
    public void stopWordsAreLeftOutOfTheSearchWords() {
        // The middle word is a stop word, so only the other two come back, in input order.
        assertEquals(Arrays.asList("海边", "猫"), new Tokenizer().tokenize(" 海边 的 猫 "));
    }
}
