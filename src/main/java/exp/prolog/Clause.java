/*
 * Represents a rule or fact as a head paired with a body. The body is split into a first goal and
 * the remaining goals for resolution, and dup makes a renamed copy for each use.
 */
package exp.prolog;

import exp.ConsSexp;
import exp.Sexp;

public class Clause extends NonAtomicTerm
{
  public Clause(Sexp head, Sexp body) {
    super(head,body);
  }
  
  /**
   * The head is copied before the body so that Prolog.curHead already holds the new head when a
   * Cut inside the body is duplicated. varTable is cleared only afterwards, so equal names share
   * one Var within this copy while the next copy starts with fresh variables.
   */
  public Sexp dup( ) throws CloneNotSupportedException {
    ConsSexp copy = (Clause) clone( ); 
    copy.left = left.dup( );
    Prolog.curHead = copy.left;   // salva la testa per il cut
    copy.right = right.dup( );
    Prolog.varTable.clear( );
    return copy;
  }

  public Sexp getBody( ) {
    // A null tail marks a fact, whose body is the goal True.
    if( cdr( ).isNull( ) )
      return new True( );     // un fatto ha corpo ( true )
    else
      return cdr( );
  }
  
  public Sexp getFirst( ) {
    Sexp body = getBody( );
    if( body instanceof Conj )
      return ( (Conj) body ).car( );
    else
      return body;
  }

  public Sexp getHead( ) { return car( ); }
  
  /**
   * A body that is a single goal leaves True as the rest.
   */
  public Sexp getRest( ) {
    Sexp body = getBody( );
    if( body instanceof Conj  )
      return ( (Conj) body ).cdr( );
    else
      return new True( );
  }
  
  public String separator( ) { return " :- "; }
  
  public String toString( ) {
    return new StringBuffer()
      .append( toSimpleString( ) ).append( "." ).toString();
  }
  
} // class Clause
