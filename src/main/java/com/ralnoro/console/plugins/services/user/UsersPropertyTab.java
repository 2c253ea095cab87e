/*
 * Shows the users of a user service configuration as a sorted Swing list, with add, edit and
 * remove buttons. The buttons are enabled according to whether the tab is editable and how many
 * rows are selected. The constructors run initialize and then layoutWidgets, and layoutWidgets
 * creates the three actions. The configuration is attached only after that, so the list stays
 * empty until moveDataToView runs. moveDataToView fills the list and stores clones of the users
 * shown, and hasDataChanged compares the current list against those clones. Each action is given
 * this tab, and it can read the selection through getSelectedUser or getSelectedUsers and the
 * configuration through getUserServiceInitObject.
 */
package com.ralnoro.console.plugins.services.user;

import com.ralnoro.console.plugins.services.InitializationException;
import com.ralnoro.nls.collator.SASCollatorFactory;
import com.ralnoro.nls.collator.SASStringComparator;
import com.ralnoro.services.smc.util.AbstractAction;
import com.ralnoro.services.smc.util.ComponentResizer;
import com.ralnoro.services.user.SimpleUserIdentity;
import com.ralnoro.services.user.UserServiceInitObject;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPropertyTab;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Property tab listing the users of the user service configuration.
 */
@SuppressWarnings("unchecked")
final class UsersPropertyTab extends WAPropertyTab {

    private static final long serialVersionUID = 3257572806144505393L;
    /**
     * icon for the JLabel of a user 
     */
    private final static Icon ICON_USER = null;
    /**
     * the user service configuration
     */
    private transient UserServiceInitObject _serviceConfig;
    /**
     *  copies of the users originally shown in the list
     */
    private final Set<SimpleUserIdentity> _origUsers = new HashSet<SimpleUserIdentity>(10);
    /**
     *  the list of users of the user service
     */
    final JList _usersJList = new JList();
    /**
     * Removes selected user(s).
     */
    AbstractAction _deleteAction;
    /**
     * Edits selected user.
     */
    AbstractAction _editAction;
    /**
     * Adds new user.
     */
    private AbstractAction _newAction;

    /**
     * Constructs an empty users property tab.
     */
    UsersPropertyTab() {

        super();
        // initialize must come before layoutWidgets, and the actions only exist once layoutWidgets
        // has returned, because they are built inside getActionButtonPanel.
        initialize();
        layoutWidgets();
    }

    /**
     * Constructs an users property tab with the startup configuration.
     * @param serviceConfig for the UserModel.
     * @throws IllegalArgumentException If the specified startup object is <code>null</code>
     */
    UsersPropertyTab(final UserServiceInitObject serviceConfig) throws IllegalArgumentException {

        // The widgets are built first and the configuration is attached afterwards, but nothing is
        // loaded into the list until moveDataToView is called.
        this();
        setServiceConfig(serviceConfig);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.workspace.WAAbstractTab#setEditable(boolean)
     */
    public void setEditable(final boolean isEditable) {

        super.setEditable(isEditable);

        // The selection is counted before the list is enabled or disabled, so the button states
        // match the rows that are selected at the moment of the call.
        final int numSelections = _usersJList.getSelectedIndices().length;
        _usersJList.setEnabled(isEditable);
        // Each action is null-checked because the actions are created only in layoutWidgets and
        // can be missing if creating them failed. Remove needs at least one selected row and Edit
        // needs exactly one, so with three rows selected on an editable tab, Remove is on and Edit
        // is off.
        if (_deleteAction != null) _deleteAction.setEnabled(isEditable && numSelections > 0);
        if (_editAction != null) _editAction.setEnabled(isEditable && numSelections == 1);
        if (_newAction != null) _newAction.setEnabled(isEditable);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.workspace.WAPropertyTab#initialize()
     */
    protected void initialize() {

        //设置帮助按钮所显示的主要信息
        setHelpProduct(HelpKeys.get("p.user.help"));
        //设置帮助按钮所显示的次要话题
        setHelpTopic(HelpKeys.get("t.users.help"));

        // The tooltip is set once here, while the per-cell tooltip comes from the renderer
        // installed in moveDataToView.
        _usersJList.setToolTipText(RB.getStringResource("UsersPropertyTab.userListTooltip.txt"));
    }

    /**
     * Places the id panel in a GridBag panel that stretches in both directions with 5-pixel
     * insets, then puts that panel in the centre of this tab's BorderLayout.
     */
    protected void layoutWidgets() {

        //设置layout
        final GridBagConstraints gbc = new GridBagConstraints();
        final JPanel jPanel = new JPanel(new GridBagLayout());
        final JPanel idPnl = getIdPanel();
        gbc.gridwidth = GridBagConstraints.REMAINDER; // end row
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(5, 5, 5, 5);
        jPanel.add(idPnl, gbc);

        new ComponentResizer(jPanel);

        setLayout(new BorderLayout(5, 5));
        add(jPanel, BorderLayout.CENTER);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.workspace.WAPropertyTab#doDataExchange(boolean)
     */
    //数据域之间的交互
    public boolean doDataExchange(final boolean isExchangeFromViewToModel) {

        // true means view-to-model and calls moveDataToStore, which does nothing in this tab;
        // false reloads the list from the configuration. The result is always true.
        if (isExchangeFromViewToModel) {
            moveDataToStore();
        } else {
            moveDataToView();
        }
        return true;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.workspace.WAPropertyTab#moveDataToView()
     */
    public void moveDataToView() {

        // When no configuration has been set, the method does nothing, so the current list model
        // and the stored originals stay as they are.
        if (_serviceConfig != null) {
            // The stored originals are cleared first so that hasDataChanged compares only against
            // the users from this load.
            _origUsers.clear();
            final DefaultListModel listModel = new DefaultListModel();

            final List<SimpleUserIdentity> users = _serviceConfig.getUserList();

            // Collections.sort reorders the returned list itself, by principal, using the locale
            // collator from the comparator.
            Collections.sort(users, new SimpleUserIdentityPrincipalComparator());

            SimpleUserIdentity objClone = null;
            for (final SimpleUserIdentity user : users) {
                // Null entries are skipped, so they appear neither in the list nor among the
                // stored originals.
                if (null != user) {
                    // The clone goes into the set and the original object goes into the list
                    // model, so hasDataChanged later relies on equals between the two to match
                    // them.
                    objClone = (SimpleUserIdentity) user.clone();
                    //保证不会有重复的用户
                    _origUsers.add(objClone);
                    listModel.addElement(user);
                }
            }
            _usersJList.setModel(listModel);
            // The first row is selected only when the tab is editable and the list is not empty.
            // That selection fires the listener, which then enables Edit and Remove.
            if (isEditable() && (listModel.size() > 0)) {
                // 自动选择第一个
                _usersJList.setSelectedIndex(0);
            } else {
                _usersJList.clearSelection();
            }
            // A new renderer is installed on every load, and each one carries the same icon and
            // tooltip.
            _usersJList.setCellRenderer(new UserContextCellRenderer(ICON_USER, RB.getStringResource("UsersPropertyTab.tooltip.txt")));
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.workspace.WAPropertyTab#moveDataToStore()
     */
    @Override
    public void moveDataToStore() {
    // 不做任何事情
}

    /* (non-Javadoc)
     * @see com.ralnoro.workspace.WAPropertyTab#validateData()
     */
    /**
     * 
     * @return true
     */
    public boolean validateData() {

        return true;
    }

    /**
     * @return SimpleUserIdentity
     */
    SimpleUserIdentity getSelectedUser() {

        // Returns a user only when exactly one value is selected and it is a SimpleUserIdentity;
        // with no selection or two selected rows, the result is null.
        SimpleUserIdentity user = null;
        if (_usersJList != null) {
            final Object[] selValues = _usersJList.getSelectedValues();

            if (selValues.length == 1) {
                final Object selUser = selValues[0];
                if (selUser instanceof SimpleUserIdentity) {
                    user = (SimpleUserIdentity) selUser;
                }
            }
        }
        return user;
    }

    /**
     * @return SimpleUserIdentity
     */
    SimpleUserIdentity[] getSelectedUsers() {

        // The array has one slot per selected value, and a selected value that is not a
        // SimpleUserIdentity leaves its slot null; with nothing selected, an empty array is
        // returned rather than null.
        SimpleUserIdentity[] users = null;
        if (_usersJList != null) {
            final Object[] selValues = _usersJList.getSelectedValues();
            final int numUsers = (selValues == null) ? 0 : selValues.length;
            users = new SimpleUserIdentity[numUsers];

            for (int i = 0; i < numUsers; i++) {
                final Object selUser = selValues[i];
                if (selUser instanceof SimpleUserIdentity) {
                    users[i] = (SimpleUserIdentity) selUser;
                }
            }
        }
        return users;
    }

    /**
     * 
     * @return the panel holding the user list and its action buttons
     */
    private JPanel getIdPanel() {

        // Builds one row holding the label, then a second row where the scroll pane takes all
        // spare space (RELATIVE) and the button column ends the row.
        final JPanel jPanel = new JPanel(new GridBagLayout());

        if (_usersJList != null) {
            final GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridwidth = GridBagConstraints.REMAINDER; // end row
            gbc.fill = GridBagConstraints.NONE;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.insets = new Insets(5, 5, 0, 5);
            jPanel.add(Util.createLabelForComponent(_usersJList, RB.getStringResource("UsersPropertyTab.labelUsers.txt")), gbc);

            gbc.gridwidth = GridBagConstraints.RELATIVE; // 2nd to last in row
            gbc.fill = GridBagConstraints.BOTH;
            gbc.weightx = 1.0;
            gbc.weighty = 1.0;
            gbc.insets = new Insets(5, 5, 5, 0);
            final JScrollPane jScrollPane = new JScrollPane(_usersJList, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                    ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            jPanel.add(jScrollPane, gbc);

            final JPanel actionButtonPnl = getActionButtonPanel();
            gbc.gridwidth = GridBagConstraints.REMAINDER; // end row
            gbc.fill = GridBagConstraints.NONE;
            gbc.anchor = GridBagConstraints.CENTER;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.insets = new Insets(5, 5, 5, 5);
            jPanel.add(actionButtonPnl, gbc);
        }
        return jPanel;
    }

    /**
     * 
     * @return jPanel
     */
    private JPanel getActionButtonPanel() {

        // Creates the three actions, with Edit and Remove starting disabled until the listener
        // sees a selection. If an action constructor throws InitializationException, the message
        // is shown and an empty panel is returned, and the actions not yet created stay null.
        final JPanel jPanel = new JPanel(new BorderLayout());

        try {
            // Add action buttons
            final JPanel buttonPanel = new JPanel(new GridLayout(3, 1, 5, 5));

            // ADD action button
            _newAction = new AddUserAction(this);
            buttonPanel.add(new JButton(_newAction));

            // EDIT action button
            _editAction = new EditUserAction(this);
            buttonPanel.add(new JButton(_editAction));
            _editAction.setEnabled(false);

            // REMOVE action button
            _deleteAction = new RemoveUserAction(this);
            buttonPanel.add(new JButton(_deleteAction));
            _deleteAction.setEnabled(false);

            _usersJList.addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(final ListSelectionEvent event) {

                    // Events sent while the selection is still adjusting are ignored, so the
                    // buttons update only for the final selection.
                    if (!event.getValueIsAdjusting() && _usersJList != null) {
                        final ListModel listModel = _usersJList.getModel();
                        boolean enableEdit = false;
                        boolean enableRemove = false;
                        final boolean isEditable = UsersPropertyTab.this.isEditable();
                        if (isEditable && listModel != null) {
                            final Object[] selValues = _usersJList.getSelectedValues();
                            final int numSelRows = (selValues == null) ? 0 : selValues.length;
                            enableEdit = numSelRows == 1;
                            enableRemove = numSelRows > 0;
                        }
                        // When the tab is not editable, both actions are disabled whatever is
                        // selected; otherwise Edit needs one row and Remove needs one or more.
                        _editAction.setEnabled(isEditable && enableEdit);
                        _deleteAction.setEnabled(isEditable && enableRemove);
                    }
                }});

            jPanel.add(buttonPanel);
        } catch (final InitializationException e) {
            MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
        }
        return jPanel;
    }

    UserServiceInitObject getUserServiceInitObject() {

        return _serviceConfig;
    }

    /**
     * Sets the user service configuration data object.
     * @param serviceConfig the configuration data object to set.
     * @throws IllegalArgumentException if specified configuration data object is <code>null</code>
     */
    void setServiceConfig(final UserServiceInitObject serviceConfig) throws IllegalArgumentException {

        // A null configuration is rejected before the assignment, so the configuration set earlier
        // is kept.
        if (serviceConfig == null) throw new IllegalArgumentException(RB.getStringResource("UsersPropertyTab.invalidDataModel.ex.txt"));
        this._serviceConfig = serviceConfig;
    }

    /**
     * 用于测试用户是否改变
     * @return <code>true</code> if the users list have been changed; otherwise <code>false</code>.
     */
    public boolean hasDataChanged() {
        //先调用父类的hasDataChanged()进行检验
        boolean hasDataChanged = super.hasDataChanged();

        //然后与原来的用户逐个比较
        if (!hasDataChanged) {
            // The user comparison runs only when the superclass reports no change. A size
            // difference already counts as a change: for example, originals {a, b} against the
            // list [a] gives true.
            final int numOrigUsers = _origUsers.size();
            final ListModel userListModel = _usersJList.getModel();
            final int numUsers = userListModel.getSize();
            //origusers set里面的元素个数是否与当前的user list元素个数不同
            hasDataChanged = (numOrigUsers != numUsers);

            Object user = null;
            boolean foundMatch = false;
            // Each original must match some row by equals; for example, originals {a, b} against
            // the list [a, c] have equal sizes, but b finds no match, so the result is true.
            for (final SimpleUserIdentity objOrig : _origUsers) {
                foundMatch = false;
                for (int i = 0; i < numUsers; i++) {
                    user = userListModel.getElementAt(i);
                    if (objOrig.equals(user)) {
                        foundMatch = true;
                        break;
                    }
                }
                if (!foundMatch) {
                    hasDataChanged = true;
                }
            }
        }
        return hasDataChanged;
    }

    /**
     * facilitate the sorting for user
     */
    private static class SimpleUserIdentityPrincipalComparator implements Comparator<SimpleUserIdentity> {

        /**
         * Each comparator holds its own collator, which is created when the comparator is
         * constructed.
         */
        private final SASStringComparator _collator = SASCollatorFactory.createCollator();

        /* (non-Javadoc)
         * @see java.util.Comparator#compare(T,T)
         */
        public final int compare(final SimpleUserIdentity simpleUserIdentity1, final SimpleUserIdentity simpleUserIdentity2 ) {
            // A null user, or a principal that is not a String, is compared as the empty string,
            // so such users sort before any non-empty principal.
            final Object principal1 = simpleUserIdentity1 == null ? null : simpleUserIdentity1.getPrincipal();
            final Object principal2 = simpleUserIdentity2 == null ? null : simpleUserIdentity2.getPrincipal();
            // Null users and null or non-String principals compare as empty strings.
            return _collator.compare(principal1 instanceof String ? ((String) principal1) : "", principal2 instanceof String ? ((String) principal2) : "");
        }
    }

    /**
     * set label for each user
     */
    private static class UserContextCellRenderer extends DefaultListCellRenderer {

        private static final long serialVersionUID = 3257004345697710649L;

        private final transient Icon _icon;
        private final String _tooltip;

        /**
         * Constructs a UserContextCellRenderer with the specified icon.
         * @param icon the icon for the renderer.
         */
        UserContextCellRenderer(final Icon icon, final String tooltip) {

            super();
            _icon = icon;
            _tooltip = tooltip;
        }

        /* (non-Javadoc)
         * @see javax.swing.DefaultListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
         */
        @Override
        public Component getListCellRendererComponent(final JList jList, final Object valueToDisplay, final int cellIndex,
                final boolean isSelected, final boolean hasFocus) {
            // The principal String is passed to the superclass instead of the user object, so the
            // cell shows the principal; a principal that is not a String gives a blank cell.
            String value = "";
            //instanceof用来判断对象是不是某个类的实例
            if (valueToDisplay instanceof SimpleUserIdentity) {
                final SimpleUserIdentity userIdentity = (SimpleUserIdentity) valueToDisplay;
                final Object principal = userIdentity.getPrincipal();
                if (principal instanceof String) {
                    value = (String) principal;
                }
            }
            final Component component = super.getListCellRendererComponent(jList, value, cellIndex, isSelected,
                    hasFocus);
            // The icon and tooltip are applied only when they are non-null, and every cell gets
            // the same tooltip.
            if (component instanceof JLabel) {
                final JLabel jLabel = (JLabel) component;
                if (_icon != null) {
                    jLabel.setIcon(_icon);
                }
                if (_tooltip != null) {
                    jLabel.setToolTipText(_tooltip);
                }
            }
            return component;
        }
    }

}
