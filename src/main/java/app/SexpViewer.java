package app;

import exp.Sexp;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import lisp.TreeSexpVisitor;

import ui.OutputDevice;

/**
 * Canvas that draws the tree of an S-expression. Its size is fixed at 380x240 until the first
 * paint measures the real tree.
 */
public class SexpViewer extends Canvas
{
  Sexp e;
  boolean expand, valid = false;
  OutputDevice msgOut = null;
  Dimension size = new Dimension(380,240);

  // Costruttori
  public SexpViewer(Sexp e, boolean expand) {
    this.e      = e;
    this.expand = expand;
    setFont(new Font("Monospaced", Font.PLAIN, 12));
  }
  public SexpViewer(Sexp e, boolean expand, OutputDevice outText) {
    this(e,expand);
    msgOut = outText;
  }
  // Setup delle dimensioni
  public Dimension getMinimumSize() {
    return size;
  }
  public Dimension getPreferredSize() {
    return size;
  }
  // Disegna l'albero
  public void paint(Graphics g) {
    // Disegna l'albero via tree visitor, ricevendo come
    // risultato la dimensione del disegno
    TreeSexpVisitor treeVisitor = new TreeSexpVisitor(expand,g,msgOut);
    // The whole tree is traversed on every paint. Only the first traversal is used for sizing.
    e.accept(treeVisitor);
    // Alla prima invocazione calcola le dimensioni, quindi rilayouta
    if(!valid) {
      size = treeVisitor.getSize();
      setSize(size);
      // This requires that the canvas already has a parent, which is true once it has been painted
      // inside a dialog.
      getParent().doLayout();
      valid = true;
    }
  }
}
