/*
 * Logic operator whose identifier text is "not".
 */
package exp;

public class NotSexp extends LogicSexp {
	public NotSexp () { super("not"); }
}
