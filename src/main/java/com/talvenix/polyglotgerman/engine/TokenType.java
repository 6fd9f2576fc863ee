package com.talvenix.polyglotgerman.engine;

/**
 * Лексемы
 *
 */
enum TokenType {

	/** Символ */
	Symbol,

	/** Открывающая скобка */
	OpenBrace,

	/** Закрывающая скобка */
	CloseBrace,

	/** Разделитель */
	Delimiter,

	/** Открывающая квадратная скобка */
	OpenSquareBrace,

	/** Закрывающая квадратная скобка */
	CloseSquareBrace,

	/** Конец */
	End;

}
