package app.roster;

import android.content.Context;

import java.util.List;

/**
 * Rows of a team schedule (ScheduleItem2), drawn as ScheduleAdapter draws them.
 */
public class ScheduleAdapter2 extends ScheduleAdapter {

    public ScheduleAdapter2(Context context, List items) {
        super(context, items);
    }
}
