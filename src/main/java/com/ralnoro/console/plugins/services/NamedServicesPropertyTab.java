package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.MdException;

/**
 * A simple <code>NameBindingView</code> subclass that is specifically set up to
 * handle <code>NamedService</code> associations to a
 * <code>DeployedComponent</code>.
 */
public class NamedServicesPropertyTab extends NameBindingView {
  private static final long serialVersionUID = 3256436997680609073L;

  /**
   * Class constructor.
   * 
   * @param deployedComponent
   *          the <code>DeployedComponent</code>
   */
  public NamedServicesPropertyTab(DeployedComponent deployedComponent)
      throws MdException {
    // All three labels are read from resources, so the tab's wording can change without changing
    // code.
    super(
        deployedComponent,
        RB.getStringResource("NamedServicesPropertyTab.title.txt"),
        RB.getStringResource("NamedServicesPropertyTab.labelPrompt.txt"),
        RB.getStringResource("NamedServicesPropertyTab.labelList.txt"));
  }

  /**
   * This method overrides the method defined in the super class.
   * 
   * @return <code>true</code> always
   */
  @Override
  public boolean validateData() {
    // Nothing is checked here, so leaving this tab is never blocked.
    return true;
  }

  /**
   * This method overrides the method defined in the super class.
   * 
   * @param numSelectedBindingsToRemove
   *          the number of name-bindings the user has selected for removal
   * @param totalNumBindings
   *          the total number of name-bindings.
   * @return <code>true</code> if at least one name-binding is selected for
   *         removal
   */
  @Override
  protected final boolean isOKToRemoveNameBinding(
      int numSelectedBindingsToRemove, int totalNumBindings) {
    // Only the selected count matters; totalNumBindings is ignored. Selecting 3 of 3 bindings
    // returns true, so every binding can be removed, while selecting 0 returns false.
    return numSelectedBindingsToRemove > 0;
  }
}
