package com.ralnoro.console.plugins.services.information;

import com.ralnoro.services.information.RepositoryDef;

/**
 * Tab for OMI repository definitions. All field handling is inherited; only the connection panel
 * differs.
 */
class RepositoryDefOMIPropertyTab extends RepositoryDefPropertyTab {
	private static final long serialVersionUID = 1L;

	/**
	 * Constructs a new instance.
	 * 
	 * @param viewType
	 *            The view type of Edit or Properties.
	 * @param repositoryFactories
	 *            The repository factories.
	 * @param repositoryDef
	 *            The repository to use.
	 * 
	 * @exception IllegalArgumentException
	 *                If any of <code>repositoryDef</code> or
	 *                <code>repositoryFactories</code> are <code>null</code>.
	 */
	RepositoryDefOMIPropertyTab(final int viewType,
			final RepositoryFactories repositoryFactories,
			final RepositoryDef repositoryDef) {
		super(viewType, repositoryFactories, repositoryDef);
	}

	/**
	 * Runs from the base constructor's initialize(), before this class's constructor body, so it
	 * must not rely on instance fields of this class.
	 */
	protected AbstractRepositoryDefPanel getRepositoryPanel(
			final int viewType, final RepositoryDef repositoryDef) {
		return new OMIRepositoryPanel(viewType, repositoryDef);
	}
}
