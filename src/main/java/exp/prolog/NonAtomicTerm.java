/*
 * Base for compound terms stored in a cons cell flagged as not a list; ref returns the term itself
 * and printing uses toSimpleString.
 */
package exp.prolog;

import exp.ConsSexp;
import exp.Sexp;

public abstract class NonAtomicTerm extends ConsSexp {
  
  public NonAtomicTerm( Sexp car, Sexp cdr ) {
    super( car, cdr );
    isAList = false;
  }
  
  public Sexp ref() { return this; }
  
  public String toString(){
    return toSimpleString();
  }
  
} // class NonAtomicTerm
