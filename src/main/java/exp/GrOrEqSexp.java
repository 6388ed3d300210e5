/*
 * Relational operator ">=", evaluated numerically by NumSexp.
 */
package exp;

public class GrOrEqSexp extends RelSexp {
	public GrOrEqSexp () { super(">="); }
}
