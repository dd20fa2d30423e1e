// Stand-in for the meeting SDK's reminder menu entry (us.zoom.proguard.ReminderMenuItem), which no registry
// serves: a chat menu entry of the reminders list.
package us.zoom.proguard;

public class ReminderMenuItem extends ActionMenuItem {
    public ReminderMenuItem(String label, int action) {
        super(label, action);
    }
}
