package com.ralnoro.console.plugins.services.deployment;

import com.ralnoro.console.plugins.services.NodeServiceDeployment;
import com.ralnoro.console.plugins.services.SoftwareComponent;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.services.smc.util.AbstractAction;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;

import java.awt.event.ActionEvent;

/**
 * The class <code>DuplicateServiceDeploymentAction</code> represents an action to save a
 * copy of the specified metadata object.
 */

public class DuplicateServiceDeploymentAction extends AbstractAction implements Runnable
{
   private static final long serialVersionUID = 3976735865559398711L;

   /**
    * Name of the action.
    */
   private static String ACTION_NAME = null;

   /**
    * Mnemonic for the action.
    */
   private static int ACTION_MNEMONIC = 0;

   /**
    * The navigation tree node of the item to duplicate.
    */
   private transient NodeServiceDeployment _nodeServiceDeployment;

   /**
    * The repository Id of the node to duplicate.
    */
   private String _repositoryId;

   /**
    * Derives the display name and mnemonic from one resource string, once per class load and
    * before any constructor reads them. The mnemonic stays 0 when the label marks none.
    */
   static
   {
      String labelWithMnemonic = RB.getStringResource("DuplicateServiceDeploymentAction.actionName.txt");

      // Create the action name & mnemonic from the name.
      ACTION_NAME = Util.getLabelWithoutMnemonic(labelWithMnemonic);

      int mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);

      if (mnemonicIndex > -1)
         ACTION_MNEMONIC = Util.getDisplayedMnemonic(labelWithMnemonic);
   }

   /**
    * Both constructors are private, so every instance is built through the public one and has both
    * a repository Id and a node.
    */
   private DuplicateServiceDeploymentAction()
   {
      super(ACTION_NAME, ACTION_MNEMONIC, RB.getStringResource("DuplicateServiceDeploymentAction.actionTooltip.txt"));

      putValue(AbstractAction.SMALL_ICON, SoftwareComponent.getIcon(16, false));
   }

   /**
    * Creates a <code>DuplicateServiceDeploymentAction</code> for the specified repository.
    * 
    * @param repositoryId The repository of the node to duplicate.
    * @throws IllegalArgumentException Metadata repository is null.
    */

   private DuplicateServiceDeploymentAction(final String repositoryId) throws IllegalArgumentException
   {
      this();

      setRepositoryId(repositoryId);
   }

   /**
    * Constructs this object to manage the duplication of metadata objects from the given node.
    * 
    * @param repositoryId The repository of the node to duplicate.
    * @param nodeServiceDeployment The Remote node of metadata object to use when invoking this action.
    * @throws IllegalArgumentException Metadata repository or node is null.
    */

   public DuplicateServiceDeploymentAction(final String repositoryId, final NodeServiceDeployment nodeServiceDeployment)
      throws IllegalArgumentException
   {
      // The repository Id is checked before the node. When both are null, the repository message
      // is thrown.
      this(repositoryId);

      setNode(nodeServiceDeployment);
   }

   /**
    * Set the navigation tree node specified for this action.
    * 
    * @param nodeServiceDeployment The node of the service deployment to duplicate.
    * @throws IllegalArgumentException Navigation node is null.
    */
   private void setNode(final NodeServiceDeployment nodeServiceDeployment) throws IllegalArgumentException
   {
      if (nodeServiceDeployment == null)
      {
         throw new IllegalArgumentException(
            RB.getStringResource("DuplicateServiceDeploymentAction.invalidNodeSpecified.ex.txt"));
      }
      else

      {
         _nodeServiceDeployment = nodeServiceDeployment;
      }
   }

   public void run()
   {
      try
      {
         // The public constructor always sets the node. Because the field is transient, it is null
         // after deserialization, and the action then does nothing.
         if (_nodeServiceDeployment != null)
         {
            new DuplicateServiceDeploymentDialog(Workspace.getWorkspace(), _repositoryId, _nodeServiceDeployment)
               .show();
         }
      }
      catch (MdException e)
      {
         // Metadata errors raised while building the dialog are shown to the user rather than
         // propagated.
         MessageUtil.displayMetadataExceptionMessage(e, "Accessing");
      }
   }

   public void actionPerformed(final ActionEvent actionEvent)
   {
      // Shows the dialog on the calling thread.
      run();
   }

   private final void setRepositoryId(final String repositoryId) throws IllegalArgumentException
   {
      if (repositoryId == null)
      {
         throw new IllegalArgumentException(
            RB.getStringResource("IllegalArgument.specifyMetadataRepository.ex.txt"));
      }
      else

      {
         _repositoryId = repositoryId;
      }
   }
}
