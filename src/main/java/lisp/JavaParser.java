/*
 * Parses infix, Java-like expressions by recursive descent into prefix Sexp lists whose head is
 * the operator token itself. readSexp enters at prop, which descends one precedence level per
 * method: equivalence, implication, or, and, not, relational, additive, multiplicative, then
 * factor. All methods share curToken and advance it with nextToken, and each must return with
 * curToken on the first token it did not consume. A parenthesised factor re-enters at prop, so
 * parentheses can hold any full expression.
 */
package lisp;

import exp.AndSexp;
import exp.CharSexp;
import exp.Debug;
import exp.DivSexp;
import exp.DoubleSexp;
import exp.EquivSexp;
import exp.IdentSexp;
import exp.ImpSexp;
import exp.IntSexp;
import exp.Lexer;
import exp.MinusSexp;
import exp.MulSexp;
import exp.NotSexp;
import exp.NumSexp;
import exp.OrSexp;
import exp.Parser;
import exp.PlusSexp;
import exp.RelSexp;
import exp.Sexp;
import exp.token.CommaToken;
import exp.token.EofToken;
import exp.token.LParToken;
import exp.token.QuoteToken;
import exp.token.RParToken;

import ui.OutputDevice;

public class JavaParser extends Parser {

  public JavaParser(Lexer lxr) throws Exception {
    super(lxr);
  }

  public JavaParser(Lexer lxr, OutputDevice output) throws Exception {
    super(lxr, output);
  }

  /**
   * Called with the function name and its opening parenthesis already consumed; consumes arguments
   * up to and including the closing parenthesis, returning NIL for an empty list.
   */
  protected Sexp argList() throws Exception {
    Sexp args=Sexp.NIL;
    if (curToken instanceof RParToken) {
      nextToken();
      return Sexp.NIL;
    }
    do {
      // Arguments are parsed with exp, not prop, so f(a<b) fails here on the relational token
      // unless the argument is wrapped in parentheses; append keeps source order.
      args=Sexp.append(args, Sexp.list1(exp()));
      if (curToken instanceof RParToken) {
        nextToken();
        return args;
      }
      if (! (curToken instanceof CommaToken)) throw new Exception("Attesa virgola o chiusa parentesi");
      nextToken();
    } while (true);
  }

  protected Sexp exp () throws Exception {
    Sexp e=Sexp.NIL, e2=Sexp.NIL;
    if (Debug.PARSER)
      println("Parser : espressione aritmetica con "+curToken);
    e=term();
    // Operators at this level associate left: a-b-c builds (- a b) first and then (- (- a b) c).
    while (curToken instanceof PlusSexp || curToken instanceof MinusSexp) {
      Sexp f=curToken;
      nextToken();
      e2=term();
      e=Sexp.list3(f,e,e2);
    }
    if (Debug.PARSER)
      println("Parser : espressione aritmetica "+e);
    return e;
  }

  protected Sexp factor () throws Exception {
    Sexp e=Sexp.NIL;
    if (Debug.PARSER)
      println("Parser : fattore con "+curToken);
    if (curToken instanceof EofToken)
      throw new Exception("Raggiunta fine del file (EOF)");
    // Boolean constants are tested first and handled in the final else branch, before any other
    // kind of token is considered.
    if (!curToken.isEq(Sexp.FALSE) && !curToken.isEq(Sexp.TRUE)) {
      if (curToken instanceof LParToken) {
        if (Debug.PARSER)
          println("Parser : fattore tra parentesi");
        nextToken();
        e=prop();
        if (curToken instanceof RParToken) {
          nextToken();
        } else throw new Exception("Parentesi chiusa mancante");
      } else if (curToken instanceof QuoteToken) {
        if (Debug.PARSER)
          println("Parser : fattore carattere");
        nextToken();
        // A character literal must be quote, a single-character identifier, quote; a digit or a
        // longer name after the quote raises the error below.
        if (curToken instanceof IdentSexp && curToken.toString().length()==1) {
          e=curToken;
          nextToken();
          if (curToken instanceof QuoteToken) {
            nextToken();
            return new CharSexp(e.toString());
          } else throw new Exception("Apice mancante");
        } else throw new Exception("Atteso carattere dopo apice");
      } else if (curToken instanceof NumSexp) {
        if (Debug.PARSER)
          println("Parser : fattore numerico");
        e=curToken;
        nextToken();
        return e;
      } else {
        // A leading sign is folded into the literal only when a number follows; otherwise it is
        // applied to the next factor as (sign 0 factor), so -x gives (- 0 x).
        if (curToken instanceof PlusSexp || curToken instanceof MinusSexp) {
          Sexp t;
          // The sign is decided from the token's text, so any sign token other than "-" leaves the
          // number unchanged.
          boolean negativo = "-".equals(curToken.toString());
          e=curToken;
          nextToken();
          if (curToken instanceof IntSexp) {
            t=curToken;
            if (negativo)
              t=new IntSexp(-((IntSexp)t).getValInt());
            nextToken();
            if (Debug.PARSER)
              println("Parser : fattore numerico (con segno)");
            return t;
          } else if (curToken instanceof DoubleSexp) {
            t=curToken;
            if (negativo)
              t=new DoubleSexp(-((DoubleSexp)t).getValDouble());
            nextToken();
            if (Debug.PARSER)
              println("Parser : fattore numerico (con segno)");
            return t;
          } else e=Sexp.list3(e, new IntSexp(0), factor());
        } else if (Sexp.selfEvaluating(curToken)) {
          if (Debug.PARSER)
            println("Parser : fattore autovalutante");
          e=curToken;
          nextToken();
          return e;
        } else if (curToken instanceof IdentSexp) {
          if (Debug.PARSER)
            println("Parser : fattore identificatore");
          e=curToken;
          nextToken();
          // An identifier directly followed by an opening parenthesis becomes a call, so f(1,2)
          // yields (f 1 2); otherwise the bare identifier is returned.
          if (curToken instanceof LParToken) {
            Sexp f=e;
            nextToken();
            e=Sexp.cons(f, argList());
          }
        } else throw new Exception("Atteso fattore");
      }
    } else {
      // acquisizione dei booleani
      e=curToken;
      nextToken();
    }
    return e; // fine parser di factor()
  }

  protected Sexp impl() throws Exception {
    Sexp e=Sexp.NIL, e2=Sexp.NIL;
    if (Debug.PARSER)
      println("Parser : implicazione con "+curToken);
    e=logExp();
    // Implications chain left-nested, as in exp, because the loop wraps the result so far as the
    // left operand.
    while (curToken instanceof ImpSexp) {
      Sexp i=curToken;
      nextToken();
      e2=logExp();
      e=Sexp.list3(i,e,e2);
    }
    if (Debug.PARSER)
      println("Parser : implicazione "+e);
    return e;
  }

  protected Sexp logExp() throws Exception {
    Sexp e=Sexp.NIL, e2=Sexp.NIL;
    if (Debug.PARSER)
      println("Parser : espressione logica con "+curToken);
    e=logTerm();
    while (curToken instanceof OrSexp) {
      Sexp i=curToken;
      nextToken();
      e2=logTerm();
      e=Sexp.list3(i,e,e2);
    }
    if (Debug.PARSER)
      println("Parser : espressione logica "+e);
    return e;
  }

  protected Sexp logFact() throws Exception {
    Sexp e=Sexp.NIL;
    if (Debug.PARSER)
      println("Parser : fattore logico con "+curToken);
    // Negation recurses on logFact itself, so a doubled negation produces two nested two-element
    // lists and binds tighter than and.
    if (curToken instanceof NotSexp) {
      e=curToken;
      nextToken();
      e=Sexp.list2(e,logFact());
    } else e=relExp();
    if (Debug.PARSER)
      println("Parser : fattore logico "+e);

    return e;
  }

  protected Sexp logTerm() throws Exception {
    Sexp e=Sexp.NIL, e2=Sexp.NIL;
    if (Debug.PARSER)
      println("Parser : termine logico con "+curToken);
    e=logFact();
    while (curToken instanceof AndSexp) {
      Sexp i=curToken;
      nextToken();
      e2=logFact();
      e=Sexp.list3(i,e,e2);
    }
    if (Debug.PARSER)
      println("Parser : termine logico "+e);
    return e;
  }

  protected Sexp prop() throws Exception {
    Sexp e=Sexp.NIL, e2=Sexp.NIL;
    if (Debug.PARSER)
      println("Parser : proposizione con "+curToken);
    e=impl();
    while (curToken instanceof EquivSexp) {
      Sexp e3=curToken;
      nextToken();
      e2=impl();
      e=Sexp.list3(e3,e,e2);
    }
    if (Debug.PARSER)
      println("Parser : proposizione "+e);
    return e;
  }

  /**
   * Parsing stops at the first token no level accepts; nothing here requires end of input, so
   * trailing tokens are left for the next call.
   */
  protected Sexp readSexp() throws Exception {
    return prop();
  }

  protected Sexp relExp() throws Exception {
    Sexp e=Sexp.NIL;
    if (Debug.PARSER)
      println("Parser : espressione relazionale con "+curToken);
    Sexp e1=exp();
    // At most one relational operator is taken: in a<b<c only (< a b) is built and the second
    // operator is left unconsumed.
    if (curToken instanceof RelSexp) {
      Sexp e2=curToken;
      nextToken();
      e=Sexp.list3(e2, e1, exp());
    } else e=e1;
    if (Debug.PARSER)
      println("Parser : espressione relazionale "+e);
    return e;
  }

  protected Sexp term () throws Exception {
    Sexp e=Sexp.NIL;
    if (Debug.PARSER)
      println("Parser : termine con "+curToken);
    Sexp e1=factor();
    if (Debug.PARSER)
      println("Parser : fattore " +e1);
    e=e1;
    // Multiplication and division bind tighter than addition because exp calls term for each
    // operand: a+b*c gives (+ a (* b c)).
    while (curToken instanceof MulSexp || curToken instanceof DivSexp) {
      Sexp f=curToken;
      nextToken();
      e1=factor();
      if (Debug.PARSER)
        println("Parser : fattore " +e1);
      e=Sexp.list3(f,e,e1);
    }
    if (Debug.PARSER)
      println("Parser : termine "+e);
    return e;
  }

}
