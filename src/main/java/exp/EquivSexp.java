/*
 * Logic operator whose identifier text is "==".
 */
package exp;

public class EquivSexp extends LogicSexp {
	public EquivSexp () { super("=="); }
}
