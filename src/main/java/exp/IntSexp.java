/*
 * Wraps an int as a numeric S-expression and picks integer or double arithmetic from the other
 * operand's runtime type, so 3 with 2 stays integer while 3 with 2.5 goes to double; any other
 * NumSexp yields NIL.
 */
package exp;

public class IntSexp extends NumSexp {
	Integer numVal;

	public IntSexp ( int i ) { this.numVal = new Integer ( i ); }
	public IntSexp ( Integer i )   { this.numVal = i; }

	/**
	 * Two integers are computed as integers, an integer and a double in double.
	 */
	public Sexp applyOperator ( NumSexp n, String op ) {
		if ( n instanceof IntSexp ) {
			return applyOpInteger( this.numVal.intValue(), n.getValInt(), op );
		}
		else if ( n instanceof DoubleSexp ) {
			return applyOpDouble( this.numVal.doubleValue(), n.getValDouble(), op );
		}
		else return NIL;
	}

	/**
	 * Both double getters widen the stored int, so 7 reads as 7.0; getValInt returns it unchanged.
	 */
	public double getVal() { return numVal.doubleValue(); }
	public double getValDouble() { return numVal.doubleValue(); }
	public int getValInt() { return numVal.intValue(); }

	public String toSimpleString() { return numVal.toString(); }
	public String toString() { return numVal.toString(); }
}
