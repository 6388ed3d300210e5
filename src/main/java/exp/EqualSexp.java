/*
 * Relational operator "=", a numeric equality test in NumSexp.
 */
package exp;

public class EqualSexp extends RelSexp {
	public EqualSexp () { super("="); }
}
