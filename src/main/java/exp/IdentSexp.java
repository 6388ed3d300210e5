/*
 * Identifier atom; equality and printing both use its raw name.
 */
package exp;

/**
* Rappresenta un identificatore.
*/
public class IdentSexp extends AtomSexp {
	protected String id;
	public IdentSexp ( String id ) { this.id = id; }

  // visitor
	public void accept(SexpVisitor v) { v.visitIdentSexp ( this ); }

	/**
	 * Matches by v's printed text, so a quoted StringSexp differs from the same bare name.
	 */
	public boolean isEq ( Sexp v ) { return id.equals(v.toString()); }

	public boolean isNull() { return false; }

	public String toSimpleString() { return id; } // stampa l'identificatore

	public String toString() { return id; } // stampa l'identificatore
}
