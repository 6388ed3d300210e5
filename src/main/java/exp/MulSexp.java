/*
 * Arithmetic operator "*"; with two ints the product stays an int.
 */
package exp;

public class MulSexp extends AritmSexp {
	public MulSexp () { super("*"); }
}
