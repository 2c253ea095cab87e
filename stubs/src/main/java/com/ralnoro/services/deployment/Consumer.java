// Stand-in for the vendor's deployment consumer: a named application that uses a service configuration; its id is unique and stable.
package com.ralnoro.services.deployment;

import java.util.UUID;

public class Consumer implements Cloneable {

    private final String _id;
    private String _name;

    public Consumer(final String name) {
        this(UUID.randomUUID().toString(), name);
    }

    public Consumer(final String id, final String name) {
        if (id == null) {
            throw new IllegalArgumentException("id");
        }
        _id = id;
        _name = name == null ? "" : name;
    }

    public String getID() {
        return _id;
    }

    public String getName() {
        return _name;
    }

    public void setName(final String name) {
        if (name == null) {
            throw new IllegalArgumentException("name");
        }
        _name = name;
    }

    @Override
    public Object clone() {
        return new Consumer(_id, _name);
    }

    @Override
    public String toString() {
        return _name;
    }
}
