/*
 * Logic operator whose identifier text is "=>".
 */
package exp;

public class ImpSexp extends LogicSexp {
	public ImpSexp () { super("=>"); }
}
