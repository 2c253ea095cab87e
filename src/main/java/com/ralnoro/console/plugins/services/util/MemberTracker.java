package com.ralnoro.console.plugins.services.util;

import com.ralnoro.metadata.remote.CMetadata;

/**
 * Tracks whether a member, identified by its metadata, has been newly
 * associated with or disassociated from an object.
 */
public class MemberTracker {

    /**
     * The current change state. This value is positive if the member is a new association,
     * zero if no change, or negative if the member association has been removed.
     */
    private int _changeState = 0;
    /**
     * The metadata associated with the member.
     */
    private CMetadata _metadata;

    /**
     * When true, the next associate or disassociate only clears this flag and leaves the change
     * state unchanged.
     */
    private boolean _isAvailable;

    /**
     * Creates a new member tracker with the specified member metadata.
     * @param metadata tracked member
     * @throws IllegalArgumentException if specified metadata is <code>null</code>
     */
    public MemberTracker(final CMetadata metadata) throws IllegalArgumentException {

        super();
        setMetadata(metadata);
    }

    /**
     * Creates a new member tracker with the specified member metadata
     * and availability.
     * @param metadata tracked member
     * @throws IllegalArgumentException if specified metadata is <code>null</code>
     */
    public MemberTracker(final CMetadata metadata, final boolean isAvailable) throws IllegalArgumentException {

        this(metadata);
        // The single-argument constructor leaves availability false.
        _isAvailable = isAvailable;
    }

    /**
     * Sets the metadata for this member.
     *
     * @param metadata The metadata to set
     * @throws IllegalArgumentException If the specified metadata is <code>null</code>
     */
    public final void setMetadata(final CMetadata metadata) {

        if (metadata == null) {
            throw new IllegalArgumentException("A metadata object must be specified.");
        }
        _metadata = metadata;
    }

    /**
     * Returns the metadata object associated with this member.
     * @return CMetadata with this tracking instance.
     */
    public final CMetadata getMetadata() {

        return _metadata;
    }

    /**
     * Returns {@code true} if this member was not already a member of an association.
     * @return boolean
     */
    public final boolean isNewAssociation() {

        // Several associations push the state above one and still count as new.
        return _changeState > 0;
    }

    /**
     * Returns {@code true} if this member had previously been a member but that
     * membership  has been removed.
     * @return boolean
     */
    public final boolean isNewDisassociation() {

        return _changeState < 0;
    }

    /**
     * Associates a member with the object.
     */
    public final void associate() {
        // the first change of an available member only clears the availability
        if (_isAvailable) {
            // For an available tracker, the first associate only clears the flag and the second
            // sets the state to 1, so isNewAssociation becomes true.
            _isAvailable = false;
        } else {
            // Changes are counted net, so associate followed by disassociate returns to zero,
            // which is neither new.
            _changeState++;
        }
    }

    /**
     * Disassociate a member from the object.
     */
    public final void disassociate() {

        if (_isAvailable) {
            _isAvailable = false;
        } else {
            _changeState--;
        }
    }

    /**
     * Resets the member tracker to a value of no change; that is, the
     * member is neither associated nor disassociated.
     */
    public final void reset() {

        // Availability is not restored, so a flag already cleared stays cleared.
        _changeState = 0;
    }
}
