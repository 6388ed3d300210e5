/*
 * Relational operator "<", which NumSexp evaluates as not-equal.
 */
package exp;

public class DifferSexp extends RelSexp {
	public DifferSexp () { super("<>"); }
}
