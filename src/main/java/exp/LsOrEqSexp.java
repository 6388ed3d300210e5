/*
 * Relational operator "<=", evaluated numerically by NumSexp.
 */
package exp;

public class LsOrEqSexp extends RelSexp {
	public LsOrEqSexp () { super("<="); }
}
