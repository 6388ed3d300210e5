package exp;

/**
* Rappresenta un operatore di tipo logico. (operatore op1 op2 ... opN)
* Operatori: not, and, or, =>, ==
*/
public abstract class LogicSexp extends OpSexp {
	/**
	 * Shared base for not, and, or, => and ==; the name is the operator symbol.
	 */
	public LogicSexp ( String nome ) { super (nome); }
}
