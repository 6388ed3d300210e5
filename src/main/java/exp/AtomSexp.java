/*
 * Base for atoms: car and cdr yield NIL, and isList reports false.
 */
package exp;

public abstract class AtomSexp extends Sexp {
	public Sexp car() { return NIL; }

	public Sexp cdr() { return NIL; }

	public boolean isAtom() { return true; }

	public boolean isList() { return false; }
}
