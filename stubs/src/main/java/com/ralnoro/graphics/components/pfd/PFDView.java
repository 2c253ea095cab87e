// Stand-in for the vendor's process-flow diagram component: draws a model simply (boxes and lines) and lets the user
// select, move, link (drag from one node to another with the right button held or Shift) and delete (Delete key).
package com.ralnoro.graphics.components.pfd;

import com.ralnoro.graphics.components.util.layout.LayeredLayoutStrategy;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class PFDView extends JComponent
{
    private static final long serialVersionUID = 1L;

    public static final int NODE_WIDTH = 140;
    public static final int NODE_HEIGHT = 50;

    private PFDModel m_model;
    private LayeredLayoutStrategy m_layout;
    private final List<PFDViewListener> m_listeners = new ArrayList<PFDViewListener>();
    private PFDPrimitive m_selected;
    private PFDAbstractNode m_dragFrom;
    private Point m_dragAt;
    private boolean m_linking;
    private boolean m_keyboard = true;

    public PFDView()
    {
        setBackground(Color.white);
        setOpaque(true);
        setFocusable(true);
        MouseAdapter ma = new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                requestFocusInWindow();
                m_selected = pickPrimitive(e.getX(), e.getY());
                m_dragFrom = m_selected instanceof PFDAbstractNode ? (PFDAbstractNode) m_selected : null;
                m_linking = e.isShiftDown() || SwingUtilities.isRightMouseButton(e);
                m_dragAt = e.getPoint();
                repaint();
            }

            public void mouseDragged(MouseEvent e)
            {
                if (m_dragFrom != null && !m_linking)
                {
                    Point l = m_dragFrom.getLocation();
                    m_dragFrom.setLocation(l.x + e.getX() - m_dragAt.x, l.y + e.getY() - m_dragAt.y);
                    revalidate();
                }
                m_dragAt = e.getPoint();
                repaint();
            }

            public void mouseReleased(MouseEvent e)
            {
                if (m_dragFrom != null && m_linking)
                {
                    PFDPrimitive to = pickPrimitive(e.getX(), e.getY());
                    if (to instanceof PFDAbstractNode && to != m_dragFrom)
                        connect(m_dragFrom, (PFDAbstractNode) to);
                }
                m_dragFrom = null;
                m_linking = false;
                repaint();
            }

            public void mouseClicked(MouseEvent e)
            {
                if (e.getClickCount() == 2 && m_selected != null)
                    m_selected.customize(PFDView.this);
            }
        };
        addMouseListener(ma);
        addMouseMotionListener(ma);
        addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent e)
            {
                if (m_keyboard && e.getKeyCode() == KeyEvent.VK_DELETE && m_selected != null && m_model != null)
                {
                    m_model.removePrimitive(m_selected);
                    m_selected = null;
                    repaint();
                }
            }
        });
    }

    public void setPFDLayout(LayeredLayoutStrategy layout) { m_layout = layout; }
    public void addPFDViewListener(PFDViewListener l) { m_listeners.add(l); }
    public void removePFDViewListener(PFDViewListener l) { m_listeners.remove(l); }
    public PFDModel getModel() { return m_model; }

    /** A node added to the model: the view's size takes it in (getPreferredSize) and the view scrolls to it. */
    private final PFDModelListener m_added = e -> {
        if (e.getType() == 4 && e.getPrimitive() instanceof PFDAbstractNode)
        {
            Rectangle r = bounds((PFDAbstractNode) e.getPrimitive());
            revalidate();
            repaint();
            SwingUtilities.invokeLater(() -> scrollRectToVisible(r));
        }
    };

    public void setModel(PFDModel model)
    {
        if (m_model != null)
            m_model.removePFDModelListener(m_added);
        m_model = model;
        if (model != null)
            model.addPFDModelListener(m_added);
        revalidate();
        repaint();
    }

    public void setKeyboardEnabled(boolean b) { m_keyboard = b; }
    public PFDPrimitive getSelectedPrimitive() { return m_selected; }
    public void setSelectedPrimitive(PFDPrimitive p) { m_selected = p; repaint(); }

    /** Lays the nodes out in layers from sources on; with force false, only nodes not yet placed move. */
    public void doPFDLayout(boolean force)
    {
        if (m_model == null)
            return;
        if (m_layout != null)
            m_layout.layout(m_model.getAllNodes(), force);
        revalidate();
        repaint();
    }

    /** The pop-up menu entries of the view itself. */
    public List getMenuItems() { return new ArrayList(); }

    public void dispose()
    {
        m_listeners.clear();
        m_model = null;
    }

    protected void fireViewChanged(PFDViewEvent e)
    {
        for (PFDViewListener l : new ArrayList<PFDViewListener>(m_listeners))
            l.viewChanged(e);
    }

    /**
     * Draws a link from one node's output port to another's input port, as a user drag does: the
     * link comes from the output port, must pass its validators, and is then reported (event 9).
     * Returns the link, or null when it was refused.
     */
    public PFDLink connect(PFDAbstractNode from, PFDAbstractNode to)
    {
        PFDPort out = from.getOutputPort(), in = to.getInputPort();
        if (m_model == null || out == null || in == null)
            return null;
        if (from.getNodeType() != null && !to.isSupportedFromNodeType(from.getNodeType()))
            return null;
        if (in.getToLinks().size() >= in.getMaxNumLinks() || out.getFromLinks().size() >= out.getMaxNumLinks())
            return null;
        PFDLink link = out.createDragLink();
        String refusal = link.validate(out, in);
        if (refusal != null)
        {
            if (isShowing())
                JOptionPane.showMessageDialog(this, refusal);
            return null;
        }
        link.setFromPort(out);
        link.setToPort(in);
        m_model.addPrimitive(link);
        fireViewChanged(new PFDViewEvent(9, null, link, null, null, from, to));
        return m_model.getAllLinks().contains(link) ? link : null;
    }

    private Rectangle bounds(PFDAbstractNode n)
    {
        return new Rectangle(n.getLocation().x, n.getLocation().y, NODE_WIDTH, NODE_HEIGHT);
    }

    /** The node or link at a point, or null. */
    public PFDPrimitive pickPrimitive(int x, int y)
    {
        if (m_model == null)
            return null;
        List<PFDAbstractNode> nodes = m_model.getAllNodes();
        for (int i = nodes.size() - 1; i >= 0; i--)
            if (bounds(nodes.get(i)).contains(x, y))
                return nodes.get(i);
        for (PFDLink l : m_model.getAllLinks())
        {
            if (l.getFromNode() == null || l.getToNode() == null)
                continue;
            Point a = out(l.getFromNode()), b = in(l.getToNode());
            if (java.awt.geom.Line2D.ptSegDist(a.x, a.y, b.x, b.y, x, y) < 4)
                return l;
        }
        return null;
    }

    private Point out(PFDAbstractNode n) { return new Point(n.getLocation().x + NODE_WIDTH, n.getLocation().y + NODE_HEIGHT / 2); }
    private Point in(PFDAbstractNode n) { return new Point(n.getLocation().x, n.getLocation().y + NODE_HEIGHT / 2); }

    public Dimension getPreferredSize()
    {
        int w = 400, h = 300;
        if (m_model != null)
            for (PFDAbstractNode n : m_model.getAllNodes())
            {
                w = Math.max(w, n.getLocation().x + NODE_WIDTH + 20);
                h = Math.max(h, n.getLocation().y + NODE_HEIGHT + 20);
            }
        return new Dimension(w, h);
    }

    protected void paintComponent(Graphics g)
    {
        Graphics2D g2 = (Graphics2D) g;
        g2.setColor(getBackground());
        g2.fillRect(0, 0, getWidth(), getHeight());
        if (m_model == null)
            return;
        for (PFDLink l : m_model.getAllLinks())
        {
            if (l.getFromNode() == null || l.getToNode() == null)
                continue;
            Point a = out(l.getFromNode()), b = in(l.getToNode());
            g2.setColor(l == m_selected ? Color.blue : Color.darkGray);
            g2.setStroke(new BasicStroke(l == m_selected ? 2f : 1f));
            g2.drawLine(a.x, a.y, b.x, b.y);
            g2.fillOval(b.x - 3, b.y - 3, 6, 6);
            if (l.isMiddleLabelVisible() && l.getMiddleLabel() != null)
                g2.drawString(l.getMiddleLabel(), (a.x + b.x) / 2, (a.y + b.y) / 2 - 4);
        }
        for (PFDAbstractNode n : m_model.getAllNodes())
        {
            Rectangle r = bounds(n);
            g2.setColor(n instanceof PFDLogicalOperatorNode ? new Color(255, 245, 220) : new Color(230, 238, 250));
            g2.fillRoundRect(r.x, r.y, r.width, r.height, 10, 10);
            g2.setColor(n == m_selected ? Color.blue : Color.gray);
            g2.setStroke(new BasicStroke(n == m_selected ? 2f : 1f));
            g2.drawRoundRect(r.x, r.y, r.width, r.height, 10, 10);
            int tx = r.x + 6;
            if (n instanceof PFDCompositeNode && ((PFDCompositeNode) n).getNodeIcon() != null)
            {
                ((PFDCompositeNode) n).getNodeIcon().paintIcon(this, g2, tx, r.y + 6);
                tx += 20;
            }
            g2.setColor(Color.black);
            g2.drawString(n.getTitleText(), tx, r.y + 20);
        }
        if (m_dragFrom != null && m_linking && m_dragAt != null)
        {
            Point a = out(m_dragFrom);
            g2.setColor(Color.blue);
            g2.drawLine(a.x, a.y, m_dragAt.x, m_dragAt.y);
        }
    }
}
