/*
 * Splits a trainer sentence into tokens with a small state machine. nextToken classifies each
 * character as a delimiter (space, comma, '!', '?', '.', apostrophe), one of four bracket
 * characters, a plain symbol, or End after the last character. tokenize feeds these into
 * ParserState transitions: plain runs and [bracketed] runs become SimpleWord tokens, and {braced}
 * runs become KeyWord tokens. The fields hold the text, position, current character and buffer for
 * a single call, so one instance runs one tokenize at a time. Malformed brackets raise an
 * exception, thrown unchecked, that carries the text and position.
 */
package com.talvenix.polyglotgerman.engine;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Парсер слов для тренера
 *
 */
public class WordParser {
    
    /**
     * Index of the next character to read, so an error position is one past the offending
     * character.
     */
    private int position = 0;
    
    private String text;
    
    private StringBuilder buffer;
    
    /**
     * The last character read. It is left unchanged when End is returned.
     */
    private char currentChar;

    /**
     * Бросает исключение из парсера
     */
    private void throwError() {
        // The exception is thrown and caught only so it can be rethrown through sneakyThrow, which
        // reaches callers as an unchecked throw.
        try {
            throw new Exception( "Неверное предложение: " + text + " pos=" + position );
        }
        catch( Throwable exception ) {
            throw sneakyThrow( exception );
        }
    }

    /**
     * Следующая лексема
     * @return TokenType
     */
    private TokenType nextToken() {
        TokenType result;

        // End comes back on every call once the text is used up.
        if( position >= text.length() ) {
            return TokenType.End;
        }

        currentChar = text.charAt( position++ );
        switch( currentChar ) {
            case ',':
            case '!':
            case '?':
            case '.':
            // The apostrophe splits words, so "don't" yields "don" and "t".
            case '\'':
            case ' ':
                result = TokenType.Delimiter;
                break;

            case '{':
                result = TokenType.OpenBrace;
                break;

            case '}':
                result = TokenType.CloseBrace;
                break;

            case '[':
                result = TokenType.OpenSquareBrace;
                break;

            case ']':
                result = TokenType.CloseSquareBrace;
                break;

            // Everything else, including hyphens, digits, tabs and newlines, becomes part of a
            // word.
            default:
                result = TokenType.Symbol;
                break;
        }

        return result;
    }

    /**
     * @param text
     * @return List
     */
    public ArrayList getSimpleWords( String text ) {
        // Errors from tokenize propagate unchanged.
        ArrayList array1 = tokenize( text );
        ArrayList list = new ArrayList();
        for( Iterator iterator = array1.iterator(); iterator.hasNext(); ) {
            Token t = (Token)iterator.next();
            // Bracketed compounds count as simple words, and keywords are dropped: "{der} [guten
            // Tag] Mann" gives "guten Tag" and "Mann".
            if( t.kind.equals( TokenKind.SimpleWord ) ) {
                list.add( t.text );
            }
        }

        return list;
    }

    /**
     * @param text
     * @return ArrayList
     */
    public ArrayList tokenize( String text )  {
        try {
            // Resetting text and position lets the same instance parse another sentence.
            this.text = text;
            this.position = 0;
            ParserState state = ParserState.S_0;

            buffer = new StringBuilder();
            ArrayList tokens = new ArrayList();

            TokenType token;
            // The do-while still processes End once in the current state, which flushes a final
            // word or rejects an unclosed bracket.
            do {
                token = nextToken();
                switch( state ) {
                    case S_0:
                        switch( token ) {
                            case Symbol:
                                buffer.append( currentChar );
                                state = ParserState.S_word;
                                break;

                            case OpenBrace:
                                state = ParserState.S_keywordStart;
                                break;

                            case CloseBrace:
                                throwError();
                                break;

                            case OpenSquareBrace:
                                state = ParserState.S_compoundWordStart;
                                break;

                            case CloseSquareBrace:
                                throwError();
                                break;

                            case Delimiter:
                            // Delimiters between tokens, and End, are ignored here, so empty or
                            // delimiter-only text returns an empty list.
                            case End:
                            default:
                                break;
                        }
                        break;

                    case S_word:
                        switch( token ) {
                            // A bracket directly after letters, with no delimiter between them, is
                            // an error, so "ab{c}" fails.
                            case OpenBrace:
                            case OpenSquareBrace:
                            case CloseSquareBrace:
                            case CloseBrace:
                                throwError();
                                break;

                            case Delimiter:
                            // The delimiter ends the word and is not kept; End flushes the last
                            // word the same way.
                            case End:
                                state = ParserState.S_0;
                                tokens.add( new Token( this, buffer.toString(), TokenKind.SimpleWord ) );
                                buffer = new StringBuilder();
                                break;

                            default:
                                buffer.append( currentChar );
                                break;

                        }
                        break;

                    case S_keywordStart:
                        switch( token ) {
                            // Empty braces "{}" fail here.
                            case CloseBrace:
                            case OpenBrace:
                            case CloseSquareBrace:
                            case OpenSquareBrace:
                            case End:
                                throwError();
                                break;

                            case Symbol:
                                buffer.append( currentChar );
                                state = ParserState.S_keyword;
                                break;

                            // Delimiters right after '{' are skipped, so "{ der}" yields "der".
                            case Delimiter:
                            default:
                                break;
                        }
                        break;

                    case S_keyword:
                        switch( token ) {
                            case OpenBrace:
                            case CloseSquareBrace:
                            case OpenSquareBrace:
                            // An unclosed brace that reaches End is an error.
                            case End:
                                throwError();
                                break;

                            // Delimiters inside a keyword are kept, so "{der Mann }" yields "der
                            // Mann " with its trailing space.
                            case CloseBrace:
                                state = ParserState.S_0;
                                tokens.add( (new Token( this, buffer.toString(), TokenKind.KeyWord )) );
                                buffer = new StringBuilder();
                                break;

                            default:
                                buffer.append( currentChar );
                                break;
                        }
                        break;

                    case S_compoundWordStart:
                        switch( token ) {
                            // Empty square brackets "[]" fail, and leading delimiters after '['
                            // are skipped.
                            case CloseSquareBrace:
                            case OpenBrace:
                            case CloseBrace:
                            case OpenSquareBrace:
                            case End:
                                throwError();
                                break;

                            case Symbol:
                                buffer.append( currentChar );
                                state = ParserState.S_compoundWord;
                                break;

                            case Delimiter:
                            default:
                                break;
                        }
                        break;


                    case S_compoundWord:
                        switch( token ) {
                            case OpenBrace:
                            case CloseBrace:
                            case OpenSquareBrace:
                            case End:
                                throwError();
                                break;

                            // Inner spaces stay in the compound, so "[guten Tag]" becomes one
                            // SimpleWord.
                            case CloseSquareBrace:
                                state = ParserState.S_0;
                                tokens.add( (new Token( this, buffer.toString(), TokenKind.SimpleWord )) );
                                buffer = new StringBuilder();
                                break;

                            default:
                                buffer.append( currentChar );
                                break;
                        }
                        break;

                    default:
                        throw new Exception( "Неизвестное состояние" );
                }
            }
            while( token != TokenType.End );

            return tokens;
        }
        catch( Throwable exception ) {
            // Any failure, including the parse error, leaves as the original exception without a
            // throws clause.
            throw sneakyThrow( exception );
        }
    }

    // пробрасывает проверяемое исключение без объявления throws
    private static <T extends Throwable> RuntimeException sneakyThrow( Throwable exception ) throws T {
        // At the call site T is inferred as an unchecked type, and the cast is not checked at run
        // time, so the original exception passes through. The return type lets callers write throw
        // sneakyThrow(...) to end a code path.
        throw (T)exception;
    }
}
