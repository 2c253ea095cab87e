// Stand-in part of the vendor's scheduler services: the metadata object behind a flow or job, whose renames reach its listeners.
package com.ralnoro.scheduler.server;

import com.ralnoro.metadata.remote.MdEvent;
import com.ralnoro.metadata.remote.MdObjectListener;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.scheduler.model.DisplayInfo;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

class MdObjects
{
    /** The listeners of one flow or job. */
    static class Listeners
    {
        private final List<MdObjectListener> m_list = new ArrayList<MdObjectListener>();

        void add(MdObjectListener l)
        {
            if (!m_list.contains(l))
                m_list.add(l);
        }

        private boolean m_firing;

        /** Tells the listeners; a change a listener makes while being told is not told again. */
        void fire(String source)
        {
            if (m_firing)
                return;
            m_firing = true;
            try
            {
                MdEvent e = new MdEvent(source);
                for (MdObjectListener l : new ArrayList<MdObjectListener>(m_list))
                    l.MdObjectModified(e);
            }
            finally
            {
                m_firing = false;
            }
        }
    }

    static Root flowObject(final ServerFlowInfo flow, Listeners listeners)
    {
        return object(flow, flow.getInfo(), "JFJob", listeners);
    }

    static Root jobObject(ServerJobInfo job, Listeners listeners)
    {
        return object(job, job.m_info, "Job", listeners);
    }

    /**
     * A Root over the info. Its name starts as the info's; setting a new one tells the listeners
     * ("NAME"), who take it over into the info.
     */
    private static Root object(final DisplayInfo shown, final DisplayInfo info, final String type, final Listeners listeners)
    {
        final String[] name = { info.getName() };
        InvocationHandler h = (proxy, method, args) -> {
            String m = method.getName();
            if (m.equals("getName"))
                return name[0];
            if (m.equals("setName"))
            {
                String newName = (String) args[0];
                if (!newName.equals(name[0]))
                {
                    name[0] = newName;
                    listeners.fire("NAME");
                }
                return null;
            }
            if (m.equals("getId") || m.equals("getFQID"))
                return info.getId();
            if (m.equals("getMetadataType") || m.equals("getType"))
                return type;
            if (m.equals("getDesc"))
                return info.getDescription();
            if (m.equals("setDesc"))
            {
                info.setDescription((String) args[0]);
                return null;
            }
            if (m.equals("toString"))
                return name[0];
            if (m.equals("hashCode"))
                return info.getId().hashCode();
            if (m.equals("equals"))
                return proxy == args[0];
            Class<?> r = method.getReturnType();
            if (r == boolean.class)
                return false;
            if (r == int.class)
                return 0;
            return null;
        };
        return (Root) Proxy.newProxyInstance(Root.class.getClassLoader(), new Class<?>[] { Root.class }, h);
    }
}
