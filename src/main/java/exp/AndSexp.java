/*
 * Logic operator whose identifier text is "and".
 */
package exp;

public class AndSexp extends LogicSexp {
	public AndSexp () { super("and"); }
}
