/*
 * Wraps an association list of symbol and value pairs as a Sexp and delegates car, cdr and the
 * type tests to that list. Each extension replaces the list with one built by Sexp.pairList over
 * the old list, and lookups go through Sexp.assoc. The static forms work on any raw list, so
 * callers can extend or search an environment without creating a wrapper. Debug messages go to an
 * optional output device and are dropped when none is set.
 */
package lisp;

import exp.Debug;
import exp.Sexp;
import exp.SexpVisitor;

import ui.OutputDevice;

public class Environment extends Sexp
{
  
  // ambiente vuoto come lista vuota
  public static final Sexp EMPTY_ENV = NIL;

  // binding fittizio
  public static final Sexp DUMMY_BIND = cons( atom( "_dummy_" ), atom( "42" ) );
  
  /**
   * The current association list; extendEnv reassigns it instead of changing it in place.
   */
  Sexp env;
  
  // per stampare i messaggi di debug dell'ambiente
  OutputDevice msgOut = null;
  
  
  public Environment () {
    env = EMPTY_ENV;
    if( Debug.ENVIRONMENT )
      println( 
        new StringBuffer( )
          .append("Ambiente globale inizializzato a:\n").append( env ).toString( )
      );
  }
  
  
  
  /**
   * The first list holds the symbols and the second holds the values, paired in order on top of an
   * empty environment.
   */
  public Environment( Sexp argSymbs, Sexp argVals ) {
    env = Sexp.pairList( argSymbs, argVals, EMPTY_ENV);
    if( Debug.ENVIRONMENT )
      println( 
        new StringBuffer( )
          .append("Ambiente globale inizializzato a:").append( "\n" ).append( env ).toString( )
      );
  }
  
  
  /**
   * msgOut is assigned only after the delegated constructor has run, so that constructor's
   * initialization message is not printed.
   */
  public Environment( Sexp argSymbs, Sexp argVals, OutputDevice msgOut ) {
    this( argSymbs, argVals );
    this.msgOut = msgOut;
  }

  
  /**
   * Visitors walk the wrapped list, not this wrapper.
   */
  public void accept( SexpVisitor v ) {
    env.accept( v );
  }
  
  
  public Sexp car() {
    return env.car();
  }
  

  public Sexp cdr() {
    return env.cdr();
  }

  
  // aggiunge una coppia simbolo valore all'ambiente globale
  public void extendEnv( Sexp sym, Sexp val ) {
    if( Debug.ENVIRONMENT )
      println( 
        new StringBuffer()
            .append("Aggiunto il simbolo ").append( sym )
            .append(" = ").append( val )
            .append(" all'ambiente globale")
            .toString( )
      );
    // The result must be stored back, because extendEnv returns a new list and leaves the old one
    // unchanged.
    env = extendEnv( sym, val, env );
  }
  

  /**
   * Wraps sym and val in one-element lists so that pairList adds exactly one pair to env.
   */
  public static Sexp extendEnv( Sexp sym, Sexp val, Sexp env ) {
    return Sexp.pairList( list1(sym), list1(val), env );
  }
  

  public boolean isAtom() {
    return env.isAtom();
  }
  
  
  public boolean isEq( Sexp s ) {
    return env.isEq( s );
  }

  
  public boolean isList() {
    return env.isList();
  }
  

  public boolean isNull() {
    return env.isNull();
  }
  
  // riferimento per stampare i messaggi
  public void print(String s) {
    // With no output device, messages are silently discarded.
    if( msgOut != null) msgOut.print( s );
  }
    
  public void println( String s ) {
    // String.valueOf turns a null message into the text null instead of failing inside
    // StringBuffer.
    print( new StringBuffer( String.valueOf( s ) ).append( "\n" ).toString( ) );
  }
  
  // cerca un simbolo nell'ambiente globale
  public Sexp searchInEnv( Sexp key ) {
    if( Debug.ENVIRONMENT )
    println ( 
      new StringBuffer()
        .append( "Ricerca del simbolo " ).append( key )
        .append( " nell'ambiente globale" )
        .toString( )
    );
    return searchInEnv( key, env );
  }

  
  /**
   * The found pair, or the value when nothing matches, is whatever Sexp.assoc returns.
   */
  public static Sexp searchInEnv( Sexp key, Sexp env ) {
    return Sexp.assoc( key, env );
  }
  
  public String toSimpleString() {
    return env.toSimpleString();
  }
  
  
  public String toString() {
    StringBuffer res = new StringBuffer();
    Sexp tmp = env;
    // Prints one line per binding until the list is empty; an empty environment gives the empty
    // string.
    while( !tmp.isNull() ) {
      res.append( new StringBuffer( )
        .append( tmp.car( ) ).append( "\n" ).toString( )
      );
      tmp = tmp.cdr();
    }
    return res.toString();
  }
  
} // class Environment
