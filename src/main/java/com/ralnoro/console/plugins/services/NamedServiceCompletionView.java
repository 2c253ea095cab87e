package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.text.Message;
import com.ralnoro.workspace.WsDescriptionWizardTab;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * Provides a summary of the supplied named service.
 */
public class NamedServiceCompletionView extends WsDescriptionWizardTab {
  private static final long serialVersionUID = 3618138935595708473L;
  private static final String CONTENTTYPE_HTML = "text/html";
  /**
   * Initial capacity of the buffer holding the summary text.
   */
  private static final int BUFFER_LENGTH = 200;
  /**
   * The <code>NamedService</code> instance that is summarized in this view.
   */
  private final transient com.ralnoro.metadata.remote.NamedService _namedService;
  /**
   * The <code>JEditorPane</code> which exposes a summary of the
   * <code>NamedService</code> instance for which this view was spawned.
   */
  private JEditorPane _summaryEditorPane;

  /**
   * Class constructor
   * 
   * @param namedService
   *          The <code>NamedService</code> instance that is summarized in this
   *          view.
   */
  NamedServiceCompletionView(final com.ralnoro.metadata.remote.NamedService namedService) {
    // The title passed to the superclass comes from the resource key, so every instance shows the
    // same wizard title.
    super(RB.getStringResource("NamedServiceCompletionView.wizardTitle.txt"));
    _namedService = namedService;
    // initialize() has to run before layoutWidgets(), because layoutWidgets() wraps
    // _summaryEditorPane in a scroll pane and the field is still null until initialize() creates
    // it.
    initialize();
    layoutWidgets();
    // This runs after initialize(), so this topic replaces the one initialize() set.
    setHelpTopic(HelpKeys.get("t.namedservicewizardfinish.help"));
  }

  /**
   * 
   * @param isExchangeFromViewToModel
   * 
   * @return <code>true</code> to indicate that the data exchange occurred
   *         successfully; <code>false</code> otherwise.
   * @throws MdException
   */
  public boolean doDataExchange(final boolean isExchangeFromViewToModel)
      throws MdException {
    // Only the model-to-view direction does any work. The tab holds nothing the user can edit, so
    // an exchange into the model changes nothing and still reports success.
    if (!isExchangeFromViewToModel) {
      try {
        final StringBuilder stringBuilder = new StringBuilder(BUFFER_LENGTH);
        stringBuilder.append("<html>");
        // With no named service the pane is left as it is, so it shows whatever text it last held.
        if (_namedService != null) {
          // name
          final String nameSummary =
              Message.format(RB.getResources(), "HTML.h2.fmt.txt", RB
                  .getStringResource("NamedServiceCompletionView.name.txt"),
                  _namedService.getName());
          stringBuilder.append(nameSummary);
          // description
          final String descSummary =
              Message.format(RB.getResources(), "HTML.h2.fmt.txt", RB
                  .getStringResource("Table.column.desc.control.label"),
                  _namedService.getDesc());
          stringBuilder.append(descSummary);
          // named component
          SummarizerNamedService
              .summarizeNamedService(stringBuilder, _namedService);
          // The whole summary is built first and then set in one call, so the pane re-parses the
          // HTML only once.
          _summaryEditorPane.setText(stringBuilder.toString());
          if (stringBuilder.length() > 0) {
            // Setting the caret to 0 scrolls the pane back to the top of the summary.
            _summaryEditorPane.setCaretPosition(0);
          }
        }
      } catch (RemoteException e) {
        // The remote failure is wrapped so callers only have to handle MdException.
        throw new MdException(e);
      }
    }
    return true;
  }

  /**
   * 
   * @return <code>true</code> as there is no data to validate, this wizard tab
   *         contains only a summary of the data edited in the prior tabs.
   */
  @Override
  public boolean validateData() {
    return true;
  }

  public void onBack() {
    // Clearing the text on Back means the summary is rebuilt from current values the next time
    // doDataExchange(false) runs.
    _summaryEditorPane.setText("");
  }

  @Override
  public void setEditable(boolean isEditable) {
    super.setEditable(isEditable);
    // The pane follows the tab's editable state, so the pane does not stay read-only after the tab
    // is made editable.
    _summaryEditorPane.setEditable(isEditable);
  }

  @Override
  protected final void initialize() {
    setHelpProduct(HelpKeys.get("p.services.help"));
    setHelpTopic(HelpKeys.get("t.namedservicefinish.help"));
    setName(RB.getStringResource("AbstractCompletionView.tabName.txt"));
    _summaryEditorPane = new JEditorPane();
    _summaryEditorPane.setContentType(CONTENTTYPE_HTML);
    _summaryEditorPane.setEditable(false);
    // A null background makes the pane take its parent's background, so it does not look like an
    // input field.
    _summaryEditorPane.setBackground(null);
  }

  protected final void layoutWidgets() {
    // set up a layout manager
    final GridBagConstraints gbc = new GridBagConstraints();
    final JPanel jPanel = new JPanel();
    jPanel.setLayout(new GridBagLayout());
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.fill = GridBagConstraints.BOTH;
    // The scroll pane spans the remaining rows, has full weights and fills both directions, so it
    // takes up all of the panel apart from the 5-pixel insets.
    gbc.gridheight = GridBagConstraints.REMAINDER;
    gbc.insets = new Insets(5, 5, 5, 5);
    final JScrollPane summaryPane =
        new JScrollPane(_summaryEditorPane,
            ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    summaryPane
        .setBorder(BorderFactory.createLoweredBevelBorder());

    // add the main components to the layout
    jPanel.add(summaryPane, gbc);

    // set the layout of the entire dialog to be this layout
    this.setLayout(new BorderLayout());
    this.add(jPanel, BorderLayout.CENTER);
  }
}
