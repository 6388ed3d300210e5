/*
 * Common base for comma-separated cons lists; it flags them as lists and prints them element by
 * element.
 */
package exp.prolog;

import exp.ConsSexp;
import exp.NilSexp;
import exp.Sexp;

public abstract class List extends ConsSexp
{
  public List(Sexp car) {
    super(car, new NilSexp() );
    isAList = true;
  }
    
  public List(Sexp car, Sexp cdr) {
    super(car, cdr);
    isAList = true;
  }
  
  public abstract boolean isLast();
  
  public String separator( ) { return " , "; }
  
  /**
   * Recurses on the tail until the subclass's isLast holds. For example, a three-goal list prints
   * as a , b , c with the separator only between elements.
   */
  public String toSimpleString( ) {
    if( isLast( ) )      return car( ).toString( );
    else  return new StringBuffer()
      .append( car( ).toString()).append( separator( ) ).append( cdr( ).toSimpleString( ) )
      .toString( );
  }
  
} // class List
