/*
 * Relational operator "<", evaluated numerically by NumSexp.
 */
package exp;

public class LessSexp extends RelSexp {
	public LessSexp () { super("<"); }
}
