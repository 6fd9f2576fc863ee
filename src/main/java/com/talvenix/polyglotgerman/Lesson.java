package com.talvenix.polyglotgerman;

// Пункт меню уроков: название и описание урока.
class Lesson {
	final String title;
	final String description;
	final boolean enabled;

	Lesson(String title, String description, boolean enabled) {
		this.title = title;
		this.description = description;
		this.enabled = enabled;
	}
}
