/*
 * Tests of phrase-list ordering: each "sort" value reorders what getPhrasesList returns, and
 * "custom" keeps the added order. Position changes still work after a list saved under another
 * sort has shrunk.
 */
package com.ralvavo.keyboard.clipkey;

import static org.junit.Assert.assertEquals;

import com.ralvavo.keyboard.clipkey.reskined.models.Phrase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TinyDBTest extends AppTest {
    /**
     * Texts of the phrases in the order the list comes back under the current sort.
     */
    private List<String> order() {
        List<String> texts = new ArrayList<>();
        for (Phrase phrase : db.getPhrasesList()) texts.add(phrase.getPhrase_text());
        return texts;
    }

    @Test
    public void eachSortOrdersThePhrases() {
        db.addPhraseToList(new Phrase("b", true, 2));
        db.addPhraseToList(new Phrase("C", true, 3));
        db.addPhraseToList(new Phrase("a", true, 1));
        // Added as b, C, a; the third Phrase argument (2, 3, 1) is what the time sorts follow.
        assertEquals(Arrays.asList("b", "C", "a"), order());
        String[] sorts = {"a-z", "z-a", "time_asc", "time_desc", "custom"};
        // a-z gives a, b, C, so the alphabetical sort ignores case; plain String order would put C
        // first.
        List<?>[] orders = {Arrays.asList("a", "b", "C"), Arrays.asList("C", "b", "a"), Arrays.asList("a", "b", "C"),
                Arrays.asList("C", "b", "a"), Arrays.asList("b", "C", "a")};
        for (int i = 0; i < sorts.length; i++) {
            db.putString("sort", sorts[i]);
            assertEquals(sorts[i], orders[i], order());
        }
    }

    @Test
    public void swapsMeetAfterDeletesSavedInAnotherOrder() {
        phrases("a", "b", "c", "d", "e");
        db.putString("sort", "z-a");
        ArrayList<Phrase> phrases = db.getPhrasesList();
        // The z-a view is e, d, c, b, a, so dropping indexes 3 to 4 removes b and a and saves e,
        // d, c. Under custom they come back as c, d, e, their added order rather than the saved
        // one.
        phrases.subList(3, 5).clear();
        db.saveSharedPreferencesLogList(phrases);
        db.putString("sort", "custom");
        assertEquals(Arrays.asList("c", "d", "e"), order());

        // Each pair of calls uses the same two positions in both orders and exchanges those
        // phrases once: c, d, e becomes c, e, d, then e, c, d.
        db.setPhrasePosition(1, 2);
        db.setPhrasePosition(2, 1);
        assertEquals(Arrays.asList("c", "e", "d"), order());
        db.setPhrasePosition(1, 0);
        db.setPhrasePosition(0, 1);
        assertEquals(Arrays.asList("e", "c", "d"), order());
    }
}
