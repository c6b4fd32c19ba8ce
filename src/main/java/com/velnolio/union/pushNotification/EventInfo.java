/*
 * Mutable holder for one push event's id, title, content, time fields, type and close flag, with a
 * getter and a setter per field and no validation of any value.
 */
package com.velnolio.union.pushNotification;

/**
 * One event of the push configuration, as EventManager reads it.
 */
public class EventInfo {
	/**
	 * Fields are package-private, so code in the same package can set them without the setters;
	 * unset ints stay 0 and unset strings stay null.
	 */
	int id;
	String title;
	String content;
	int hour;
	int min;
	int day;
	int type;
	int month;
	int close;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public int getHour() { return hour; }
	public void setHour(int hour) { this.hour = hour; }
	public int getMin() { return min; }
	public void setMin(int min) { this.min = min; }
	public int getDay() { return day; }
	public void setDay(int day) { this.day = day; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public int getMonth() { return month; }
	public void setMonth(int month) { this.month = month; }
	public int getClose() { return close; }
	public void setClose(int close) { this.close = close; }
}
