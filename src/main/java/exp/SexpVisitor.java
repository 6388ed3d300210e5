package exp;

/**
 * Visitor pattern per la navigazione nella struttura dati S-Expression, product
 * caratteristico dell'interprete considerato.
 */
public interface SexpVisitor {
  /**
   * One callback per node kind; number and identifier subclasses reuse their base visit.
   */
  public void visitConsSexp ( ConsSexp n );
	public void visitNilSexp ( NilSexp n );
  public void visitNumSexp ( NumSexp n );
  public void visitIdentSexp ( IdentSexp i );
}
