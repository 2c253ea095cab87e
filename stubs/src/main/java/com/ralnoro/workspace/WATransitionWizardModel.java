// Stand-in for the vendor's wizard model: which page follows which on an event ("NEXT"), by page id.
package com.ralnoro.workspace;

import java.util.LinkedHashMap;
import java.util.Map;

public class WATransitionWizardModel
{
    /** from page id + '\n' + event to page id */
    private final Map<String, String> m_transitions = new LinkedHashMap<String, String>();

    public WATransitionWizardModel()
    {
    }

    public void addTransition( String from, String event, String to )
    {
        m_transitions.put( from + '\n' + event, to );
    }

    /** @param transitions rows of {from page id, event, to page id} */
    public void addTransitions( String[][] transitions )
    {
        for ( int i = 0; i < transitions.length; i++ )
        {
            addTransition( transitions[i][0], transitions[i][1], transitions[i][2] );
        }
    }

    public void removeTransition( String from, String event )
    {
        m_transitions.remove( from + '\n' + event );
    }

    /** @return true when some event leads from the page to another one */
    public boolean hasTransitionsFrom( String from )
    {
        for ( String key : m_transitions.keySet() )
        {
            if ( key.startsWith( from + '\n' ) )
            {
                return true;
            }
        }
        return false;
    }

    /** @return true when the model defines no transition at all */
    public boolean isEmpty()
    {
        return m_transitions.isEmpty();
    }

    /** @return the page that follows the page on the event, or null when none does */
    public String getTransition( String from, String event )
    {
        return m_transitions.get( from + '\n' + event );
    }
}
