/*
 * Draws an S-expression as a tree on a Graphics context during one visit. Leaves are placed left
 * to right as they are met, advancing size, and each visit pushes the x centre of its node on
 * stack. drawTree pops the two child centres and draws the parent midway between them one row up,
 * so layout proceeds bottom-up. level gives the current row, and maxLevel its deepest value, which
 * getSize reports afterwards.
 */
package lisp;

import exp.ConsSexp;
import exp.Debug;
import exp.IdentSexp;
import exp.NilSexp;
import exp.NumSexp;
import exp.Sexp;
import exp.SexpVisitor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Stack;

import ui.OutputDevice;

public class TreeSexpVisitor implements SexpVisitor {
    OutputDevice msgOut = null;
    boolean expandNodes = false;
    Graphics g;
    Stack stack = new Stack();
    int size = 0;
    int level = 0;
    int maxLevel = 0;
    Color atomColor = Color.orange;
    Color consColor = Color.yellow;
    int x0 = 20, y0 = 20;
    int height;
    int spacex = 10, spacey = 10;
    int fontSize;
    int distx, disty;
    
    /**
     * Derives layout from the font size: with size 12, disty is 12, distx 7 and the box height 19.
     */
    public TreeSexpVisitor(Graphics g) {
        this.g = g;
        fontSize = g.getFont().getSize();
	disty = fontSize;
	distx = disty / 2 + 1;
	height = fontSize + distx;
    }

    public TreeSexpVisitor(boolean expandNodes, Graphics g, OutputDevice msgOut)
    {
	this(g);
	this.msgOut = msgOut;
	this.expandNodes = expandNodes;
        if (Debug.EVAL)
            println("Visualizzatore albero inizializzato");
    }
    
    /**
     * x2 and y2 are width and height, not corner coordinates; the fill is inset by one pixel so
     * the black outline stays visible. An empty label draws nothing, which hides the placeholder
     * child of one-argument forms.
     */
    protected void drawNode(int x1, int y1, int x2, int y2,
			  boolean isLeaf, String s) {
	// Disegno del rettangolo
        if (s.equals(""))
            return;
	   if (Debug.EVAL)
		   println("Disegno di " + s + " al livello " + (level+1));
    	g.setColor(isLeaf ? atomColor : consColor);
	if (isLeaf)
	   g.fill3DRect(x1 + 1, y1 + 1, x2 - 1, y2 - 1, true);
	else
	   g.fillRoundRect(x1 + 1, y1 + 1, x2 - 1, y2 - 1, 14, 14);
	g.setColor(Color.black);
	if (isLeaf)
	   g.drawRect(x1, y1, x2, y2);
	else
	   g.drawRoundRect(x1, y1, x2, y2, 14, 14);
	g.setColor(Color.black);
        g.drawString(s, x1 + distx, y1 + disty + 1);
    }
    
    /**
     * level is raised while the children are visited so they land on the next row, then restored
     * so the parent sits on the current row. For example, children centred at 40 and 100 put the
     * parent at 70.
     */
    protected void drawTree(Sexp leftT, Sexp rightT, String op) {
        int xLeft, xRight;
        int xvert, xParent;
        int yCurr, yNext;
	int node_size = widthNode(op);
        level++;
        if (level > maxLevel)
            maxLevel = level;
        leftT.accept(this);
        xLeft = ((Integer) stack.pop()).intValue();
        rightT.accept(this);
        xRight = ((Integer) stack.pop()).intValue();
	level--;
	yCurr = y0 + yNode(level);
        xvert = (xLeft + xRight) / 2;
	yNext = y0 + yNode(level + 1);

        drawNode(xvert - node_size / 2, yCurr, node_size, height, false, op);
        
        g.drawLine(xvert - 1, yCurr + height + 1, xLeft, yNext - 1);
        // No line is drawn to an empty placeholder child.
        if (!rightT.toString().equals(""))
            g.drawLine(xvert + 1, yCurr + height + 1, xRight, yNext - 1);
        stack.push(new Integer(xvert));
    }
    
    /**
     * Only meaningful after a visit; maxLevel + 1 rows are counted so the bottom row's height is
     * included.
     */
    public Dimension getSize() {
        return new Dimension(size + 2 * x0, yNode(maxLevel + 1)  + 2 * y0);
    }

    /**
     * Messages are dropped when no output device was given.
     */
    public void print(String msg) {
        if (msgOut != null) msgOut.print(msg);
    }

    public void println(String msg) {
        print(msg + "\n");
    }

    /**
     * Even an empty label advances size and pushes a centre, keeping the stack balanced for
     * drawTree.
     */
    protected void visitAtomSexp(Sexp term) {
        String op = term.toString();
        int node_size = widthNode(op);
        int startX = x0 + size;
        
        drawNode(startX, y0 + yNode(level), node_size, height, true, op);
        size += (node_size + spacex);
        stack.push(new Integer(startX + node_size / 2));
    }
    
    public void visitConsSexp(ConsSexp sexp) {
       // Lists longer than three, or every list when expandNodes is set, are drawn as cons cells
       // labelled . with car and cdr as children. Shorter ones become an operator form: (+ 1 2) is
       // a + node over 1 and 2, and (not x) is a not node with x and an empty right child.
       if (expandNodes || Sexp.length(sexp) > 3)
            drawTree(sexp.car(), sexp.cdr(), ".");
        else {
	    if (! sexp.cdr().cdr().isNull())
	       drawTree(sexp.cdr().car(), sexp.cdr().cdr().car(),
			sexp.car().toString());
	    else
	       drawTree(sexp.cdr().car(), new IdentSexp(""), 
			sexp.car().toString());
	}
    }
    
    public void visitIdentSexp(IdentSexp sexp) { 
	visitAtomSexp(sexp);
    }
    
    public void visitNilSexp(NilSexp sexp) {
	visitAtomSexp(sexp);
    }
    
    public void visitNumSexp(NumSexp sexp) {
	visitAtomSexp(sexp);
    }

    /**
     * Allows fontSize/2+1 pixels per character plus distx padding on each side: "abc" at size 12
     * is 7*3+14 = 35.
     */
    protected int widthNode(String s) {
	int len = s.length();
	return (fontSize / 2 + 1) * len + 2 * distx;
    }

    /**
     * Rows are height plus spacey apart; with height 19, row 2 starts 58 pixels below y0.
     */
    protected int yNode(int lev) {
	return lev * (height + spacey);
    }

}
