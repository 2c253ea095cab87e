package com.ralnoro.console.plugins.SASLibraries;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdLibGenInterface;
import com.ralnoro.metadata.remote.MdModelUtil;
import com.ralnoro.metadata.remote.SASClientConnection;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WATextArea;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.visuals.LoginCallbackHandler;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.rmi.RemoteException;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.border.BevelBorder;

/**
 * The action to display the SAS libname statement generated from this library
 * object.
 * 
 */
public class DisplayLibnameAction extends AbstractAction
{
	/**
	 * The class serial version UID.
	 */
	private static final long serialVersionUID = 9200000001L;

	/**
	 * The library.
	 */
	protected SASLibrary m_library;

	/**
	 * The console.
	 */
	protected ConsoleInterface m_console;

	/**
	 * The resources bundle.
	 */
	protected static WAdminResource bundle = new WAdminResource(DisplayLibnameAction.class);

	/**
	 * Creates a new DisplayLibnameAction.
	 *
	 * @param library the library.
	 * @param console the console.
	 */
	public DisplayLibnameAction(SASLibrary library, ConsoleInterface console)
	{
		super();

		m_library = library;
		m_console = console;
		_initialize();
	}

	/**
	 * Initializes this object.
	 */
	protected void _initialize()
	{
		MnemonicModel.setActionTextAndMnemonic(this,
				bundle.getString("DisplayLibnameAction.Name.txt"), null,
				bundle.getImageIcon("DisplayLibnameAction.Icon.image"));
	}

	/**
	 * Handles the action. Displays the libref statement in a dialog.
	 *
	 * @param event the action event.
	 */
	public void actionPerformed(ActionEvent event)
	{
		try
		{
			// Preassigned libraries (getIsPreassigned() == 1) get only an information message
			// naming the library; no dialog is built and no libname statement is generated for
			// them.
			if (m_library.getIsPreassigned() == 1)
			{
				String preassigned = bundle.formatString("DisplayLibnameAction.Preassign.fmt.txt",
						m_library.getName());
				MessageUtil.displayMessage(preassigned,
						bundle.getString("DisplayLibnameAction.DialogName.txt"),
						JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			// The console must be both a Frame, to own the modal dialog, and a Component, to place
			// it; both casts rely on that.
			DisplayLibnameDialog dialog = new DisplayLibnameDialog((Frame) m_console);
			// The dialog does all its work in its constructor. A non-null error message means
			// generation failed and the dialog was never laid out, so it must not be shown.
			if (dialog.getErrorMessage() == null)
			{
				dialog.setLocationRelativeTo((Component) m_console);
				dialog.setVisible(true);
			}
			else
			{
				// The shown text is the bundle message, two spaces, then the message from
				// generation.
				String errorMsg = bundle.getString("DisplayLibnameAction.ErrorMsg.txt");
				errorMsg = errorMsg.concat("  ");
				errorMsg = errorMsg.concat(dialog.getErrorMessage());
				MessageUtil.displayMessage(errorMsg,
						bundle.getString("DisplayLibnameAction.ErrrorTitle.txt"),
						JOptionPane.ERROR_MESSAGE);
			}
		}
		catch (RemoteException ex)
		{
			Workspace.handleRemoteException(ex);
		}
	}

	/**
	 * The dialog used to display the libname statement.
	 */
	protected class DisplayLibnameDialog extends JDialog
	{
		/**
		 * The class serial version UID.
		 */
		private static final long serialVersionUID = 9200000001L;

		/**
		 * The text area containing the description text.
		 */
		protected WATextArea m_descArea;

		/**
		 * The scroll pane containing the libname text area.
		 */
		protected JScrollPane m_libnameScroll;

		/**
		 * The OK button.
		 */
		protected JButton m_okButton;

		/**
		 * The error message if an error occurs while initializing.
		 */
		protected String m_errorMsg;

		/**
		 * Creates a new DisplayLibnameDialog.
		 *
		 * @param owningFrame the owning frame or null. Some platforms do not
		 *          allow frames as owners, other drop shadows and some support
		 *          showing the focus state of their top-level children. Note that
		 *          applets which run inside a web page (rather than a browser
		 *          window) do not have an owner frame.
		 */
		public DisplayLibnameDialog(Frame owningFrame)
		{
			super(owningFrame);

			setTitle(bundle.getString("DisplayLibnameAction.DialogName.txt"));
			// Being modal, setVisible(true) in actionPerformed blocks until OK or Escape disposes
			// the dialog.
			setModal(true);
			setSize(new Dimension(500, 200));
			m_errorMsg = null;
			_initialize();
			// Layout runs only when _initialize left no error, because on an MdException or a
			// RemoteException _initialize returns before the libname area and OK button exist.
			if (m_errorMsg == null)
			{
				_layoutWidgets();
			}
		}

		/**
		 * Initializes this object.
		 */
		protected void _initialize()
		{
			try
			{
				m_descArea = new WATextArea(bundle.formatString(
						"DisplayLibnameAction.DescArea.fmt.txt", m_library.getName()));
			}
			catch (RemoteException ex)
			{
				Workspace.handleRemoteException(ex);
				m_descArea = new WATextArea("");
			}
			m_descArea.setBehavior(1);
			m_descArea.setWrapStyleWord(true);
			m_descArea.setLineWrap(true);

			String libname = null;
			try
			{
				// The handler gets the server component's name as host only when the library has a
				// connection whose source is a ServerComponent; otherwise it keeps its own
				// default.
				LoginCallbackHandler lcbHandler = new LoginCallbackHandler();
				String hostName = null;
				SASClientConnection conn = m_library.getLibraryConnection();
				if (conn != null)
				{
					DeployedComponent dc = conn.getSource();
					if (dc instanceof ServerComponent)
					{
						hostName = ((ServerComponent) dc).getName();
					}
				}
				if (hostName != null)
				{
					lcbHandler.setHostName(hostName);
				}
				
				SessionContextInterface session = m_console.getSessionContext();
				UserContextInterface userContext = session.getUserContext();
				// The handler is set on the user context before the generator is obtained, so any
				// credential challenge raised while getting it or generating goes through it.
				userContext.setChallengeCallbackHandler(lcbHandler);

				// Get the MdLibGenInterface instance.
				MdLibGenInterface libUtil = MdModelUtil.getInstance(userContext, null, true);
				// Generate the libname statement.
				libname = libUtil.genLibname(m_library);
			}
			catch (MdException e)
			{
				// An MdException or a RemoteException becomes the dialog's error message. Returning
				// here leaves m_libnameScroll and m_okButton null, which is why the constructor skips
				// layout.
				m_errorMsg = e.getMessage();
				return;
			}
			catch (RemoteException re)
			{
				Workspace.getDefaultLogger().error("", re);
				m_errorMsg = re.toString();
				return;
			}

			WATextArea libnameArea = new WATextArea(libname);
			libnameArea.setBehavior(2);
			libnameArea.setWrapStyleWord(true);
			libnameArea.setLineWrap(true);
			m_libnameScroll = new JScrollPane(libnameArea);
			m_libnameScroll.setBorder(new BevelBorder(BevelBorder.LOWERED));

			m_okButton = new JButton(bundle.getString("Common.OK.txt"));
			m_okButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					dispose();
				}
			});
		}

		/**
		 * Lays out the widgets on this dialog.
		 */
		protected void _layoutWidgets()
		{
			GridBagLayout gbl = new GridBagLayout();
			JPanel libnamePanel = new JPanel();
			libnamePanel.setLayout(gbl);
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.weightx = 1;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			// Each row has a 12-pixel gap above and at the sides but none below; only the OK
			// button row adds 12 at the bottom, so rows are never spaced twice.
			gbc.insets = new Insets(12, 12, 0, 12);
			gbl.setConstraints(m_descArea, gbc);
			libnamePanel.add(m_descArea);
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.weightx = 1.0;
			// Only the libname scroll pane has vertical weight, so it takes all extra height on
			// resize while the description and separator keep their preferred height.
			gbc.weighty = 1.0;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.insets = new Insets(12, 12, 0, 12);
			gbl.setConstraints(m_libnameScroll, gbc);
			libnamePanel.add(m_libnameScroll);
			JSeparator sep = new JSeparator();
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 2;
			gbc.weightx = 1.0;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(12, 12, 0, 12);
			gbl.setConstraints(sep, gbc);
			libnamePanel.add(sep);
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 3;
			gbc.insets = new Insets(12, 12, 12, 12);
			// No fill is set, so the button keeps its preferred size, centred in its row.
			gbc.anchor = GridBagConstraints.CENTER;
			gbl.setConstraints(m_okButton, gbc);
			libnamePanel.add(m_okButton);

			GridBagLayout gbl2 = new GridBagLayout();
			Container cp = getContentPane();
			cp.setLayout(gbl2);
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			gbc.fill = GridBagConstraints.BOTH;
			gbl2.setConstraints(libnamePanel, gbc);
			cp.add(libnamePanel);
			
			// Set the focus cycle for this dialog.
			setFocusTraversalPolicy(new MyOwnFocusTraversalPolicy());

			// Add the key listeners.
			addBaseKeyListeners(this, new BaseKeyHandler());
		}

		/**
		 * Add base key listeners for this dialog.
		 *
		 * @param container the container.
		 * @param keyHandler the key handler.
		 */
		private void addBaseKeyListeners(Container container, BaseKeyHandler keyHandler)
		{
			// Walks the whole component tree so Escape closes the dialog wherever focus is. Combo
			// boxes are skipped before the recursion, so neither they nor their children get the
			// handler.
			Component[] components = container.getComponents();
			for (int index = 0; index < components.length; index++)
			{
				if (components[index] instanceof JComboBox)
				{
					continue;
				}
				// Recursion happens before the focusable check, so a focusable container both gets
				// the handler and passes it on to its children.
				if (components[index] instanceof Container)
				{
					addBaseKeyListeners((Container) components[index], keyHandler);
				}
				if (components[index].isFocusable())
				{
					components[index].addKeyListener(keyHandler);
				}
			}
		}

		/**
		 * Returns the error message.
		 *
		 * @return the error message, or null when no error has occurred.
		 */
		public String getErrorMessage()
		{
			return m_errorMsg;
		}

		/**
		 * Closes the dialog when Escape is typed.
		 */
		protected class BaseKeyHandler extends KeyAdapter
		{
			public void keyTyped(KeyEvent event)
			{
				// Typing Escape produces a character equal to VK_ESCAPE, so the key-code constant
				// works as a character comparison in keyTyped.
				if (event.getKeyChar() == KeyEvent.VK_ESCAPE)
				{
					DisplayLibnameDialog.this.dispose();
				}
			}
		}

		/**
		 * Focus traversal policy that gives the OK button the initial focus.
		 */
		protected class MyOwnFocusTraversalPolicy extends LayoutFocusTraversalPolicy
		{
			/**
			 * The class serial version UID.
			 */
			private static final long serialVersionUID = 9200000001L;

			/**
			 * Returns the default component to get focus when the dialog appears.
			 *
			 * @param focusCycleRoot ignored.
			 */
			public Component getDefaultComponent(Container focusCycleRoot)
			{
				// The focus cycle root is ignored; the OK button always gets the initial focus, so
				// the dialog can be dismissed from the keyboard at once.
				return m_okButton;
			}
		}
	}
}
