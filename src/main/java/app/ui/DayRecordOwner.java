/*
 * Holds a reference to a calendar day fragment for code that needs to reach it.
 */
package app.ui;

public final class DayRecordOwner {
	public final CalendarDayFragment owner;
	
	public DayRecordOwner(CalendarDayFragment owner) {
		this.owner = owner;
	}
}
