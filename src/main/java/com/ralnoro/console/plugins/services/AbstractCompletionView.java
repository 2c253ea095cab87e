package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.MdStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.text.Message;
import com.ralnoro.workspace.WsDescriptionWizardTab;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** A generic completion view that displays a description of the plugin and services */

abstract
class AbstractCompletionView
extends WsDescriptionWizardTab
{

  // Construct a new instance.
  
  // @param o The metadata object to summarize, NON-NULL.
  // @param name The prompt shown by the tab.
  // @exception IllegalArgumentException If o is null.

  AbstractCompletionView(Root o, String name)

  throws IllegalArgumentException

  {

    // super must run first, so the null check on o follows it.
    super(name);

    if (o == null)

      throw (
          new IllegalArgumentException(
              RB.getStringResource("AbstractPrototypeView.nonNullMetadataObjectRequired.ex.txt")));

    // _root is set before initialize and layoutWidgets run, and the pane is configured before
    // layout adds it to the scroll pane.
    this._root = o;

    this.initialize();

    this.layoutWidgets();

    return;

  } // constructor



  // Appends subclass-specific HTML details to the summary.

  protected abstract void 
  appendSummaryDetails(StringBuilder buf)

  throws MdException, RemoteException;



  // Configures the object's state to interact with remote metadata objects.
  
  // @param o The metadata object.

  protected abstract void
  resolveObjectToOwningStore(Root o)

  throws MdException, RemoteException;



  // Copies data from the view to the store when true; otherwise populates the
  // store and copies data to the view.

  public final boolean doDataExchange(boolean bValidating)

  throws MdException, RemoteException

  {

    // When refreshing, populateStore runs before moveDataToView, so the store flag is set before
    // the summary is rendered.
    if (bValidating)

      this.moveDataToStore();

    else
    {

      this.populateStore();

      this.moveDataToView();

    }

    return true;

  } // doDataExchange



  // Write forward data from the model to the controls. Clients should
  // strive to implement a bare bones version of this method, and do the
  // bulk of their work in one of the populate* methods.
  
  // @exception MdException If the provided arguments are invalid.
  //            ObjectProperty instances.
  // @exception RemoteException If the remote sas.services are inaccessible.

  public final void moveDataToView()

  throws MdException, RemoteException

  {

    // Render an HTML description of the metadata.

    final StringBuilder 
      buf = new StringBuilder(STRINGBUFFER_SIZE);

    // The open and close resources bracket everything appended between them. Null name and
    // description are shown as empty text.
    buf.append(
        RB.getStringResource("AbstractCompletionView.HTMLopen.txt"));

    final Root 
      o = this._root;

    // Render the name and description of the object.

    if (o != null)
    {

      String ss = o.getName();

      if (ss == null)

        ss = "";

      buf.append(
          Message.format(
              RB.getResources(), 
              "HTML.h2.fmt.txt",
              RB.getStringResource("ServiceCompletionView.name.txt"), ss));

      ss = o.getDesc();

      if (ss == null)

        ss = "";

      buf.append(
          Message.format(
              RB.getResources(), 
              "HTML.h2.fmt.txt",
              RB.getStringResource("Table.column.desc.control.label"), ss));



      // Render an HTML description of the keywords.

      SummarizerServiceAttributes.summarizeKeywords(buf, o);


      // Render an HTML description of the interface.

      this.appendSummaryDetails(buf);

    } // o

    buf.append(
        RB.getStringResource("AbstractCompletionView.HTMLclose.txt"));

    this._summaryEditorPane.setText(buf.toString());


    // The caret goes back to the start so the pane shows the summary from its top after setText.
    if (buf.length() > 0)

      this._summaryEditorPane.setCaretPosition(0);


    return;

  } // moveDataToView



  // Overrides updates to the metadata with updates from the view.
  // @exception MdException If the metadata objects could not be updated.
  // @exception RemoteException If the remote BIP result could not be updated.

  public void moveDataToStore()

  throws MdException, RemoteException

  {

    // Change the cursor to indicate the busy state.

    final Container 
        cont = this.getTopLevelAncestor();

    // The previous cursor is kept so finally can restore it. It is restored only when a top-level
    // container existed.
    Cursor
      cursor = null;

    try
    {

      if (cont != null)
      {

        cursor = cont.getCursor();

        cont.setCursor(
            Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

      }


      // Update metadata objects.

      final Root 
        o = this._root;

      if (o != null)
      {

        // The root is updated first. The owning store is notified only when it is an
        // MdObjectStore; a null owning store fails instanceof.
        o.updateMetadataAll();

        // uncache orphan objects so tree view can reload...
        final MdStore 
          ms = o.getObjectStore();

        if (ms != null)
        {

          final MdStore 
            mso = ms.getOwningStore();

          if (mso instanceof MdObjectStore)

            ((MdObjectStore)mso).updatedMetadataAll();

        } // ms

      } // o


      // Let the subclass resolve the object to its owning store.

      this.resolveObjectToOwningStore(o);

    }
    finally
    {

      // Restore cursor once activity is complete.

      if (cont != null && cursor != null)

        cont.setCursor(cursor);

    } // finally


    return;

  } // moveDataToStore



  // Provoked by the container, when this user interface is first realized. This
  // implementation only sets a flag.

  public void populateStore()

  {

    // Only sets the populated flag; later calls change nothing.
    if (this.isStorePopulated() == false)

      this.setStorePopulated(true);

    return;

  } // populateStore



  // Always accepts the data.

  public boolean validateData()

  {

    return true;

  } // validateData



  // Clears the summary.

  public final void onBack()

  {

    // Zero out the contents, which are undeniably stale.

    this._summaryEditorPane.setText("");

    // onBack empties the summary so no earlier render is shown before moveDataToView builds it
    // again.
    return;

  } // onBack



  // Invoked when a component's editable state changes. This fowards the call
  // to those widgets supporting it. This method overrides its parent by
  // ensuring its computed widgets are in agreement with the panel.
  
  // @param bEnabled The editable state applied to the panel and the summary.

  public final void setEditable(boolean bEnabled)

  {

    super.setEditable(bEnabled);

    this._summaryEditorPane.setEditable(bEnabled);

  } // setEditable



  // Initializes fields for this instance.

  protected final void initialize()

  {

    this.setName(
        RB.getStringResource("AbstractCompletionView.tabName.txt"));

    // Associate with the "finish" help topic.

    this.setHelpTopic(
      HelpKeys.get("t.finish.help"));

    // Configure the descriptive summary.

    this._summaryEditorPane.setContentType(CONTENTTYPE_HTML);
    this._summaryEditorPane.setEditable(false);
    // A null background makes the pane use its parent's background instead of its own.
    this._summaryEditorPane.setBackground(null);

    return;

  } // initialize



  // Creates GUI elements and configures containers.

  protected final void layoutWidgets()

  {

    // Place the summary in the grid.

    final JPanel
      pnlGrid = new JPanel(new GridBagLayout());

    final GridBagConstraints
      gbc = new GridBagConstraints();

    gbc.weightx = 1.0D;
    gbc.weighty = 1.0D;
    // Full weights, BOTH fill and REMAINDER height let the scroll pane take all of the grid's
    // space.
    gbc.gridheight = GridBagConstraints.REMAINDER;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = new Insets(5,5,5,5);

    final JScrollPane
      sp = new JScrollPane(
          this._summaryEditorPane,
          JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
          JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

    sp.setBorder(
        BorderFactory.createLoweredBevelBorder());

    pnlGrid.add(sp,gbc);

    this.setLayout(new BorderLayout());
    this.add(pnlGrid,BorderLayout.CENTER);

    return;

  } // layoutWidgets



  // Instance data.......................................

  private static final long serialVersionUID = 3258411729305483314L;

  private final 
  JEditorPane 
    _summaryEditorPane = new JEditorPane();

  private final 
  Root 
	_root;
  
  
  private static final
  String 
    CONTENTTYPE_HTML = "text/html";

  /**
   * Initial capacity only; the builder grows past 500 characters as needed.
   */
  private static final 
  int STRINGBUFFER_SIZE = 500;


} // class AbstractCompletionView
