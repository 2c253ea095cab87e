// Stand-in for the vendor's Transformation implementation type (a Transformation as the server hands it out).
package com.ralnoro.metadata.remote.impl;

public interface TransformationImpl extends com.ralnoro.metadata.remote.Transformation {
}
