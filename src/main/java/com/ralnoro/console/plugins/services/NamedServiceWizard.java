package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.text.Message;
import com.ralnoro.workspace.WAWizardDialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.rmi.RemoteException;

import javax.swing.Icon;
import javax.swing.JFrame;

/**
 * This class is responsible for building the wizard that supports the
 * definition of a Named Service. At the top-level, this wizard consists of
 * three tabs.
 * 
 */
public class NamedServiceWizard extends WAWizardDialog {
  private static final long serialVersionUID = 3257003259138224946L;
  /**
   * The default title used for this wizard.
   */
  private static final String DEFAULT_TITLE = RB.getStringResource("NamedServiceWizard.title.txt");

  /**
   * @param inParentDialog
   * @param inNamedComponentAssociation
   * @param inDeployedComponent
   * @param inMdObjectStore
   * @throws MdException
   */
  NamedServiceWizard(
    Dialog inParentDialog, com.ralnoro.metadata.remote.NamedService inNamedComponentAssociation, 
    DeployedComponent inDeployedComponent, MdObjectStore inMdObjectStore)
    throws MdException {
    // Delegates with DEFAULT_TITLE, which is read once when the class loads.
    this(
      inParentDialog, inNamedComponentAssociation, inDeployedComponent, 
      inMdObjectStore, DEFAULT_TITLE);
  }

  /**
   * Class constructor
   * @param inParentDialog
   * @param inNamedComponentAssociation
   * @param inDeployedComponent
   * @param inMdObjectStore
   * @param inTitle
   * @throws MdException
   */
  private NamedServiceWizard(
    Dialog inParentDialog, com.ralnoro.metadata.remote.NamedService inNamedComponentAssociation, 
    DeployedComponent inDeployedComponent, MdObjectStore inMdObjectStore,
    String inTitle)
      throws MdException {
    super(inParentDialog, inTitle, true, inMdObjectStore);
    init(inNamedComponentAssociation, inDeployedComponent, inTitle);
    // The help product is set after init(), once the tabs have been added.
    setHelpProduct(HelpKeys.get("p.services.help"));
  }

  /**
   * @param inParentFrame
   * @param inServiceAssociationSet
   * @param inDeployedComponent
   * @param inMdObjectStore
   * @throws MdException 
   */
  NamedServiceWizard(
    JFrame inParentFrame, com.ralnoro.metadata.remote.NamedService inServiceAssociationSet,
    DeployedComponent inDeployedComponent, MdObjectStore inMdObjectStore)
    throws MdException {
    this(
      inParentFrame, inServiceAssociationSet, inDeployedComponent, 
      inMdObjectStore, DEFAULT_TITLE);
  }

  /**
   * Class constructor
   * @param inParentFrame
   * @param inServiceAssociationSet
   * @param inDeployedComponent
   * @param inMdObjectStore
   * @param inTitle
   * @throws MdException
   */
  private NamedServiceWizard(
    JFrame inParentFrame, com.ralnoro.metadata.remote.NamedService inServiceAssociationSet,
    DeployedComponent inDeployedComponent, MdObjectStore inMdObjectStore, 
    String inTitle)
    throws MdException {
    super(inParentFrame, inTitle, true, inMdObjectStore);
    init(inServiceAssociationSet, inDeployedComponent, inTitle);
    setHelpProduct(HelpKeys.get("p.services.help"));
  }

  /**
   * This method performs common initialization code.
   *  
   * @param inNamedService the named service in question.
   * @param inDeployedComponent the named component or naming service.
   * @param title
   * @throws MdException if there is a metadata-related failure during the
   * initialization process.
   */
  private void init(com.ralnoro.metadata.remote.NamedService inNamedService,
      DeployedComponent inDeployedComponent, String title)
      throws MdException {
    // Checked first because Service.isService and ServiceRegistry.isNamingService are both called
    // on this reference.
    if (null == inDeployedComponent) {
      throw new IllegalArgumentException(RB
          .getStringResource("IllegalArgument.specifyDeployedComponent.ex.txt"));
    }
    // Being a service takes priority. The naming-service test only runs when the component is not
    // a service, so a component that passes both tests is handled as a service.
    boolean isService = Service.isService(inDeployedComponent);
    boolean isNamingService = isService ? 
        false : 
        ServiceRegistry.isNamingService(inDeployedComponent);
    // Any other kind of component is rejected before the named service is changed.
    if (!isService && !isNamingService) {
      throw new IllegalArgumentException(Message.format(RB.getResources(),
                "NamedServiceWizard.deployedComponentMustBeEitherServiceOrNamingService.ex.fmt.txt",
                  inDeployedComponent));
    }
    // The named service is linked before the tabs are built, so every tab sees the association. A
    // service becomes the single named component, while a naming service is added to the
    // naming-services collection.
    try {
      if (isService) {
        inNamedService.setNamedComponent(inDeployedComponent);
      } else if (isNamingService) {
        // A false return from add is treated as a failure to associate, and the wizard is not
        // built.
        if (!inNamedService.getNamingServices().add(inDeployedComponent)) {
          throw new MdException(RB.getStringResource("NamedServiceWizard.unableToAssociateNamingServiceToNamedService.ex.txt"));
        }
      }
    } catch (RemoteException e) {
      throw new MdException(e);
    }

    String iconFileName = ServiceRegistry.getIconFileName();
    final Icon icon = ServiceRegistry.getIcon(48, false);
    
    GeneralPropertyView generalPropertyTab =
      new GeneralPropertyView(inNamedService, ViewType.TYPE_NEW, icon);
    generalPropertyTab.setHelpTopic(HelpKeys.get("t.namedservicewizardgeneral.help"));
    
    NamedServicePropertyTab namedServicePropertyTab =
      new NamedServicePropertyTab(inNamedService, inDeployedComponent,
        ViewType.TYPE_NEW);
    namedServicePropertyTab.setHelpTopic(
      HelpKeys.get("t.namedservicewizarddetails.help"));
    
    NamedServiceCompletionView namedServiceCompletionView =
      new NamedServiceCompletionView(inNamedService);

    // Tabs appear in the order of these calls: general, details, then the completion summary. The
    // summary goes last so it reflects the edits made on the earlier tabs.
    addTab(
      title, GeneralPropertyView.class.getName(), generalPropertyTab,
      iconFileName, icon);
    addTab(
      title, NamedServicePropertyTab.class.getName(), namedServicePropertyTab,
      iconFileName, icon);
    addTab(
      title, NamedServiceCompletionView.class.getName(), 
      namedServiceCompletionView, iconFileName, icon);
  }

  /**
   * Sets the preferred size of the main panel.
   *
   * @param dim the new dimension.
   */
  @Override
  public void setPreferredSize(Dimension dim) {
    // The preferred size goes to the main panel instead of the dialog itself, so the dialog's size
    // comes from the panel inside it.
    getMainPanel().setPreferredSize(dim);
  }
}
