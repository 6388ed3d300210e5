package exp.prolog;

import exp.Sexp;

// lista dei termini corrispondenti ai goal di una (parte di) regola
// che rappresenta la congiunzione di sottogoal
public class Conj extends List
{
  
  /**
   * A one-goal conjunction ends in True, not NilSexp, which is what isLast tests.
   */
  public Conj (Sexp car ) {
    super(car, new True());
  }
  
  public Conj (Sexp car, Sexp cdr ) {
    super(car, cdr);
  }

  public String toString( ) { 
    return toSimpleString( );
  }
  
  /**
   * Only the True marker ends a conjunction.
   */
  public boolean isLast( ) {
    return cdr( ) instanceof True;
  }
  
} // class Conj
