/*
 * Edits the host, port, domain and base of one RepositoryDef through four text fields, in one of
 * three view types: new, edit or view. moveDataToView copies the definition into the fields and,
 * on its first call, attaches a DataChangeListener that keeps a snapshot of the definition as the
 * baseline for change tracking. moveDataToStore writes the trimmed field text back into the same
 * definition. validateData requires host, port and domain, and reports only the first of them that
 * is empty. Fields become editable only when the panel is editable and the view type is edit or
 * new.
 */
package com.ralnoro.console.plugins.services.information;

import com.ralnoro.console.plugins.services.ViewType;
import com.ralnoro.services.information.RepositoryDef;
import com.ralnoro.services.smc.util.ComponentFocusRequester;
import com.ralnoro.services.smc.util.DigitPlainDocument;
import com.ralnoro.text.Message;
import com.ralnoro.util.Strings;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAIntTextField;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WATextField;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JOptionPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListDataEvent;

abstract class AbstractRepositoryDefPanel extends WAPanel
{
   private static final long serialVersionUID = 1L;
   /**
    * Ports are limited to 1..65535, the highest TCP port, by the field's document. The five digits
    * of this value also set the field width.
    */
   private static final int MAX_PORT_NUMBER = 65535;
   /**
    * Never null once the constructor returns, because setRepositoryDef rejects null.
    */
   private RepositoryDef _repositoryDef;
   /**
    * The constructor replaces this default through setViewType, which accepts only TYPE_NEW,
    * TYPE_EDIT or TYPE_VIEW.
    */
   protected int         _viewType            = ViewType.TYPE_VIEW;
   protected final WATextField   _hostTextField  = new WATextField();
   protected final WAIntTextField _portTextField  = new WAIntTextField();
   protected final WATextField   _domainTextField = new WATextField();
   protected final WATextField   _baseTextField  = new WATextField();
   /**
    * Created lazily by addChangeListener, so it stays null until the first moveDataToView. Being
    * transient, it is not part of the panel's serialized form.
    */
   private transient DataChangeListener _dataChangeListener;

   /**
    * Constructor.
    * 
    * @param repositoryDef
    *           should be the RepositoryDef for which this panel is responsible.
    */
   public AbstractRepositoryDefPanel(final int viewType,
         final RepositoryDef repositoryDef)
   {
      // The view type is checked first, so a bad type throws before any definition is stored.
      setViewType(viewType);
      setRepositoryDef(repositoryDef);
   }

   @Override
   protected void initialize()
   {
      _baseTextField.setToolTipText(RB
            .getStringResource("RepositoryPanel.baseTooltip.txt")); //$NON-NLS-1$
      _domainTextField
            .setToolTipText(RB
                  .getStringResource("RepositoryPanel.authenticationDomainTooltip.txt")); //$NON-NLS-1$
      _hostTextField.setToolTipText(RB
            .getStringResource("RepositoryPanel.hostTooltip.txt")); //$NON-NLS-1$
      _portTextField.setToolTipText(RB
            .getStringResource("RepositoryPanel.portTooltip.txt")); //$NON-NLS-1$
      // The port document gets these bounds before its width is set from the upper bound.
      final int minPort = 1;
      final int maxPort = MAX_PORT_NUMBER;
      _portTextField.setDocument(new DigitPlainDocument(minPort, maxPort));
      // "65535" has 5 characters, so the field gets 5 columns. Pinning the minimum size to the
      // preferred size stops the layout from shrinking it.
      _portTextField.setColumns(Integer.toString(maxPort).length());
      _portTextField.setMinimumSize(_portTextField.getPreferredSize());
   } // initialize

   /**
    * Returns the subject RepositoryDef
    * 
    * @return The RepositoryDef in which this panel is interested
    */
   protected RepositoryDef getRepositoryDef()
   {
      // Returns the live instance, not a copy, so moveDataToStore's writes are visible through it.
      return _repositoryDef;
   }

   /**
    * Set the RepositoryDef in which this repository panel is interested.
    * 
    * @param repositoryDef
    *           May not be null.
    * @throws IllegalArgumentException if repositoryDef is null
    */
   public void setRepositoryDef(final RepositoryDef repositoryDef)
   {
      if (repositoryDef == null)
      {
         throw new IllegalArgumentException();
      }
      // A replacement definition is not re-snapshotted: a listener that already exists keeps
      // comparing against the definition it copied earlier.
      _repositoryDef = repositoryDef;
   }

   @Override
   public void setEditable(final boolean isEditable)
   {
      super.setEditable(isEditable);
      // isEditable is already folded into isViewEditable, so fields are EDITABLE only for
      // isEditable true with TYPE_EDIT or TYPE_NEW. For example, TYPE_VIEW with isEditable true
      // gives READ_ONLY.
      final boolean isViewEditable =
            isEditable
                  && ((_viewType == ViewType.TYPE_EDIT) || (_viewType == ViewType.TYPE_NEW));
      final int textFieldBehavior =
            isEditable && isViewEditable ? WATextField.EDITABLE
                  : WATextField.READ_ONLY;
      _baseTextField.setBehavior(textFieldBehavior);
      _domainTextField.setBehavior(textFieldBehavior);
      _hostTextField.setBehavior(textFieldBehavior);
      _portTextField.setBehavior(textFieldBehavior);
   }

   /**
    * Marks the data store as populated.
    */
   public void populateStore()
   {
      // Only sets the flag; no data is loaded into the fields here.
      if (!isStorePopulated())
      {
         setStorePopulated(true);
      }
   }

   /**
    * Exchange data either to or from the view components and the data store.
    * 
    * @param isExchangeFromViewToModel
    * @return true if the operation successfully completes; false, otherwise.
    */
   public boolean doDataExchange(final boolean isExchangeFromViewToModel)
   {
      // The flag only chooses the direction; neither branch reports failure, so the result is
      // always true.
      if (isExchangeFromViewToModel)
      { // to data store
         moveDataToStore();
      }
      else
      { // from data store
         moveDataToView();
      }
      // It cannot fail.
      return true;
   }

   @Override
   public boolean validateData()
   {
      boolean isValid = true; // the optimist
      String msg = null; // validation error, if any
      Component component = null;
      final String host = getHost();
      final String port = getPort();
      final String domain = getDomain();
      // The getters trim, so whitespace-only input counts as empty. Each later check runs only
      // while msg is still null. For example, with host and domain both empty, only the host
      // message is shown and focus goes to the host field.
      if ((host == null) || (host.trim().length() == 0))
      {
         msg = RB.getStringResource("RepositoryPanel.mustSpecifyRepositoryDefHost.ex.txt"); //$NON-NLS-1$
         component = _hostTextField;
      }
      if (msg == null)
      {
         if ((port == null) || (port.trim().length() == 0))
         {
            msg = RB.getStringResource("RepositoryPanel.mustSpecifyRepositoryDefPort.ex.txt"); //$NON-NLS-1$
            component = _portTextField;
         } // if (port == null || port.trim().length() == 0)
      } // if (msg == null)
      if (msg == null)
      {
         if ((domain == null) || (domain.trim().length() == 0))
         {
            msg = RB.getStringResource("RepositoryPanel.mustSpecifyRepositoryDefDomain.ex.txt"); //$NON-NLS-1$
            component = _domainTextField;
         }
      }
      if (msg != null)
      {
         isValid = false;
         // The failing field is remembered so that focus can be requested on it after the warning.
         // The requester object is created only for that side effect.
         MessageUtil.displayMessage(msg, JOptionPane.ERROR_MESSAGE);
         if (component != null)
         {
            new ComponentFocusRequester(component);
         }
      }
      return isValid;
   }

   private void setViewType(final int viewType)
   {
      boolean isValid = false;
      // The switch has no default, so any other value leaves isValid false. The exception message
      // then includes the rejected number.
      switch (viewType)
      {
         case ViewType.TYPE_NEW:
         case ViewType.TYPE_EDIT:
         case ViewType.TYPE_VIEW:
            _viewType = viewType;
            isValid = true;
            break;
      }
      if (!isValid)
      {
         throw new IllegalArgumentException(Message.format(RB.getResources(),
               "RepositoryPanel.invalidViewType.ex.fmt.txt", //$NON-NLS-1$
               Integer.valueOf(viewType)));
      }
   } // setViewType

   protected String getBase()
   {
      return _baseTextField.getText().trim();
   }

   protected void setBase(final String base)
   {
      // Each setter turns null into an empty string, and each getter trims, so a stored null comes
      // back as "".
      _baseTextField.setText(base == null ? "" : base);//$NON-NLS-1$
   }

   protected String getDomain()
   {
      return _domainTextField.getText().trim();
   }

   protected void setDomain(final String domain)
   {
      _domainTextField.setText((domain == null) ? "" : domain); //$NON-NLS-1$
   }

   protected String getHost()
   {
      return _hostTextField.getText().trim();
   }

   protected void setHost(final String host)
   {
      _hostTextField.setText((host == null) ? "" : host); //$NON-NLS-1$
   }

   protected String getPort()
   {
      return _portTextField.getText().trim();
   }

   protected void setPort(final String port)
   {
      // Text that Integer.valueOf cannot parse is shown as empty instead. For example, "8080" is
      // kept, but "http" and " 8080" (it has a leading space) are both cleared.
      String portString = (port == null) ? "" : port; //$NON-NLS-1$
      if (portString != null)
      {
         try
         {
            Integer.valueOf(portString);
         }
         catch (final NumberFormatException nfe)
         {
            portString = ""; //$NON-NLS-1$
         } // try
      } // if (portString != null)
      _portTextField.setText(portString);
   } // setPort

   /**
    * Exchange the data from the data store into the view components.
    */
   public void moveDataToView()
   {
      // The fields are filled before the listener is attached, so the first fill does not trigger
      // checkForChanges. On later calls the listener is already attached, so each setText fires
      // document events.
      setBase(_repositoryDef.getBase());
      setDomain(_repositoryDef.getDomain());
      setHost(_repositoryDef.getHost());
      setPort(_repositoryDef.getPort());
      addChangeListener();
   } // moveDataToView

   /**
    * Attaches one shared listener to all four documents, once. It must run after initialize sets
    * the port document, because listeners go on whatever document each field holds at that moment.
    */
   private void addChangeListener()
   {
      if (_dataChangeListener == null)
      {
         _dataChangeListener = new DataChangeListener(_repositoryDef);
         _hostTextField.getDocument().addDocumentListener(_dataChangeListener);
         _portTextField.getDocument().addDocumentListener(_dataChangeListener);
         _domainTextField.getDocument().addDocumentListener(
               _dataChangeListener);
         _baseTextField.getDocument().addDocumentListener(_dataChangeListener);
      } // if (_dataChangeListener == null)
   }

   @Override
   public void moveDataToStore()
   {
      // No validation happens here; the trimmed text, including an empty port, is written as is.
      _repositoryDef.setBase(getBase());
      _repositoryDef.setDomain(getDomain());
      _repositoryDef.setHost(getHost());
      _repositoryDef.setPort(getPort());
   }

   /**
    * 
    * Marks the panel's data as changed, depending on the view type and on
    * whether the values in specific fields are different than their original
    * values.
    * 
    */
   private class DataChangeListener
         implements DocumentListener, ItemListener
   {
      /**
       * A separate copy, so later writes to the live definition do not move the baseline that
       * edits are compared against.
       */
      private RepositoryDef _origRepositoryDef;

      private DataChangeListener()
      {
         throw new IllegalArgumentException();
      }

      private DataChangeListener(final RepositoryDef repositoryDef)
      {
         // Only addChangeListener builds this listener, and it passes _repositoryDef, which
         // setRepositoryDef keeps non-null.
         if (repositoryDef != null)
         {
            _origRepositoryDef =
                  new RepositoryDef(repositoryDef.getHost(), repositoryDef
                        .getPort(), repositoryDef.getDomain(), repositoryDef
                        .getBase(), repositoryDef.getProtocol(), repositoryDef
                        .getName());
            _origRepositoryDef.setProxy(repositoryDef.getProxy());
            _origRepositoryDef.setDescription(repositoryDef.getDescription());
            _origRepositoryDef.setAuto(repositoryDef.getAuto());
            _origRepositoryDef.setIsSecure(repositoryDef.getIsSecure());
         }
      } // DataChangeListener

      /**
       * Every event, whatever its kind, re-runs the same full comparison instead of inspecting the
       * event.
       */
      @Override
      public final void changedUpdate(final DocumentEvent de)
      {
         checkForChanges();
      }

      @Override
      public final void removeUpdate(final DocumentEvent de)
      {
         checkForChanges();
      }

      @Override
      public final void insertUpdate(final DocumentEvent de)
      {
         checkForChanges();
      }

      public final void contentsChanged(final ListDataEvent lde)
      {
         checkForChanges();
      }

      public final void intervalAdded(final ListDataEvent lde)
      {
         checkForChanges();
      }

      public final void intervalRemoved(final ListDataEvent lde)
      {
         checkForChanges();
      }

      @Override
      public final void itemStateChanged(final ItemEvent ie)
      {
         checkForChanges();
      }

      private final void checkForChanges()
      {
         // In edit mode the flag tracks the difference from the snapshot, so undoing an edit
         // clears it. For example, changing host "a" to "b" sets the flag true, and typing "a"
         // back sets it false. Only host, port, domain and base are compared.
         if (_viewType == ViewType.TYPE_EDIT)
         {
            boolean isChanged =
                  !Strings.equal(_origRepositoryDef.getHost(), getHost(), false, false)
                        || !Strings.equal(_origRepositoryDef.getPort(),
                              getPort(), false, false)
                        || !Strings.equal(_origRepositoryDef.getDomain(),
                              getDomain(), false, false)
                        || !Strings.equal(_origRepositoryDef.getBase(),
                              getBase(), false, false);
            AbstractRepositoryDefPanel.this.setDataChanged(isChanged);
         } // if (_viewType == ViewType.TYPE_EDIT)
         else
         {
            if (_viewType == ViewType.TYPE_NEW)
            {
               // A new definition counts as changed after any edit, even one that restores the
               // original text. In view mode the flag is left alone.
               AbstractRepositoryDefPanel.this.setDataChanged(true);
            } // if (_viewType == ViewType.TYPE_NEW)
         } // else
      } // checkForChanges

   } // private class DataChangeListener

} // abstract class AbstractRepositoryDefPanel
