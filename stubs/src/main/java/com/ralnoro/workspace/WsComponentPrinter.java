// Stand-in for the vendor's component printer: prints a component on pages (its title above).
package com.ralnoro.workspace;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

public class WsComponentPrinter implements Pageable, Printable
{
    private Component m_component;
    private final PageFormat m_format;

    public WsComponentPrinter( Component component, PageFormat format )
    {
        m_component = component;
        m_format = format;
        component.setSize( component.getPreferredSize() );
        component.doLayout();
    }

    public int getNumberOfPages()
    {
        double h = m_format.getImageableHeight() - 20;
        return Math.max( 1, (int) Math.ceil( m_component.getPreferredSize().height / Math.max( 1.0, h ) ) );
    }

    public PageFormat getPageFormat( int page )
    {
        return m_format;
    }

    public Printable getPrintable( int page )
    {
        return this;
    }

    public int print( Graphics g, PageFormat format, int page )
    {
        if ( page >= getNumberOfPages() )
            return NO_SUCH_PAGE;
        Graphics2D g2 = (Graphics2D) g;
        g2.translate( format.getImageableX(), format.getImageableY() );
        if ( format instanceof WsTitledPageFormat && ( (WsTitledPageFormat) format ).getTitle() != null )
            g2.drawString( ( (WsTitledPageFormat) format ).getTitle(), 0, 12 );
        g2.translate( 0, 20 - page * ( format.getImageableHeight() - 20 ) );
        m_component.printAll( g2 );
        return PAGE_EXISTS;
    }

    public void dispose()
    {
        m_component = null;
    }
}
