/*
 * Bracketed Prolog list whose tail may be a Var. isLast and printing both follow bound variables
 * to decide whether the list ends, continues, or has an open tail.
 */
package exp.prolog;

import exp.Sexp;

public class TermList extends List
{
  
  public TermList(Sexp car) {
    super(car, new EmptyList() );
  }
  
  public TermList(Sexp car, Sexp cdr) {
    super(car, cdr );
  }
  
  public void accept2 (PrologVisitor v, Sexp env) {
    v.visitTermList(this, env);
  }
  
  public boolean isLast() {
    Sexp tmp = cdr( );
    // Follows a chain of bound variables; an unbound Var or any other non-empty tail means the
    // list does not end here.
    while ( ( tmp instanceof Var ) && 
            !( (Var) tmp ).unbound( ) )
      tmp = ( (Var) tmp ).value( );
    return tmp instanceof EmptyList;
  }
  
  public String toSimpleString( ) {
    Sexp tmp = cdr( );
    while ( ( tmp instanceof Var ) && 
          !( (Var) tmp ).unbound( ) )
      tmp=( (Var) tmp ).value( );
    // After dereferencing there are three cases: the end of the list, a proper continuation joined
    // by the separator, or any other tail printed after a pipe. An unbound tail, for example,
    // gives [a | _N], where N is that variable's hashCode.
    if ( tmp instanceof EmptyList )
      return new StringBuffer()
        .append( car( ).toString()).toString( );
    else if ( tmp instanceof TermList )
      return new StringBuffer()
        .append( car( ).toString()).append( separator( ) )
        .append( cdr( ).toSimpleString() ).toString( );
    else
      return new StringBuffer()
        .append( car( ).toString()).append( " | " )
        .append( cdr( ).toString()).toString( );
  }
  
  public String toString( )
  {
    return new StringBuffer()
      .append("[").append( toSimpleString( ) ).append( "]" ).toString( );
  }
  
} // class TermList
