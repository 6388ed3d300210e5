/*
 * Logic variable that counts as unbound while its value refers to itself. setVal binds it to
 * another term, and printing follows the binding. dup renames the variable for each clause copy
 * through the shared Prolog.varTable, so every occurrence of one name inside a clause maps to one
 * fresh Var.
 */
package exp.prolog;

import exp.Debug;
import exp.Sexp;

public class Var extends AtomicTerm
{
  /**
   * Self-reference means unbound; any other term means bound.
   */
  Sexp value;
  
  public  Var( String vname ) {
    super( vname );
    value = this;
  }
  
  public void accept2 (PrologVisitor v, Sexp env) {
    v.visitVar(this, env);
  }
  
  public Sexp dup() throws CloneNotSupportedException {
    Var copy;
    // Each anonymous _ gets its own fresh copy and is never stored in varTable, so two underscores
    // in one clause stay independent.
    if( id.equals("_") )
    {
      copy = (Var) super.dup();
      copy.value=copy;
    }
    else
    {
      // A named variable reuses the copy already made for that name during the current clause
      // copy, or creates one and registers it.
      copy=(Var) Prolog.varTable.get(id);
      if(copy==null)
      {
        copy=(Var) super.dup();
        copy.value=copy;
        Prolog.varTable.put(id, copy );
      }
    }
    return copy ;
  }
  
  /**
   * The printed name is an underscore followed by hashCode rather than the source name, so copies
   * that share a source name can still be told apart.
   */
  public String getInternalName( ) {
    return new StringBuffer( ).append("_").append( hashCode( ) ).toString( );
  }
  
  public String getName( ) { return id; }
  
  public  void  setVal( Sexp val ) { value=val; }
  
  public String toSimpleString( ) {
    return  (  ( this.unbound( ) ) ? this.toString( ) : value.toSimpleString( )  );
  }
  
  public  String toString( ) { 
    if( Debug.EVAL )
      return  (  ( this.unbound( ) ) ? ( getInternalName( ) ) :
        new StringBuffer( ).append( getInternalName( ) ).append('/').append( value.toString( ) ).toString( )
      );
    else
      return  (  ( this.unbound( ) ) ? ( getInternalName( ) ) :
        value.toString( )
      );
  }
  
  public  boolean  unbound( )  { return  (  ( value==this )  ) ; }
  
  public  Sexp  value( )  { return  value ; }
} // class Var
