package exp.prolog;

import exp.Sexp;

import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

// global static members for resolution
public class Prolog
{
  /**
   * This state is shared by every resolution, and clear() resets it between queries.
   */
  public static Vector   goalVars = new Vector( );
  public static Stack    trailStack = new Stack( );
  // per far riferire le occorrenze dello stesso nome alla stessa variabile
  public static Hashtable varTable = new Hashtable( );
  
  // riferimento alla testa per taggare i cut durante la derivazione
  public static Sexp curHead = null;

  /**
   * curHead is not reset here; Clause.dup sets it again before use.
   */
  public static void clear( ) {
    goalVars.removeAllElements( );
    trailStack.removeAllElements( );
    varTable.clear( );
  }
  
} // class Prolog
