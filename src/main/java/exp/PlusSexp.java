/*
 * Arithmetic operator "+"; two ints give an int sum.
 */
package exp;

public class PlusSexp extends AritmSexp {
	public PlusSexp () { super("+"); }
}
