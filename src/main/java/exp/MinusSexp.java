/*
 * Arithmetic operator "-"; with two ints NumSexp keeps an int result.
 */
package exp;

public class MinusSexp extends AritmSexp {
	public MinusSexp () { super("-"); }
}
