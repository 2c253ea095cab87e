// Stand-in for the vendor's plug-in common library: the "new identity" action type; the console declares fields of it but never builds one.
package com.ralnoro.plugins.common;

import javax.swing.AbstractAction;

public abstract class PersonNewAction extends AbstractAction
{
    private static final long serialVersionUID = 1L;
}
