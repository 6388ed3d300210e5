/*
 * Base for numeric atoms. applyOperator picks the numeric type, as DoubleSexp does by widening to
 * double. The two shared helpers then map the operator's symbol to an arithmetic result or to
 * Sexp.TRUE or Sexp.FALSE. Unknown symbols yield NIL.
 */
package exp;

/**
* Astrae le caratteristiche comuni a tutti i tipi numerici (Int e Double)
*/
public abstract class NumSexp extends AtomSexp {

  // visitor
  public void accept(SexpVisitor v) { v.visitNumSexp ( this ); }

	public abstract Sexp applyOperator ( NumSexp n, String op );

	/* Applica l'operatore Double --> Sexp */
	public Sexp applyOpDouble ( double d1, double d2, String op ) {
		// Floating-point rules apply: dividing by zero gives Infinity or NaN rather than an
		// exception. "=" compares exactly, so 0.1+0.2 "=" 0.3 is false.
		if ( op.equals ( "+" ) )		  return new DoubleSexp ( new Double ( d1 + d2 ) );
		else if ( op.equals ( "-" ) ) return new DoubleSexp ( new Double ( d1 - d2 ) );
		else if ( op.equals ( "*" ) ) return new DoubleSexp ( new Double ( d1 * d2 ) );
	  else if ( op.equals ( "/" ) ) return new DoubleSexp ( new Double ( d1 / d2 ) );
	  else if ( op.equals ( "<" )  ) return ( d1 < d2  ? Sexp.TRUE : Sexp.FALSE );
	  else if ( op.equals ( ">" )  ) return ( d1 > d2  ? Sexp.TRUE : Sexp.FALSE );
    else if ( op.equals ( "="  ) ) return ( d1 == d2 ? Sexp.TRUE : Sexp.FALSE );
	  else if ( op.equals ( "<=" ) ) return ( d1 <= d2 ? Sexp.TRUE : Sexp.FALSE );
	  else if ( op.equals ( ">=" ) ) return ( d1 >= d2 ? Sexp.TRUE : Sexp.FALSE );
	  else if ( op.equals ( "<>" ) ) return ( d1 != d2 ? Sexp.TRUE : Sexp.FALSE );
		else return NIL;
	}

	/* Applica l'operatore Integer --> Sexp */
	public Sexp applyOpInteger ( int i1, int i2, String op ) {
		// Sums, differences and products stay int and wrap on overflow, so 2147483647 + 1 gives
		// -2147483648. Division always widens, so 7 / 2 gives 3.5 and 1 / 0 gives Infinity.
		if 			 ( op.equals ( "+" ) )    return new IntSexp ( new Integer ( i1 + i2 ) );
		else if  ( op.equals ( "-" ) )    return new IntSexp ( new Integer ( i1 - i2 ) );
		else if  ( op.equals ( "*" ) )    return new IntSexp ( new Integer ( i1 * i2 ) );
	  else if ( op.equals ( "/" ) )     return new DoubleSexp ( new Double ( i1 / (double) i2 ) );
	  else if ( op.equals ( "<" )  )    return ( i1 < i2  ? Sexp.TRUE : Sexp.FALSE );
	  else if ( op.equals ( ">" )  )    return ( i1 > i2  ? Sexp.TRUE : Sexp.FALSE );
    else if ( op.equals ( "=" ) )     return ( i1 == i2 ? Sexp.TRUE : Sexp.FALSE );
	  else if ( op.equals ( "<=" ) )    return ( i1 <= i2 ? Sexp.TRUE : Sexp.FALSE );
	  else if ( op.equals ( ">=" ) )    return ( i1 >= i2 ? Sexp.TRUE : Sexp.FALSE );
	  else if ( op.equals ( "<>" ) )    return ( i1 != i2 ? Sexp.TRUE : Sexp.FALSE );
		else return NIL;
	}

	public abstract double getVal();

	public abstract double getValDouble();

	/**
	 * In DoubleSexp this truncates toward zero, so -2.9 gives -2.
	 */
	public abstract int getValInt();

	/**
	 * @return boolean true se ( this==sexp ), false altrimenti
	 */
	public boolean isEq ( Sexp sexp ) {
		// Non-numeric arguments are false at once; numbers are compared with equals.
		if ( sexp instanceof NumSexp ) return this.equals ( sexp );
		else	return false;
	}

	public boolean isNull() { return false; }
}
