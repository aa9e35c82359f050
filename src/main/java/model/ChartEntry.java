/*
 * Carries one chart row as a single raw string, plus two static tables shared by every caller that
 * hold the rows grouped by key, with the keys in display order.
 */
package model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One child row of a team's expandable chart (TeamExpandableAdapter). details holds the row's
 * 15 ';'-separated fields: three result texts, a category, two names, two unshown fields, four
 * score cells, the web link a tap opens, and the two flag image urls.
 */
public class ChartEntry {

    /** Group keys in display order. */
    public static ArrayList groupKeys = new ArrayList();
    /** Group key to its ArrayList of ChartEntry rows. */
    public static HashMap entriesByGroup = new HashMap();

    /**
     * Kept whole; nothing in this class checks that it really has 15 fields.
     */
    public String details;

    public ChartEntry(String details) {
        this.details = details;
    }
}
