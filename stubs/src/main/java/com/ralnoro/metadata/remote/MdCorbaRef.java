// Stand-in for a CORBA object reference to an in-process object of the stand-in servers (an OMI handle, a
// workspace session): the helpers' narrow() hands back the object it refers to.
package com.ralnoro.metadata.remote;

public class MdCorbaRef extends org.omg.CORBA.portable.ObjectImpl {

    private final Object m_target;

    public MdCorbaRef(Object target) {
        m_target = target;
    }

    public Object getTarget() {
        return m_target;
    }

    /** The object a reference (or the object itself) stands for. */
    public static Object target(Object reference) {
        return reference instanceof MdCorbaRef ? ((MdCorbaRef) reference).m_target : reference;
    }

    public String[] _ids() {
        return new String[] { "IDL:" + m_target.getClass().getName() + ":1.0" };
    }
}
