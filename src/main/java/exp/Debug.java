/*
 * Static trace flags, off by default; Lexer and Parser check theirs.
 */
package exp;

public abstract class Debug {
	public static boolean LEXER = false;
	public static boolean PARSER = false;
	public static boolean ENVIRONMENT = false;
	public static boolean EVAL = false;
}
