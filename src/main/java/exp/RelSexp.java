package exp;

/**
* Rappresenta un operatore di tipo relazionale. (operatore op1 op2 ... opN)
*/
public abstract class RelSexp extends OpSexp {
	/**
	 * Shared base for comparison operators; the name is the operator symbol.
	 */
	public RelSexp ( String nome ) { super (nome); }
}
