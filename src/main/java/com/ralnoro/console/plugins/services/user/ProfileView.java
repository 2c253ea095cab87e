/*
 * Edits one user-service profile entry, made of an application name plus class name, domain URL,
 * type and filter, through five text fields in a panel. A parent properties tab supplies the
 * selected profile and the shared service init object. moveDataToView copies the selected profile
 * into the fields and snapshots them. moveDataToStore writes the trimmed fields back by adding a
 * profile, updating one in place, or removing and re-adding it. A shared document listener
 * recomputes the changed flag against the snapshot after every edit, and validateData checks the
 * application name, URL and class name in that order, reporting only the first failure.
 */
package com.ralnoro.console.plugins.services.user;

import com.ralnoro.console.plugins.services.ViewType;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.SyntaxException;
import com.ralnoro.services.smc.util.ComponentFocusRequester;
import com.ralnoro.services.smc.util.ComponentResizer;
import com.ralnoro.services.user.ProfileDomain;
import com.ralnoro.services.user.UserServiceInitObject;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.Message;
import com.ralnoro.util.Strings;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WATextField;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Built only through the two-argument constructor, which requires a non-null parent tab and a mode
 * of TYPE_NEW or TYPE_EDIT; the fields stay empty until moveDataToView runs.
 */
final class ProfileView
extends WAPanel
{
    private static final long serialVersionUID = 3545230319507681332L;

    /**
     * This default is always replaced by setViewMode during construction; moveDataToView and
     * isValidApplication branch on the mode.
     */
    private int _viewMode = ViewType.TYPE_EDIT;
    private ProfilesPropertyTab _profilesPropertyTab;  // Parent view
    /**
     * Profile loaded by the last moveDataToView. Null makes moveDataToStore add a new profile
     * instead of changing an existing one. In new mode it can still be non-null, because the
     * selected profile serves as a source of attributes to copy.
     */
    private ProfileDomain _profileDomain = null;        // Current ProfileDomain Instance

    /**
     * Snapshot of the values placed in the fields by moveDataToView. checkForChanges compares the
     * trimmed field text against these, and moveDataToStore uses the original application name to
     * choose between an in-place update and a remove-and-add.
     */
    private String _origApplication = "";
    private String _origClassName = "";
    private String _origDomain = "";
    private String _origType = "";
    private String _origFilter = "";

    /**
     * One listener instance is shared by all five field documents, so an edit in any field reruns
     * checkForChanges over all of them.
     */
    private final transient DocumentListener _documentChangeListener = new DocumentChangeListener();
    private final WATextField _applicationTf = new WATextField();
    private final WATextField _classTf = new WATextField();
    private final WATextField _domainTf = new WATextField();
    private final WATextField _typeTf = new WATextField();
    private final WATextField _filterTf = new WATextField();

    /**
     * Applied only to the application field; the other fields sit in the same grid column with
     * horizontal fill, so they take its width.
     */
    private static final int TEXTAREA_COLS = 25;

    /**************************************************************************
     * Private constructor.
     **************************************************************************
     */
    private ProfileView()
    {
        // Builds the widgets, their layout and help links; the parent tab and mode are only set
        // afterwards by the package constructor.
        initialize();
        layoutWidgets();
        setHelpProduct(HelpKeys.get("p.user.help"));
        setHelpTopic(HelpKeys.get("t.profile.help"));
    }

    /**************************************************************************
     * Constructor
     * @param profilesPropertyTab The ProfilesPropertyTab instance that contains
     *                            this View.
     * @param viewMode the mode (0 or 1)
     *
     * @throws IllegalArgumentException Invalid input argument.
     **************************************************************************
     */
    ProfileView(final ProfilesPropertyTab profilesPropertyTab, final int viewMode) throws IllegalArgumentException
    {
        // The panel is fully built before the arguments are checked, so a null tab or an unknown
        // mode throws IllegalArgumentException after widget setup has already run.
        this();
        setProfilesPropertyTab(profilesPropertyTab);
        setViewMode(viewMode);
    }

    /**************************************************************************
     * <p>
     * Initialize widgets.
     * </p>
     **************************************************************************
     */
    @Override
    protected void initialize()
    {
        // Only the application field gets a column count; see TEXTAREA_COLS for how the others get
        // their width.
        _applicationTf.setColumns(TEXTAREA_COLS);
        _applicationTf.setToolTipText(RB.getStringResource("ProfileView.tooltipApplication.txt"));

        _classTf.setToolTipText(RB.getStringResource("ProfileView.tooltipClass.txt"));

        _domainTf.setToolTipText(RB.getStringResource("ProfileView.tooltipDomain.txt"));

        _typeTf.setToolTipText(RB.getStringResource("ProfileView.tooltipType.txt"));

        _filterTf.setToolTipText(RB.getStringResource("ProfileView.tooltipFilter.txt"));
    }

    /**************************************************************************
     * <p>
     * Layout widgets.
     * </p>
     **************************************************************************
     */
    protected void layoutWidgets()
    {
        try
        {
            // One GridBagConstraints object is reused for all ten cells, which is why every cell
            // resets gridwidth, fill, weights and insets before add instead of relying on earlier
            // values.
            final GridBagConstraints gbc = new GridBagConstraints();

            final JPanel jPanel = new JPanel(new GridBagLayout());

            // Each row reads a label text carrying an embedded mnemonic marker and shows the text
            // without the marker. Only when a mnemonic is found is it bound and the label linked
            // to its field, so pressing the key moves focus there. Rows appear in the order
            // application, domain, class, type, filter.
            String labelWithMnemonic = RB.getStringResource("ProfileView.labelApplication.txt");
            String label = Util.getLabelWithoutMnemonic(labelWithMnemonic);
            JLabel jLabel = new JLabel(label);
            int mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
            int mnemonic = 0;
            if (mnemonicIndex > -1)
            {
                mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);

                jLabel.setDisplayedMnemonic(mnemonic);
                jLabel.setDisplayedMnemonicIndex(mnemonicIndex);
                jLabel.setLabelFor(_applicationTf);
            }

            // RELATIVE puts the label in the next-to-last cell and REMAINDER on the field ends the
            // row, so each pair forms its own row without explicit gridx or gridy.
            gbc.gridwidth = GridBagConstraints.RELATIVE; // next-to-last
            gbc.fill = GridBagConstraints.NONE;
            gbc.weightx = 0.0;  // request only the minimum
            gbc.weighty = 0.0;  // request only the minimum
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.insets = new Insets(5, 5, 5, 0);
            jPanel.add(jLabel, gbc);

            gbc.gridwidth = GridBagConstraints.REMAINDER; // end row
            gbc.fill = GridBagConstraints.HORIZONTAL;
            // Only the field column gets horizontal weight, so extra width goes to the fields
            // while labels keep their minimum width.
            gbc.weightx = 1.0;
            gbc.weighty = 0.0;  // request only the minimum
            gbc.insets = new Insets(5, 5, 5, 5);
            jPanel.add(_applicationTf, gbc);

            ///////

            labelWithMnemonic = RB.getStringResource("ProfileView.labelDomain.txt");
            label = Util.getLabelWithoutMnemonic(labelWithMnemonic);
            jLabel = new JLabel(label);
            mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
            mnemonic = 0;
            if (mnemonicIndex > -1)
            {
                mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);

                jLabel.setDisplayedMnemonic(mnemonic);
                jLabel.setDisplayedMnemonicIndex(mnemonicIndex);
                jLabel.setLabelFor(_domainTf);
            }

            gbc.gridwidth = GridBagConstraints.RELATIVE; // next-to-last
            gbc.fill = GridBagConstraints.NONE;
            gbc.weightx = 0.0;  // request only the minimum
            gbc.weighty = 0.0;  // request only the minimum
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.insets = new Insets(5, 5, 5, 0);
            jPanel.add(jLabel, gbc);

            gbc.gridwidth = GridBagConstraints.REMAINDER; // end row
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.weightx = 1.0;
            gbc.weighty = 0.0;  // request only the minimum
            gbc.insets = new Insets(5, 5, 5, 5);
            jPanel.add(_domainTf, gbc);

            ///////

            labelWithMnemonic = RB.getStringResource("ProfileView.labelClass.txt");
            label = Util.getLabelWithoutMnemonic(labelWithMnemonic);
            jLabel = new JLabel(label);
            mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
            mnemonic = 0;
            if (mnemonicIndex > -1)
            {
                mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);

                jLabel.setDisplayedMnemonic(mnemonic);
                jLabel.setDisplayedMnemonicIndex(mnemonicIndex);
                jLabel.setLabelFor(_classTf);
            }

            gbc.gridwidth = GridBagConstraints.RELATIVE; // next-to-last
            gbc.fill = GridBagConstraints.NONE;
            gbc.weightx = 0.0;  // request only the minimum
            gbc.weighty = 0.0;  // request only the minimum
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.insets = new Insets(5, 5, 5, 0);
            jPanel.add(jLabel, gbc);

            gbc.gridwidth = GridBagConstraints.REMAINDER; // end row
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.weightx = 1.0;
            gbc.weighty = 0.0;  // request only the minimum
            gbc.insets = new Insets(5, 5, 5, 5);
            jPanel.add(_classTf, gbc);

            ///////

            labelWithMnemonic = RB.getStringResource("ProfileView.labelType.txt");
            label = Util.getLabelWithoutMnemonic(labelWithMnemonic);
            jLabel = new JLabel(label);
            mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
            mnemonic = 0;
            if (mnemonicIndex > -1)
            {
                mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);

                jLabel.setDisplayedMnemonic(mnemonic);
                jLabel.setDisplayedMnemonicIndex(mnemonicIndex);
                jLabel.setLabelFor(_typeTf);
            }

            gbc.gridwidth = GridBagConstraints.RELATIVE; // next-to-last
            gbc.fill = GridBagConstraints.NONE;
            gbc.weightx = 0.0;  // request only the minimum
            gbc.weighty = 0.0;  // request only the minimum
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.insets = new Insets(5, 5, 5, 0);
            jPanel.add(jLabel, gbc);

            gbc.gridwidth = GridBagConstraints.REMAINDER; // end row
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.weightx = 1.0;
            gbc.weighty = 0.0;  // request only the minimum
            gbc.insets = new Insets(5, 5, 5, 5);
            jPanel.add(_typeTf, gbc);

            ///////

            labelWithMnemonic = RB.getStringResource("ProfileView.labelFilter.txt");
            label = Util.getLabelWithoutMnemonic(labelWithMnemonic);
            jLabel = new JLabel(label);
            mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
            mnemonic = 0;
            if (mnemonicIndex > -1)
            {
                mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);

                jLabel.setDisplayedMnemonic(mnemonic);
                jLabel.setDisplayedMnemonicIndex(mnemonicIndex);
                jLabel.setLabelFor(_filterTf);
            }

            gbc.gridwidth = GridBagConstraints.RELATIVE; // next-to-last
            gbc.fill = GridBagConstraints.NONE;
            gbc.weightx = 0.0;  // request only the minimum
            gbc.weighty = 0.0;  // request only the minimum
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.insets = new Insets(5, 5, 5, 0);
            jPanel.add(jLabel, gbc);

            gbc.gridwidth = GridBagConstraints.REMAINDER; // end row
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.weightx = 1.0;
            gbc.weighty = 0.0;  // request only the minimum
            gbc.insets = new Insets(5, 5, 5, 5);
            jPanel.add(_filterTf, gbc);

            new ComponentResizer(jPanel);

            setLayout(new BorderLayout(5, 5));
            // Placing the grid at NORTH of a BorderLayout keeps the rows at their preferred height
            // at the top, instead of stretching them over the panel's height.
            add(jPanel, BorderLayout.NORTH);
        }
        catch (IllegalArgumentException e)
        {
            // An IllegalArgumentException raised during layout is shown to the user rather than
            // thrown, so construction continues with whatever rows were added before it.
            MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**************************************************************************
     * <p>
     * Populate editors.
     * </p>
     **************************************************************************
     */
    public void populateStore()
    {
        // Only sets the populated flag; no data is read here, since the fields are filled by
        // moveDataToView.
        if (!isStorePopulated())
        {
            setStorePopulated(true);
        }
    }

    /**************************************************************************
     * <p>
     * Exchange data from model to view or from view to model.
     * </p>
     * @param isExchangeFromViewToModel true means exchange data from
     *            view to store.  false means exchange data from store to view.
     *
     * @return true means OK and false means there is a problem.
     *
     * @throws MdException MdException occurred.
     * @throws RemoteException Cannot access metadata.
     **************************************************************************
     */
    public boolean doDataExchange(final boolean isExchangeFromViewToModel) throws MdException, RemoteException
    {
        // true takes the field values into the profile store; false refreshes the fields from the
        // selected profile.
        if (isExchangeFromViewToModel)
        {
            moveDataToStore();
        }
        else
        {
            moveDataToView();
        }

        // Always true; a failed store surfaces as an MdException thrown from moveDataToStore
        // instead of a false return.
        return true;
    }

    /**************************************************************************
     * <p>
     * Move data from store to view method.
     * </p>
     **************************************************************************
     */
    public void moveDataToView()
    {
        // All values start empty, so the fields are cleared when there is no parent tab, no
        // selected profile, or a declined copy prompt.
        String application = "";
        String className = "";
        String domain = "";
        String type = "";
        String filter = "";

        if (_profilesPropertyTab != null)
        {
            _profileDomain = _profilesPropertyTab.getSelectedProfile();
            if (_profileDomain != null)
            {
                String profileName = "";
                // The selected-profiles map is keyed by application name. The name is found by
                // scanning for the entry whose value equals the selected profile, and it stays
                // empty if no entry matches or the matching key is null.
                final Map<String, ProfileDomain> profileMap = _profilesPropertyTab.getSelectedProfiles();
                for (Map.Entry<String, ProfileDomain> mapEntry : profileMap.entrySet())
                {
                    final String applicationName = mapEntry.getKey();
                    final ProfileDomain aProfileDomain = mapEntry.getValue();
                    if (_profileDomain.equals(aProfileDomain))
                    {
                        profileName = (null == applicationName ? "" : applicationName);
                        break;
                    }
                }

                // In new mode the application field is left empty, so the user must type a name,
                // which isValidApplication then checks for uniqueness.
                if (_viewMode != ViewType.TYPE_NEW)
                {
                    application = profileName;
                }

                // In mode 0 the attributes are copied only after the user confirms.
                if ((_viewMode != ViewType.TYPE_NEW) || (JOptionPane.YES_OPTION ==
                    MessageUtil.displayMessage(Message.format(RB.getResources(), "ProfileView.copyAttributesMsg.fmt.txt", profileName),
                                               RB.getStringResource("ProfileView.copyAttributesTitle.txt"),
                                               JOptionPane.INFORMATION_MESSAGE, JOptionPane.YES_NO_OPTION)))
                {
                    // Reached in edit mode without a prompt, or in new mode only after a yes
                    // answer. For example, in new mode with the profile stored under "sales"
                    // selected and a yes answer, the fields get its URL, class, type and filter,
                    // but the application field stays empty.
                    domain = _profileDomain.getUrl();
                    className = _profileDomain.getClassName();
                    type = _profileDomain.getType();
                    filter = _profileDomain.getFilter();
                }
            }
        }

        // Originals are recorded before the fields change, so any change event raised by setText
        // compares against the new values.
        _origApplication = application;
        _origClassName   = className;
        _origDomain      = domain;
        _origType        = type;
        _origFilter      = filter;

        _applicationTf.setText(application);
        _classTf.setText(className);
        _domainTf.setText(domain);
        _typeTf.setText(type);
        _filterTf.setText(filter);

        // Listeners are attached only after the fields are filled, so loading the fields on the
        // first call does not set the changed flag.
        _applicationTf.getDocument().addDocumentListener(_documentChangeListener);
        _classTf.getDocument().addDocumentListener(_documentChangeListener);
        _domainTf.getDocument().addDocumentListener(_documentChangeListener);
        _typeTf.getDocument().addDocumentListener(_documentChangeListener);
        _filterTf.getDocument().addDocumentListener(_documentChangeListener);
    }

    /**************************************************************************
     * Move data from view to store method.
     *
     * @throws MdException MdException occurred.
     **************************************************************************
     */
    @Override
    public void moveDataToStore() throws MdException
    {
        // Holds a caught failure so that the finally block can show it and rethrow it as
        // MdException in one place.
        Exception exception = null;
        try
        {
            if (_profilesPropertyTab != null)
            {
                // Each field's text is trimmed and null becomes empty, so stored values never
                // carry surrounding spaces.
                String domain = _domainTf.getText();
                domain = (domain == null) ? "" : domain.trim();

                String application = _applicationTf.getText();
                application = (application == null) ? "" : application.trim();

                String className = _classTf.getText();
                className = (className == null) ? "" : className.trim();

                String type = _typeTf.getText();
                type = (type == null) ? "" : type.trim();

                String filter = _filterTf.getText();
                filter = (filter == null) ? "" : filter.trim();

                // With no init object, adds and renames are skipped without notice, while an
                // in-place update still changes the loaded profile.
                final UserServiceInitObject userServiceInitObject = _profilesPropertyTab.getUserServiceInitObject();

                // No loaded profile, so the entry is added under the typed application name.
                if (_profileDomain == null)
                {
                    // ADD

                    if (userServiceInitObject != null)
                    {
                        userServiceInitObject.addProfile(application, domain, className, type, filter);
                    }
                }
                else
                if (Strings.equal(_origApplication, application, false, false))
                {
                    // The application name is unchanged, so the loaded profile object is updated
                    // in place and keeps its map entry.
                    _profileDomain.setClassName(className);
                    _profileDomain.setUrl(domain);
                    _profileDomain.setFilter(filter);
                    _profileDomain.setType(type);
                }
                else
                {
                    // The application name changed, so the profiles under the original name are
                    // removed and a replacement is added under the new name. In new mode with a
                    // selected profile, the recorded original name is the empty string.
                    if (userServiceInitObject != null)
                    {
                        // Remove the existing Application

                        final Collection<String> applicationNames = new HashSet<String>(1);
                        // A one-element set is built because removeApplicationProfiles takes a
                        // collection of names.
                        applicationNames.add(_origApplication);
                        userServiceInitObject.removeApplicationProfiles(applicationNames);

                        // Add replacement Profile

                        userServiceInitObject.addProfile(application, domain, className, type, filter);
                    }
                }
            }
        }
        catch (ServiceException e)
        {
            // ServiceException and IllegalArgumentException are both reported the same way; any
            // other exception passes through without a dialog.
            exception = e;
        }
        catch (IllegalArgumentException e)
        {
            exception = e;
        }
        finally
        {

            // The message is shown before the rethrow, so callers receive the MdException after
            // the user has already seen the cause.
            if (exception != null)
            {
                MessageUtil.displayMessage(exception.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
                throw new MdException(exception);
            }
        }
    }

    /**************************************************************************
     * <p>
     * Validate data.
     * </p>
     **************************************************************************
     */
    @Override
    public boolean validateData()
    {
        // The && chain stops at the first failure, so only one error dialog appears and focus
        // moves to that one field.
        return
            isValidApplication() &&
            isValidDomainURL() &&
            isValidClassName();
    }

    /**************************************************************************
     * Validate Application value.
     *
     * @return true means valid and false means not valid.
     **************************************************************************
     */
    private boolean isValidApplication()
    {
        // Starts false, so a path that never sets it rejects the name. In edit mode with no loaded
        // profile, neither uniqueness branch runs, and the method returns false with no message
        // shown.
        boolean isValid = false;
        String msg = null;
        String application = _applicationTf.getText();

        // The do-while(false) lets break jump straight to the reporting block after the null
        // check.
        do // false loop
        {

            if (application == null)
            {
                msg = RB.getStringResource("ProfileView.invalidDataMustSpecifyApplication.ex.txt");
                break;
            }

            // Preprocess input.
            application = application.trim();

            final UserServiceInitObject userServiceInitObject = _profilesPropertyTab.getUserServiceInitObject();

            if (application.length() == 0)
            {
                msg = RB.getStringResource("ProfileView.invalidDataMustSpecifyApplication.ex.txt");
            }
            else
            if (_viewMode == ViewType.TYPE_NEW)
            {
                // New mode: the name is valid only if the init object holds no profile for it yet.
                isValid = (userServiceInitObject.getProfileForApplication(application) == null);

                if (!isValid)
                {
                    msg = Message.format(RB.getResources(),
                                         "ProfileView.invalidDataApplicationNotUnique.ex.fmt.txt", application);
                }
            }
            else
            if (_profileDomain != null)
            {
                // Unique Application check.

                final Map<String, ProfileDomain> profiles = userServiceInitObject.getProfiles();

                // Edit mode: the key of every other entry is compared with the name, skipping the
                // entry holding the loaded profile, so keeping its own name passes. For example,
                // renaming "a" to "b" fails when another profile is stored under "b".
                isValid = true;

                for (Iterator<Map.Entry<String, ProfileDomain>> iter = profiles.entrySet().iterator(); iter.hasNext(); )
                {
                    final Map.Entry<String, ProfileDomain> mapEntry = iter.next();
                    final String objKey = mapEntry.getKey();
                    final ProfileDomain objProfileDomain = mapEntry.getValue();
                    if (_profileDomain.equals(objProfileDomain))
                    {
                        continue;
                    }

                    if (Strings.equal(application, objKey, false, false))
                    {
                        isValid = false;
                        msg = Message.format(RB.getResources(),
                                             "ProfileView.invalidDataApplicationNotUnique.ex.fmt.txt", application);
                        break;
                    }
                }
            }

        } while (false);

        // A message means failure; it is shown and focus is requested back on the application
        // field.
        if (msg != null)
        {
            MessageUtil.displayMessage(msg, JOptionPane.ERROR_MESSAGE);

            new ComponentFocusRequester(_applicationTf);
        }

        return isValid;
    }

    /*************************************************************************
    * Validate Domain URL value.
    *
    * @return true means valid and false means not valid.
    **************************************************************************
    */
   private boolean isValidDomainURL()
   {
       // Starts true, so the field passes unless validateDomainURL throws for the trimmed text.
       boolean isValid = true;

       try
       {
           String domainURL = _domainTf.getText();

           do // false loop
           {
               // A null text skips validation and counts as valid.
               if (domainURL == null)
               {
                   break;
               }

               // Preprocess input.

               domainURL = domainURL.trim();

               // Signals an invalid URL only by throwing SyntaxException, which is caught below.
               ProfileDomain.validateDomainURL(domainURL);

           } while (false);
       }
       catch (SyntaxException e)
       {
           // The exception's own message is shown and focus is requested on the domain field.
           isValid = false;

           MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);

           new ComponentFocusRequester(_domainTf);
       }

       return isValid;
   }

    /**************************************************************************
     * Validate Class Name value.
     *
     * @return true means valid and false means not valid.
     **************************************************************************
     */
    private boolean isValidClassName()
    {
        // Valid only when the class field holds non-blank text; null or blank text shows the
        // class-name error and requests focus on that field.
        boolean isValid = false;

        String domain = _classTf.getText();
        if (domain != null)
        {
            // Preprocess input.

            domain = domain.trim();

            if (domain.length() > 0)
            {
                isValid = true;
            }
        }

        if (!isValid)
        {
            final String msg = RB.getStringResource("ProfileView.invalidDataClassName.ex.txt");
            MessageUtil.displayMessage(msg, JOptionPane.ERROR_MESSAGE);

            new ComponentFocusRequester(_classTf);
        }
        return isValid;
    }


    /**************************************************************************
     * <p>
     * Set ProfilesPropertyTab.
     * </p>
     * @param profilesPropertyTab ProfilesPropertyTab
     *
     * @throws IllegalArgumentException Invalid input argument.
     **************************************************************************
     */
    public void setProfilesPropertyTab(final ProfilesPropertyTab profilesPropertyTab) throws IllegalArgumentException
    {
        do // false loop
        {
            // A null tab is rejected at once, leaving any previously set tab in place.
            if (profilesPropertyTab == null)
            {
                throw new IllegalArgumentException(RB.getStringResource("ProfileView.invalidProfilesPropertyTab.ex.txt"));
            }

            _profilesPropertyTab = profilesPropertyTab;

        } while (false);
    }

    /**************************************************************************
     * <p>
     * Set view mode.
     * </p>
     * @param viewMode View mode.
     *
     * @throws IllegalArgumentException Invalid input argument.
     **************************************************************************
     */
    private void setViewMode(final int viewMode) throws IllegalArgumentException
    {
        String msg = null;
        do // false loop
        {
            // Only TYPE_NEW and TYPE_EDIT are stored; any other value leaves the mode unchanged
            // and throws with that value in the message.
            switch (viewMode)
            {
            case ViewType.TYPE_NEW:
            case ViewType.TYPE_EDIT:
                _viewMode = viewMode;
                break;

            default:
                msg = Message.format(RB.getResources(),
                                     "ProfileView.invalidViewMode.fmt.txt", Integer.valueOf(viewMode));
                break;
            }

        } while (false);
        if (msg != null)
        {
            throw new IllegalArgumentException(msg);
        }
    }

    /**************************************************************************
     * <p>
     * Check for changes method.  Calls setDataChanged with whether any
     * field differs from its original value.
     * </p>
     **************************************************************************
     */
    void checkForChanges()
    {
        // Text is trimmed before comparing, so adding or removing surrounding spaces alone does
        // not count as a change; the flag is true if any of the five fields differs from its
        // snapshot.
        final boolean isChanged = !(Strings.equal(_origDomain, _domainTf.getText().trim(), false, false) &&
                                    Strings.equal(_origApplication, _applicationTf.getText().trim(), false, false) &&
                                    Strings.equal(_origClassName, _classTf.getText().trim(), false, false) &&
                                    Strings.equal(_origType, _typeTf.getText().trim(), false, false) &&
                                    Strings.equal(_origFilter, _filterTf.getText().trim(), false, false));

        // Set on every call, so editing the fields back to their original values clears the
        // changed flag again.
        setDataChanged(isChanged);
    }

    /**************************************************************************
     * <p>
     * DocumentListener implementation.
     * </p>
     * <p>
     * Whenever the document content is changed, we have to determine whether the
     * new content is different from the original text.
     * </p>
     **************************************************************************
     */
    private class DocumentChangeListener
    implements DocumentListener
    {
        /**********************************************************************
         * <p>
         * changedUpdate
         * </p>
         * @param documentEvent Document event.
         **********************************************************************
         */
        @Override
        public final void changedUpdate(final DocumentEvent documentEvent)
        {
            // All three event kinds funnel into the same check, so attribute changes, inserts and
            // removals each recompute the flag over all five fields.
            checkForChanges();
        }

        /**********************************************************************
         * <p>
         * removeUpdate
         * </p>
         * @param documentEvent Document event.
         **********************************************************************
         */
        @Override
        public final void removeUpdate(final DocumentEvent documentEvent)
        {
            checkForChanges();
        }

        /**********************************************************************
         * <p>
         * insertUpdate
         * </p>
         * @param documentEvent Document event.
         **********************************************************************
         */
        @Override
        public final void insertUpdate(final DocumentEvent documentEvent)
        {
            checkForChanges();
        }
    }
}
