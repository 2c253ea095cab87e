/*
 * Shows a modal dialog that reads the metadata server's current pause comment, lets the user edit
 * it, and reports whether the user confirmed. The constructor first builds the widgets in
 * _initialize, which queries the server status for the comment, and then places them in
 * _layoutWidgets, so the two must run in that order. OK copies the text area into m_pauseComment,
 * while Cancel leaves the value read from the server. Both dispose the dialog, after which the
 * caller reads getUserConfirmation and getPauseComment.
 */
package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.meta.SASOMI.IServer;
import com.ralnoro.metadata.remote.MdOMRConnection;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.omg.CORBA.StringHolder;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PauseCommentEditDialog extends JDialog
{
	private static final long serialVersionUID = 9200000001L;

	/**
	 * Stays false unless OK is pressed; Cancel sets it false, and closing the window by its frame
	 * leaves it false.
	 */
	protected boolean userConfirmation = false;

	protected JLabel m_textHelp;
	protected JLabel m_labelConfirm;
	protected JTextArea m_textArea;
	protected JScrollPane m_scrollPane;
	protected JButton m_okButton;
	protected JButton m_cancelButton;

	protected MetadataServer m_server;
	/**
	 * Starts empty and keeps that value if the server query or XML parse fails; otherwise it holds
	 * the server's comment until OK overwrites it with the edited text.
	 */
	protected String m_pauseComment = "";

	protected static WAdminResource bundle = new WAdminResource(PauseCommentEditDialog.class);

	public PauseCommentEditDialog(MetadataServer server, Component parent)
	{
		m_server = server;
		// Modality makes setVisible(true) block until onOk or onCancel disposes the dialog, so the
		// caller can read the results right after showing it.
		setModal(true);
		setSize(new Dimension(400, 200));
		setLocationRelativeTo(parent);
		_initialize();
		_layoutWidgets();
	}

	protected void _initialize()
	{
		//Initialize the dialog title and fields
		setTitle(bundle.getString("PauseCommentEditDialog.Title.txt"));
		m_textHelp = new JLabel(bundle.getString("PauseCommentEditDialog.Instruct.txt"));
		// The holder receives the XML reply from the Status call; if no workspace connection is
		// obtained, the call is skipped and the holder keeps its initial value.
		StringHolder pauseComment = new StringHolder(" ");
		// Asks the server for only its PauseComment element; the reply is parsed below and the
		// first child of that element is taken as the comment text.
		String serverStatusOptions = "<PauseComment/>";
		IOMI connection = m_server.getOMIConnection();
		MdOMRConnection mworkspace = null;
		try
		{
			mworkspace = Workspace.getMdFactory().getConnection();
		}
		catch (RemoteException re)
		{
			Workspace.handleRemoteException(re);
		}
		IServer iserver = null;

		try
		{
			if (mworkspace != null)
			{
				iserver = mworkspace.MakeIServerConnection(connection);
				iserver.Status(serverStatusOptions, pauseComment, "");

			}
			
			// Any exception from the status call, the parse, or a missing element is caught below
			// and printed, and the text area then shows the empty default.
			Document doc = Workspace.getMdFactory().getOMIUtil().parseXML(pauseComment.value);
			NodeList nodeList = doc.getElementsByTagName("PauseComment");
			Node node = nodeList.item(0);
			NodeList childList = node.getChildNodes();
			Node childNode = childList.item(0);
			// An empty PauseComment element has no child node, so m_pauseComment stays empty.
			if (childNode != null)
			{
				m_pauseComment = childNode.getNodeValue();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		m_textArea = new JTextArea();
		// Uses a label's font so the editable text matches the look of the dialog's labels.
		m_textArea.setFont(new JLabel().getFont());
		m_textArea.setRows(3);
		m_textArea.setLineWrap(true);
		m_textArea.setWrapStyleWord(true);
		m_textArea.setText(m_pauseComment);

		m_scrollPane = new JScrollPane(m_textArea);

		m_labelConfirm = new JLabel(bundle.getString("PauseCommentEditDialog.Confirm.txt"));

		m_okButton = new JButton(bundle.getString("Common.Button.Label.OK.txt"));
		m_okButton.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					onOk();
				}
			}
		);

		m_cancelButton = new JButton(bundle.getString("Common.Button.Label.Cancel.txt"));
		m_cancelButton.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					onCancel();
				}
			}
		);
	}

	protected void _layoutWidgets()
	{
		GridBagLayout gbl = new GridBagLayout();
		Container cp = getContentPane();
		cp.setLayout(gbl);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(6, 12, 0, 0);
		gbl.setConstraints(m_textHelp, gbc);
		cp.add(m_textHelp);

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		// Only the scroll pane gets weight and BOTH fill, so resizing the dialog grows the text
		// area while the labels and buttons keep their size.
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(6, 12, 0, 12);
		gbl.setConstraints(m_scrollPane, gbc);
		cp.add(m_scrollPane);

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(6, 12, 0, 0);
		gbl.setConstraints(m_labelConfirm, gbc);
		cp.add(m_labelConfirm);

		JPanel buttonPanel = new JPanel();
		GridBagLayout bpl = new GridBagLayout();

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(6, 0, 6, 0);
		bpl.setConstraints(m_okButton, gbc);
		buttonPanel.add(m_okButton);

		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.insets = new Insets(6, 12, 6, 0);
		bpl.setConstraints(m_cancelButton, gbc);
		buttonPanel.add(m_cancelButton);

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.anchor = GridBagConstraints.CENTER;
		gbl.setConstraints(buttonPanel, gbc);
		cp.add(buttonPanel);
	}

	public boolean getUserConfirmation()
	{
		return userConfirmation;
	}

	protected void onOk()
	{
		userConfirmation = true;
		// Read here, before dispose, so getPauseComment returns the edited text once the modal
		// call returns.
		m_pauseComment = m_textArea.getText();
		dispose();
	}

	protected void onCancel()
	{
		userConfirmation = false;
		// m_pauseComment is left as it was, so getPauseComment still returns the value read from
		// the server.
		dispose();
	}
	
	public String getPauseComment()
	{
		return m_pauseComment;
	}
}
