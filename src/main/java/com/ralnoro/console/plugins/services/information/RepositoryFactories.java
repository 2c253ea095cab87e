package com.ralnoro.console.plugins.services.information;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.FactoryAction;
import com.ralnoro.services.information.FactoryType;
import com.ralnoro.services.information.InformationServiceInitObject;
import com.ralnoro.services.information.RepositoryGroup;
import com.ralnoro.services.information.RepositoryProtocol;
import com.ralnoro.util.Strings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;

/**
 * Holds the repository protocols shown in the UI, with the reserved SDK protocols always at
 * indexes 0 to 2, and notifies observers when a protocol is removed.
 */
public final class RepositoryFactories extends Observable {

    //=========================================================================
    // CLASS DATA / METHODS
    //=========================================================================
    /**
     * The set of repository protocols to purge from the information service configuration
     * list of configured repository protocols.
     */
    private static final String[] RESERVED_PROTOCOLS = {
        "omi", //$NON-NLS-1$
        "dav", //$NON-NLS-1$
        "hib"  //$NON-NLS-1$
    };

    /**
     * Indexes 0, 1 and 2 must stay "omi", "dav" and "hib"; getRepository(String) returns these
     * entries by position.
     */
    private static final RepositoryProtocol[] RESERVED_REPOSITORYPROTOCOLS = {
        new RepositoryProtocol("omi", "com.ralnoro.services.information.OMIRepository"), //$NON-NLS-1$ //$NON-NLS-2$
        new RepositoryProtocol("dav", "com.ralnoro.services.information.DAVRepository"), //$NON-NLS-1$ //$NON-NLS-2$
        new RepositoryProtocol("hib", "com.ralnoro.services.information.hibernate.HibRepository") //$NON-NLS-1$ //$NON-NLS-2$
    };

    //=========================================================================
    // INSTANCE DATA
    //=========================================================================
    InformationServiceInitObject _serviceConfig;

    private RepositoryProtocol _repositoryProtocol;
	private final List<RepositoryProtocol> _repositories = new ArrayList<RepositoryProtocol>(5);

    private DefaultComboBoxModel _repositoryComboBoxModel;

    public RepositoryFactories() {
        setInitObject(null);
    }

	/**
	 * Creates the factories from the specified {@link InformationServiceInitObject}.
	 *
	 * @param serviceConfig
	 */
	public RepositoryFactories(InformationServiceInitObject serviceConfig) {
		setInitObject(serviceConfig);
	}

	/**
	 * Can be called to set the repository information from the
	 * {@link InformationServiceInitObject}.
	 *
	 * @param serviceConfig
	 */
	public void setInitObject(final InformationServiceInitObject serviceConfig) {

		_serviceConfig = serviceConfig;

    	RepositoryProtocol repositoryProtocol;

		if ( null != _serviceConfig) {
			// The configured protocols are copied into a set so that purging them leaves the
			// service configuration's own collection untouched.
			final Set<RepositoryProtocol> repositoryProtocolSet = new HashSet<RepositoryProtocol> (_serviceConfig.getRepositoryProtocols());

			// adjust UI set relative to reserved protocols in SDK
			purgeReservedProtocols(repositoryProtocolSet);
			// put the SDK reserved protocols first in the list
			_repositories.add(RESERVED_REPOSITORYPROTOCOLS[0]);
			// The reserved protocols are purged from the configured set first so each one is
			// listed only once, ahead of the rest. The configured protocols follow in HashSet
			// order, which is undefined.
			_repositories.add(RESERVED_REPOSITORYPROTOCOLS[1]);
			_repositories.add(RESERVED_REPOSITORYPROTOCOLS[2]);

			final Iterator<RepositoryProtocol> iterator = repositoryProtocolSet.iterator();
			while (iterator.hasNext()) {
				repositoryProtocol = iterator.next();
				_repositories.add(repositoryProtocol);
			}
		}

		// The combo model is built from a copy of the list. With a null configuration both are
		// empty and no protocol becomes current.
		_repositoryComboBoxModel = new DefaultComboBoxModel(_repositories.toArray());

		if ( !_repositories.isEmpty() ) {
			// Makes the first protocol current; this does not set the combo box selection.
			setRepository(_repositories.get(0));
		}
	}

    public InformationServiceInitObject getInitObject() {
        return _serviceConfig;
    }

    /**
     * Returns true if the specific protocol is a reserved protocol otherwise false.
     *
     * @param protocol
     *        The protocol to check.
     * @return
     *        true if the specific protocol is a reserved protocol otherwise false.
     * @see RESERVED_PROTOCOLS
     */
    static boolean isReservedProtocol(String protocol) {

        boolean isReserved = false;
        // Null returns false. "ldap" is not reserved.
        final int numReservedProtocols = ( null == RESERVED_PROTOCOLS ? 0 : RESERVED_PROTOCOLS.length );

        if ( null != protocol ) {

            String reservedProtocol = null;
            for (int i = 0; i < numReservedProtocols; i++) {

                reservedProtocol = RESERVED_PROTOCOLS[i];

                if (Strings.equal(protocol, reservedProtocol, false, false)) {
                    isReserved = true;
                    break;
                }
            }
        }

        return isReserved;
    }

	public DefaultComboBoxModel getRepositoryComboBoxModel() {

		return _repositoryComboBoxModel;
	}

	public List<RepositoryProtocol>  getRepositories() {

		return _repositories;
	}

	/**
	 * Removes the reserved protocols from the specified set of configured
	 * repository protocols.
     *
     * @param repositoryProtocols
     *        The {@link Set} of configured repository protocols.
	 * @see #RESERVED_PROTOCOLS
	 */
	private static void purgeReservedProtocols(Set<RepositoryProtocol> repositoryProtocols) {

        if ( null != repositoryProtocols ) {

	        final int numReservedProtocols = ( null == RESERVED_PROTOCOLS ? 0 : RESERVED_PROTOCOLS.length );
	    	String reservedProtocol = null;

	    	RepositoryProtocol repositoryProtocol = null;
        	for (int i = 0; i < numReservedProtocols; i++) {

        		reservedProtocol = RESERVED_PROTOCOLS[i];

	        	final Iterator<RepositoryProtocol> iter = repositoryProtocols.iterator();
	    		while ( iter.hasNext()) {
	    			repositoryProtocol = iter.next();
	    			if (reservedProtocol.equalsIgnoreCase(repositoryProtocol.getProtocol())) {
	    				iter.remove();
	    			}
	    		}
        	}
        }
	}

    /**
     * Removes the {@link RepositoryProtocol} for the specified protocol
     * from the combo box model and selects the first remaining item if
     * the selected item was removed.
     *
     * @param protocol
     *        The protocol to be removed.
     */
    public void removeRepository(final String protocol) {

    	if ( null != protocol ) {

    		final RepositoryProtocol repository = getRepository(protocol);
    		if ( null != repository ) {

    	    	// Compares by protocol name. Unlike removeProtocol, this leaves the service
    	    	// configuration unchanged.
    	    	final boolean isRemovingSelItem = repository.getProtocol().equals(((RepositoryProtocol)_repositoryComboBoxModel.getSelectedItem()).getProtocol());

    	    	_repositoryComboBoxModel.removeElement(repository);
    	    	_repositories.remove(repository);
    	    	if (isRemovingSelItem && (_repositoryComboBoxModel.getSize() > 0)) {
    	    		_repositoryComboBoxModel.setSelectedItem(_repositoryComboBoxModel.getElementAt(0));
    	    	}
    		}
    	}
	}

	/**
     * Returns the {@link RepositoryGroup} associated with the
     * specified name.
     *
     * @param repositoryGroupName
	 *        The name of the repository group to get.
     *
     * @return
     *        The {@link RepositoryGroup} for the specified repositoryGroupName or
     *        <code>null</code> if one does not exist for the specified name.
	 */
    RepositoryGroup getRepositoryGroup(final String repositoryGroupName) {

        RepositoryGroup repositoryGroup = null;
        final Object object = _serviceConfig.repositoryGroups.get(repositoryGroupName);
        if (null != object) {
            repositoryGroup = (RepositoryGroup)object;
        }

		return repositoryGroup;
	}

    /**
     * Removes the {@link RepositoryGroup} associated to {@link InformationServiceInitObject}
     * for the specified repositoryGroupName.
     *
     * @param repositoryGroupName
     *        The name of the {@link RepositoryGroup} to remove.
     */
    void removeRepositoryGroup(final String repositoryGroupName) {

        _serviceConfig.repositoryGroups.remove(repositoryGroupName);
	}

    /**
     * Removes the {@link RepositoryGroup}s associated to {@link InformationServiceInitObject}
     * for the specified repositoryGroupNames.
     *
     * @param repositoryGroupNames
     *        An array of RepositoryGroup names.
     */
    void removeRepositoryGroups(final String[] repositoryGroupNames) {

    	final Map<String, RepositoryGroup> groupMap = _serviceConfig.repositoryGroups;
        final int numNames = repositoryGroupNames.length;
        for (int i = 0; i < numNames; i++) {

            groupMap.remove(repositoryGroupNames[i]);
        }
	}

    /**
     * Renames the {@link RepositoryGroup} associated to {@link InformationServiceInitObject}
     * by moving it from repositoryGroupOldName to repositoryGroupNewName.
     *
     * @param repositoryGroupOldName
     *        The old name of the {@link RepositoryGroup} to rename.
     * @param repositoryGroupNewName
     *        The new name of the {@link RepositoryGroup}.
     */
    void renameRepositoryGroup(
    	    final String repositoryGroupOldName,
    		final String repositoryGroupNewName) {

    	final Map<String, RepositoryGroup> groupMap = _serviceConfig.repositoryGroups;
    	final RepositoryGroup repositoryGroup = groupMap.get(repositoryGroupOldName);

    	groupMap.put(repositoryGroupNewName, repositoryGroup);
    	groupMap.remove(repositoryGroupOldName);
	}

    /**
     * Removes a protocol from the information service.
     *
     * @param protocol
     *        The protocol to remove.
     */
    void removeProtocol(final String protocol)
    	throws ServiceException {

        if ( null != protocol ) {

            // The protocol is removed from the service configuration before the UI lists, and
            // observers are notified with the protocol string even if no list entry matched.
            _serviceConfig.removeProtocol(protocol);
            // The loop runs over an array copy because _repositories is modified inside it;
            // removing through a live iterator would throw ConcurrentModificationException.
            final Object[] repositories = _repositories.toArray();
            final int numRepos = repositories.length;
            RepositoryProtocol repository = null;
            for (int i = 0; i < numRepos; i++) {

            	repository = (RepositoryProtocol)repositories[i];
                if (protocol.equals(repository.getProtocol())) {

                    _repositories.remove(repository);
                	_repositoryComboBoxModel.removeElement(repository);

                	// Clears the current protocol if it was the one removed.
                	if ((null != _repositoryProtocol) && (_repositoryProtocol.equals(repository))) {
        	        	_repositoryProtocol = null;
        	        }
                }
            }

            setChanged();
            notifyObservers(protocol);
        }
    }

	public RepositoryProtocol getRepository(final String protocol) {

        // Reserved names match case-insensitively and return the shared constants. Any other
        // protocol gets a new RepositoryProtocol on each call, or null if the configuration has
        // none or it has no class name.
        if ("omi".equalsIgnoreCase(protocol)) { //$NON-NLS-1$
			return RESERVED_REPOSITORYPROTOCOLS[0];
		}

        if ("dav".equalsIgnoreCase(protocol)) { //$NON-NLS-1$
			return RESERVED_REPOSITORYPROTOCOLS[1];
		}

        if ("hib".equalsIgnoreCase(protocol)) { //$NON-NLS-1$
			return RESERVED_REPOSITORYPROTOCOLS[2];
		}

		// A non-null configuration is needed for any non-reserved protocol.
		final RepositoryProtocol repositoryProtocol = _serviceConfig.getRepositoryProtocol(protocol);

		if (null != repositoryProtocol) {
			final String className = repositoryProtocol.getClassName();
			if (null != className) {
				return new RepositoryProtocol(protocol, className);
			}
		}

		return null;
	}

	public RepositoryProtocol getRepository() {

		return _repositoryProtocol;
	}

	void setRepository(RepositoryProtocol repositoryProtocol) {

		_repositoryProtocol = repositoryProtocol;
	}

	void addRepository(RepositoryProtocol repositoryProtocol) {

		// The added protocol becomes both the current protocol and the combo box selection.
		setRepository(repositoryProtocol);
		_repositories.add(repositoryProtocol);
		_repositoryComboBoxModel.addElement(repositoryProtocol);
		_repositoryComboBoxModel.setSelectedItem(repositoryProtocol);
	}

	public Map<String, Set<FactoryAction>> getFactories(final String protocol) {

    	final Set<FactoryType> factoryTypes = _serviceConfig.getFactoryTypesForProtocol(protocol);
    	// Keyed by factory type; if two entries share a type, the later one overwrites the
    	// earlier.
    	final Map<String, Set<FactoryAction>> map  = new HashMap<String, Set<FactoryAction>>(factoryTypes.size());
    	for ( final FactoryType factoryType : factoryTypes ) {
    		map.put(factoryType.getType(), factoryType.getFactoryActionSet());
    	}

		return map;
	}
}
