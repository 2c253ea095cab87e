package com.ralnoro.scheduler.pfd;

import com.ralnoro.graphics.components.pfd.PFDAbstractNode;
import com.ralnoro.graphics.components.pfd.PFDLink;
import com.ralnoro.graphics.components.pfd.PFDView;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class PropertyAction extends AbstractAction
{
    private final static long serialVersionUID = 1L;

    private static final ResourceBundle m_bundle;

    static {
        /* Load the Localization based on the fully qualified class name. */
        String strClassName = PropertyAction.class.getName();
        // Derives the package from the class name, so the bundle is
        // "com.ralnoro.scheduler.pfd.PropertyBundle".
        String strPackageName = strClassName.substring(0, strClassName.lastIndexOf('.'));
        String strBundlePath = strPackageName + ".PropertyBundle";
        m_bundle = ResourceBundle.getBundle(strBundlePath, Locale.getDefault());
    }

    private PFDAbstractNode m_node;
    private PFDLink m_link;
    private ActionListener m_action;
    private PFDView m_view;

    public PropertyAction(PFDAbstractNode node, PFDView view) {
        this(node, null, null, view);
    }

    public PropertyAction(PFDLink link, PFDView view) {
        this(null, link, null, view);
    }

    public PropertyAction(ActionListener action, PFDView view) {
        this(null, null, action, view);
    }

    private PropertyAction(PFDAbstractNode node, PFDLink link, ActionListener action, PFDView view) {
        // This name is a placeholder; the constructor replaces it with the localized label below.
        super("properties");

        /* Only one of node, link or action will be non-null depending on the constructor used. */
        this.m_node = node;
        this.m_link = link;
        // Only one of node, link and action is non-null, because each public constructor passes
        // exactly one of them.
        this.m_action = action;

        // The view is handed to customize, or used as the event source in the ActionListener form.
        // In that form it must be non-null, since an ActionEvent rejects a null source.
        this.m_view = view;

        /* Get the action's Label and Mnemonic from the resource bundle. */
        String nameString = m_bundle.getString("PropertyAction.Name.txt");

        /* Remove the mnemonic character if one was provided. */
        putValue(Action.NAME, Util.getLabelWithoutMnemonic(nameString));

        /* Set the mnemonic for this action. */
        putValue(Action.MNEMONIC_KEY, Util.getDisplayedMnemonic(nameString));

        /* Get the icon, if any, for this action. */
        putValue(Action.SMALL_ICON, IconUtil.getIcon(IconUtil.ACTION_Properties));

        /* Get the tooltip for this action, if any. */
        putValue(Action.SHORT_DESCRIPTION, m_bundle.getString("PropertyAction.ShortDescription.txt"));
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        /* Only one of node. link or action will be non-null. */
        if (this.m_node != null) {
            // Checked in the order node, link, action; with none set, nothing happens.
            this.m_node.customize(this.m_view);
        } else if (this.m_link != null) {
            this.m_link.customize(this.m_view);
        } else if (this.m_action != null) {
            this.m_action.actionPerformed(new ActionEvent(this.m_view, ActionEvent.ACTION_PERFORMED, null));
        }
    }
}
