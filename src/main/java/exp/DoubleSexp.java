/*
 * Floating-point number atom: applyOperator widens both operands to double and delegates to
 * applyOpDouble.
 */
package exp;

public class DoubleSexp extends NumSexp {
	Double numVal;

	public DoubleSexp ( double d ) { this.numVal = new Double ( d ); }
	public DoubleSexp ( Double d )   { this.numVal = d; }

	/**
	 * An int operand is widened, so 2.5 "+" 1 gives the double 3.5. An operand of any other
	 * NumSexp subclass yields NIL.
	 */
	public Sexp applyOperator ( NumSexp n, String op ) {
		if ( n instanceof IntSexp ) {
				return applyOpDouble( this.numVal.doubleValue(), n.getValInt(), op );
		}
		else if ( n instanceof DoubleSexp ) {
			return applyOpDouble( this.numVal.doubleValue(), n.getValDouble(), op );
		}
		else return NIL;
	}

	public double getVal() { return numVal.doubleValue(); }
  public double getValDouble() { return numVal.doubleValue(); }
  public int getValInt() { return numVal.intValue(); }

	public String toSimpleString() { return numVal.toString(); }
	public String toString() { return numVal.toString(); }
}
