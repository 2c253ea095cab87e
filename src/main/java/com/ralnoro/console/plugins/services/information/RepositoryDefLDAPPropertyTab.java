package com.ralnoro.console.plugins.services.information;

import com.ralnoro.services.information.RepositoryDef;

/**
 * Edit a repository definition.
 *
 * 
 */
class RepositoryDefLDAPPropertyTab extends RepositoryDefPropertyTab {
   private static final long serialVersionUID = 1L;

   /**
    * Create an instance of this class
    * 
    * @param editMode
    *           Edit mode. One of: EDIT_MODE_EDIT, EDIT_MODE_NEW.
    * @param repositoryFactories
    *           repository factories, which contain references to various
    *           repository-related factories.
    * @param repositoryDef
    *           repository definition to show
    */
   RepositoryDefLDAPPropertyTab(final int editMode, 
         RepositoryFactories repositoryFactories, final RepositoryDef repositoryDef) {
      super(editMode, repositoryFactories, repositoryDef);
   }

   /**
    * This override is all that separates this tab from the other property tabs: it builds an
    * LDAPRepositoryPanel for the given edit mode and definition.
    */
   @Override
   protected AbstractRepositoryDefPanel getRepositoryPanel(final int editMode,
         final RepositoryDef repositoryDef) {
      return new LDAPRepositoryPanel(editMode, repositoryDef);
   }
}
