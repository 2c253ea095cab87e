/*
 * Shows a non-modal-looking find dialog over a caller-supplied text component and moves its
 * selection through matches of a typed string. actionPerformed builds an inner FindPanel, seeds
 * its field with the component's current selection and shows it in a standard workspace dialog
 * with only its remaining buttons. Each press of the panel's Find button searches the text forward
 * from the caret, so successive presses walk through later matches until none remain; there is no
 * wrap to the start.
 */
package com.ralnoro.console.plugins.servers.actions;

import com.ralnoro.console.plugins.servers.visuals.IconUtil;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.WATextField;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

public class FindAction extends AbstractAction
{
   /**
    * The text component must be non-null, since both actionPerformed and the panel's search read
    * it.
    */
   public FindAction(JTextComponent txtComponent) {
      super();
      m_txtComponent = txtComponent;
      initialize();
   }
   
   private void initialize() {
      MnemonicModel.setActionTextAndMnemonic(this, m_bundle.getString("FindAction.Name.txt"), m_bundle.getString("FindAction.Name.txt"), IconUtil.getFindIcon(16));
   }

   public void actionPerformed(ActionEvent e) {
      // A new panel and dialog are built on every invocation, so no search text or message carries
      // over between openings.
      FindPanel panel = new FindPanel();
      // With no selection the field receives null, which leaves it empty.
      panel.setSearchText(m_txtComponent.getSelectedText());
      WAStandardDialog dialog = new WAStandardDialog(Workspace.getWorkspace());
      dialog.setMainPanel(panel);
      dialog.setTitle(m_bundle.getString("FindAction.DialogTitle.txt"));
      dialog.setApplyButtonVisible(false);
      dialog.setHelpButtonVisible(false);
      dialog.setOKButtonVisible(false);
      dialog.setVisible(true);
   }

   /**
    * Shared with the inner FindPanel, whose searches read and select in this component.
    */
   JTextComponent m_txtComponent = null;

   static WAdminResource m_bundle = new WAdminResource(FindAction.class);

   private class FindPanel extends WAPanel {
      public FindPanel(){
         super();
         // initialize must run before layoutWidgets, because layout adds the widgets created
         // there.
         initialize();
         layoutWidgets();
      }

      // Searches forward from the caret and selects the next match
      void onFind() {
         // Clearing first means a stale not-found message never remains after a successful search.
         m_lblMessage.setText("");
         String strText = m_txtComponent.getText();
         int iCaretPosition = m_txtComponent.getCaretPosition();
         // The search begins at the caret, and select leaves the caret at the match end, so the
         // next press finds a later match. Example: text abcabc, caret 0, search bc gives index 1,
         // selects 1 to 3; the next press searches from 3, finds 4 and selects 4 to 6; a third
         // press gets -1 and shows the message.
         int iStartIndex = strText.indexOf(getSearchText(), iCaretPosition);
         // Computed even when nothing is found, but used only when the start index is valid.
         int iEndIndex = iStartIndex + getSearchText().length();
         // An empty search string matches at the caret itself, giving an empty selection and no
         // message.
         if (iStartIndex != -1) {
            m_txtComponent.select(iStartIndex, iEndIndex);
         }
         else {
            m_lblMessage.setText(m_bundle.getString("FindAction.NoMore.txt"));
         }
      }
      
      public String getSearchText(){
         return m_txtFind.getText();
      }
      
      public void setSearchText(String text) {
         m_txtFind.setText(text);
      }
      
      public void initialize(){
         String strFind = m_bundle.getString("FindPanel.Label.txt");
         m_lblFind = new JLabel(Util.getLabelWithoutMnemonic(strFind));
         m_txtFind = new WATextField(20);
         strFind = m_bundle.getString("FindPanel.Button.txt");
         m_btnFind = new JButton(Util.getLabelWithoutMnemonic(strFind));
         m_btnFind.setMargin(new Insets(0, 4, 0, 4));
         MnemonicModel.setButtonTextAndMnemonic(m_btnFind, strFind);
         m_btnFind.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
               onFind();
            }
         });

         m_lblMessage = new JLabel(m_bundle.getString("FindAction.NoMore.txt"));
      }
      
      public void layoutWidgets(){
         GridBagLayout gridBagLayout = new GridBagLayout();
         setLayout(gridBagLayout);
         GridBagConstraints gbc = null;

         gbc = new GridBagConstraints();
         gbc.gridx = 0;
         gbc.gridy = 0;
         gbc.insets = new Insets(12, 12, 12, 0);
         gridBagLayout.setConstraints(m_lblFind, gbc);
         add(m_lblFind);

         gbc = new GridBagConstraints();
         gbc.gridx = 1;
         gbc.gridy = 0;
         gbc.weightx = 1.0;
         gbc.fill = GridBagConstraints.HORIZONTAL;
         gbc.insets = new Insets(12, 12, 12, 0);
         gridBagLayout.setConstraints(m_txtFind, gbc);
         add(m_txtFind);

         gbc = new GridBagConstraints();
         gbc.gridx = 2;
         gbc.gridy = 0;
         gbc.insets = new Insets(12, 12, 12, 12);
         gridBagLayout.setConstraints(m_btnFind, gbc);
         add(m_btnFind);

         gbc = new GridBagConstraints();
         gbc.gridx = 0;
         gbc.gridy = 1;
         gbc.weightx = 1.0;
         gbc.fill = GridBagConstraints.HORIZONTAL;
         gbc.gridwidth = GridBagConstraints.REMAINDER;
         gbc.insets = new Insets(0, 12, 0, 0);
         gridBagLayout.setConstraints(m_lblMessage, gbc);
         add(m_lblMessage);
         // The label keeps its grid slot but the dialog opens without a message.
         m_lblMessage.setText("");
         
         // Takes all spare space with weighty 1, so the rows above stay together at the top of the
         // dialog.
         JPanel eaterPanel = new JPanel();
         gbc = new GridBagConstraints();
         gbc.gridx = 0;
         gbc.gridy = 2;
         gbc.weightx = 1.0d;
         gbc.weighty = 1.0d;
         gbc.fill = GridBagConstraints.BOTH;
         gbc.gridwidth = GridBagConstraints.REMAINDER;
         gbc.gridheight = GridBagConstraints.REMAINDER;
         gbc.insets = new Insets(0, 0, 0, 0);
         gridBagLayout.setConstraints(eaterPanel, gbc);
         add(eaterPanel);
      }
      private JLabel m_lblFind = null;
      private WATextField m_txtFind = null;
      private JButton m_btnFind = null;
      private JLabel m_lblMessage = null;
      private static final long serialVersionUID = -7687172667857281444L;
   }
   private static final long serialVersionUID = -8780552896137175963L;
}
