/*
 * Relational operator ">", evaluated numerically by NumSexp.
 */
package exp;

public class GreaterSexp extends RelSexp {
	public GreaterSexp () { super(">"); }
}
