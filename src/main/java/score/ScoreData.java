/*
 * Gives score-sheet rows their own static header list and row map, separate from ChartEntry's,
 * while reusing its single details string for binding.
 */
package score;

import java.util.ArrayList;
import java.util.HashMap;

import model.ChartEntry;

/**
 * One game row of a result's score sheet (ResultDetails), packed into the same 15
 * ';'-separated fields that TeamExpandableAdapter binds from ChartEntry.details: the two team-1
 * participants, the two team-2 participants, the two scores, the two team names, the four
 * ranks, the history link, and the two team images.
 */
public class ScoreData extends ChartEntry {

    /** Group headers, each a String[]{title, index}. */
    public static ArrayList groupHeaders = new ArrayList();
    public static ArrayList items = new ArrayList();
    /** title + index to the group's ArrayList of ScoreData rows. */
    public static HashMap itemsByKey = new HashMap();

    /**
     * The packed string is kept whole; it is split into its fifteen fields only when a row is
     * bound.
     */
    public ScoreData(String details) {
        super(details);
    }
}
