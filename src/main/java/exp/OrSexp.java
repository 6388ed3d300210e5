/*
 * Logic operator whose identifier text is "or".
 */
package exp;

public class OrSexp extends LogicSexp {
	public OrSexp () { super("or"); }
}
