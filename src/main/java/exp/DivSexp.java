/*
 * Arithmetic operator "/"; NumSexp gives a double quotient for it.
 */
package exp;

public class DivSexp extends AritmSexp {
	public DivSexp () { super("/"); }
}
