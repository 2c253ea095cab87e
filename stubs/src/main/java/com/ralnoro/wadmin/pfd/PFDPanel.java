// Stand-in for the vendor's process-flow-diagram panel (plain diagram component): holds a diagram of node models
// (found by their objects' full ids) and links, lays it out in layers along the flow direction and draws it as
// boxes and arrows; a click selects a node. Zoom, print and layout actions act on this drawing.
package com.ralnoro.wadmin.pfd;

import com.ralnoro.graphics.components.pfd.PFDAbstractNode;
import com.ralnoro.graphics.components.pfd.PFDLink;
import com.ralnoro.graphics.components.pfd.PFDModel;
import com.ralnoro.graphics.components.pfd.PFDPrimitive;
import com.ralnoro.graphics.components.util.layout.LayeredLayoutStrategy;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdStore;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.WorkspaceFile;
import com.ralnoro.workspace.WorkspaceOMAView;
import com.ralnoro.workspace.WsAbstractAction;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;

public class PFDPanel extends WAPanel
{
    private static final long serialVersionUID = 1L;

    private static final WAdminResource s_bundle = new WAdminResource( PFDPanel.class );

    public static final int NODE_WIDTH = 150;
    public static final int NODE_HEIGHT = 40;

    /** 0 right, 1 down, 2 left, 3 up; -1 until read from the defaults. */
    protected static int m_layoutDirection = -1;
    protected static int m_numPFDs;
    protected static Vector m_vecPFDs = new Vector();
    protected static PFDWorkspace m_workspace = new PFDWorkspace();

    protected WorkspaceFile m_defaultsFile = new WorkspaceFile();
    protected boolean m_fFirstInstance;
    protected boolean m_fNeedZoomToFit;
    protected MouseListener m_lsnrMouseListener;
    protected Vector m_vecZoomActions = new Vector();
    protected Point myDefaultLocation = new Point( 0, 0 );
    protected String m_sTransformationStepFQID;

    protected WsAbstractAction m_actProperties, m_actPrint, m_actPageSetup, m_actPrinttogif, m_actZoomout, m_actZoomin,
        m_actZoomToFit, m_actZoom25, m_actZoom50, m_actZoom75, m_actZoom100, m_actZoom200, m_actZoomCustom,
        m_actLayoutLeft, m_actLayoutRight, m_actLayoutUp, m_actLayoutDown, m_actViewJob, m_actViewData, m_actViewFile,
        m_actPopupMenu;

    private final WAPFDModel m_model = new WAPFDModel();
    private final Map m_nodeModels = new LinkedHashMap();
    private final List m_selection = new ArrayList();
    private LayeredLayoutStrategy m_layout;
    private double m_zoom = 1.0;
    private boolean m_holdDisplay;
    private boolean m_keyboardEnabled = true;
    private boolean m_popupMenuEnabled = true;
    private WorkspaceOMAView m_owningView;

    /** The diagram's nodes and links, with the flow direction. */
    public static class WAPFDModel extends PFDModel
    {
        private static final long serialVersionUID = 1L;
        private String m_flowDirection = "Right";

        public void setFlowDirection( String direction )
        {
            m_flowDirection = direction;
        }

        public String getFlowDirection()
        {
            return m_flowDirection;
        }
    }

    /** The workspace of diagram panels (the console has no overview window). */
    public static class PFDWorkspace
    {
        public JComponent getOverviewWindow()
        {
            return null;
        }

        public boolean isOverviewWindowShowing()
        {
            return false;
        }

        public void showOverviewWindow()
        {
        }
    }

    /** The selected primitives. */
    public class SelectionList
    {
        public int getNumPrimitives()
        {
            return m_selection.size();
        }
    }

    public PFDPanel()
    {
        setBackground( Color.white );
        addMouseListener( new MouseAdapter()
        {
            public void mousePressed( MouseEvent e )
            {
                PFDPrimitive p = pickPrimitive( (int) ( e.getX() / m_zoom ), (int) ( e.getY() / m_zoom ) );
                m_selection.clear();
                if ( p != null )
                    m_selection.add( p );
                repaint();
            }
        } );
    }

    /** Sets up the actions; subclasses choose their populator first. */
    public void initialize()
    {
        createActions();
        if ( m_layout == null )
            setPFDLayout( createDefaultLayoutStrategy() );
    }

    /** Creates the panel's actions (see the create...Action methods). */
    protected void createActions()
    {
        m_actProperties = action( "PFDPanel.Properties" );
        m_actPrint = createPrintAction();
        m_actPageSetup = createPageSetupAction();
        m_actPrinttogif = createPrinttogifAction();
        m_actZoomout = createZoomoutAction();
        m_actZoomin = createZoominAction();
        m_actZoomToFit = createZoomToFitAction();
        m_actZoom25 = createZoom25Action();
        m_actZoom50 = createZoom50Action();
        m_actZoom75 = createZoom75Action();
        m_actZoom100 = createZoom100Action();
        m_actZoom200 = createZoom200Action();
        m_actZoomCustom = createZoomCustomAction();
        m_actLayoutLeft = createLayoutLeftAction();
        m_actLayoutRight = createLayoutRightAction();
        m_actLayoutUp = createLayoutUpAction();
        m_actLayoutDown = createLayoutDownAction();
        m_actViewJob = action( "PFDPanel.ViewJob" );
        m_actViewData = new cViewDataAction( this );
        m_actViewFile = new cViewFileAction( this );
        m_actPopupMenu = createPopupMenuAction();
    }

    private WsAbstractAction action( String prefix )
    {
        return new WsAbstractAction( s_bundle, prefix )
        {
            private static final long serialVersionUID = 1L;

            public void actionPerformed( ActionEvent e )
            {
            }
        };
    }

    private WsAbstractAction zoomAction( String prefix, final double zoom )
    {
        return new WsAbstractAction( s_bundle, prefix )
        {
            private static final long serialVersionUID = 1L;

            public void actionPerformed( ActionEvent e )
            {
                setZoom( zoom <= 0 ? m_zoom * -zoom : zoom );
            }
        };
    }

    private WsAbstractAction layoutAction( String prefix, final int direction )
    {
        return new WsAbstractAction( s_bundle, prefix )
        {
            private static final long serialVersionUID = 1L;

            public void actionPerformed( ActionEvent e )
            {
                m_layoutDirection = direction;
                setPanelLayoutDirection( direction );
            }
        };
    }

    protected WsAbstractAction createPrintAction()
    {
        return new WsAbstractAction( s_bundle, "PFDPanel.Print" )
        {
            private static final long serialVersionUID = 1L;

            public void actionPerformed( ActionEvent e )
            {
                java.awt.print.PrinterJob job = java.awt.print.PrinterJob.getPrinterJob();
                job.setPrintable( new java.awt.print.Printable()
                {
                    public int print( Graphics g, java.awt.print.PageFormat pf, int page )
                    {
                        if ( page > 0 )
                            return NO_SUCH_PAGE;
                        Graphics2D g2 = (Graphics2D) g;
                        g2.translate( pf.getImageableX(), pf.getImageableY() );
                        paintDiagram( g2 );
                        return PAGE_EXISTS;
                    }
                } );
                if ( job.printDialog() )
                {
                    try
                    {
                        job.print();
                    }
                    catch ( java.awt.print.PrinterException ex )
                    {
                        displayPFDErrorMessage( ex.getMessage() );
                    }
                }
            }
        };
    }

    protected WsAbstractAction createPageSetupAction()
    {
        return action( "PFDPanel.PageSetup" );
    }

    /** Saves the diagram as a GIF image. */
    protected WsAbstractAction createPrinttogifAction()
    {
        return new WsAbstractAction( s_bundle, "PFDPanel.Printtogif" )
        {
            private static final long serialVersionUID = 1L;

            public void actionPerformed( ActionEvent e )
            {
                javax.swing.JFileChooser chooser = new javax.swing.JFileChooser();
                if ( chooser.showSaveDialog( PFDPanel.this ) == javax.swing.JFileChooser.APPROVE_OPTION )
                {
                    try
                    {
                        writeGif( chooser.getSelectedFile() );
                    }
                    catch ( java.io.IOException ex )
                    {
                        displayPFDErrorMessage( ex.getMessage() );
                    }
                }
            }
        };
    }

    /** Writes the diagram to a GIF file. */
    public void writeGif( java.io.File file ) throws java.io.IOException
    {
        Dimension d = diagramSize();
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage( Math.max( 1, d.width ), Math.max( 1, d.height ),
            java.awt.image.BufferedImage.TYPE_INT_RGB );
        Graphics2D g = image.createGraphics();
        g.setColor( Color.white );
        g.fillRect( 0, 0, image.getWidth(), image.getHeight() );
        paintDiagram( g );
        g.dispose();
        javax.imageio.ImageIO.write( image, "gif", file );
    }

    protected WsAbstractAction createZoomoutAction()
    {
        return zoomAction( "PFDPanel.Zoomout", -0.5 );
    }

    protected WsAbstractAction createZoominAction()
    {
        return zoomAction( "PFDPanel.Zoomin", -2.0 );
    }

    protected WsAbstractAction createZoomToFitAction()
    {
        return new WsAbstractAction( s_bundle, "PFDPanel.ZoomToFit" )
        {
            private static final long serialVersionUID = 1L;

            public void actionPerformed( ActionEvent e )
            {
                zoomToFit();
            }
        };
    }

    protected WsAbstractAction createZoom25Action()
    {
        return zoomAction( "PFDPanel.Zoom25", 0.25 );
    }

    protected WsAbstractAction createZoom50Action()
    {
        return zoomAction( "PFDPanel.Zoom50", 0.5 );
    }

    protected WsAbstractAction createZoom75Action()
    {
        return zoomAction( "PFDPanel.Zoom75", 0.75 );
    }

    protected WsAbstractAction createZoom100Action()
    {
        return zoomAction( "PFDPanel.Zoom100", 1.0 );
    }

    protected WsAbstractAction createZoom200Action()
    {
        return zoomAction( "PFDPanel.Zoom200", 2.0 );
    }

    protected WsAbstractAction createZoomCustomAction()
    {
        return new WsAbstractAction( s_bundle, "PFDPanel.ZoomCustom" )
        {
            private static final long serialVersionUID = 1L;

            public void actionPerformed( ActionEvent e )
            {
                String value = javax.swing.JOptionPane.showInputDialog( PFDPanel.this,
                    s_bundle.getString( "PFDPanel.ZoomCustom.Prompt.txt" ), String.valueOf( Math.round( m_zoom * 100 ) ) );
                if ( value != null )
                {
                    try
                    {
                        setZoom( Integer.parseInt( value.trim() ) / 100.0 );
                    }
                    catch ( NumberFormatException ex )
                    {
                        displayPFDErrorMessage( ex.getMessage() );
                    }
                }
            }
        };
    }

    protected WsAbstractAction createLayoutLeftAction()
    {
        return layoutAction( "PFDPanel.LayoutLeft", 2 );
    }

    protected WsAbstractAction createLayoutRightAction()
    {
        return layoutAction( "PFDPanel.LayoutRight", 0 );
    }

    protected WsAbstractAction createLayoutUpAction()
    {
        return layoutAction( "PFDPanel.LayoutUp", 3 );
    }

    protected WsAbstractAction createLayoutDownAction()
    {
        return layoutAction( "PFDPanel.LayoutDown", 1 );
    }

    protected WsAbstractAction createPopupMenuAction()
    {
        return action( "PFDPanel.PopupMenu" );
    }

    /** Lays the diagram out in the direction (0 right, 1 down, 2 left, 3 up). */
    public void setPanelLayoutDirection( int direction )
    {
        LayeredLayoutStrategy lls = getPFDLayout();
        if ( lls == null )
        {
            lls = createDefaultLayoutStrategy();
            setPFDLayout( lls );
        }
        lls.setFlowDirection( getLayoutDirectionString( direction ) );
        getModel().setFlowDirection( getLayoutDirectionString( direction ) );
        updateView();
    }

    /** Views the data of the selected table. */
    public static class cViewDataAction extends WsAbstractAction
    {
        private static final long serialVersionUID = 1L;

        protected final PFDPanel m_panel;

        public cViewDataAction( PFDPanel panel )
        {
            super( s_bundle, "PFDPanel.ViewData" );
            m_panel = panel;
        }

        public void actionPerformed( ActionEvent e )
        {
        }
    }

    /** Views the file of the selected external table. */
    public static class cViewFileAction extends WsAbstractAction
    {
        private static final long serialVersionUID = 1L;

        protected final PFDPanel m_panel;

        public cViewFileAction( PFDPanel panel )
        {
            super( s_bundle, "PFDPanel.ViewFile" );
            m_panel = panel;
        }

        public void actionPerformed( ActionEvent e )
        {
        }
    }

    // ---------------------------------------------------------------- the diagram

    public WAPFDModel getModel()
    {
        return m_model;
    }

    void registerNodeModel( WAPFDNodeModel model )
    {
        try
        {
            if ( model.getMetadataObject() != null )
                m_nodeModels.put( model.getMetadataObject().getFQID(), model );
        }
        catch ( RemoteException e )
        {
            // not found by id then
        }
    }

    /** The node model of the object of that full id, or null. */
    public WAPFDNodeModel getNodeModel( String fqid )
    {
        return (WAPFDNodeModel) m_nodeModels.get( fqid );
    }

    /** All node models, in the order they were added. */
    public List getNodeModels()
    {
        return new ArrayList( m_nodeModels.values() );
    }

    public boolean isNodeModelAlreadyAdded( CMetadata object )
    {
        try
        {
            return object != null && m_nodeModels.containsKey( object.getFQID() );
        }
        catch ( RemoteException e )
        {
            return false;
        }
    }

    public PFDPrimitive[] getSelectedPrimitives()
    {
        return (PFDPrimitive[]) m_selection.toArray( new PFDPrimitive[m_selection.size()] );
    }

    public SelectionList getSelectionList()
    {
        return new SelectionList();
    }

    /** Selects the primitive (null: nothing). */
    public void setSelectedPrimitive( PFDPrimitive primitive )
    {
        m_selection.clear();
        if ( primitive != null )
            m_selection.add( primitive );
        repaint();
    }

    public void setHoldDisplay( boolean hold )
    {
        m_holdDisplay = hold;
        if ( !hold )
            repaint();
    }

    public LayeredLayoutStrategy getPFDLayout()
    {
        return m_layout;
    }

    public void setPFDLayout( LayeredLayoutStrategy layout )
    {
        m_layout = layout;
    }

    public static LayeredLayoutStrategy createDefaultLayoutStrategy()
    {
        return new LayeredLayoutStrategy();
    }

    public static int getLayoutDirection()
    {
        return m_layoutDirection < 0 ? 0 : m_layoutDirection;
    }

    public String getLayoutDirectionString()
    {
        return getLayoutDirectionString( getLayoutDirection() );
    }

    public String getLayoutDirectionString( int direction )
    {
        switch ( direction )
        {
            case 1:
                return "Down";
            case 2:
                return "Left";
            case 3:
                return "Up";
            default:
                return "Right";
        }
    }

    /** Lays the nodes out again and redraws. */
    public void updateView()
    {
        if ( m_layout != null )
        {
            m_layout.setFlowDirection( getModel().getFlowDirection() );
            m_layout.layout( m_model.getAllNodes(), true );
        }
        revalidate();
        if ( !m_holdDisplay )
            repaint();
    }

    public void buildRenderables()
    {
        updateView();
    }

    public void updateZoom()
    {
        revalidate();
        repaint();
    }

    public void setZoom( double zoom )
    {
        m_zoom = Math.max( 0.05, Math.min( 8.0, zoom ) );
        updateZoom();
    }

    public double getZoom()
    {
        return m_zoom;
    }

    /** Zooms so that the whole diagram shows in the visible part. */
    public void zoomToFit()
    {
        Dimension d = diagramSize();
        java.awt.Rectangle visible = getVisibleRect();
        if ( visible.width <= 0 || visible.height <= 0 || d.width <= 0 || d.height <= 0 )
        {
            m_fNeedZoomToFit = true;
            return;
        }
        m_fNeedZoomToFit = false;
        setZoom( Math.min( 1.0, Math.min( visible.width / (double) d.width, visible.height / (double) d.height ) ) );
    }

    public static void updateAllPreferredColors()
    {
    }

    public void setKeyboardEnabled( boolean enabled )
    {
        m_keyboardEnabled = enabled;
    }

    public void setPopupMenuEnabled( boolean enabled )
    {
        m_popupMenuEnabled = enabled;
    }

    public boolean isPopupMenuEnabled()
    {
        return m_popupMenuEnabled;
    }

    public void setTransformationStepFQID( String fqid )
    {
        m_sTransformationStepFQID = fqid;
    }

    /** Selects the node of the transformation step of that full id. */
    public void showTSProperties( String fqid )
    {
        WAPFDNodeModel model = getNodeModel( fqid );
        if ( model != null )
            setSelectedPrimitive( model.getViewNode() );
    }

    public CMetadata getActiveJob()
    {
        return null;
    }

    public WorkspaceOMAView getOwningView()
    {
        return m_owningView;
    }

    public void setOwningView( WorkspaceOMAView view )
    {
        m_owningView = view;
    }

    public boolean closeAllChildFrames()
    {
        return true;
    }

    public void updateWorkspaceUIComponents( boolean active )
    {
    }

    /** Forgets the views opened on objects of the store. */
    public void cleanupViews( MdStore store )
    {
    }

    /** Empties the diagram. */
    public void clear()
    {
        for ( Object p : new ArrayList( m_model.getAllLinks() ) )
            m_model.removePrimitive( (PFDPrimitive) p );
        for ( Object p : new ArrayList( m_model.getAllNodes() ) )
            m_model.removePrimitive( (PFDPrimitive) p );
        m_nodeModels.clear();
        m_selection.clear();
    }

    public void dispose()
    {
        clear();
    }

    public static void displayPFDErrorMessage( String message )
    {
        MessageUtil.displayMessage( message, javax.swing.JOptionPane.ERROR_MESSAGE );
    }

    // ---------------------------------------------------------------- drawing

    private Dimension diagramSize()
    {
        int w = 0, h = 0;
        for ( Object o : m_model.getAllNodes() )
        {
            Point p = ( (PFDAbstractNode) o ).getLocation();
            w = Math.max( w, p.x + NODE_WIDTH + 20 );
            h = Math.max( h, p.y + NODE_HEIGHT + 20 );
        }
        return new Dimension( w, h );
    }

    public Dimension getPreferredSize()
    {
        Dimension d = diagramSize();
        return new Dimension( (int) ( d.width * m_zoom ), (int) ( d.height * m_zoom ) );
    }

    /** The node or link at a point (in diagram coordinates), or null. */
    public PFDPrimitive pickPrimitive( int x, int y )
    {
        List nodes = m_model.getAllNodes();
        for ( int i = nodes.size() - 1; i >= 0; i-- )
        {
            PFDAbstractNode n = (PFDAbstractNode) nodes.get( i );
            if ( new java.awt.Rectangle( n.getLocation().x, n.getLocation().y, NODE_WIDTH, NODE_HEIGHT ).contains( x, y ) )
                return n;
        }
        return null;
    }

    protected void paintComponent( Graphics g )
    {
        super.paintComponent( g );
        if ( m_holdDisplay )
            return;
        Graphics2D g2 = (Graphics2D) g.create();
        g2.scale( m_zoom, m_zoom );
        paintDiagram( g2 );
        g2.dispose();
    }

    /** Draws the links as arrows and the nodes as boxes with icon and caption. */
    public void paintDiagram( Graphics2D g )
    {
        g.setColor( Color.gray );
        for ( Object o : m_model.getAllLinks() )
        {
            PFDLink l = (PFDLink) o;
            if ( l.getFromNode() == null || l.getToNode() == null )
                continue;
            Point a = center( l.getFromNode() ), b = center( l.getToNode() );
            g.drawLine( a.x, a.y, b.x, b.y );
            double angle = Math.atan2( b.y - a.y, b.x - a.x );
            int hx = b.x - (int) ( Math.cos( angle ) * NODE_WIDTH / 2 ), hy = b.y - (int) ( Math.sin( angle ) * NODE_HEIGHT / 2 );
            g.fillPolygon( new int[] { hx, hx - (int) ( 8 * Math.cos( angle - 0.4 ) ), hx - (int) ( 8 * Math.cos( angle + 0.4 ) ) },
                new int[] { hy, hy - (int) ( 8 * Math.sin( angle - 0.4 ) ), hy - (int) ( 8 * Math.sin( angle + 0.4 ) ) }, 3 );
        }
        for ( Object o : m_model.getAllNodes() )
        {
            PFDAbstractNode n = (PFDAbstractNode) o;
            Point p = n.getLocation();
            Color fill = Color.white, line = Color.darkGray;
            int width = 1;
            if ( n instanceof WAPFDNode )
            {
                fill = ( (WAPFDNode) n ).getDrawable().getBrush().getColor();
                line = ( (WAPFDNode) n ).getDrawable().getPen().getColor();
                width = ( (WAPFDNode) n ).getDrawable().getPen().getLineWidth();
            }
            g.setColor( fill );
            g.fillRoundRect( p.x, p.y, NODE_WIDTH, NODE_HEIGHT, 8, 8 );
            g.setColor( m_selection.contains( n ) ? Color.blue : line );
            g.setStroke( new BasicStroke( m_selection.contains( n ) ? width + 1 : width ) );
            g.drawRoundRect( p.x, p.y, NODE_WIDTH, NODE_HEIGHT, 8, 8 );
            g.setStroke( new BasicStroke( 1 ) );
            int textX = p.x + 6;
            if ( n instanceof WAPFDNode && ( (WAPFDNode) n ).getImage() != null )
            {
                ( (WAPFDNode) n ).getImage().paintIcon( this, g, p.x + 4, p.y + ( NODE_HEIGHT - 16 ) / 2 );
                textX += 20;
            }
            g.setColor( Color.black );
            g.drawString( n.getTitleText(), textX, p.y + NODE_HEIGHT / 2 + 5 );
        }
    }

    private static Point center( PFDAbstractNode n )
    {
        return new Point( n.getLocation().x + NODE_WIDTH / 2, n.getLocation().y + NODE_HEIGHT / 2 );
    }

    private WAPanel m_parentPanel;

    /** The tab the panel is shown in. */
    public void setParentPanel( WAPanel parent )
    {
        m_parentPanel = parent;
    }

    public WAPanel getParentPanel()
    {
        return m_parentPanel;
    }
}
