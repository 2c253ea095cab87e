package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Prototype;
import com.ralnoro.metadata.remote.TCPIPConnection;
import com.ralnoro.text.Message;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.WAWizardDialog;
import com.ralnoro.workspace.WsDescriptionWizardTab;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

/**
 * Final wizard tab. Exchanging from view to model persists the registry; the other direction
 * renders an HTML summary of the deployed component, prototype, connection and named services.
 */
public final class BIPServiceRegistryCompletionView extends WsDescriptionWizardTab {
  private static final long serialVersionUID = 4050763788611760689L;

  private static final int DIMENSION_WIDTH = 100;

  private static final int DIMENSION_HEIGHT = 200;

  private static final int BUFFER_LENGTH = 200;

  private static final String CONTENTTYPE_HTML = "text/html";

  private final transient ServiceRegistry _serviceRegistry;

  /**
   * Holds a summary of the registered service.
   */
  private final JEditorPane _summaryEditorPane;

  /**
   * Constructs a BIPServiceRegistryCompletionView for registering a remote service object.
   * 
   * @param serviceRegistry
   *          contains details for the remote service.
   */
  public BIPServiceRegistryCompletionView(final ServiceRegistry serviceRegistry) {
    super(RB.getStringResource("BIPServiceRegistryCompletionView.wizardTitle.txt"));
    _summaryEditorPane = new JEditorPane();
    _serviceRegistry = serviceRegistry;
    initialize();
    layoutWidgets();
  }

  /**
   * Persists the wizard settings or displays a summary of them.
   * 
   * @param isExchangeFromViewToModel
   *          A boolean value that indicates the direction of data exchange copying data between the widgets of a view
   *          and the objects in the model.
   * @return always false.
   */
  public boolean doDataExchange(final boolean isExchangeFromViewToModel) throws MdException {
    if (isExchangeFromViewToModel) {
      // The finally block restores the tab's own cursor even if persist throws. The default cursor
      // is set on the window only after a normal return.
      final Cursor INITIAL_CURSOR = getCursor();
      getTopLevelAncestor().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      try {
        if (_serviceRegistry != null) {
          // persist itself also checks for a null registry, so either check alone skips persisting
          // when there is none.
          persist();
        }
      } finally {
        if (INITIAL_CURSOR != null) {
          ((WAStandardDialog) getTopLevelAncestor()).setCursor(INITIAL_CURSOR);
        }
      } // try...finally
      getTopLevelAncestor().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    } else {
      /*
       * Display summary of components and services that have been created.
       */
      StringBuilder stringBuilder = new StringBuilder(BUFFER_LENGTH);
      stringBuilder.append("<HTML>");
      final Container container = getTopLevelAncestor();
      WAWizardDialog parent = null;
      if (container instanceof WAWizardDialog) {
        parent = (WAWizardDialog) container;
      }
      if ((parent != null) && (_serviceRegistry != null)) {
        DeployedComponent deployedComponent = _serviceRegistry.getDeployedComponent();
        if (deployedComponent != null) {
          try {
            stringBuilder.append(Message.format(RB.getResources(), "HTML.h2.fmt.txt", RB
                    .getStringResource("BIPServiceRegistryCompletionView.name.txt"), deployedComponent.getName()));
            stringBuilder.append(Message.format(RB.getResources(), "HTML.h2.fmt.txt", RB
                    .getStringResource("Table.column.desc.control.label"), deployedComponent.getDesc()));
            // These wizard data keys must match the ones other tabs store under. A missing
            // prototype shows as an empty name.
            Prototype prototype = (Prototype) parent.getWizardData("com.ralnoro.metadata.remote.Prototype:Prototype");
            String prototypeName = null;
            if (null == prototype) {
              prototypeName = "";
            } else {
              prototypeName = prototype.getName();
            }
            stringBuilder.append(Message.format(RB.getResources(), "HTML.h2.fmt.txt", RB
                    .getStringResource("BIPServiceRegistryCompletionView.prototype.txt"), prototypeName));
            SummarizerDeployedComponent.summarizeDeployedComponent(stringBuilder, deployedComponent);
            // The connection is passed to the summarizer exactly as found in the wizard data.
            TCPIPConnection tcpipConnection = (TCPIPConnection) parent
                    .getWizardData("TCPIPConnectionPropertyView.TCPIPConnection");
            SummarizerTCPIPConnection.summarizeTCPIPConnection(stringBuilder, tcpipConnection);
            SummarizerNamedService.summarizeNamedServices(stringBuilder, deployedComponent);
            _summaryEditorPane.setText(stringBuilder.toString());
            if (stringBuilder.length() > 0) {
              _summaryEditorPane.setCaretPosition(0); // scroll window to top
            }
          } catch (RemoteException e) {
            throw new MdException(e);
          }
        }
      }
    }
    return false;
  }

  /**
   * Validates data on the current tab to insure proper input.
   * 
   * @return always true.
   */
  @Override
  public boolean validateData() {
    return true;
  } // validateData

  /**
   * Clears the summary text area when the Back button is pressed.
   */
  public void onBack() {
    _summaryEditorPane.setText("");
  }

  /**
   * Enables/disables the widgets of this panel.
   * 
   * @param isEditable
   *          is true if the widgets should be enabled, is false if the widgets should be disabled.
   */
  @Override
  public void setEditable(final boolean isEditable) {
    super.setEditable(isEditable);
    _summaryEditorPane.setEditable(isEditable);
  }

  /**
   * Persists the metadata for the remote service.
   */
  public void persist() {
    if (_serviceRegistry != null) {
      _serviceRegistry.persist();
    }
  } // persist

  /**
   * Constructs the GUI widgets for this view.
   */
  @Override
  protected void initialize() {
    setName(RB.getStringResource("AbstractCompletionView.tabName.txt"));

    _summaryEditorPane.setContentType(CONTENTTYPE_HTML);
    _summaryEditorPane.setEditable(false);

    /*
     * Inherit the parent's background so the non-editable pane doesn't look like a disabled field.
     */
    _summaryEditorPane.setBackground(null);
  } // initialize

  /**
   * Lays out the widgets for this view.
   */
  protected void layoutWidgets() {
    setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    // Only one component is added, so moving to row 1 leaves an empty row 0 of zero height.
    gbc.gridy++;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = new Insets(5, 5, 5, 5);
    JScrollPane summaryPane = new JScrollPane(_summaryEditorPane, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    // 100x200 is both the preferred and the minimum size, so the pane never shrinks below it.
    // Extra space reaches it through the 1.0 weights and BOTH fill.
    final Dimension dimension = new Dimension(DIMENSION_WIDTH, DIMENSION_HEIGHT);
    summaryPane.setPreferredSize(dimension);
    summaryPane.setMinimumSize(dimension);
    summaryPane.setBorder(BorderFactory.createLoweredBevelBorder());
    add(summaryPane, gbc);
  }
} // BIPServiceRegistryCompletionView
